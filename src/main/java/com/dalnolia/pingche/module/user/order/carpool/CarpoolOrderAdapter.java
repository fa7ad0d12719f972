/*
 * Draws each carpool order row, puts a 10dp gap between rows, and supplies sticky section headers
 * for the list. A header id comes from where a position falls against the count of rows tagged
 * itemType 1. This works only because the screen puts those rows first. Ids 1 and 2 become the "in
 * progress" and "ended" titles, and id 0 hides the title.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.module.carpool.home.route.CarpoolRouteUtil;
import com.dalnolia.pingche.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CarpoolOrderAdapter extends BaseRecyclerViewAdapter<CarpoolOrder>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<CarpoolOrderAdapter.OrderHeaderViewHolder> {
    public CarpoolOrderAdapter(List<CarpoolOrder> orders) {
        super(R.layout.module_carpool_list_item_user_order, orders);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolOrder item) {
        helper.setText(R.id.tv_start_address, item.getStartPointName());
        helper.setText(R.id.tv_end_address, item.getEndPointName());
        // Completed and canceled orders show their status in gray. Every other status is shown in
        // blue.
        if (item.status == OrderStatusEnum.COMPLETED.getStatus() || item.status == OrderStatusEnum.CANCELED.getStatus()) {
            helper.setTextColor(R.id.tv_carpool_order_status, App.getInstance().getResources().getColor(R.color.text_gray));
        } else {
            helper.setTextColor(R.id.tv_carpool_order_status, App.getInstance().getResources().getColor(R.color.blue_normal));
        }
        // The row time is the date of the earliest time, followed by the earliest and latest times
        // joined by a dash.
        long sendTime = TimeUtil.getMills(item.chooseEarliestTime);
        long sendTimeStart = TimeUtil.getMills(item.chooseEarliestTime);
        long sendTimeEnd = TimeUtil.getMills(item.chooseLatestTime);
        // A new formatter is made on each bind, using the device's default locale and time zone.
        String startDay = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(sendTime));
        String start = TimeUtil.getFormatTimeHHmm(sendTimeStart);
        String end = TimeUtil.getFormatTimeHHmm(sendTimeEnd);
        helper.setText(R.id.tv_order_time, startDay + " " + start + "-" + end);
        helper.setText(R.id.tv_carpool_order_status, CarpoolRouteUtil.getOrderStatus(item.status));
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row has no gap above it. Every later row gets 10dp, converted to pixels for
        // the current screen.
        if (position == 0) return 0;
        return AndroidUtils.dp2px(App.getInstance(), 10);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }


    @Override
    public long getHeaderId(int position) {
        // An empty list gives header id 0. Otherwise the itemType 1 rows are counted again on
        // every call, so each lookup costs one pass over the data.
        if (mData.size() == 0) return 0;
        int activeCount = 0;
        //count active orders
        for (int loop = 0; loop < mData.size(); loop++) {
            if (mData.get(loop).itemType == 1) {
                activeCount++;
            }
        }

        //position in where area
        if (position >= 0 && position < activeCount) {
            return 1;
        } else if (position >= activeCount) {
            return 2;
        }
        // Only negative positions reach this line. They get id 0, which means no title.
        return 0;
    }

    @Override
    public OrderHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.list_item_header_all_city, parent, false);
        return new OrderHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(OrderHeaderViewHolder viewholder, int position) {
        long id = getHeaderId(position);
        // Id 0 hides the title instead of leaving it empty.
        if (id == 0) {
            viewholder.mTitle.setVisibility(View.GONE);
        } else {
            viewholder.bindId(id);
        }
    }

    public static class OrderHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public OrderHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindId(long id) {
            // Id 1 shows "进行中" (in progress) and id 2 shows "已结束" (ended). Other ids leave the
            // text as it was.
            if (id == 1) mTitle.setText("进行中");
            if (id == 2) mTitle.setText("已结束");
        }
    }
}
