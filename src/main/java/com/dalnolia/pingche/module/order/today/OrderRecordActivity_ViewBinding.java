/*
 * Binds the toolbar, list and state view of an OrderRecordActivity by id, failing if any of them
 * is missing, and clears those fields again on unbind.
 */
package com.dalnolia.pingche.module.order.today;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.StateViewLayout;

public class OrderRecordActivity_ViewBinding implements Unbinder {
  private OrderRecordActivity target;

  /**
   * Uses the activity's decor view as the root for the id lookups.
   */
  public OrderRecordActivity_ViewBinding(OrderRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderRecordActivity_ViewBinding(OrderRecordActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  public void unbind() {
    OrderRecordActivity target = this.target;
    // Unbinding works once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
