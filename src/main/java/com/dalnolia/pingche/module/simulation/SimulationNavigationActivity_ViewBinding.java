/*
 * Binds SimulationNavigationActivity's views by id and routes the overview button's clicks to its
 * onClick; unbind undoes this. The constructor looks views up inside the given source view, so the
 * layout must already be set when it runs.
 */
package com.dalnolia.pingche.module.simulation;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.dalnolia.pingche.R;

public class SimulationNavigationActivity_ViewBinding implements Unbinder {
  private SimulationNavigationActivity target;

  private View view7f0901df;

  public SimulationNavigationActivity_ViewBinding(SimulationNavigationActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SimulationNavigationActivity_ViewBinding(final SimulationNavigationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
    // Looked up once and kept, so unbind can later detach the click listener from this same view.
    view = Utils.findRequiredView(source, R.id.overview_button_view, "field 'mOverviewButtonView' and method 'onClick'");
    target.mOverviewButtonView = Utils.castView(view, R.id.overview_button_view, "field 'mOverviewButtonView'", TextView.class);
    view7f0901df = view;
    // Clicks are debounced before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SimulationNavigationActivity target = this.target;
    // A second unbind fails, because the first call already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mAMapNaviView = null;
    target.mOverviewButtonView = null;

    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
  }
}
