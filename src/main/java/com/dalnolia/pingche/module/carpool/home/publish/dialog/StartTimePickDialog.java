/*
 * Shows a bottom dialog where the user picks an earliest and a latest departure time on three
 * wheels: date, hour, and five-minute slot. The constructor binds the views, fills the wheels
 * through initPickView and renders the first times. Wheel listeners rebuild the dependent hour and
 * slot lists and call setTimeView, which keeps the shared time fields, header texts and button
 * label in step. Tapping the left or right header half switches mType. Latest mode limits the
 * wheels to the chosen date, from the earliest time up to the rounded service end. The confirm
 * button hands both times to the registered listener.
 */
package com.dalnolia.pingche.module.carpool.home.publish.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.OperationTime;
import com.dalnolia.pingche.bean.carpool.OperationTimePick;
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.bean.carpool.PickTimeHour;
import com.dalnolia.pingche.bean.carpool.PickTimeSecond;
import com.dalnolia.pingche.module.carpool.listener.OnOperationTimeListener;
import com.dalnolia.pingche.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps the three backing lists and the three current selections in fields. The hour and slot
 * lists are replaced whenever a higher wheel changes, so listeners must read the fields at call
 * time rather than hold on to old lists.
 */
public class StartTimePickDialog {

    /**
     * Mode values for mType, telling which of the two times the wheels currently edit.
     * setTimeView, the date listener and both header clicks branch on it.
     */
    public static final int TYPE_EARLIER = 1;
    public static final int TYPE_LATEST = 2;
    private int mType = TYPE_EARLIER;//1 为最早出发 ，2为最晚出发

    private Context mContext;
    private OperationTime mOperationTime;
    private BottomDialog mBottomDialog;
    private WheelView wheelView, wheelView2, wheelView3;
    private RelativeLayout mLayoutLeft, mLayoutRight;
    private TextView mStartTimeView;
    private View mDivideLeftView;
    private TextView mEndTimeView;
    private View mDivideRightView;
    private TextView mBtnOn, mServiceTimeView;

    /**
     * Backing lists for the three wheels. Each adapter is built from the list held here at that
     * moment, and the wheel indices passed to listeners index into these same lists, so a list and
     * its adapter must always be replaced together.
     */
    private List<PickTime> mDatePickTimes;
    private List<PickTimeHour> mPickTimeHours;
    private List<PickTimeSecond> mPickTimeSeconds;

    /**
     * Current selection on each wheel, taken from the lists above and passed to setTimeView.
     */
    private PickTime mDatePickTime;
    private PickTimeHour mPickTimeHour;
    private PickTimeSecond mPickTimeSecond;

    private OnOperationTimeListener mListener;

    /**
     * HH:mm strings of the chosen earliest and latest times, sent as-is with the confirm click.
     */
    private String mEearlierTime, mLastestTime;
    /**
     * Epoch millis of the chosen earliest time; setLatestView starts the latest-time hour list
     * from it.
     */
    private long mEarlierTimeMills;
    /**
     * mLastTimeMills is the chosen latest time. mInitLastTimeMills is the latest time last derived
     * in earliest mode (earliest plus 15 minutes, capped), used only to preselect the wheels when
     * switching to latest mode.
     */
    private long mLastTimeMills, mInitLastTimeMills;

    /**
     * Inflates the header and content layouts, binds every view from the DialogPlus, fills the
     * wheels and renders the initial times before the dialog is shown.
     */
    public StartTimePickDialog(final Context context, OperationTime operationTime) {
        mContext = context;
        mOperationTime = operationTime;
        mBottomDialog = new BottomDialog.Builder(context)
                .content(R.layout.dialog_publish_route_pick_start_time)
                .header(R.layout.dialog_header_publish_route_pick_start_time)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mLayoutLeft = (RelativeLayout) dialog.findViewById(R.id.layout_left);
        mLayoutRight = (RelativeLayout) dialog.findViewById(R.id.layout_right);
        mStartTimeView = (TextView) dialog.findViewById(R.id.tv_start_time);
        mEndTimeView = (TextView) dialog.findViewById(R.id.tv_end_time);
        mDivideLeftView = dialog.findViewById(R.id.view_bottom_left);
        mDivideRightView = dialog.findViewById(R.id.view_bottom_right);
        mBtnOn = (TextView) dialog.findViewById(R.id.btn_next);
        mServiceTimeView = (TextView) dialog.findViewById(R.id.tv_service_time);
        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        wheelView2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        wheelView3 = (WheelView) dialog.findViewById(R.id.wheel_view3);

        mServiceTimeView.setText("服务时间：" + operationTime.startTime + "-" + operationTime.endTime);
        // initPickView must run before setTimeView because it sets mDatePickTime, mPickTimeHour
        // and mPickTimeSecond, which setTimeView dereferences.
        initPickView();
        setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);

