/*
 * Binds the toolbar field of ServiceActivity and attaches debouncing click listeners to the
 * user-agreement and privacy-policy rows, both of which forward to onClick. The activity has no
 * fields for the rows, so they are held here only so that unbind can remove their listeners.
 * unbind clears everything and throws if it is called twice.
 */
package com.dalnolia.pingche.module.user.service;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  private View view7f09011b;

  private View view7f090114;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    // The lookup root is the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Only the click method is bound for this row, so the error text names just onClick.
    view = Utils.findRequiredView(source, R.id.item_user_protocol, "method 'onClick'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_privacy_policy, "method 'onClick'");
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Detaching the listeners drops the reference each one holds to the activity.
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
  }
}
