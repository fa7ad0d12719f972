/*
 * Assigns the detail activity's annotated view fields by id and clears them again. The
 * one-argument constructor searches the window's decor view, while the other searches any root it
 * is given. Each lookup goes through findRequiredViewAsType, which throws with the quoted field
 * name if the id is missing or the view is of the wrong type. unbind can succeed only once per
 * binding.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.widget.FlowView;
import com.dalnolia.pingche.widget.MoreItemView;

public class WithdrawRecordDetailActivity_ViewBinding implements Unbinder {
    private WithdrawRecordDetailActivity target;

    public WithdrawRecordDetailActivity_ViewBinding(WithdrawRecordDetailActivity target) {
        // The decor view holds the content only after setContentView, so binding must happen after
        // the layout is set, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawRecordDetailActivity_ViewBinding(WithdrawRecordDetailActivity target, View source) {
        this.target = target;

        // The ids and field types here must stay in step with the @BindView annotations and the
        // activity's layout.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mStatusView'", ImageView.class);
        target.mStatusDescView = Utils.findRequiredViewAsType(source, R.id.tv_status_desc, "field 'mStatusDescView'", TextView.class);
        target.mSubmitView = Utils.findRequiredViewAsType(source, R.id.submit_view, "field 'mSubmitView'", FlowView.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'mCheckView'", FlowView.class);
        target.mWithdrawView = Utils.findRequiredViewAsType(source, R.id.withdraw_view, "field 'mWithdrawView'", FlowView.class);
        target.mTypeView = Utils.findRequiredViewAsType(source, R.id.item_withdraw_type, "field 'mTypeView'", MoreItemView.class);
        target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.item_withdraw_money, "field 'mMoneyView'", MoreItemView.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.item_withdraw_date, "field 'mDateView'", MoreItemView.class);
        target.mAccountView = Utils.findRequiredViewAsType(source, R.id.item_withdraw_account, "field 'mAccountView'", MoreItemView.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WithdrawRecordDetailActivity target = this.target;
        // A second unbind finds target already null and throws, instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as spent before the fields are reset.
        this.target = null;

        // Nulling every field drops the activity's references to the view hierarchy.
        target.mToolbar = null;
        target.mStatusView = null;
        target.mStatusDescView = null;
        target.mSubmitView = null;
        target.mCheckView = null;
        target.mWithdrawView = null;
        target.mTypeView = null;
        target.mMoneyView = null;
        target.mDateView = null;
        target.mAccountView = null;
        target.mLayoutProgress = null;
    }
}
