/*
 * Binds the route-detail screen's views to fields on RouteDetailActivity and sends clicks on the
 * price text, the publish button and the current-location button to the activity's single onClick.
 * The constructor must run after the activity's layout is set, because every lookup is required
 * and fails if an id is missing. unbind reverses the work: it nulls each field and detaches the
 * three listeners, and it may run only once.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;

public class RouteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  private RouteDetailActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the two view fields below serve the
   * same purpose for the publish and location buttons.
   */
  private View orderPriceClickView;

  private View publishClickView;

  private View locationClickView;

  public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarShadowView = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadowView'");
    target.mShadowView = Utils.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
    target.mLayoutOrder = Utils.findRequiredView(source, R.id.layout_order, "field 'mLayoutOrder'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mDescView'", TextView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'mPhoneView'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // so an error for a missing view points at either one.
    view = Utils.findRequiredView(source, R.id.tv_order_price, "field 'mOderPriceView' and method 'onClick'");
    target.mOderPriceView = Utils.castView(view, R.id.tv_order_price, "field 'mOderPriceView'", TextView.class);
    orderPriceClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so fast repeated taps
    // reach onClick once; onClick tells the three sources apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStartAddressView = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'mStartAddressView'", TextView.class);
    target.mEndAddressView = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'mEndAddressView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mPublishView' and method 'onClick'");
    target.mPublishView = Utils.castView(view, R.id.btn_publish, "field 'mPublishView'", TextView.class);
    publishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconView'", ImageView.class);
    target.mAssignDriverView = Utils.findRequiredViewAsType(source, R.id.iv_assign_driver, "field 'mAssignDriverView'", ImageView.class);
    target.mThankFeeView = Utils.findRequiredViewAsType(source, R.id.tv_carpool_order_thank_fee, "field 'mThankFeeView'", TextView.class);
    // This button has no field on the activity, only a click binding, so the view is not cast.
    view = Utils.findRequiredView(source, R.id.btn_cur_location, "method 'onClick'");
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RouteDetailActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarShadowView = null;
    target.mShadowView = null;
    target.mLayoutOrder = null;
    target.mMapView = null;
    target.mDescView = null;
    target.mPhoneView = null;
    target.mOderPriceView = null;
    target.mStartAddressView = null;
    target.mEndAddressView = null;
    target.mPublishView = null;
    target.mRecyclerView = null;
    target.mIconView = null;
    target.mAssignDriverView = null;
    target.mThankFeeView = null;

    // Clearing the listeners drops the anonymous classes, which each captured the activity as
    // target.
    orderPriceClickView.setOnClickListener(null);
    orderPriceClickView = null;
    publishClickView.setOnClickListener(null);
    publishClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
  }
}
