/*
 * Finds the four views of CarpoolOrderActivity by id and stores them in its fields, then sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws if an id is missing or the view has a different type, so the
 * layout must contain all four.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.StateViewLayout;

public class CarpoolOrderActivity_ViewBinding implements Unbinder {
  private CarpoolOrderActivity target;

  public CarpoolOrderActivity_ViewBinding(CarpoolOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarpoolOrderActivity_ViewBinding(CarpoolOrderActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarpoolOrderActivity target = this.target;
    // Unbinding a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
