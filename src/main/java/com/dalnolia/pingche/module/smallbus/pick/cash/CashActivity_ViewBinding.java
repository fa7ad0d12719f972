/*
 * Binds CashActivity's toolbar, QR image and price text by id and routes clicks on btn_cash to its
 * onClick. unbind clears all of these and may run only once.
 */
package com.dalnolia.pingche.module.smallbus.pick.cash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class CashActivity_ViewBinding implements Unbinder {

  private CashActivity target;
  /**
   * Kept so unbind can detach the click listener, since btn_cash has no field in the activity.
   */
  private View btnCashView;

  public CashActivity_ViewBinding(CashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mQrCodeView'", ImageView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'mPriceView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cash, "method 'onClick'");
    btnCashView = view;
    // Fast repeated taps are ignored until the previous click has run on the main thread, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mQrCodeView = null;
    target.mPriceView = null;

    // Removes the listener so the button no longer calls into the released activity.
    btnCashView.setOnClickListener(null);
    btnCashView = null;
  }
}
