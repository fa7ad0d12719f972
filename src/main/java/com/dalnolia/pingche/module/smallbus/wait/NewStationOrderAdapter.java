/*
 * Binds each StationOrder to a row of list_item_station_new_order, choosing text, icons and which
 * controls show from the order's fields. convert first wires the call and cancel buttons, then
 * applies appointment, enable and ticket-status state. Next it branches on orderMode and orderType
 * for the name and count. After that, the station type can override the icon and the cancel
 * button, and the passenger count is written last. The adapter also serves as the list's divider
 * provider.
 */
package com.dalnolia.pingche.module.smallbus.wait;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.StationOrder;

import java.util.List;

public class NewStationOrderAdapter extends BaseRecyclerViewAdapter<StationOrder> implements DrawableDivider.DrawableProvider {

    public NewStationOrderAdapter(List<StationOrder> data) {
        super(R.layout.list_item_station_new_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationOrder item) {

        // A new listener is set on each bind, replacing any left by a reused row, so taps on call
        // and cancel go through OnItemChildClickListener.
        ImageView callView = (ImageView) helper.getView(R.id.btn_call);
        helper.setOnClickListener(R.id.btn_call, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.btn_cancel, new OnItemChildClickListener());

        ImageView appointmentView = (ImageView) helper.getView(R.id.iv_icon);
        // Both branches set visibility because the row view may come from another item; only
        // orderAppointment 2 shows the icon.
        if (item.orderAppointment == 2){
            appointmentView.setVisibility(View.VISIBLE);
        }else{
            appointmentView.setVisibility(View.GONE);
        }

        ImageView cancelView = (ImageView) helper.getView(R.id.btn_cancel);
        // isEnable decides whether cancel can be tapped; a drop-off stop (type 2) forces it off
        // again further down.
        cancelView.setEnabled(item.isEnable);

        TextView statusView = (TextView) helper.getView(R.id.tv_order_status);
        // Only statuses 1 and 2 set the label (ticket unchecked or checked) and its colour; no
        // other value changes them.
        if (item.status == 1) {
            statusView.setText("未验票");
            statusView.setTextColor(0xff0EC0CA);
        }
        if (item.status == 2) {
            statusView.setText("已验票");
            statusView.setTextColor(0xff808080);
        }

        TextView countView = (TextView) helper.getView(R.id.tv_client_count);
        // orderMode 1 shows call, status and cancel and puts phoneNumDisplay in the name. Any
        // other mode labels the row as a street-hail passenger and hides those three with
        // INVISIBLE, which keeps their space in the layout.
        if (item.orderMode == 1) {
            callView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_name, item.phoneNumDisplay);

            // orderType below 2 is a shared ride with the count visible; 2 or more is a private
            // ride with the count hidden. Example: orderType 0 and passengerNum 3 give the shared
            // prefix before the phone text.
            if (item.orderType < 2) {
                // 拼车
                countView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name, "拼车 " + item.phoneNumDisplay);
                helper.setText(R.id.tv_client_count, item.passengerNum + "人拼车");
            } else {
                // 专车
                helper.setText(R.id.tv_name, "专车 " + item.phoneNumDisplay);
                countView.setVisibility(View.GONE);
            }
        } else {
            if (item.orderType < 2) {
                // 拼车
                countView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name, "拼车 " + "扬招乘客");
                helper.setText(R.id.tv_client_count, item.passengerNum + "人拼车");
            } else {
                // 专车
                countView.setVisibility(View.GONE);
                helper.setText(R.id.tv_name, "专车 " + "扬招乘客");
                helper.setText(R.id.tv_client_count, "专车");
            }

            statusView.setVisibility(View.INVISIBLE);
            callView.setVisibility(View.INVISIBLE);
            cancelView.setVisibility(View.INVISIBLE);
        }
        // 是否为上车站点
        if (item.type == 1) {
            helper.setImageResource(R.id.icon, R.drawable.ic_station_on);
        }
        // 是否为下车站点
        if (item.type == 2) {
            helper.setImageResource(R.id.icon, R.drawable.ic_station_off);
            cancelView.setEnabled(false);
            cancelView.setVisibility(View.INVISIBLE);
        }

        // This is the last write to tv_client_count, so it replaces the text set in the branches
        // above. Example: adultNum 2 and childrenNum 1 give 2 adults followed by 1 child in the
        // Chinese units, while childrenNum 0 gives only the adult part.
        if (item.childrenNum > 0) {
            countView.setText(item.adultNum + "成人" + item.childrenNum + "儿童");
        }else {
            countView.setText(item.adultNum + "成人" );
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 1;
    }
}
