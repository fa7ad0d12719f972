/*
 * Fills DriverInfoActivity's toolbar and five text views from the view tree, and nulls them again
 * on unbind. Each lookup uses ButterKnife's required variant, so a missing id or a view of the
 * wrong type throws during construction instead of leaving a null field. unbind can run once per
 * binding.
 */
package com.dalnolia.pingche.module.user.driver;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class DriverInfoActivity_ViewBinding implements Unbinder {
  private DriverInfoActivity target;

  public DriverInfoActivity_ViewBinding(DriverInfoActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  public DriverInfoActivity_ViewBinding(DriverInfoActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDriverNameView = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'mDriverNameView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneView'", TextView.class);
    target.mCarNoView = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'mCarNoView'", TextView.class);
    target.mSeatNumView = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'mSeatNumView'", TextView.class);
    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mCompanyView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the field be cleared before the target's views are released.
    DriverInfoActivity target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDriverNameView = null;
    target.mPhoneView = null;
    target.mCarNoView = null;
    target.mSeatNumView = null;
    target.mCompanyView = null;
  }
}
