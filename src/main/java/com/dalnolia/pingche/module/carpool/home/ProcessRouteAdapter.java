/*
 * Binds carpool orders to rows of a RecyclerView and supplies the spacing between rows. For each
 * order, convert picks one of two layouts of text. An order with orderManType 20 that is still
 * WAITING_ORDER shows a searching status with its time window and seat count, and its price is
 * hidden. Any other order shows the time window with a passenger count or a special-car tag, a
 * colored total price, and a status label chosen by order status. Rows are recycled, so both
 * branches set price visibility themselves.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.List;

public class ProcessRouteAdapter extends BaseRecyclerViewAdapter<CarpoolOrder> implements DrawableDivider.DrawableProvider {

    public ProcessRouteAdapter(List<CarpoolOrder> dataList) {
        // Each row inflates module_carpool_list_item_process_route and is filled by convert.
        super(R.layout.module_carpool_list_item_process_route, dataList);
    }

    @Override protected void convert(BaseViewHolder holder, CarpoolOrder order) {
        // The searching state needs both checks; an order with orderManType 20 in any other status
        // takes the else branch.
        if ( (order.orderManType == 20) && (order.status == OrderStatusEnum.WAITING_ORDER.getStatus())){
            // Both ends of the chosen window become milliseconds. The description shows the start
            // date, then the start and end times, then the seats offered.
            long startTime = TimeUtil.getMills(order.chooseEarliestTime);
            long endTime = TimeUtil.getMills(order.chooseLatestTime);
            holder.setText(R.id.tv_process_status, "正在寻找乘客...");
            holder.setTextColor(R.id.tv_process_status, App.getInstance().getResources().getColor(R.color.blue_normal));
            holder.setImageResource(R.id.iv_process_status, R.drawable.carpool_label_blue);
            // The price stays hidden in this state, and its text is not set.
            holder.setVisible(R.id.tv_route_price, false);
            holder.setText(R.id.tv_process_desc,TimeUtil.getFormatDate(startTime)+" "+
                    TimeUtil.getFormatTimeHHmm(startTime)+"-"+TimeUtil.getFormatTimeHHmm(endTime)+" 可拼"+order.seatNum+"座");
        }else{
            long startTime = TimeUtil.getMills(order.chooseEarliestTime);
            long endTime = TimeUtil.getMills(order.chooseLatestTime);
            StringBuilder builder = new StringBuilder();
            builder.append(TimeUtil.getFormatDate(startTime)).append(" ").append(TimeUtil.getFormatTimeHHmm(startTime)).append("-").append(TimeUtil.getFormatTimeHHmm(endTime));
            // Intercity orders append the passenger count and special orders append a 专车 tag;
            // other order types get only the time window.
            if(order.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()){
                builder.append(" ").append(order.passenageNum).append("人");
            }
            if(order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()){
                builder.append(" 专车");
            }
            holder.setText(R.id.tv_process_desc, builder.toString());
            // totalPrice is divided by 100 before formatting, so 2550 becomes 25.5 ahead of
            // NumberUtils.formatDouble2.
            String price = NumberUtils.formatDouble2(order.totalPrice/100f);
            SpannableString ss = new SpannableString("合计："+price+"元");
            // Offset 3 skips the three-character prefix 合计：. With a price string of "25.50" the
            // span covers indices 3 to 8 and leaves 元 unstyled.
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 3, price.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 20 a dip size rather than pixels.
            ss.setSpan(new AbsoluteSizeSpan(20, true), 3, price.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_route_price, ss);
            // Hidden unless one of the statuses below shows it.
            holder.setVisible(R.id.tv_route_price, false);
            // Each status test stands alone. Blue marks waiting and arrived, orange marks routing,
            // canceled and completed, and any matching status shows the price again.
            if (order.status == OrderStatusEnum.WAITING_BOARD.getStatus()) {
                holder.setText(R.id.tv_process_status, "等待上车");
                holder.setTextColor(R.id.tv_process_status, App.getInstance().getResources().getColor(R.color.blue_normal));
                holder.setImageResource(R.id.iv_process_status, R.drawable.carpool_label_blue);
                holder.setVisible(R.id.tv_route_price, true);
            }
            if (order.status == OrderStatusEnum.ARRIVED.getStatus()) {
                holder.setText(R.id.tv_process_status, "车辆已到达");
                holder.setTextColor(R.id.tv_process_status, App.getInstance().getResources().getColor(R.color.blue_normal));
                holder.setImageResource(R.id.iv_process_status, R.drawable.carpool_label_blue);
                holder.setVisible(R.id.tv_route_price, true);
            }
            if (order.status == OrderStatusEnum.ROUTING.getStatus()) {
                holder.setText(R.id.tv_process_status, "行程中");
                holder.setTextColor(R.id.tv_process_status, App.getInstance().getResources().getColor(R.color.orange_FDC283));
                holder.setImageResource(R.id.iv_process_status, R.drawable.carpool_label_orange);
                holder.setVisible(R.id.tv_route_price, true);
            }
            if (order.status == OrderStatusEnum.CANCELED.getStatus()) {
                holder.setText(R.id.tv_process_status, "已取消");
                holder.setTextColor(R.id.tv_process_status, App.getInstance().getResources().getColor(R.color.orange_FDC283));
                holder.setImageResource(R.id.iv_process_status, R.drawable.carpool_label_orange);
                holder.setVisible(R.id.tv_route_price, true);
            }
            if (order.status == OrderStatusEnum.COMPLETED.getStatus()) {
                holder.setText(R.id.tv_process_status, "已完成");
                holder.setTextColor(R.id.tv_process_status, App.getInstance().getResources().getColor(R.color.orange_FDC283));
                holder.setImageResource(R.id.iv_process_status, R.drawable.carpool_label_orange);
                holder.setVisible(R.id.tv_route_price, true);
            }
        }
        // startPoint and endPoint must be non-null, since their names are read without a check in
        // both branches.
        holder.setText(R.id.tv_start_address, order.startPoint.pointName);
        holder.setText(R.id.tv_end_address, order.endPoint.pointName);
    }

    /**
     * The first row gets a zero-size divider, and every later row gets 10dp converted to pixels
     * for the current density.
     */
    @Override public int dividerSize(int position, RecyclerView parent) {
        if (position == 0) {
            return 0;
        }
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }
}
