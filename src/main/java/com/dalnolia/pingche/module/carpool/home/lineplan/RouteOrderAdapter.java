/*
 * Renders each order as a row with its formatted phone number and an avatar loaded from imageUrl,
 * passing the ic_avator drawable along with it.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import android.widget.ImageView;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;

import java.util.List;

public class RouteOrderAdapter extends BaseRecyclerViewAdapter<CarpoolOrder> {
    public RouteOrderAdapter(
            List<CarpoolOrder> data) {
        super(R.layout.module_route_detail_list_item_route_order, data);
    }

    @Override
    protected void convert(
            BaseViewHolder helper, CarpoolOrder item) {
        helper.setText(R.id.tv_order_phone, item.getFormatPhoneNum());
        // The cast assumes iv_icon in the item layout is an ImageView; any other view type fails
        // here.
        ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
        ImageLoader.load(imageView, R.drawable.ic_avator, item.imageUrl);
    }
}
