/*
 * ButterKnife binding that fills the activity's toolbar, map view and route view fields from the
 * layout and forwards clicks on btn_cur_location to onClick. unbind reverses this and may run only
 * once per binding.
 */
package com.dalnolia.pingche.module.carpool.home.publish;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.carpool.home.publish.view.PublishRouteView;

public class PublishRouteActivity_ViewBinding implements Unbinder {
  private PublishRouteActivity target;

  private View view7f09005e;

  public PublishRouteActivity_ViewBinding(PublishRouteActivity target) {
    // The one-argument form looks up views in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PublishRouteActivity_ViewBinding(final PublishRouteActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is absent or of the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mPublishRouteView = Utils.findRequiredViewAsType(source, R.id.publish_route_view, "field 'mPublishRouteView'", PublishRouteView.class);
    view = Utils.findRequiredView(source, R.id.btn_cur_location, "method 'onClick'");
    // Kept so unbind can detach the click listener.
    view7f09005e = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables after the
    // first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PublishRouteActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mPublishRouteView = null;

    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
  }
}
