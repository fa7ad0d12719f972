/*
 * Binds the refresh layout and recycler view of BaseBalanceRecordFragment by resource id from the
 * given root view. unbind nulls both fields and throws if called a second time, because the first
 * call clears target.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class BaseBalanceRecordFragment_ViewBinding implements Unbinder {
  private BaseBalanceRecordFragment target;

  public BaseBalanceRecordFragment_ViewBinding(BaseBalanceRecordFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseBalanceRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
