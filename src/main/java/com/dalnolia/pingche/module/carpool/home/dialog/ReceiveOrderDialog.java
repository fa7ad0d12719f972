/*
 * Builds a bottom dialog where the user picks a start time inside a route's lower and upper start
 * bounds. The constructor fills three description lines according to the route's type and the
 * orderType argument. It then builds a one-entry date wheel and a time wheel of five-minute steps,
 * and wires the two buttons. Scrolling the time wheel updates mPickTime. Confirm dismisses the
 * dialog and hands that value to the listener given to setListener, and show displays the dialog.
 */
package com.dalnolia.pingche.module.carpool.home.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.listener.OnTimePickListener;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单Dialog
 */

public class ReceiveOrderDialog {
    private WheelView wheelView1;
    private WheelView wheelView2;
    /**
     * Holds only one entry, the route's lower bound, so the date wheel shows a single day; no
     * listener reads its position.
     */
    private List<PickTime> mDatePickTimes = new ArrayList<>();
    /**
     * Candidate start times from startLowerBound to startUpperBound; each index matches a
     * wheelView2 position.
     */
    private List<PickTime> mPickTimes = new ArrayList<>();
    private Context mContext;
    private BottomDialog mBottomDialog;
    private OnTimePickListener mListener;
    private CarpoolRecommendRoute mRoute;
    /**
     * Value that confirm reports; starts as the first candidate and follows wheelView2's selection
     * afterwards.
     */
    private PickTime mPickTime;
    private TextView mTimeView;
    private TextView mDescView1;
    private TextView mDescView2;
    private TextView mDescView3;

    /**
     * Optional; if it is left null, confirming only dismisses the dialog.
     */
    public void setListener(OnTimePickListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mBottomDialog.show();
    }

    /**
     * route.orderType chooses between intercity wording and the special-car wording. For intercity
     * routes, orderType 1 fills all three lines and 2 fills two and hides the third; any other
     * value leaves the layout's own text in the three views.
     */
    public ReceiveOrderDialog(Context context, CarpoolRecommendRoute route, int orderType) {
        mContext = context;
        mRoute = route;
        mBottomDialog = new BottomDialog.Builder(context)
            .content(R.layout.dialog_content_receive_order)
            .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mTimeView = (TextView) dialog.findViewById(R.id.tv_order_time);
        mDescView1 = (TextView) dialog.findViewById(R.id.tv_order_desc1);
        mDescView2 = (TextView) dialog.findViewById(R.id.tv_order_desc2);
        mDescView3 = (TextView) dialog.findViewById(R.id.tv_order_desc3);

        mTimeView.setText("可选时间范围：" + TimeUtil.getFormatTimeHHmm(route.startLowerBound) + "-" + TimeUtil.getFormatTimeHHmm(route.startUpperBound));

        if (route.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            if (orderType == 1) {
                // The prefix before the number is nine characters, so the span from 9 to 9 plus
                // the digit count covers just the count; for 4 passengers it runs from 9 to 10.
                SpannableString string = new SpannableString("1、该行程总人数为" + route.totalPassenageNum + "人，请确认车辆有足够空座;");
                // highlight the passenger count
                string.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF5d3c)),
                    9, String.valueOf(route.totalPassenageNum).length() + 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mDescView1.setText(string);
                mDescView2.setText("2、接单后若还剩余座位，可以继续拼单；");
                // Indices 5 to 15 cover the ten characters 第一个乘客的出发时间; editing this sentence
                // shifts what gets colored.
                SpannableString string1 = new SpannableString("3、请选择第一个乘客的出发时间，选好后系统将确定每个订单的出发时间。");
                string1.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF5d3c)),
                    5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mDescView3.setText(string1);
            }

            if (orderType == 2) {
                mDescView1.setText("1、新的拼单，需重新确定所有乘客的出发时间；");
                // Same sentence and span as in type 1, but it goes in the second view because the
                // third is hidden.
                SpannableString string = new SpannableString("3、请选择第一个乘客的出发时间，选好后系统将确定每个订单的出发时间。");
                string.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF5d3c)),
                    5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mDescView2.setText(string);
                mDescView3.setVisibility(View.GONE);
            }
        } else {
            mDescView1.setText("1、该行程为专车，不支持继续拼单; ");
            mDescView2.setText("2、请选择乘客的上车时间，选好后系统将通知乘客。");
            mDescView3.setVisibility(View.GONE);
        }

        PickTime time = new PickTime();
        time.timestamp = route.startLowerBound;
        mDatePickTimes.add(time);

        // selectable start times in 5 minute steps
        long tmpTime = 300000L;
        long count = route.startLowerBound;
        while (count <= route.startUpperBound) {
            PickTime pickTime = new PickTime();
            pickTime.timestamp = count;
            count += tmpTime;
            mPickTimes.add(pickTime);
        }
        // Requires startLowerBound not to exceed startUpperBound, so the loop adds at least one
        // entry for get(0) to return.
        mPickTime = mPickTimes.get(0);

        wheelView1 = (WheelView) dialog.findViewById(R.id.wheel_view1);
        StartDatePickAdapter adapter1 = new StartDatePickAdapter(context, mDatePickTimes);
        initWheelViewAdapter(adapter1, context);
        adapter1.setGravity(Gravity.CENTER);
        wheelView1.setViewAdapter(adapter1);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(false);

        wheelView2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        StartTimePickAdapter adapter2 = new StartTimePickAdapter(context, mPickTimes);
        initWheelViewAdapter(adapter2, context);
        adapter2.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(adapter2);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);
        // Only the time wheel is listened to; newValue is the wheel index and maps directly into
        // mPickTimes.
        wheelView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPickTime = mPickTimes.get(newValue);
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss is requested before the listener runs; with no listener the press only
                // closes the dialog.
                mBottomDialog.getDialog().dismiss();
                if (null != mListener) {
                    mListener.onTimePick(mPickTime);
                }
            }
        });
    }

    /**
     * Both overloads set the same text color, size 18 and padding values; they differ only in the
     * adapter type they accept.
     */
    private void initWheelViewAdapter(StartDatePickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }

    private void initWheelViewAdapter(StartTimePickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }
}
