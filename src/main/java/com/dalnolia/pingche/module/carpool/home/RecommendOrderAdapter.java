/*
 * Binds each carpool order to a list row showing a schedule line or phone number, a thanks-fee
 * note, start and end names, a price and an avatar. When isShowConvenientIndex is set, the
 * schedule moves into the match-degree view and the top line shows the formatted phone number
 * instead. Money fields are divided by 100 before formatting, so they hold hundredths of the
 * displayed 元 amount. Rows are spaced by a 10dp gap, and no drawable is returned for any position.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.List;

public class RecommendOrderAdapter extends BaseRecyclerViewAdapter<CarpoolOrder> implements DrawableDivider.DrawableProvider {

    public RecommendOrderAdapter(List<CarpoolOrder> data) {
        super(R.layout.module_carpool_list_item_recommend_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolOrder item) {
        // When the match-degree line is shown, it carries the schedule, so the top slot shows the
        // phone number.
        if (item.isShowConvenientIndex) {
            helper.setText(R.id.tv_carpool_order_time, item.getFormatPhoneNum());
        } else {
            // Builds "date HH:mm-HH:mm " from the earliest and latest pick times, then adds a seat
            // count for intercity carpool orders or 专车 for special orders; other types end with
            // the trailing space. For example, 08:30 to 09:00 with 3 passengers gives "<date>
            // 08:30-09:00 3人".
            StringBuilder time = new StringBuilder();
            time.append(TimeUtil.getFormatDate(TimeUtil.getMills(item.chooseEarliestTime)));
            time.append(" ");
            time.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseEarliestTime)));
            time.append("-");
            time.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseLatestTime)));
            time.append(" ");
            if (item.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
                time.append(item.passenageNum).append("人");
            }
            if (item.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
                time.append("专车");
            }
            helper.setText(R.id.tv_carpool_order_time, time.toString());
        }

        helper.setVisible(R.id.iv_assign_driver, item.isAssignDriver());

        // A fee of zero or less hides the label.
        if (item.thanksFee > 0) {
            helper.setVisible(R.id.tv_carpool_order_thank_fee, true);
            // A thanksFee of 500 becomes 5.0 before formatting.
            String thanks = NumberUtils.formatDouble(item.thanksFee / 100f);
            SpannableString tips = new SpannableString("含" + thanks + "元感谢费");
            // The red span covers only the number: it starts after the one-character prefix 含 at
            // index 1 and ends at thanks.length()+1, so in "含5元感谢费" only "5" is coloured.
            tips.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 1, thanks.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_carpool_order_thank_fee, tips);
        } else {
            helper.setVisible(R.id.tv_carpool_order_thank_fee, false);
        }

        // A null point leaves whatever text the view already holds.
        if (item.startPoint != null) {
            helper.setText(R.id.tv_start_address, item.startPoint.pointName);
        }
        if (item.endPoint != null) {
            helper.setText(R.id.tv_end_address, item.endPoint.pointName);
        }

        // Only the number gets the red colour and the 20dp size (dip=true), and 元 keeps the
        // default style. For example, orderPrice 1250 is formatted from 12.5.
        String originPrice = NumberUtils.formatDouble2(item.orderPrice / 100f);
        SpannableString price = new SpannableString(originPrice + "元");
        price.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setSpan(new AbsoluteSizeSpan(20, true), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_carpool_order_price, price);

        helper.setVisible(R.id.tv_match_degree, item.isShowConvenientIndex);
        if (item.isShowConvenientIndex) {
            StringBuilder time1 = new StringBuilder();
            time1.append(item.matchDegree).append(" 顺路度").append(" • ").append(TimeUtil.getFormatDate(TimeUtil.getMills(item.chooseEarliestTime)));
            time1.append(" ");
            time1.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseEarliestTime)));
            time1.append("-");
            time1.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(item.chooseLatestTime)));
            time1.append(" ");
            if (item.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
                time1.append(item.passenageNum).append("人");
            }
            if (item.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
                time1.append("专车");
            }
            // For matchDegree "85%", "85%" at indices 0-3 is red and bold, index 3 is the space,
            // and the second bold span at 4-7 covers the three characters of 顺路度. matchDegree must
            // be non-null here because its length() sets the span bounds.
            SpannableString time2 = new SpannableString(time1.toString());
            time2.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 0, item.matchDegree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            time2.setSpan(new StyleSpan(Typeface.BOLD), 0, item.matchDegree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            time2.setSpan(new StyleSpan(Typeface.BOLD), item.matchDegree.length() + 1, item.matchDegree.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_match_degree, time2);
        }


        ImageLoader.load(
                (ImageView) helper.getView(R.id.iv_icon),
                R.drawable.ic_avator,
                item.imageUrl
        );
    }

    /**
     * The gap is 10dp converted to pixels for every position.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 10f);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }
}
