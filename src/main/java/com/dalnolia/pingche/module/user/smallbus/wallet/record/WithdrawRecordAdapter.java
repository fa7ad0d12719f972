/*
 * Renders each withdrawal record as a row with a status tag, the apply and credit times, and the
 * amount, and gives every row the same 10 dp divider gap. The status code picks the tag
 * background, the tag text and whether a real credit time is shown.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.utils.NumberUtils;

import java.util.List;

public class WithdrawRecordAdapter extends BaseRecyclerViewAdapter<WithdrawRecord> implements DrawableDivider.DrawableProvider {

    public WithdrawRecordAdapter(List<WithdrawRecord> data) {
        super(R.layout.module_smallbus_wallet_list_item_withdraw_record_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithdrawRecord record) {
        TextView textView = baseViewHolder.getView(R.id.tv_status);
        // 10: under review, 20: credited, 30: failed
        if (record.status == 10) {
            textView.setBackgroundResource(R.drawable.ic_tag_withdraw_check);
            textView.setText("审核中");
            baseViewHolder.setText(R.id.tv_withdraw_date, "申请时间：" + record.applyTime);
            baseViewHolder.setText(R.id.tv_account_date, "到账时间：-");
        }
        if (record.status == 20) {
            textView.setBackgroundResource(R.drawable.ic_tag_withdraw_success);
            textView.setText("已到账");
            baseViewHolder.setText(R.id.tv_withdraw_date, "申请时间：" + record.applyTime);
            baseViewHolder.setText(R.id.tv_account_date, "到账时间：" + record.reviewTime);
        }
        if (record.status == 30) {
            textView.setBackgroundResource(R.drawable.ic_tag_withdraw_failure);
            textView.setText("提现失败");
            baseViewHolder.setText(R.id.tv_withdraw_date, "申请时间：" + record.applyTime);
            baseViewHolder.setText(R.id.tv_account_date, "到账时间：-");
        }
        // The stored amount is divided by 100 as a float before formatting, so 12345 becomes
        // 123.45 and 5 becomes 0.05.
        baseViewHolder.setText(R.id.tv_price, NumberUtils.formatDouble2(record.withdrawalAmount / 100f));
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Every position gets the same 10 dp gap, converted to pixels with the adapter's context,
        // and no drawable is supplied for it.
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }
}
