/*
 * Shows a bottom sheet with a wheel for choosing a passenger count. The constructor builds the
 * whole dialog, preselects the entry matching the given seat count, and keeps mSeatNumPick in step
 * with the wheel through a change listener. Cancel only dismisses the sheet. Confirm dismisses it
 * and hands the last picked SeatNumPick to the listener from setListener, which can be set at any
 * time before the press. Call show afterwards to display it.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.SeatNumPick;
import com.dalnolia.pingche.module.carpool.listener.OnSeatNumListener;

import java.util.ArrayList;
import java.util.List;

public class PassengerNumPickDialog {

    private BottomDialog mBottomDialog;
    private Context mContext;
    private OnSeatNumListener mListener;
    private SeatNumPick mSeatNumPick;
    private final WheelView wheelView;

    public void setListener(OnSeatNumListener listener) {
        mListener = listener;
    }

    /**
     * pickTimes must not be empty, because the first pick is read at the chosen index even when no
     * seat count matches.
     */
    public PassengerNumPickDialog(Context context, final List<SeatNumPick> pickTimes, Integer seatNum) {
        this.mContext = context;
        BottomDialog.Builder builder = new BottomDialog.Builder(context);
        builder.content(R.layout.dialog_recommend_route_pick_time)
                .header(R.layout.dialog_header_recommend_route_pick_time);

        mBottomDialog = builder.build();
        DialogPlus dialog = mBottomDialog.getDialog();
        TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
        textView.setText("乘车人数");

        int curSelectedIndex = 0;
        // A null seatNum skips matching and keeps index 0. The loop has no break, so with
        // duplicate counts the last match wins; for example, counts [0, 2, 2] with seatNum 2
        // select index 2.
        if (seatNum != null) {
            for (int i = 0; i < pickTimes.size(); i++) {
                SeatNumPick pickTime = pickTimes.get(i);
                if (pickTime.seatNum == seatNum) {
                    curSelectedIndex = i;
                }
            }
        }

        // start with the item the wheel shows
        mSeatNumPick = pickTimes.get(curSelectedIndex);

        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        PassengerNumPickAdapter adapter = new PassengerNumPickAdapter(this.mContext, pickTimes);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);

        wheelView.setViewAdapter(adapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(curSelectedIndex);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Tracks the wheel's current index, so confirm reports what the user last scrolled
                // to rather than the preselected entry.
                mSeatNumPick = pickTimes.get(newValue);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs. With no listener set, confirm
                // just closes the sheet.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onSeatNum(mSeatNumPick);
                }
            }
        });
    }


    private void initWheelViewAdapter(PassengerNumPickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        // Label styling for the wheel: primary black text at size 18, with the last two padding
        // values set to 10dp converted to pixels for this context.
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void show() {
        mBottomDialog.show();
    }


    private List<String> getHours() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                list.add("00");
            } else {
                if (i < 10) {
                    list.add("0" + i);
                } else {
                    list.add(i + "");
                }
            }
        }
        return list;
    }

}
