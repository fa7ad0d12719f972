/*
 * Turns each AppointOrder into a list row and groups the rows under sticky headers. convert fills
 * in the row's type, status, time, passenger counts, price, and start and end stations. The
 * divider methods give every row a fixed 10dp gap. The header methods key each row by its
 * forecastStartTime, so rows with equal values share one header that shows that value's date.
 */
package com.dalnolia.pingche.module.user.smallbus.appoint;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.List;

public class AppointOrderAdapter extends BaseRecyclerViewAdapter<AppointOrder>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<AppointOrderAdapter.AppointOrderViewHolder> {

    public AppointOrderAdapter(List<AppointOrder> data) {
        super(R.layout.module_smallbus_list_item_user_appoint_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppointOrder item) {
        holder.setText(R.id.tv_order_type, item.rideTypeName);
        // Only status codes 10 and 20 set a status text; any other code leaves the view as it is.
        if (item.status == 10) {
            holder.setText(R.id.tv_order_status, "待出发");
        }
        if (item.status == 20) {
            holder.setText(R.id.tv_order_status, "等待上车");
        }
        // The summary gives the date, the time, then the counts. For example, adultNum 2 and
        // childrenNum 1 give "<date> <HH:mm> 成人2人 儿童1人"; when there are no children, the last part
        // is left out.
        long time = TimeUtil.getHHmmMills(item.forecastStartTime);
        StringBuilder builder = new StringBuilder();
        builder.append(TimeUtil.getFormatDate(time));
        builder.append(" ");
        builder.append(TimeUtil.getFormatTimeHHmm(time));
        builder.append(" 成人").append(item.adultNum).append("人 ");

        if (item.childrenNum > 0) {
            builder.append("儿童").append(item.childrenNum).append("人");
        }

        holder.setText(R.id.tv_order_time, builder.toString());
        holder.setText(R.id.tv_order_price, "\u00a5 " + NumberUtils.formatDouble2(item.realPrice));
        holder.setText(R.id.tv_start_address, item.onStation.getStationName());
        // A null or empty alias hides the alias view, so a recycled row does not keep a previous
        // order's alias; the end station below works the same way.
        if (TextUtils.isEmpty(item.onStation.getAlias())) {
            holder.setVisible(R.id.tv_start_address_alias, false);
        } else {
            holder.setVisible(R.id.tv_start_address_alias, true);
            holder.setText(R.id.tv_start_address_alias, item.onStation.getAlias());
        }
        holder.setText(R.id.tv_end_address, item.offStation.getStationName());
        if (TextUtils.isEmpty(item.offStation.getAlias())) {
            holder.setVisible(R.id.tv_end_address_alias, false);
        } else {
            holder.setVisible(R.id.tv_end_address_alias, true);
            holder.setText(R.id.tv_end_address_alias, item.offStation.getAlias());
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No row is skipped, and each one gets a 10dp divider, converted to pixels with the
        // application context.
        return AndroidUtils.dp2px(App.getInstance(), 10);
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public long getHeaderId(int position) {
        // Guards against an empty data list; 0 is also the value onBindHeaderViewHolder treats as
        // no header.
        if (mData.size() == 0) {
            return 0;
        }
        // The header id is the raw forecastStartTime, so only rows with exactly equal start times
        // share a header.
        return mData.get(position).getForecastStartTime();
    }

    @Override
    public AppointOrderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new AppointOrderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_all_city, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(AppointOrderViewHolder viewholder, int position) {
        long id = getHeaderId(position);
        // An id of 0 hides the title; any other id is formatted as a date by bindId.
        if (id == 0) {
            viewholder.mTitle.setVisibility(View.GONE);
        } else {
            viewholder.bindId(id);
        }
    }

    public static class AppointOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public AppointOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindId(long id) {
            mTitle.setText(TimeUtil.getFormatDate(id));
        }
    }
}
