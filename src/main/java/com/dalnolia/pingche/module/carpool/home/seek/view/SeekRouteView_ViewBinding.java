/*
 * Binds SeekRouteView's four TextView fields to the views with matching IDs and clears them again
 * in unbind. The one-argument constructor uses the view itself as the search root.
 */
package com.dalnolia.pingche.module.carpool.home.seek.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class SeekRouteView_ViewBinding implements Unbinder {
  private SeekRouteView target;

  public SeekRouteView_ViewBinding(SeekRouteView target) {
    this(target, target);
  }

  public SeekRouteView_ViewBinding(SeekRouteView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is missing or is not a
    // TextView, so a layout mismatch fails during construction.
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTimeView'", TextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mCountView'", TextView.class);
    target.mStartView = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'mStartView'", TextView.class);
    target.mEndView = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'mEndView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeekRouteView target = this.target;
    // A second unbind is rejected: target is nulled on the first call, so a later call reaches
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mCountView = null;
    target.mStartView = null;
    target.mEndView = null;
  }
}
