/*
 * Renders each carpool order as a row with its time window, its start and end point names, and a
 * price whose number stands out from the currency suffix.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.List;

public class RouteDetailOrderAdapter extends BaseRecyclerViewAdapter<CarpoolOrder> {

    public RouteDetailOrderAdapter(List<CarpoolOrder> data) {
        super(R.layout.module_carpool_list_item_route_detai_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolOrder item) {
        StringBuilder sb = new StringBuilder();
        // The date and the start time both come from chooseEarliestTime, and only the end of the
        // window uses chooseLatestTime, giving text in the form "<date> <start>-<end> ".
        sb.append(TimeUtil.getFormatDate(TimeUtil.getMills(item.chooseEarliestTime)));
        sb.append(" ");
        sb.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseEarliestTime)));
        sb.append("-");
        sb.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseLatestTime)));
        sb.append(" ");
        // Intercity carpool rows append the passenger count and 人, and special rows append 专车; any
        // other order type leaves the text ending in the space added above.
        if (item.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            sb.append(item.passenageNum);
            sb.append("人");
        }
        if (item.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
            sb.append("专车");
        }
        helper.setText(R.id.tv_carpool_order_time, sb.toString());
        helper.setText(R.id.tv_start_address, item.startPoint.pointName);
        helper.setText(R.id.tv_end_address, item.endPoint.pointName);
        // price is divided by 100 before formatting, so a price of 2550 becomes 25.5 before
        // NumberUtils.formatDouble2 formats it.
        String value = NumberUtils.formatDouble2(item.price / 100f);
        SpannableString ss = new SpannableString(value + "元");
        // Both spans cover only the numeric part, from 0 to value.length(), so the appended 元
        // keeps the view's default colour and size; the size of 20 is in dp because the second
        // argument is true.
        ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontDark()), 0, value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(20, true), 0, value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_carpool_order_price, ss);
        // Makes the price text clickable through the adapter's child-click listener class.
        helper.setOnClickListener(R.id.tv_carpool_order_price,
                new OnItemChildClickListener());
    }
}
