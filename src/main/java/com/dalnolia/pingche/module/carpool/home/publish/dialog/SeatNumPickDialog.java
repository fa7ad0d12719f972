/*
 * Builds a bottom-sheet dialog with a single non-wrapping wheel of seat counts, and reports the
 * chosen SeatNumPick to an OnSeatNumListener when the confirm button is pressed. The constructor
 * inflates the header and content, binds a SeatNumPickAdapter to the wheel and wires the two
 * buttons. The wheel's change listener keeps mSeatNumPick in step with the visible row, and the
 * confirm handler reads it. Callers construct the dialog, optionally set a listener, then call
 * show.
 */
package com.dalnolia.pingche.module.carpool.home.publish.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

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

public class SeatNumPickDialog{

    private Context mContext;
    private BottomDialog mBottomDialog;
    private final WheelView wheelView;
    /**
     * Current choice. It starts as the last list entry to match the wheel's initial row, then
     * follows every wheel change.
     */
    private SeatNumPick mSeatNumPick;
    private OnSeatNumListener mListener;

    public void setListener(OnSeatNumListener listener) {
        mListener = listener;
    }

    public SeatNumPickDialog(Context context, final List<SeatNumPick> seatNumPicks) {
        mContext = context;
        // The list must hold at least one entry, since its last element is read as the default.
        mSeatNumPick = seatNumPicks.get(seatNumPicks.size()-1);
        mBottomDialog = new BottomDialog.Builder(mContext)
                .content(R.layout.dialog_publish_route_pick_seat_num)
                .header(R.layout.dialog_header_publish_route_pick_seat_num)
                .build();
        DialogPlus dialogPlus = mBottomDialog.getDialog();
        wheelView = (WheelView) dialogPlus.findViewById(R.id.wheel_view);
        SeatNumPickAdapter adapter = new SeatNumPickAdapter(mContext,seatNumPicks);
        initWheelViewAdapter(adapter,mContext);
        adapter.setGravity(Gravity.CENTER);
        wheelView.setViewAdapter(adapter);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(false);
        // Preselecting the last index keeps the visible row equal to mSeatNumPick, so confirming
        // without scrolling returns what is shown.
        wheelView.setCurrentItem(seatNumPicks.size()-1);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mSeatNumPick = seatNumPicks.get(newValue);
            }
        });
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the listener.
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialogPlus.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after construction but before the
                // click still receives the pick.
                mBottomDialog.getDialog().dismiss();
                if (mListener!=null)
                    mListener.onSeatNum(mSeatNumPick);
            }
        });
    }

    private void initWheelViewAdapter(SeatNumPickAdapter adapter,Context mContext) {
        adapter.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(20);
        // Pads the labels with 0, 0 and then 10dp twice, with the dp values converted to pixels
        // for the current screen density.
        adapter.setPadding(0,0, AndroidUtils.dp2px(mContext,10.0F),AndroidUtils.dp2px(mContext,10.0F));
    }

    public void show(){
        mBottomDialog.show();
    }
    private List<String> getHours() {
        List<String> hours = new ArrayList<>();
        for (int i=0;i<24;i++) {
            if (i==0) {
                hours.add("00");
            } else if (i<10) {
                hours.add("0"+i);
            }else {
                hours.add(i+"");
            }
        }
        return hours;
    }

}
