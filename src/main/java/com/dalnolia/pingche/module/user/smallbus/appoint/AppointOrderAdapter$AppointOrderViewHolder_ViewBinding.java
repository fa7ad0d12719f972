/*
 * Binds the sticky header holder's title TextView from its item view, and clears that reference on
 * unbind.
 */
package com.dalnolia.pingche.module.user.smallbus.appoint;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class AppointOrderAdapter$AppointOrderViewHolder_ViewBinding implements Unbinder {
  private AppointOrderAdapter.AppointOrderViewHolder target;

  public AppointOrderAdapter$AppointOrderViewHolder_ViewBinding(
      AppointOrderAdapter.AppointOrderViewHolder target, View source) {
    this.target = target;

    // The header layout must contain a TextView with id tv_title.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointOrderAdapter.AppointOrderViewHolder target = this.target;
    // target is set to null on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
