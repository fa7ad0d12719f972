/*
 * Binds each CarpoolOrder in the list to a route-order row in
 * module_order_detail_list_item_route_order. The row shows the formatted phone number, a status
 * label and colour for four OrderStatusEnum values, and an avatar loaded from imageUrl through
 * ImageLoader.
 */
package com.dalnolia.pingche.module.carpool.home.order;

import android.widget.ImageView;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.utils.ColorUtils;

import java.util.List;

public class OrderAdapter extends BaseRecyclerViewAdapter<CarpoolOrder> {

    public OrderAdapter(List<CarpoolOrder> orderList) {
        super(R.layout.module_order_detail_list_item_route_order, orderList);
    }


    @Override
    protected void convert(BaseViewHolder helper, CarpoolOrder carpoolOrder) {
        helper.setText(R.id.tv_order_phone, carpoolOrder.getFormatPhoneNum());
        // The checks are separate ifs compared against each enum's status code. A status outside
        // these four leaves the label and colour as they already were in the view holder.
        if (carpoolOrder.status == OrderStatusEnum.WAITING_BOARD.getStatus()) {
            helper.setText(R.id.tv_order_status, "等待上车");
            helper.setTextColor(R.id.tv_order_status, ColorUtils.getFontDark());

        }
        if (carpoolOrder.status == OrderStatusEnum.ARRIVED.getStatus()) {
            helper.setText(R.id.tv_order_status, "车辆已到达");
            helper.setTextColor(R.id.tv_order_status, ColorUtils.getFontDark());
        }
        if (carpoolOrder.status == OrderStatusEnum.ROUTING.getStatus()) {
            helper.setText(R.id.tv_order_status, "行程中");
            helper.setTextColor(R.id.tv_order_status, ColorUtils.getFontDark());
        }

        // Completed orders alone use the secondary gray text colour; the three active states use
        // the dark font colour.
        if (carpoolOrder.status == OrderStatusEnum.COMPLETED.getStatus()) {
            helper.setText(R.id.tv_order_status, "已完成");
            helper.setTextColor(R.id.tv_order_status, ColorUtils.getFontSencondGray());
        }


        ImageLoader.load((ImageView) helper.getView(R.id.iv_icon), R.drawable.ic_avator, carpoolOrder.imageUrl);
    }
}
