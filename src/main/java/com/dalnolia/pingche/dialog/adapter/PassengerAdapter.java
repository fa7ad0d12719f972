/*
 * Binds each Passenger to a list_item_passenger row. The name field shows the phone number, the
 * count field shows passengerNum followed by a suffix, and the call button is routed to the base
 * adapter's child-click handling.
 */
package com.dalnolia.pingche.dialog.adapter;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.Passenger;

import java.util.List;

public class PassengerAdapter extends BaseRecyclerViewAdapter<Passenger> {

    public PassengerAdapter(List<Passenger> data) {
        super(R.layout.list_item_passenger, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Passenger item) {
        holder.setText(R.id.tv_name, item.phoneNum);
        holder.setText(R.id.tv_client_count, item.passengerNum + "人乘车");
        // A listener is attached on every bind, so a recycled row's button always refers to the
        // row's current position.
        holder.setOnClickListener(R.id.btn_call, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }
}