        // Cancel only dismisses; the listener is not called.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        // Dismisses first, then reports only if a listener was set. The values come from the
        // fields setTimeView last wrote, so they match the header. startDate is the date entry's
        // timestamp, whose time of day is the moment that entry was created.
        mBtnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    OperationTimePick operationTimePick = new OperationTimePick();
                    operationTimePick.startTime = mEearlierTime;
                    operationTimePick.endTime = mLastestTime;
                    operationTimePick.startDate = mDatePickTime.timestamp;
                    operationTimePick.startTimeMills = mEarlierTimeMills;
                    operationTimePick.endTimeMills = mLastTimeMills;
                    mListener.onTime(operationTimePick);
                }
            }
        });
        // The header halves switch the wheels between editing the earliest and the latest time.
        mLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEarlierView();
            }
        });
        mLayoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLatestView();
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it, and without one, confirming just closes
     * the dialog.
     */
    public void setOnTimeListener(OnOperationTimeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Builds the date wheel from getDatePickTimes and selects its first entry. It then builds the
     * hour and slot wheels for that date with the default earliest time preselected, and finally
     * attaches change listeners to all three wheels. It runs at construction and on every return
     * to earliest mode, so each call resets the selection to the first date and its default time.
     */
    private void initPickView() {
        mDatePickTimes = getDatePickTimes(mOperationTime);
        mDatePickTime = mDatePickTimes.get(0);
        StartDatePickAdapter dateAdapter = new StartDatePickAdapter(mContext, mDatePickTimes);
        initWheelViewAdapter(dateAdapter, mContext);
        dateAdapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(dateAdapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);

        // Today uses the current clock to drop times already past; any later date lists its whole
        // service window.
        if (TimeUtil.isToday(mDatePickTime.timestamp)) {
            mPickTimeHours = getPickTimeHours(mOperationTime);
        } else {
            mPickTimeHours = getWithoutTodayPickTimes(mOperationTime);
        }
        StartTimeHourPickAdapter hourAdapter = new StartTimeHourPickAdapter(mContext, mPickTimeHours);
        initWheelViewAdapter(hourAdapter, mContext);
        hourAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(hourAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        //设置默认时间，及默认的乘客出发时间
        final PickTimeHour defaultEarlierTime = getDefaultEarlierTime(mOperationTime, mPickTimeHour);
        //选中与默认出发时间同一小时的项
        int defaultCurrentIndex = 0;
        // Matches entries by their formatted hour string, and the last match wins; with no match,
        // index 0 is used. Example: a default of 07:30 over hours starting 07:00, 08:00 … selects
        // index 0.
        for (int i = 0; i < mPickTimeHours.size(); i++) {
            if (mPickTimeHours.get(i).getFormatHH().equals(defaultEarlierTime.getFormatHH())) {
                defaultCurrentIndex = i;
            }
        }
        wheelView2.setCurrentItem(defaultCurrentIndex);
        // Needs at least one hour entry. Today is only offered while 20 minutes remain before
        // service end, and that keeps today's list from being empty in the branch that starts from
        // the current time.
        mPickTimeHour = mPickTimeHours.get(defaultCurrentIndex);
        mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
        StartTimeSecondPickAdapter secondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
        initWheelViewAdapter(secondPickAdapter, mContext);
        secondPickAdapter.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(secondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        int currentSecondIndex = 0;
        // Same last-match rule on the minute string. A default of 30 minutes past start lands on
        // the :30 slot when the selected hour has one.
        for (int i = 0; i < mPickTimeSeconds.size(); i++) {
            if (mPickTimeSeconds.get(i).getFormatMM().equals(defaultEarlierTime.getFormatMM())) {
                currentSecondIndex = i;
            }
        }
        wheelView3.setCurrentItem(currentSecondIndex);
        mPickTimeSecond = mPickTimeSeconds.get(currentSecondIndex);
        // Ignored in latest mode, where the date wheel holds a single entry. Otherwise it rebuilds
        // the hour and slot wheels for the new date, recomputes the default earliest time against
        // that date, and rerenders both times.
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mType == TYPE_LATEST) {
                    return;
                }
                mDatePickTime = mDatePickTimes.get(newValue);
                if (TimeUtil.isToday(mDatePickTime.timestamp)) {
                    mPickTimeHours = getPickTimeHours(mOperationTime);
                } else {
                    mPickTimeHours = getWithoutTodayPickTimes(mOperationTime);
                }
                StartTimeHourPickAdapter hourAdapter = new StartTimeHourPickAdapter(mContext, mPickTimeHours);
                initWheelViewAdapter(hourAdapter, mContext);
                hourAdapter.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(hourAdapter);
                wheelView2.setDrawShadows(false);
                wheelView2.setCyclic(false);
                // Recomputed because mDatePickTime just changed. For any date after today the
                // current time is before that day's service start, so the default becomes start
                // plus 30 minutes.
                PickTimeHour defaultEarlierTime = getDefaultEarlierTime(mOperationTime, mPickTimeHour);
                int currentIndex = 0;
                for (int i = 0; i < mPickTimeHours.size(); i++) {
                    if (mPickTimeHours.get(i).getFormatHH().equals(defaultEarlierTime.getFormatHH())) {
                        currentIndex = i;
                    }
                }
                wheelView2.setCurrentItem(currentIndex);
                mPickTimeHour = mPickTimeHours.get(currentIndex);
                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                StartTimeSecondPickAdapter secondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initWheelViewAdapter(secondPickAdapter, mContext);
                secondPickAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                int currentSecondIndex = 0;
                for (int i = 0; i < mPickTimeSeconds.size(); i++) {
                    if (mPickTimeSeconds.get(i).getFormatMM().equals(defaultEarlierTime.getFormatMM())) {
                        currentSecondIndex = i;
                    }
                }
                wheelView3.setCurrentItem(currentSecondIndex);
                mPickTimeSecond = mPickTimeSeconds.get(currentSecondIndex);
                setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
            }
        };
        wheelView.addChangingListener(changedListener);
        // Swaps in the chosen hour's slot list and preselects the minute of the default captured
        // in initPickView (the final local above), not the previously selected minute. With no
        // match it falls back to the first slot.
        OnWheelChangedListener changedListener2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPickTimeHour = mPickTimeHours.get(newValue);
                mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
                StartTimeSecondPickAdapter secondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
                initWheelViewAdapter(secondPickAdapter, mContext);
                secondPickAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(secondPickAdapter);
                wheelView3.setDrawShadows(false);
                wheelView3.setCyclic(false);
                int currentSecondIndex = 0;
                for (int i = 0; i < mPickTimeSeconds.size(); i++) {
                    if (mPickTimeSeconds.get(i).getFormatMM().equals(defaultEarlierTime.getFormatMM())) {
                        currentSecondIndex = i;
                    }
                }
                wheelView3.setCurrentItem(currentSecondIndex);
                mPickTimeSecond = mPickTimeSeconds.get(currentSecondIndex);
                setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
            }
        };
        wheelView2.addChangingListener(changedListener2);
        // A slot change only moves the selection; setTimeView then rewrites whichever time mType
        // points at.
        OnWheelChangedListener changedListener3 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPickTimeSecond = mPickTimeSeconds.get(newValue);
                setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
            }
        };
        wheelView3.addChangingListener(changedListener3);
    }

    /**
     * Renders the selection into the header and the confirm button. In earliest mode it also
     * derives the latest time as the earliest plus 15 minutes, capped at the rounded service end.
     * Example: earliest 21:50 with service end 22:00 gives a cap of 21:55, so latest becomes 21:55
     * instead of 22:05. In latest mode only the latest fields change.
     */
    private void setTimeView(PickTime pickTime, PickTimeHour pickTimeHour, PickTimeSecond pickTimeSecond) {
        if (mType == TYPE_EARLIER) {
            String earlyTime = pickTimeSecond.getFormatHH() + ":" + pickTimeSecond.getFormatMM();
            mEarlierTimeMills = pickTimeSecond.timestamp;
            mEearlierTime = earlyTime;
            mStartTimeView.setText(pickTime.getFormatDate() + " " + earlyTime);
            long latestMilles = pickTimeSecond.timestamp + 15 * 60 * 1000;
            if (latestMilles > getEndTimeMills(mOperationTime)) {
                latestMilles = getEndTimeMills(mOperationTime);
            }
            mLastTimeMills = latestMilles;
            // Stored separately so setLatestView can preselect this derived value even after
            // mLastTimeMills is overwritten in latest mode.
            mInitLastTimeMills = latestMilles;
            mEndTimeView.setText(pickTime.getFormatDate() + " " + pickTimeHour.getFormatTime(latestMilles));
            mLastestTime = pickTimeHour.getFormatTime(latestMilles);
        }
        if (mType == TYPE_LATEST) {
            String latestTime = pickTimeSecond.getFormatHH() + ":" + pickTimeSecond.getFormatMM();
            mEndTimeView.setText(pickTime.getFormatDate() + " " + latestTime);
            mLastestTime = latestTime;
            mLastTimeMills = pickTimeSecond.timestamp;

        }
        // Joins date, earliest and latest. Both string fields are set by the first call, which
        // runs in earliest mode from the constructor.
        mBtnOn.setText(pickTime.getFormatDate() + mEearlierTime + " ~ " + mLastestTime + "出发");
    }

    /**
     * Does nothing when already in earliest mode. Otherwise it moves the highlight and underline
     * to the left half, rebuilds all wheels through initPickView and renders.
     */
    private void setEarlierView() {
        if (mType == TYPE_EARLIER) {
            return;
        }
        mType = TYPE_EARLIER;
        mStartTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.main_color_normal));
        mDivideLeftView.setVisibility(View.VISIBLE);
        mEndTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.text_primary_black));
        mDivideRightView.setVisibility(View.INVISIBLE);
        initPickView();
        setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
    }

    /**
     * Moves the highlight to the right half and narrows the wheels to slots on the chosen date,
     * from the earliest time to the rounded service end. The latest time therefore cannot come
     * before the earliest or fall on another day.
     */
    private void setLatestView() {
        if (mType == TYPE_LATEST) {
            return;
        }
        mType = TYPE_LATEST;
        mStartTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.text_primary_black));
        mDivideLeftView.setVisibility(View.INVISIBLE);
        mEndTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.main_color_normal));
        mDivideRightView.setVisibility(View.VISIBLE);

        // Replaces the date list with a one-entry list holding the selected date. The date
        // listener also returns early in this mode, so the date stays fixed until earliest mode
        // rebuilds the full list.
        List<PickTime> list = new ArrayList<>();
        list.add(mDatePickTime);
        mDatePickTimes = list;
        mDatePickTime = mDatePickTimes.get(0);
        StartDatePickAdapter dateAdapter = new StartDatePickAdapter(mContext, mDatePickTimes);
        initWheelViewAdapter(dateAdapter, mContext);
        dateAdapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(dateAdapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);

        // Example: earliest 21:40 with a cap of 21:55 yields one hour entry whose slots are 21:40,
        // 21:45, 21:50 and 21:55.
        mPickTimeHours = getLatestPickTimes(mEarlierTimeMills);
        StartTimeHourPickAdapter hourAdapter = new StartTimeHourPickAdapter(mContext, mPickTimeHours);
        initWheelViewAdapter(hourAdapter, mContext);
        hourAdapter.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(hourAdapter);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        int currentItemHour = 0;
        // Preselects the hour of the latest time derived in earliest mode, compared as TimeUtil's
        // hour string of mInitLastTimeMills. With a single hour, index 0 is already right, so the
        // search is skipped.
        if (mPickTimeHours.size() > 1) {
            for (int i = 0; i < mPickTimeHours.size(); i++) {
                if (mPickTimeHours.get(i).getFormatHH().equals(TimeUtil.getFormatHH(mInitLastTimeMills))) {
                    currentItemHour = i;
                }
            }
        }
        wheelView2.setCurrentItem(currentItemHour);
        mPickTimeHour = mPickTimeHours.get(currentItemHour);
        mPickTimeSeconds = mPickTimeHour.pickTimeSeconds;
        StartTimeSecondPickAdapter secondPickAdapter = new StartTimeSecondPickAdapter(mContext, mPickTimeSeconds);
        initWheelViewAdapter(secondPickAdapter, mContext);
        secondPickAdapter.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(secondPickAdapter);
        wheelView3.setDrawShadows(false);
        wheelView3.setCyclic(false);
        int currentSecondIndex = 0;
        // Same preselection for the minute string of mInitLastTimeMills within the chosen hour.
        if (mPickTimeSeconds.size() > 1) {
            for (int i = 0; i < mPickTimeSeconds.size(); i++) {
                if (mPickTimeSeconds.get(i).getFormatMM().equals(TimeUtil.getFormatMM(mInitLastTimeMills))) {
                    currentSecondIndex = i;
                }
            }
        }
        wheelView3.setCurrentItem(currentSecondIndex);
        mPickTimeSecond = mPickTimeSeconds.get(currentSecondIndex);
        setTimeView(mDatePickTime, mPickTimeHour, mPickTimeSecond);
    }

    /**
     * One overload per adapter class, each applying the same text color, size 18 and padding
     * values; a style change has to be made in all three.
     */
    private void initWheelViewAdapter(StartDatePickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(StartTimeHourPickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    private void initWheelViewAdapter(StartTimeSecondPickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void show() {
        mBottomDialog.show();
    }

    /**
     * Exposes the same DialogPlus instance whose views were bound in the constructor.
     */
    public DialogPlus getDialog() {
        return mBottomDialog.getDialog();
    }

    /**
     * 获取日期列表，不能超过运营时间
     */
    public List<PickTime> getDatePickTimes(OperationTime operationTime) {

        // Builds the date entries: fourteen entries at now plus i whole days for i from 1 to 14,
        // plus today put first only while at least 20 minutes remain before today's raw service
        // end. The largest offset, 1,209,600,000 ms, fits the int arithmetic. Only the end time
        // affects the result; the parsed start is just logged.
        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String startTimeString = todayString + " " + operationTime.startTime;
        String endTimeString = todayString + " " + operationTime.endTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(startTimeString);
            date.getTime();
            Log.d("lgq", "onStartTimePick: " + date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime = 0;
        try {
            Date date = sdf.parse(endTimeString);
            endTime = date.getTime();
            Log.d("lgq", "onEndTime: " + date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<PickTime> pickTimes = new ArrayList<>();
        //获取当前的时间
        long current = System.currentTimeMillis();
        //获取明天及以后的两周的日期
        for (int i = 1; i < 15; i++) {
            PickTime pickTime = new PickTime();
            pickTime.timestamp = System.currentTimeMillis() + (i * 24 * 60 * 60 * 1000);
            pickTimes.add(pickTime);
        }
        // Example: the service ends at 22:00. At 21:45 today is dropped, since 21:45 plus 20
        // minutes is 22:05, which is not before 22:00; that leaves 14 entries.
        if (current + (20 * 60 * 1000) < endTime) {
            PickTime pickTime = new PickTime();
            pickTime.timestamp = System.currentTimeMillis();
            pickTimes.add(0, pickTime);
        }
        return pickTimes;
    }

    /**
     * 获取当天小时列表
     */
    public List<PickTimeHour> getPickTimeHours(OperationTime operationTime) {
        // Builds today's hour entries and their slots. The list starts at service start when now
        // is not past it; otherwise it starts at now floored to five minutes plus 20. It steps one
        // hour at a time, and entries after the first are then truncated to the top of their hour.
        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String startTimeString = todayString + " " + operationTime.startTime;
        String endTimeString = todayString + " " + operationTime.endTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startTime = 0;
        try {
            Date date = sdf.parse(startTimeString);
            startTime = date.getTime();
            Log.d("lgq", "onStartTimePick: " + date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime = 0;
        try {
            Date date = sdf.parse(endTimeString);
            endTime = date.getTime();
            Log.d("lgq", "onEndTime: " + date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        //取最大能选择的时间（按照5分钟为一个刻度）
        long maxMinute = (endTime - 5 * 60 * 1000) / (60 * 1000);
        long rest = maxMinute % 5;
        long addSecond;
        if (rest <= 0) {
            addSecond = maxMinute - rest;
        } else {
            //说明是大于最近的一个5的倍数，那么就在原基础上，加上（5的倍数-余数）得到该刻度值的分钟
            addSecond = (maxMinute - rest + 5);
        }
        // From here on, rest holds the cap in epoch millis, not a remainder.
        rest = (addSecond * 60 * 1000);

        //获取当前的时间
        long current = System.currentTimeMillis();
        if (current <= startTime) {
            for (long i = startTime; i <= rest; ) {
                PickTimeHour pickTimeHour = new PickTimeHour();
                pickTimeHour.timestamp = i;
                i = i + 60 * 60 * 1000;
                pickTimeHours.add(pickTimeHour);
            }
        } else {
            // Example: now 14:17 floors to 14:15, and adding 20 gives a first entry of 14:35.
            // Later entries 15:35, 16:35 … are added while not after the raw end time, then
            // truncated to 15:00, 16:00 …. This loop is bounded by endTime, while the slot loop
            // below is bounded by the rounded cap.
            long currentMinute = current / 60000;
            long currentRest = currentMinute % 5;
            long currentSecond = currentMinute - currentRest + 20;
            currentSecond = currentSecond * 60 * 1000;

            for (long i = currentSecond; i <= endTime; ) {
                PickTimeHour pickTimeHour = new PickTimeHour();
                pickTimeHour.timestamp = i;
                i = i + 60 * 60 * 1000;
                pickTimeHours.add(pickTimeHour);
            }
        }
        //将所有的以分刻度取整数
        for (int i = 0; i < pickTimeHours.size(); i++) {
            if (i > 0) {
                PickTimeHour pickTimeHour = pickTimeHours.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pickTimeHour.timestamp);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pickTimeHour.timestamp = calendar.getTimeInMillis();
            }
        }
        //生成每小时内以5分钟为刻度的列表
        for (int j = 0; j < pickTimeHours.size(); j++) {
            PickTimeHour pickTimeHour = pickTimeHours.get(j);
            long hourTime = pickTimeHour.timestamp;
            List<PickTimeSecond> pickTimeSeconds = new ArrayList<>();
            Calendar temp;
            // The do-while adds at least one slot per hour. After adding slot t it continues only
            // while t's minute is below 55 and t plus 5 minutes is within the cap. A full hour
            // therefore ends at :55 with 12 slots, a first hour at 14:35 yields 14:35 to 14:55 (5
            // slots), and the last hour stops at the cap.
            do {
                PickTimeSecond pickTimeSecond = new PickTimeSecond();
                pickTimeSecond.timestamp = hourTime;
                hourTime = hourTime + 5 * 60 * 1000;
                pickTimeSeconds.add(pickTimeSecond);
                temp = Calendar.getInstance();
                temp.setTimeInMillis(pickTimeSecond.timestamp);
            } while (temp.get(Calendar.MINUTE) < 55 && hourTime <= rest);
            pickTimeHour.pickTimeSeconds = pickTimeSeconds;
        }
        return pickTimeHours;
    }

    /**
     * 非当天日期，获取小时列表
     */
    public List<PickTimeHour> getWithoutTodayPickTimes(OperationTime operationTime) {
        // Same construction as getPickTimeHours, but for mDatePickTime's calendar day and always
        // starting from service start, so mDatePickTime must already point at the chosen date.
        // Hours run from start while not after the rounded cap.
        String todayString = mDatePickTime.getFormatYYYYMMDD();
        String startTimeString = todayString + " " + operationTime.startTime;
        String endTimeString = todayString + " " + operationTime.endTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startTime = 0;
        try {
            Date date = sdf.parse(startTimeString);
            startTime = date.getTime();
            Log.d("lgq", "onStartTimePick: " + TimeUtil.getFormatTimeYMDHm(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime = 0;
        try {
            Date date = sdf.parse(endTimeString);
            endTime = date.getTime();
            Log.d("lgq", "onEndTime: " + TimeUtil.getFormatTimeYMDHm(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        //取最大能选择的时间（按照5分钟为一个刻度）
        long maxMinute = (endTime - 5 * 60 * 1000) / (60 * 1000);
        long rest = maxMinute % 5;
        long addSecond;
        if (rest <= 0) {
            addSecond = maxMinute - rest;
        } else {
            //说明是大于最近的一个5的倍数，那么就在原基础上，加上（5的倍数-余数）得到该刻度值的分钟
            addSecond = (maxMinute - rest + 5);
        }
        rest = (addSecond * 60 * 1000);

        // Example: a 07:00-22:00 service gives hour entries 07:00 through 21:00, because 22:00
        // exceeds the 21:55 cap. The last entry has slots 21:00 to 21:55.
        for (long i = startTime; i <= rest; ) {
            PickTimeHour pickTimeHour = new PickTimeHour();
            pickTimeHour.timestamp = i;
            i = i + 60 * 60 * 1000;
            pickTimeHours.add(pickTimeHour);
        }

        //将所有的以分刻度取整数
        for (int i = 0; i < pickTimeHours.size(); i++) {
            if (i > 0) {
                PickTimeHour pickTimeHour = pickTimeHours.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pickTimeHour.timestamp);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pickTimeHour.timestamp = calendar.getTimeInMillis();
            }
        }
        //生成每小时内以5分钟为刻度的列表
        for (int j = 0; j < pickTimeHours.size(); j++) {
            PickTimeHour pickTimeHour = pickTimeHours.get(j);
            long hourTime = pickTimeHour.timestamp;
            List<PickTimeSecond> pickTimeSeconds = new ArrayList<>();
            Calendar temp;
            do {
                PickTimeSecond pickTimeSecond = new PickTimeSecond();
                pickTimeSecond.timestamp = hourTime;
                hourTime = hourTime + 5 * 60 * 1000;
                pickTimeSeconds.add(pickTimeSecond);
                temp = Calendar.getInstance();
                temp.setTimeInMillis(pickTimeSecond.timestamp);
            } while (temp.get(Calendar.MINUTE) < 55 && hourTime <= rest);
            pickTimeHour.pickTimeSeconds = pickTimeSeconds;
        }
        return pickTimeHours;
    }

    /**
     * 获取大于当前值的小时和五分钟
     */
    public List<PickTimeHour> getLatestPickTimes(long current) {
        // Builds hour entries from the given instant (the earliest time) up to the rounded service
        // end of the selected date. It uses the same first-entry and slot rules as the other
        // builders, so the given instant itself is a selectable latest time.
        long endTime = getEndTimeMills(mOperationTime);
        List<PickTimeHour> pickTimeHours = new ArrayList<>();
        for (long i = current; i <= endTime; ) {
            PickTimeHour pickTimeHour = new PickTimeHour();
            pickTimeHour.timestamp = i;
            i = i + 60 * 60 * 1000;
            pickTimeHours.add(pickTimeHour);
        }
        //将所有的以分刻度取整数
        for (int i = 0; i < pickTimeHours.size(); i++) {
            if (i > 0) {
                PickTimeHour pickTimeHour = pickTimeHours.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pickTimeHour.timestamp);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                pickTimeHour.timestamp = calendar.getTimeInMillis();
            }
        }
        //生成每小时内以5分钟为刻度的列表
        for (int j = 0; j < pickTimeHours.size(); j++) {
            PickTimeHour pickTimeHour = pickTimeHours.get(j);
            long hourTime = pickTimeHour.timestamp;
            List<PickTimeSecond> pickTimeSeconds = new ArrayList<>();
            Calendar temp;
            do {
                PickTimeSecond pickTimeSecond = new PickTimeSecond();
                pickTimeSecond.timestamp = hourTime;
                hourTime = hourTime + 5 * 60 * 1000;
                pickTimeSeconds.add(pickTimeSecond);
                temp = Calendar.getInstance();
                temp.setTimeInMillis(pickTimeSecond.timestamp);
            } while (temp.get(Calendar.MINUTE) < 55 && hourTime <= endTime);
            pickTimeHour.pickTimeSeconds = pickTimeSeconds;
        }
        return pickTimeHours;
    }


    /**
     * Parses the service start on mDatePickTime's day; if parsing fails, the returned value stays
     * 0.
     */
    public long getStartTimeMills(OperationTime operationTime) {
        PickTimeHour defaultEarlierTime = new PickTimeHour();
        String todayString = mDatePickTime.getFormatYYYYMMDD();
        String startTimeString = todayString + " " + operationTime.startTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startTime = 0;
        try {
            Date date = sdf.parse(startTimeString);
            startTime = date.getTime();
            Log.d("lgq", "onStartTimePick: " + TimeUtil.getFormatTimeYMDHm(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTime;
    }

    /**
     * 获取运营截至时间的毫秒数（按5分钟刻度）
     */
    public long getEndTimeMills(OperationTime operationTime) {
        // Returns the last selectable slot on mDatePickTime's day: the service end minus five
        // minutes, rounded up to a multiple of five, as in the hour builders. If the end fails to
        // parse, endTime stays 0 and the result is -300000, five minutes before the epoch.
        PickTimeHour defaultEarlierTime = new PickTimeHour();
        String todayString = mDatePickTime.getFormatYYYYMMDD();
        String endTimeString = todayString + " " + operationTime.endTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long endTime = 0;
        try {
            Date date = sdf.parse(endTimeString);
            endTime = date.getTime();
            Log.d("lgq", "onEndTime: " + TimeUtil.getFormatTimeYMDHm(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //取最大能选择的时间（按照5分钟为一个刻度）
        long maxMinute = (endTime - 5 * 60 * 1000) / (60 * 1000);
        long rest = maxMinute % 5;
        long addSecond;
        if (rest <= 0) {
            addSecond = maxMinute - rest;
        } else {
            //说明是大于最近的一个5的倍数，那么就在原基础上，加上（5的倍数-余数）得到该刻度值的分钟
            addSecond = maxMinute - rest + 5;
        }
        return (addSecond * 60 * 1000);
    }

    /**
     * Chooses the preselected earliest time for mDatePickTime's day from the current clock. Before
     * service start it is start plus 30 minutes. Before a cutoff 35 minutes ahead of service end,
     * rounded up to five, it is now floored to five minutes plus 35. Otherwise it is now floored
     * plus 20. Only the timestamp is set, and callers read its hour and minute strings.
     */
    public PickTimeHour getDefaultEarlierTime(OperationTime operationTime, PickTimeHour pickTimeHour) {
        PickTimeHour defaultEarlierTime = new PickTimeHour();
        String todayString = mDatePickTime.getFormatYYYYMMDD();
        String startTimeString = todayString + " " + operationTime.startTime;
        String endTimeString = todayString + " " + operationTime.endTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long startTime = 0;
        try {
            Date date = sdf.parse(startTimeString);
            startTime = date.getTime();
            Log.d("lgq", "onStartTimePick: " + TimeUtil.getFormatTimeYMDHm(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime = 0;
        try {
            Date date = sdf.parse(endTimeString);
            endTime = date.getTime();
            Log.d("lgq", "onEndTime: " + TimeUtil.getFormatTimeYMDHm(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //运营结束前35分钟（按照5分钟为一个刻度）
        long maxMinute = (endTime - (35 * 60 * 1000)) / (60 * 1000);
        long rest = maxMinute % 5;
        long addSecond;
        if (rest <= 0) {
            addSecond = maxMinute - rest;
        } else {
            //说明是大于最近的一个5的倍数，那么就在原基础上，加上（5的倍数-余数）得到该刻度值的分钟
            addSecond = (maxMinute - rest + 5);
        }
        rest = (addSecond * 60 * 1000);

        //获取当前的时间
        long current = System.currentTimeMillis();
        // For a date after today the current time is before its start, so this first branch is the
        // one taken.
        if (current < startTime) {
            defaultEarlierTime.timestamp = startTime + 30 * 60 * 1000;
        } else if (current < rest) {
            long currentMinute = current / 60000;
            rest = currentMinute % 5;
            long currentSecond = currentMinute - rest + 35;
            currentSecond = currentSecond * 60 * 1000;
            defaultEarlierTime.timestamp = currentSecond;
        } else {
            long currentMinute = current / 60000;
            rest = currentMinute % 5;
            long currentSecond = currentMinute - rest + 20;
            currentSecond = currentSecond * 60 * 1000;
            defaultEarlierTime.timestamp = currentSecond;
        }
        return defaultEarlierTime;
    }
}
