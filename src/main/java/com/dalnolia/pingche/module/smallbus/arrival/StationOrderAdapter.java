/*
 * Binds each StationOrder to one row of a station's order list: a boarding or alighting icon from
 * type, a ticket status label from status, a name line from orderMode and orderType, and an adult
 * and child count line. Every field is set on each bind because rows are recycled, except where a
 * value falls outside the cases checked. The adapter also acts as a
 * DrawableDivider.DrawableProvider, giving every position a divider size of 1.
 */
package com.dalnolia.pingche.module.smallbus.arrival;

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

public class StationOrderAdapter extends BaseRecyclerViewAdapter<StationOrder> implements DrawableDivider.DrawableProvider {


    public StationOrderAdapter(List<StationOrder> data) {
        super(R.layout.list_item_station_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationOrder item) {
        // The call button is fetched here so the orderMode branches below can hide or show it
        // along with the status label.
        ImageView imageView = helper.getView(R.id.btn_call);
        helper.setOnClickListener(R.id.btn_call, new OnItemChildClickListener());
        // Only type values 1 and 2 set an icon; any other value leaves the icon as it was.
        if (item.type == 1) { // 上车
            helper.setImageResource(R.id.icon, R.drawable.ic_station_on);
        }
        if (item.type == 2) {  // 下车
            helper.setImageResource(R.id.icon, R.drawable.ic_station_off);
        }
        TextView textView = helper.getView(R.id.tv_order_status);

        // As with type, only status 1 and 2 change the label, each with its own text and colour.
        if (item.status == 1) {
            textView.setText("未验票");
            textView.setTextColor(0xff0ec0ca);
        }
        if (item.status == 2) {
            textView.setText("已验票");
            textView.setTextColor(0xff808080);
        }

        TextView textView1 = helper.getView(R.id.tv_client_count);
        // orderMode 1 rows show the call button, status label and phoneNumDisplay; other modes are
        // hailed passengers with no phone to call.
        if (item.orderMode == 1) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_name, item.phoneNumDisplay);
            // Any orderType below 2, including 0, counts as the carpool case and keeps the count
            // line visible.
            if (item.orderType < 2) { // 拼车
                textView1.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name, "拼车 " + item.phoneNumDisplay);
                // For example, passengerNum 3 gives "3人拼车".
                helper.setText(R.id.tv_client_count, item.passengerNum + "人拼车");
            } else {  // 专车
                helper.setText(R.id.tv_name, "专车 " + item.phoneNumDisplay);
                textView1.setVisibility(View.GONE);
            }
        } else {
            helper.setText(R.id.tv_name, "扬招乘客");
            if (item.orderType < 2) { // 拼车
                textView1.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name, "拼车 扬招乘客");
            } else {  // 专车
                textView1.setVisibility(View.GONE);
                helper.setText(R.id.tv_name, "专车 扬招乘客");
            }
            // INVISIBLE rather than GONE keeps the hidden views' space, so the row layout does not
            // shift between modes.
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }


        // For example, adultNum 2 and childrenNum 1 give "2成人1儿童", while childrenNum 0 gives just
        // "2成人".
        if (item.childrenNum > 0) {
            textView1.setText(item.adultNum + "成人" + item.childrenNum + "儿童");
        } else {
            textView1.setText(item.adultNum + "成人");
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return null;
    }

    /**
     * Every position gets the same size, so dividers are uniform down the list.
     */
    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        return 1;
    }
}
