/*
 * Renders each BalanceRecord as a list row and supplies the list's divider sizes. convert sets the
 * row label, the signed amount and its colour from tradeType, then the trade time. Only the first
 * position gets a 10dp gap.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.BalanceRecord;
import com.dalnolia.pingche.utils.NumberUtils;

import java.util.List;

public class BalanceRecordAdapter extends BaseRecyclerViewAdapter<BalanceRecord> implements DrawableDivider.DrawableProvider {
    public BalanceRecordAdapter(List<BalanceRecord> data) {
        super(R.layout.module_smallbus_wallet_list_item_balance_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceRecord item) {
        // As in the detail screen, the tradeType checks cover distinct codes, so at most one
        // branch runs. A record with any other code only gets its date set by this method.
        if (item.tradeType == 10) {
            helper.setText(R.id.tv_withdraw_type, "车费入账");
            // The amount is divided by 100 before formatting, so a tradeAmount of 800 becomes 8.0.
            // Income codes 10 and 11 get "+" and red.
            helper.setText(R.id.tv_price, "+" + NumberUtils.formatDouble2(item.tradeAmount * 1.0f / 100));
            helper.setTextColor(R.id.tv_price, App.getInstance().getResources().getColor(R.color.red_FF502E));
        }
        if(item.tradeType == 11) {
            helper.setText(R.id.tv_withdraw_type, "乘客补偿费");
            helper.setText(R.id.tv_price, "+" + NumberUtils.formatDouble2(item.tradeAmount * 1.0f / 100));
            helper.setTextColor(R.id.tv_price, App.getInstance().getResources().getColor(R.color.red_FF502E));
        }
        if (item.tradeType == 20) {
            helper.setText(R.id.tv_withdraw_type, "退款");
            helper.setText(R.id.tv_price, "-" + NumberUtils.formatDouble2(item.tradeAmount * 1.0f / 100));
            // Refunds and withdrawals get "-" and the primary black colour, whereas the detail
            // screen shows them in green.
            helper.setTextColor(R.id.tv_price, App.getInstance().getResources().getColor(R.color.text_primary_black));
        }

        if (item.tradeType == 30 || item.tradeType == 31 || item.tradeType == 32) {
            helper.setText(R.id.tv_withdraw_type, "提现");
            helper.setText(R.id.tv_price, "-" + NumberUtils.formatDouble2(item.tradeAmount * 1.0f / 100));
            helper.setTextColor(R.id.tv_price, App.getInstance().getResources().getColor(R.color.text_primary_black));
        }
        helper.setText(R.id.tv_withdraw_date, item.tradeTime);
    }


    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Position 0 gets 10dp converted to pixels for the current screen density. Every other
        // position returns size 0.
        if (i == 0) {
            return AndroidUtils.dp2px(mContext, 10);
        }
        return 0;
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        // No drawable is supplied for any position; dividerSize alone sets the spacing.
        return null;
    }
}
