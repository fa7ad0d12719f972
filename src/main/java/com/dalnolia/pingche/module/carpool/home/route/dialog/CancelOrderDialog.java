/*
 * Builds a centered dialog reporting that a passenger cancelled an order, and fills it from one
 * CancelOrderEvent: cancel time, phone suffix, pickup window, seat count or special-car tag, and
 * the on and off stations. The constructor inflates and fills the view, then wraps it in a
 * CenterDialog. Callers set a listener and call show. Both buttons behave the same way: each
 * dismisses the dialog and then passes the same event to the listener, if one is set.
 */
package com.dalnolia.pingche.module.carpool.home.route.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CancelOrderEvent;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.listener.OnCancelOrderListener;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.TimeUtil;

public class CancelOrderDialog {

    private CenterDialog mCenterDialog;
    /**
     * Read at click time, not at construction, so a listener set after the constructor still
     * receives the event.
     */
    private OnCancelOrderListener mListener;

    public void setListener(OnCancelOrderListener listener) {
        mListener = listener;
    }

    public CancelOrderDialog(Context context, CancelOrderEvent order) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_carpool_order_cancel, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelOrder(order);
                }
            }
        });
        ((TextView) view.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelOrder(order);
                }
            }
        });
        {
            TextView tvCancelTime = view.findViewById(R.id.tv_cancel_time);
            String cancelTime = TimeUtil.getFormatTimeHHmm(order.cancelTime);
            // The prefix "乘客 " is three characters long, so the red span starts at index 3 and
            // covers exactly the formatted time; e.g. a five-character "14:30" is colored over
            // indices 3 to 8.
            SpannableString spannableString = new SpannableString("乘客 " + cancelTime + " 取消订单");
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()),
                    3, 3 + cancelTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCancelTime.setText(spannableString);
        }
        ((TextView) view.findViewById(R.id.tv_order_phone)).setText("尾号" + order.userPhone);
        {
            TextView tvOrderDate = view.findViewById(R.id.tv_order_date);
            // The text reads date, space, earliest-latest HH:mm, space, then the passenger count
            // with 人 for intercity carpool or 专车 for special orders; any other type ends with the
            // trailing space.
            StringBuilder dateStr = new StringBuilder();
            dateStr.append(TimeUtil.getFormatDate(order.chooseEarliestTime))
                    .append(" ")
                    .append(TimeUtil.getFormatTimeHHmm(order.chooseEarliestTime))
                    .append("-")
                    .append(TimeUtil.getFormatTimeHHmm(order.chooseLatestTime))
                    .append(" ");
            if (order.carpoolType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
                dateStr.append(order.passengerNum)
                        .append("人");
            }
            if (order.carpoolType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
                dateStr.append("专车");
            }
            tvOrderDate.setText(dateStr.toString());
        }
        ((TextView) view.findViewById(R.id.tv_on_station)).setText(order.startStationName);
        ((TextView) view.findViewById(R.id.tv_off_station)).setText(order.endStationName);
        // Built with cancelable(false); both buttons close it through dismiss().
        mCenterDialog = new CenterDialog.Builder(context)
                .contentView(view)
                .cancelable(false)
                .build();
    }

    public void show() {
        if (mCenterDialog != null) {
            mCenterDialog.show();
        }
    }

    public void dismiss() {
        if (mCenterDialog != null) {
            mCenterDialog.getDialog().dismiss();
        }
    }

}
