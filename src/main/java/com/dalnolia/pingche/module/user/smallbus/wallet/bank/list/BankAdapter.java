/*
 * Renders each Bank as a row with its name and, when it has one, a logo loaded from its URL. It
 * also supplies the list divider: a 10 dp gap for position 0 and none for any other position.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.Bank;

import java.util.List;

public class BankAdapter extends BaseRecyclerViewAdapter<Bank> implements DrawableDivider.DrawableProvider {

    public BankAdapter(List<Bank> data) {
        super(R.layout.module_smallbus_wallet_list_item_bank_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Bank bank) {
        baseViewHolder.setText(R.id.tv_name, bank.bankName);
        ImageView icon = baseViewHolder.getView(R.id.icon);
        // A null or empty logoUrl skips the load entirely, because TextUtils.isEmpty treats both
        // the same.
        if (!TextUtils.isEmpty(bank.logoUrl)) {
            ImageLoader.load(icon, 0, bank.logoUrl);
        }
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Only position 0 gets a gap, 10 dp converted to pixels for the current screen density;
        // every other position gets 0.
        if (i == 0) {
            return AndroidUtils.dp2px(App.getInstance(), 10);
        }
        return 0;
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        // No drawable is supplied for any position; only dividerSize varies between rows.
        return null;
    }
}
