/*
 * Renders each CarpoolOrder as one row. The row shows a time window line with an order-type
 * suffix, the start and end addresses, a formatted phone number, a price with an enlarged number,
 * and status text. A status of 0 to 3 gets the normal icons, dark text and green and red point
 * markers. Any other status gets disabled icons, grey text and grey markers. Clicks on the call
 * button and on the price are reported through the adapter's item-child click listener.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.List;

public class CarpoolRouteOrderAdapter extends BaseRecyclerViewAdapter<CarpoolOrder> {
    public CarpoolRouteOrderAdapter(List<CarpoolOrder> list) {
        // Every row is inflated from this one layout.
        super(R.layout.module_carpool_list_item_route_order, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CarpoolOrder item) {
        // The time line is the earliest time's date, a space, the earliest and latest times as
        // HH:mm, and a space, for example "<date> 08:00-09:30 3人" for an intercity carpool of 3.
        // Both times are first converted to milliseconds with TimeUtil.getMills.
        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtil.getFormatDate(TimeUtil.getMills(item.chooseEarliestTime)));
        sb.append(" ");
        sb.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseEarliestTime)));
        sb.append("-");
        sb.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseLatestTime)));
        sb.append(" ");
        // These are two independent checks. An order type that is neither intercity carpool nor
        // special adds nothing, so the line ends with the trailing space.
        if (item.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            sb.append(item.passenageNum);
            sb.append("人");
        }
        if (item.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
            sb.append("专车");
        }
        holder.setText(R.id.tv_carpool_order_time, sb.toString());
        holder.setText(R.id.tv_start_address, item.startPoint.pointName);
        holder.setText(R.id.tv_end_address, item.endPoint.pointName);
        holder.setText(R.id.tv_carpool_order_phone, item.getFormatPhoneNum());
        // The price is divided by 100 as a float before formatting. For example, 1250 becomes
        // 12.5f, which NumberUtils.formatDouble2 then turns into the displayed text.
        String formatDouble2 = NumberUtils.formatDouble2(item.price / 100.0f);
        SpannableString spannableString = new SpannableString(formatDouble2 + "元");
        // The span covers only the number, not the 元 suffix, setting it to 20 with true meaning
        // density-independent pixels. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, formatDouble2.length(), 33);
        holder.setText(R.id.tv_carpool_order_price, spannableString);
        holder.setText(R.id.tv_order_status, CarpoolRouteUtil.getOrderStatus(item.status));
        // A new OnItemChildClickListener is set on every bind, so taps on the call button reach
        // the adapter's child-click handling.
        holder.setOnClickListener(R.id.btn_call, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        TextView textView = (TextView) holder.getView(R.id.tv_start_address);
        TextView textView2 = (TextView) holder.getView(R.id.tv_end_address);
        // Both branches set every icon, colour and marker. Recycled holders still carry the
        // previous row's styling, and anything left unset would carry over from another order.
        if (item.status == 0 || item.status == 1 || item.status == 2 || item.status == 3) {
            holder.setImageResource(R.id.iv_order, R.drawable.ic_carpool_order);
            holder.setImageResource(R.id.btn_call, R.drawable.ic_call);
            holder.setTextColor(R.id.tv_order_status, ColorUtils.getFontGray());
            holder.setTextColor(R.id.tv_start_address, ColorUtils.getFontDark());
            holder.setTextColor(R.id.tv_end_address, ColorUtils.getFontDark());
            holder.setTextColor(R.id.tv_carpool_order_phone, ColorUtils.getFontDark());
            holder.setTextColor(R.id.tv_carpool_order_time, ColorUtils.getFontDark());
            holder.setTextColor(R.id.tv_carpool_order_price, ColorUtils.getFontDark());
            setDrawableRight(textView, R.drawable.ic_point_green);
            setDrawableRight(textView2, R.drawable.ic_point_red);
        } else {
            holder.setImageResource(R.id.iv_order, R.drawable.ic_carpool_order_disable);
            holder.setImageResource(R.id.btn_call, R.drawable.ic_call_disable);
            holder.setTextColor(R.id.tv_order_status, ColorUtils.getFontSencondGray());
            holder.setTextColor(R.id.tv_start_address, ColorUtils.getFontSencondGray());
            holder.setTextColor(R.id.tv_end_address, ColorUtils.getFontSencondGray());
            holder.setTextColor(R.id.tv_carpool_order_phone, ColorUtils.getFontSencondGray());
            holder.setTextColor(R.id.tv_carpool_order_time, ColorUtils.getFontSencondGray());
            holder.setTextColor(R.id.tv_carpool_order_price, ColorUtils.getFontSencondGray());
            setDrawableRight(textView, R.drawable.ic_point_gray);
            setDrawableRight(textView2, R.drawable.ic_point_gray);
        }
        holder.setOnClickListener(R.id.tv_carpool_order_price, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }

    /**
     * Despite its name, this passes the drawable as the first argument to setCompoundDrawables,
     * which places it on the left. setBounds is needed because setCompoundDrawables draws using
     * the drawable's existing bounds, here set to its minimum size.
     */
    public void setDrawableRight(TextView textView, int res) {
        Drawable drawable = App.getInstance().getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
