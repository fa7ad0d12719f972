/*
 * Connects RouteInfoActivity's fields to the views in its layout. It routes clicks on the start
 * field, end field, confirm button and current-location icon to the activity's onClick. The
 * constructor looks up each required view, casts it to the field's type and assigns it. unbind
 * later clears those fields and detaches the four listeners. The clickable views are kept in their
 * own fields so that unbind can still reach them after the activity's fields are nulled.
 */
package com.dalnolia.pingche.module.smallbus.pick.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.smallbus.pick.view.LocationView;

public class RouteInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private RouteInfoActivity target;

  private View view7f0900db;

  private View view7f0900d8;

  private View view7f09005d;

  private View view7f090129;

  public RouteInfoActivity_ViewBinding(RouteInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RouteInfoActivity_ViewBinding(final RouteInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout and uses the quoted text to name the
    // field in the error; a cast fails the same way if the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.location_view = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    view = Utils.findRequiredView(source, R.id.et_start_address, "field 'mStartAddressView' and method 'onClick'");
    target.et_start_address = Utils.castView(view, R.id.et_start_address, "field 'mStartAddressView'", EditText.class);
    view7f0900db = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mStartDeleteView = Utils.findRequiredViewAsType(source, R.id.start_delete, "field 'mStartDeleteView'", ImageView.class);
    target.mEndDeleteView = Utils.findRequiredViewAsType(source, R.id.end_delete, "field 'mEndDeleteView'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.et_end_address, "field 'mEndAddressView' and method 'onClick'");
    target.mEndAddressView = Utils.castView(view, R.id.et_end_address, "field 'mEndAddressView'", EditText.class);
    view7f0900d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    view7f09005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The current-location icon has no field on the activity and only its click is bound, so the
    // view is kept here solely for unbind.
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
    view7f090129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RouteInfoActivity target = this.target;
    // A second unbind fails fast instead of detaching listeners from views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.location_view = null;
    target.et_start_address = null;
    target.mStartDeleteView = null;
    target.mEndDeleteView = null;
    target.mScrollView = null;
    target.mEndAddressView = null;
    target.mRecyclerView = null;
    target.btnConfirm = null;

    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f09005d.setOnClickListener(null);
    view7f09005d = null;
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
  }
}
