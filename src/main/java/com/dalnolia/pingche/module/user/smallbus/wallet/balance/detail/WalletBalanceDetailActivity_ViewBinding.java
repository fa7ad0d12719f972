/*
 * Binds and clears the seven view fields of WalletBalanceDetailActivity by resource id, so the
 * activity's @BindView fields are set before its code uses them. The one-argument constructor
 * searches the activity's window decor view; the two-argument one searches any given root view.
 * unbind nulls every field and can succeed only once.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.widget.MoreItemView40;

public class WalletBalanceDetailActivity_ViewBinding implements Unbinder {
  private WalletBalanceDetailActivity target;

  public WalletBalanceDetailActivity_ViewBinding(WalletBalanceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletBalanceDetailActivity_ViewBinding(WalletBalanceDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found under source or the view is not of the
    // given class. The quoted field name is used in that failure message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoneyView'", TextView.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.item_balance_type, "field 'mTypeView'", MoreItemView40.class);
    target.mTradeView = Utils.findRequiredViewAsType(source, R.id.item_balance_trade, "field 'mTradeView'", MoreItemView40.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.item_balance_date, "field 'mDateView'", MoreItemView40.class);
    target.mNoView = Utils.findRequiredViewAsType(source, R.id.item_balance_no, "field 'mNoView'", MoreItemView40.class);
    target.mRemarkView = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemarkView'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletBalanceDetailActivity target = this.target;
    // The first unbind nulls target before clearing the fields. Because of that, a second call
    // throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMoneyView = null;
    target.mTypeView = null;
    target.mTradeView = null;
    target.mDateView = null;
    target.mNoView = null;
    target.mRemarkView = null;
  }
}
