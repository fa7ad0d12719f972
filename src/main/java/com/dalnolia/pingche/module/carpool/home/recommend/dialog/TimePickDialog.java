/*
 * Shows a bottom sheet with a wheel for picking one of the given times. The constructor builds
 * everything, preselects the entry matching the passed PickTime, and keeps mPickTime in step with
 * the wheel through a change listener. Cancel only dismisses the sheet. Confirm dismisses it and
 * hands mPickTime to the listener from setListener, if one is set. show displays the sheet
 * afterwards.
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
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.module.carpool.listener.OnTimePickListener;

import java.util.List;

public class TimePickDialog {

    private BottomDialog mBottomDialog;
    private Context mContext;
    private OnTimePickListener mListener;
    private PickTime mPickTime;
    private final WheelView wheelView;

    public void setListener(OnTimePickListener listener) {
        mListener = listener;
    }

    public TimePickDialog(Context context, final List<PickTime> pickTimes, PickTime pickTime) {
        this.mContext = context;
        BottomDialog.Builder builder = new BottomDialog.Builder(context);
        builder.content(R.layout.dialog_recommend_route_pick_time)
                .header(R.layout.dialog_header_recommend_route_pick_time);

        mBottomDialog = builder.build();
        DialogPlus dialog = mBottomDialog.getDialog();
        // Defaults to the first entry, so a null or unmatched pickTime confirms as index 0. An
        // empty list throws here.
        mPickTime = pickTimes.get(0);

        int curSelectedIndex = 0;
        if (pickTime != null) {
            for (int i = 0; i < pickTimes.size(); i++) {
                PickTime p = pickTimes.get(i);
                // An entry matches on an equal timestamp or on equal formatted text, so two times
                // that format the same count as a match. There is no break, so the last match
                // wins; for example, if entries 1 and 3 both match, index 3 is selected.
                if (p.timestamp == pickTime.timestamp || p.getFormatDate().equals(pickTime.getFormatDate())) {
                    curSelectedIndex = i;
                    // keep the result in step with the preselected item
                    mPickTime = p;
                }
            }
        }

        TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
        textView.setText("请选择时间");
        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        TimePickAdapter adapter = new TimePickAdapter(this.mContext, pickTimes);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);

        wheelView.setViewAdapter(adapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(curSelectedIndex);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Confirm reports whatever the wheel last settled on, replacing the preselected
                // entry.
                mPickTime = pickTimes.get(newValue);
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
                // The sheet is dismissed before the listener runs. Without a listener, confirm
                // simply closes it.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onTimePick(mPickTime);
                }
            }
        });
    }


    private void initWheelViewAdapter(TimePickAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(18);
        // Uses the same label styling as the passenger wheel: primary black text at size 18, with
        // two padding values of 10dp converted to pixels.
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void show() {
        mBottomDialog.show();
    }

}
