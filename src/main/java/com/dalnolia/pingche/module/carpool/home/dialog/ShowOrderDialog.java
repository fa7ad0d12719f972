/*
 * Shows an order's details in a read-only bottom dialog: formatted phone number, start and end
 * point names, an avatar loaded from imageUrl, and a one-line summary of its time window.
 * Everything is filled once in the constructor, so later changes to the order object are not
 * reflected. show displays the dialog, and the close button or dismiss hides it.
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
import com.dalnolia.pingche.utils.TimeUtil;

public class ShowOrderDialog {
    private Context mContext;
    private BottomDialog mBottomDialog;
    private CarpoolOrder mCarpoolOrder;

    public ShowOrderDialog(Context context, CarpoolOrder order) {
        mContext = context;
        mCarpoolOrder = order;
        mBottomDialog = new BottomDialog.Builder(mContext)
            .content(R.layout.dialog_content_show_order)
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
        // The summary reads the date of the earliest time, then earliest-latest as HH:mm, then a
        // type label. An intercity order for 2 passengers between 08:00 and 08:30 ends with
        // 08:00-08:30 2人.
        StringBuilder bulder = new StringBuilder();
        bulder.append(TimeUtil.getFormatDate(TimeUtil.getMills(order.chooseEarliestTime)))
            .append(" ")
            .append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseEarliestTime)))
            .append("-")
            .append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseLatestTime)))
            .append(" ");
        // Types other than intercity carpool and special add no label, so the summary ends with
        // the trailing space.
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
    }

    public void show() {
        mBottomDialog.show();
    }

    /**
     * Used by the close button and open to callers; it dismisses the DialogPlus held inside the
     * BottomDialog.
     */
    public void dismiss() {
        if (null != mBottomDialog) {
            mBottomDialog.getDialog().dismiss();
        }
    }
}
