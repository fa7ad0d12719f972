/*
 * Wires WithdrawActivity's layout to its fields and click handler. The constructor finds each view
 * by id, casts it into the matching activity field, and gives the money field, the bank row and
 * the withdraw-all button debouncing listeners that forward to onClick. The withdraw button gets
 * no listener here because the activity handles its taps with RxView. unbind may be called only
 * once; it clears the fields and removes the listeners.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.widget.InputNumView;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    /**
     * The three views that get listeners are kept so that unbind can detach them.
     */
    private View view7f0900da;

    private View view7f090144;

    private View view7f09007f;

    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_input_money, "field 'mInputMoneyView' and method 'onClick'");
        target.mInputMoneyView = Utils.castView(view, R.id.et_input_money, "field 'mInputMoneyView'", EditText.class);
        view7f0900da = view;
        // The debouncing listener drops a repeated tap that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mBankIconView = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mBankIconView'", ImageView.class);
        target.mInputNumView = Utils.findRequiredViewAsType(source, R.id.input_num_view, "field 'mInputNumView'", InputNumView.class);
        target.mWithdrawBalanceView = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_balance, "field 'mWithdrawBalanceView'", TextView.class);
        target.mWithdrawCountView = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_count, "field 'mWithdrawCountView'", TextView.class);
        target.mBankNameView = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankNameView'", TextView.class);
        target.mWithdrawBtn = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'mWithdrawBtn'", TextView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsView'", TextView.class);
        target.mLayoutBalanceTip = Utils.findRequiredView(source, R.id.layout_balance_tips, "field 'mLayoutBalanceTip'");
        view = Utils.findRequiredView(source, R.id.layout_bank, "method 'onClick'");
        view7f090144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_withdraw_all, "method 'onClick'");
        view7f09007f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second call throws, so bindings are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mInputMoneyView = null;
        target.mBankIconView = null;
        target.mInputNumView = null;
        target.mWithdrawBalanceView = null;
        target.mWithdrawCountView = null;
        target.mBankNameView = null;
        target.mWithdrawBtn = null;
        target.mTipsView = null;
        target.mLayoutBalanceTip = null;

        // Removing the listeners stops these views from holding a reference to the activity.
        view7f0900da.setOnClickListener(null);
        view7f0900da = null;
        view7f090144.setOnClickListener(null);
        view7f090144 = null;
        view7f09007f.setOnClickListener(null);
        view7f09007f = null;
    }
}
