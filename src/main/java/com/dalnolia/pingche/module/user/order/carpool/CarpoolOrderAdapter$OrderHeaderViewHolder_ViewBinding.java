/*
 * Looks up tv_title in a header view and stores it in the holder's mTitle. unbind clears that
 * field and throws if it is called again after the bindings were cleared.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class CarpoolOrderAdapter$OrderHeaderViewHolder_ViewBinding implements Unbinder {
  private CarpoolOrderAdapter.OrderHeaderViewHolder target;

  public CarpoolOrderAdapter$OrderHeaderViewHolder_ViewBinding(
      CarpoolOrderAdapter.OrderHeaderViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CarpoolOrderAdapter.OrderHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
