/*
 * Looks up the toolbar, map view and route view in ConfirmRouteActivity's layout and stores them
 * in its fields. unbind nulls those fields once and rejects any repeated call.
 */
package com.dalnolia.pingche.module.smallbus.pick.confirm;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.smallbus.pick.view.ConfirmRouteView;

public class ConfirmRouteActivity_ViewBinding implements Unbinder {
  private ConfirmRouteActivity target;

  public ConfirmRouteActivity_ViewBinding(ConfirmRouteActivity target) {
    // Uses the window's decor view as the root, so every ID is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmRouteActivity_ViewBinding(ConfirmRouteActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception when a view is missing or has the wrong type. The quoted
    // field name is used in that exception's message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mRouteView = Utils.findRequiredViewAsType(source, R.id.confirm_route_view, "field 'mRouteView'", ConfirmRouteView.class);
  }

  @Override
  public void unbind() {
    ConfirmRouteActivity target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mRouteView = null;
  }
}
