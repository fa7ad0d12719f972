/*
 * Shows an order in a bottom dialog with the same phone, address, avatar and time-window summary
 * as the read-only view, plus a publish button. All fields are filled once in the constructor.
 * Pressing publish dismisses the dialog and, if a listener was set through setListener, reports
 * operation code 1000 with a null payload. The close button only dismisses.
 */
package com.dalnolia.pingche.module.carpool.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.listener.OnOperationListener;
import com.dalnolia.pingche.utils.TimeUtil;

public class TakeOrderDialog {
    private Context mContext;
    /**
     * Optional; it can be set after construction, because it is read only when publish is pressed.
     */
    private OnOperationListener mListener;

    public void setListener(OnOperationListener listener) {
        mListener = listener;
    }

    private BottomDialog mBottomDialog;
    private CarpoolOrder mCarpoolOrder;

    public TakeOrderDialog(Context context, CarpoolOrder order) {
        mContext = context;
        mCarpoolOrder = order;
        mBottomDialog = new BottomDialog.Builder(mContext)
            .content(R.layout.dialog_content_take_order)
            .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        TextView phoneText = (TextView) dialog.findViewById(R.id.tv_order_phone);
        phoneText.setText(order.getFormatPhoneNum());
        TextView startAddress = (TextView) dialog.findViewById(R.id.tv_start_address);
        startAddress.setText(order.startPoint.pointName);
        TextView endAddress = (TextView) dialog.findViewById(R.id.tv_end_address);
        endAddress.setText(order.endPoint.pointName);
        TextView descText = (TextView) dialog.findViewById(R.id.tv_order_desc);
        ImageLoader.load((ImageView) dialog.findViewById(R.id.iv_icon), R.drawable.ic_avator, order.imageUrl);
        // Same summary format: date of the earliest time, earliest-latest in HH:mm, then the
        // passenger count with 人 for intercity or 专车 for special; other types end with just a
        // space.
        StringBuilder bulder = new StringBuilder();
        bulder.append(TimeUtil.getFormatDate(TimeUtil.getMills(order.chooseEarliestTime)))
            .append(" ")
            .append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseEarliestTime)))
            .append("-")
            .append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseLatestTime)))
            .append(" ");
        if (order.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            bulder.append(order.passenageNum).append("人");
        }
        if (order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
            bulder.append("专车");
        }
        descText.setText(bulder.toString());
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Dismisses first, then notifies; without a listener the press only closes the dialog.
        // 1000 is the only code this dialog sends, and its second argument is always null.
        dialog.findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != mListener) {
                    mListener.onOperation(1000, null);
                }
            }
        });
    }

    public void show() {
        mBottomDialog.show();
    }

    /**
     * Shared by the close and publish buttons and open to callers; it dismisses the DialogPlus
     * held inside the BottomDialog.
     */
    public void dismiss() {
        if (null != mBottomDialog) {
            mBottomDialog.getDialog().dismiss();
        }
    }
}
