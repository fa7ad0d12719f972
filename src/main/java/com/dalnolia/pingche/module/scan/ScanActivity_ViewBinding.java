/*
 * Binds the toolbar, scanner view and flashlight label of a ScanActivity and routes clicks on the
 * label to onClick through a debouncing listener. unbind clears the three fields and removes that
 * listener.
 */
package com.dalnolia.pingche.module.scan;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dalnolia.pingche.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * The flashlight view is kept so unbind can remove the click listener set on it.
   */
  private View view7f0900e8;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    // Looked up as a plain View first because the same view fills mFlashView and carries the
    // onClick handler; the message names both uses.
    view = Utils.findRequiredView(source, R.id.flashlight_button, "field 'mFlashView' and method 'onClick'");
    target.mFlashView = Utils.castView(view, R.id.flashlight_button, "field 'mFlashView'", TextView.class);
    view7f0900e8 = view;
    // The debouncing listener ignores clicks that come right after one just handled, so rapid taps
    // do not toggle the light twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // Unbinding works once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mZXingView = null;
    target.mFlashView = null;

    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
  }
}
