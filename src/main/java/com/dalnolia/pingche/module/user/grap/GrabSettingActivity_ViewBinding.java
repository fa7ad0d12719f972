/*
 * Connects GrabSettingActivity's toolbar, description view and the two mode views, and routes
 * clicks on both mode views to its onClick. Listeners are ButterKnife's DebouncingOnClickListener,
 * which ignores extra clicks arriving in quick succession. The two view fields keep references to
 * the clickable views, so unbind can detach their listeners after the activity's fields are
 * nulled. A second unbind throws.
 */
package com.dalnolia.pingche.module.user.grap;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class GrabSettingActivity_ViewBinding implements Unbinder {
  private GrabSettingActivity target;

  private View view7f0902c4;

  private View view7f0902c5;

  public GrabSettingActivity_ViewBinding(GrabSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GrabSettingActivity_ViewBinding(final GrabSettingActivity target, View source) {
    this.target = target;

    // Reused for both clickable views: each is looked up once, cast into its field, stored, and
    // then given a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mModeDescView = Utils.findRequiredViewAsType(source, R.id.tv_mode_desc, "field 'mModeDescView'", TextView.class);
    // The lookup and the cast are split so the same raw View can be kept for removing the listener
    // later.
    view = Utils.findRequiredView(source, R.id.tv_mode_dispatch, "field 'mDispatchView' and method 'onClick'");
    target.mDispatchView = Utils.castView(view, R.id.tv_mode_dispatch, "field 'mDispatchView'", TextView.class);
    view7f0902c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both views share one handler, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_grab, "field 'mGrabView' and method 'onClick'");
    target.mGrabView = Utils.castView(view, R.id.tv_mode_grab, "field 'mGrabView'", TextView.class);
    view7f0902c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GrabSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mModeDescView = null;
    target.mDispatchView = null;
    target.mGrabView = null;

    // The kept references are used because the activity's fields were already cleared above.
    // Removing the listeners drops their hold on the activity.
    view7f0902c4.setOnClickListener(null);
    view7f0902c4 = null;
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
  }
}
