/*
 * Fills the activity's three view fields from the window's view tree and clears them again on
 * unbind. The one-argument constructor searches under the decor view. Each lookup throws if the id
 * is missing or the view has a different type.
 */
package com.dalnolia.pingche.module.carpool.home.recommend;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indicator.MagicIndicator;
import com.dalnolia.pingche.R;

public class RecommendRouteActivity_ViewBinding implements Unbinder {
  private RecommendRouteActivity target;

  public RecommendRouteActivity_ViewBinding(RecommendRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendRouteActivity_ViewBinding(RecommendRouteActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    RecommendRouteActivity target = this.target;
    // A second unbind fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
