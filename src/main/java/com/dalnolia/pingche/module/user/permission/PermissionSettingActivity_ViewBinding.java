/*
 * Connects the @BindView fields and the @OnClick handler of PermissionSettingActivity to views in
 * its layout, following ButterKnife's Unbinder contract. The constructor looks up each view under
 * a root view and assigns it to the activity field. It also attaches a debouncing listener to the
 * three buttons, each of which forwards to target.onClick. These three views are also kept in
 * fields here so that unbind can detach their listeners. unbind clears the activity fields and the
 * listeners, and throws if it is called again.
 */
package com.dalnolia.pingche.module.user.permission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class PermissionSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PermissionSettingActivity target;

  /**
   * Notification button, kept so unbind can remove its listener.
   */
  private View view7f090066;

  /**
   * Battery button, kept so unbind can remove its listener.
   */
  private View view7f090054;

  /**
   * Service button, kept so unbind can remove its listener.
   */
  private View view7f090075;

  @UiThread
  public PermissionSettingActivity_ViewBinding(PermissionSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionSettingActivity_ViewBinding(final PermissionSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing or the type does not match; the quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_notification_open, "field 'mBtnNotificationOpen' and method 'onClick'");
    target.mBtnNotificationOpen = Utils.castView(view, R.id.btn_notification_open, "field 'mBtnNotificationOpen'", TextView.class);
    view7f090066 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main loop has run
    // again, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOpenNotificationView = Utils.findRequiredViewAsType(source, R.id.tv_notification_open, "field 'mOpenNotificationView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_battery_open, "field 'mBtnBatteryOpen' and method 'onClick'");
    target.mBtnBatteryOpen = Utils.castView(view, R.id.btn_battery_open, "field 'mBtnBatteryOpen'", TextView.class);
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOpenBatteryView = Utils.findRequiredViewAsType(source, R.id.tv_battery_open, "field 'mOpenBatteryView'", TextView.class);
    target.mLayoutService = Utils.findRequiredView(source, R.id.layout_service, "field 'mLayoutService'");
    view = Utils.findRequiredView(source, R.id.btn_service_open, "field 'mBtnServiceView' and method 'onClick'");
    target.mBtnServiceView = Utils.castView(view, R.id.btn_service_open, "field 'mBtnServiceView'", TextView.class);
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mServiceView = Utils.findRequiredViewAsType(source, R.id.tv_service_open, "field 'mServiceView'", TextView.class);
    target.mTutorialView = Utils.findRequiredViewAsType(source, R.id.tv_tutorial, "field 'mTutorialView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionSettingActivity target = this.target;
    // A second call fails at once instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBtnNotificationOpen = null;
    target.mOpenNotificationView = null;
    target.mBtnBatteryOpen = null;
    target.mOpenBatteryView = null;
    target.mLayoutService = null;
    target.mBtnServiceView = null;
    target.mServiceView = null;
    target.mTutorialView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
  }
}
