/*
 * Wires CancelOrderActivity's annotated fields and click handler to views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each required view by id and routes
 * clicks on the three buttons to the activity's single onClick, which tells them apart by view id.
 */
package com.dalnolia.pingche.module.carpool.home.order.cancel;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  private View view7f090057;

  private View view7f09006d;

  private View view7f090065;

  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDescView1 = Utils.findRequiredViewAsType(source, R.id.tv_desc_1, "field 'mDescView1'", TextView.class);
    target.mLayoutDesView2 = Utils.findRequiredView(source, R.id.layout_desc_2, "field 'mLayoutDesView2'");
    target.mDescView2 = Utils.findRequiredViewAsType(source, R.id.tv_desc_2, "field 'mDescView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_rule, "method 'onClick'");
    // The button is kept in a field so that unbind can remove its listener later.
    view7f090057 = view;
    // The debouncing listener ignores a click that arrives right after another, which limits
    // duplicate cancel requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refund_ticket, "method 'onClick'");
    view7f09006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_cancel, "method 'onClick'");
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDescView1 = null;
    target.mLayoutDesView2 = null;
    target.mDescView2 = null;

    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f09006d.setOnClickListener(null);
    view7f09006d = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
  }
}
