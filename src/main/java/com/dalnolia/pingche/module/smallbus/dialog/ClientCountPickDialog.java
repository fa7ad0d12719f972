/*
 * Shows a bottom dialog with two wheels, one for adults from 1 to 10 and one for children from 0
 * to 9, and reports the pair when the user confirms. The constructor builds the dialog, fills both
 * wheels and wires the buttons, so setListener and show are called afterwards. Both wheel
 * listeners share mCount and mChildCount and keep their sum at 10 or less by pulling back
 * whichever wheel was just moved. Confirm dismisses the dialog and passes the pair to the listener
 * as a PeopleCount; cancel only dismisses.
 */
package com.dalnolia.pingche.module.smallbus.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.PeopleCount;

import java.util.ArrayList;
import java.util.List;

public class ClientCountPickDialog {
    /**
     * Holds "1" to "10", so the wheel index is always the adult count minus one.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Holds "0" to "9", so the wheel index equals the child count.
     */
    private List<String> mChildData = new ArrayList<>();
    private int mCount = 1;
    private int mChildCount = 0;
    private Context mContext;
    private final BottomDialog mBottomDialog;
    private WheelView mChildWheelView, mWheelView;

    private OnCountListener mListener;

    public void setListener(OnCountListener listener) {
        mListener = listener;
    }

    public ClientCountPickDialog(Context context, int currentCount, int currentChildCount) {
        mContext = context;
        mCount = currentCount;
        mChildCount = currentChildCount;
        mData.clear();
        mChildData.clear();
        for (int i = 1; i < 11; i++) {
            mData.add("" + i);
        }
        for (int i = 0; i < 10; i++) {
            mChildData.add("" + i);
        }

        mBottomDialog = new BottomDialog.Builder(mContext)
                .content(R.layout.module_dialog_client_count_pick)
                .header(R.layout.module_dialog_client_pick_header)
                .build();

        DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter wheelAdapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(wheelAdapter, context);
        wheelAdapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(wheelAdapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // Subtracting one maps the count to its index, so currentCount must be between 1 and 10.
        mWheelView.setCurrentItem(currentCount - 1);

        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The count is parsed from the label rather than taken from the index, so it stays
                // right if the labels change.
                mCount = Integer.valueOf(mData.get(newValue));
                // Example: with 4 children, scrolling adults to 8 gives 12, so mCount becomes 6
                // and the wheel moves back to index 5.
                if (mCount + mChildCount > 10) {
                    mCount = 10 - mChildCount;
                    mWheelView.setCurrentItem(mCount - 1);
                }
            }
        });

        mChildWheelView = (WheelView) dialog.findViewById(R.id.wheel_view2);
        CountWheelAdapter wheelAdapter2 = new CountWheelAdapter(context, mChildData);
        initWheelViewAdapter(wheelAdapter2, context);
        wheelAdapter2.setGravity(Gravity.CENTER);
        mChildWheelView.setViewAdapter(wheelAdapter2);
        mChildWheelView.setDrawShadows(false);
        mChildWheelView.setCyclic(false);
        // No offset is needed because the child list starts at "0"; currentChildCount must be
        // between 0 and 9.
        mChildWheelView.setCurrentItem(currentChildCount);

        mChildWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mChildCount = Integer.valueOf(mChildData.get(newValue));
                // Example: with 7 adults, choosing 5 children gives 12, so mChildCount is cut to 3
                // and the wheel returns to index 3.
                if (mChildCount + mCount > 10) {
                    mChildCount = 10 - mCount;
                    mChildWheelView.setCurrentItem(mChildCount);
                }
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
                // The dialog closes before the listener runs; with no listener set, the choice is
                // simply dropped.
                mBottomDialog.getDialog().dismiss();

                if (mListener != null) {
                    PeopleCount count = new PeopleCount();
                    count.adultCount = mCount;
                    count.childCount = mChildCount;
                    mListener.onCountListener(count);
                }
            }
        });
    }


    /**
     * Gives both wheels the same text colour, 16 size and 10 dp padding, converted to pixels for
     * the last two padding arguments.
     */
    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public void show() {
        mBottomDialog.show();
    }

    public interface OnCountListener {
        void onCountListener(PeopleCount peopleCount);
    }
}
