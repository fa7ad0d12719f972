/*
 * Binds AssignDriverFragment's view fields to the views in its inflated layout and clears them
 * again on unbind. The constructor fills every annotated field by resource id, and unbind nulls
 * them, so the fragment holds no views after its view is destroyed.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class AssignDriverFragment_ViewBinding implements Unbinder {
  private AssignDriverFragment target;

  @UiThread
  public AssignDriverFragment_ViewBinding(AssignDriverFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseView'", ImageView.class);
    target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
    target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
    target.mPhoneNumView = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mPhoneNumView'", TextView.class);
    target.mOrderPriceView = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mOrderPriceView'", TextView.class);
    target.mOrderTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTimeView'", TextView.class);
    target.mThankFeeView = Utils.findRequiredViewAsType(source, R.id.tv_thank_fee, "field 'mThankFeeView'", TextView.class);
    target.mOperationView = Utils.findRequiredViewAsType(source, R.id.btn_operation, "field 'mOperationView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignDriverFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null releases the old view tree while the fragment object lives on.
    target.mCloseView = null;
    target.mOnStationView = null;
    target.mOffStationView = null;
    target.mPhoneNumView = null;
    target.mOrderPriceView = null;
    target.mOrderTimeView = null;
    target.mThankFeeView = null;
    target.mOperationView = null;
  }
}
