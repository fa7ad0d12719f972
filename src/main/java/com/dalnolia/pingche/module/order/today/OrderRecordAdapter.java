/*
 * Renders each Order as one row showing its stations, order number, price, creation time, pay-type
 * label and status text. The adapter is also the drawable provider for the DrawableDivider that
 * the activity attaches, giving every row the same gray drawable and no divider above the first
 * row.
 */
package com.dalnolia.pingche.module.order.today;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.Order;
import com.dalnolia.pingche.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 今日流水Adapter
 */

public class OrderRecordAdapter extends BaseRecyclerViewAdapter<Order> implements
        DrawableDivider.DrawableProvider {

    /**
     * One drawable built from the divider_gray color resource and returned for every position.
     */
    private final Drawable mDividerDrawable;
    /**
     * One formatter per adapter, used on each bind to print createTime in the device locale, read
     * as milliseconds since the epoch.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    public OrderRecordAdapter(List<Order> data) {
        super(R.layout.list_item_order_record, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(),
                R.color.divider_gray,
                App.getInstance().getTheme());
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        helper.setText(R.id.tv_on_station, item.onStationName)
                .setText(R.id.tv_off_station, item.offStationName)
                .setText(R.id.tv_order_no, "订单号：" + item.orderNo);
        //业务类型为1时显示司机收益金额，否则显示实际支付金额
        if (App.getInstance().getBizType() == 1) {
            helper.setText(R.id.tv_order_price, NumberUtils.formatDouble(item.driverIncomePrice) +
                    "元");
        } else {
            helper.setText(R.id.tv_order_price, NumberUtils.formatDouble(item.realPrice) + "元");
        }
        helper.setText(R.id.tv_order_time, sdf.format(new Date(item.createTime)));
        // The pay-type label is shown only for paymentType 3 and hidden otherwise, so a recycled
        // row never keeps the label from an earlier order.
        if (item.paymentType == 3) {
            helper.setVisible(R.id.tv_pay_type, true);
        } else {
            helper.setVisible(R.id.tv_pay_type, false);
        }
        TextView statusView = helper.getView(R.id.tv_order_status);
        statusView.setVisibility(View.VISIBLE);
        // A null or empty statusDisplay hides the status view; any other value is shown as the
        // status text.
        if (TextUtils.isEmpty(item.statusDisplay)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(item.statusDisplay);
        }

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No divider above the first row; every later row gets a divider of size 1.
        return position == 0 ? 0 : 1;
    }
}
