/*
 * Connects CarpoolOrderCompleteActivity's annotated fields and click handler to views in its
 * layout, in the ButterKnife manner. The constructor looks up each required view by id and assigns
 * it to the activity. The location button gets a debouncing listener that forwards to onClick, and
 * unbind clears all of it.
 */
package com.dalnolia.pingche.module.carpool.home.order.complete;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.carpool.home.order.view.BottomView;

public class CarpoolOrderCompleteActivity_ViewBinding implements Unbinder {
  private CarpoolOrderCompleteActivity target;

  private View btnCurLocationView;

  public CarpoolOrderCompleteActivity_ViewBinding(CarpoolOrderCompleteActivity target) {
    // With no source view given, lookups run against the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CarpoolOrderCompleteActivity_ViewBinding(final CarpoolOrderCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", BottomView.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.bg_shadow, "field 'mShadowView'");
    // The button is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btn_cur_location, "method 'onClick'");
    btnCurLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarpoolOrderCompleteActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mLayoutBottom = null;
    target.mBottomView = null;
    target.mShadowView = null;

    btnCurLocationView.setOnClickListener(null);
    btnCurLocationView = null;
  }
}
