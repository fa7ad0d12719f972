/*
 * Binds a list of Bus records to a RecyclerView, inflating list_item_bus_no for each row and
 * showing only the bus number in tv_bus_no.
 */
package com.dalnolia.pingche.module.login.adapter;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.Bus;

import java.util.List;

public class BusNoAdapter extends BaseRecyclerViewAdapter<Bus> {

    public BusNoAdapter(List<Bus> list) {
        super(R.layout.list_item_bus_no, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Bus bus) {
        holder.setText(R.id.tv_bus_no, bus.busNo);
    }
}
