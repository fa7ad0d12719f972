/*
 * Binds LoginActivity's login-form fields to views in its layout and routes clicks on eight views
 * to the activity's single onClick(View). That handler must tell the views apart by ID. The
 * constructor looks up every view once and keeps those with click handlers in the ClickView
 * fields, so unbind can detach their listeners. unbind undoes both steps and may run only once.
 * Every lookup is required and throws if an ID is missing or has the wrong type, so the layout and
 * the activity must change together.
 */
package com.dalnolia.pingche.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.dalnolia.pingche.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners. main_layout and btn_scan have no field in
   * the activity, so these references are the only handle on those two views.
   */
  private View userNameClickView;
  private View codeClickView;
  private View sendCodeClickView;
  private View loginClickView;
  private View voiceClickView;
  private View applyClickView;
  private View mainLayoutClickView;
  private View scanClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root. It must therefore run after the activity's
    // content view is set, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView and then castView instead of one typed lookup, because the same
    // untyped view is needed again for the click listener.
    view = Utils.findRequiredView(source, R.id.et_username, "field 'mUserNameView' and method 'onClick'");
    target.mUserNameView = Utils.castView(view, R.id.et_username, "field 'mUserNameView'", EditText.class);
    userNameClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // main-thread pass has finished. That guard is static and shared by all such listeners, so two
    // very fast taps on different views here call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target, so each view holds a reference to the activity
        // until unbind removes the listener.
        target.onClick(p0);
      }
    });
    target.mDeletView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeletView'", ImageView.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    // These two are stored as plain View, so no type cast is checked for them.
    target.mDividePhoneView = Utils.findRequiredView(source, R.id.divide_phone, "field 'mDividePhoneView'");
    target.mDivideCodeView = Utils.findRequiredView(source, R.id.divide_code, "field 'mDivideCodeView'");
    view = Utils.findRequiredView(source, R.id.et_code, "field 'mCodeView' and method 'onClick'");
    target.mCodeView = Utils.castView(view, R.id.et_code, "field 'mCodeView'", EditText.class);
    codeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBusNoView = Utils.findRequiredViewAsType(source, R.id.et_bus_no, "field 'mBusNoView'", EditText.class);
    target.mDivideBusNoView = Utils.findRequiredView(source, R.id.divide_bus_no, "field 'mDivideBusNoView'");
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'mSendCodeView' and method 'onClick'");
    target.mSendCodeView = Utils.castView(view, R.id.tv_verify_code, "field 'mSendCodeView'", TextView.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginView' and method 'onClick'");
    target.mLoginView = Utils.castView(view, R.id.tv_login, "field 'mLoginView'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice, "field 'mVoiceView' and method 'onClick'");
    target.mVoiceView = Utils.castView(view, R.id.btn_voice, "field 'mVoiceView'", TextView.class);
    voiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mApplyView' and method 'onClick'");
    target.mApplyView = Utils.castView(view, R.id.btn_apply, "field 'mApplyView'", TextView.class);
    applyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProtocolView = Utils.findRequiredViewAsType(source, R.id.tv_privacy_protocol, "field 'mProtocolView'", TextView.class);
    target.mSelectProtocolView = Utils.findRequiredViewAsType(source, R.id.cb_select_protocol, "field 'mSelectProtocolView'", CheckBox.class);
    // Only a click handler is wired here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
    mainLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onClick'");
    scanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws: target is nulled before the fields are cleared, so a second call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views from its layout.
    target.mUserNameView = null;
    target.mDeletView = null;
    target.mInputView = null;
    target.mDividePhoneView = null;
    target.mDivideCodeView = null;
    target.mCodeView = null;
    target.mBusNoView = null;
    target.mDivideBusNoView = null;
    target.mSendCodeView = null;
    target.mLoginView = null;
    target.mVoiceView = null;
    target.mApplyView = null;
    target.mProtocolView = null;
    target.mSelectProtocolView = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the activity. These fields are all non-null here, because the constructor either set
    // every one of them or threw.
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    codeClickView.setOnClickListener(null);
    codeClickView = null;
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
    applyClickView.setOnClickListener(null);
    applyClickView = null;
    mainLayoutClickView.setOnClickListener(null);
    mainLayoutClickView = null;
    scanClickView.setOnClickListener(null);
    scanClickView = null;
  }
}
