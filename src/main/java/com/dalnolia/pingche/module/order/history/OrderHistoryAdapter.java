/*
 * Renders each Bill as one row of list_item_order_history showing its date, passenger count,
 * operating time length and income.
 */
package com.dalnolia.pingche.module.order.history;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.Bill;
import com.dalnolia.pingche.utils.NumberUtils;

import java.util.List;

public class OrderHistoryAdapter extends BaseRecyclerViewAdapter<Bill> {

    public OrderHistoryAdapter(List<Bill> list) {
        super(R.layout.list_item_order_history, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Bill bill) {
        holder.setText(R.id.tv_order_date, bill.date);
        holder.setText(R.id.tv_client_num, "总乘客数：" + bill.todayPassengerCount + "人");
        holder.setText(R.id.tv_bill_duration, "当日运营时间：" + bill.todayOperTimeLength);
        // Income goes through NumberUtils.formatDouble and gets a yuan suffix; the count and time
        // labels are built by plain string concatenation.
        holder.setText(R.id.tv_bill_income, NumberUtils.formatDouble(bill.todayIncome) + "元");
    }
}
