/*
 * Binding class that assigns BottomView's six annotated fields from the inflated layout and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of another type makes
 * construction throw with the field named in the message.
 */
package com.dalnolia.pingche.module.carpool.home.order.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class BottomView_ViewBinding implements Unbinder {
  private BottomView target;

  /**
   * With no separate root view given, the target itself is searched for the ids.
   */
  public BottomView_ViewBinding(BottomView target) {
    this(target, target);
  }

  public BottomView_ViewBinding(BottomView target, View view) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(view, R.id.tv_order_time, "field 'mTimeView'", TextView.class);
    target.mStartView = Utils.findRequiredViewAsType(view, R.id.tv_start_address, "field 'mStartView'", TextView.class);
    target.mEndView = Utils.findRequiredViewAsType(view, R.id.tv_end_address, "field 'mEndView'", TextView.class);
    target.mOrderStatusView = Utils.findRequiredViewAsType(view, R.id.tv_order_status, "field 'mOrderStatusView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(view, R.id.tv_order_desc, "field 'mDescView'", TextView.class);
    target.mTipsView = Utils.findRequiredViewAsType(view, R.id.iv_tips, "field 'mTipsView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomView target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mOrderStatusView = null;
    target.mDescView = null;
    target.mTipsView = null;
  }
}
