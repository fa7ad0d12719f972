/*
 * Looks up the fragment's two filter buttons, list and refresh layout by id in the given root view
 * and stores them in its fields. It sends clicks on both buttons to the fragment's onClick through
 * debouncing listeners. unbind clears those fields and listeners, and throws if it is called a
 * second time.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class BaseRecommendFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private BaseRecommendFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131296380;

  private View view2131296379;

  public BaseRecommendFragment_ViewBinding(final BaseRecommendFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_type_date, "field 'mTypeDateView' and method 'onClick'");
    target.mTypeDateView = Utils.castView(view, R.id.btn_type_date, "field 'mTypeDateView'", TextView.class);
    view2131296380 = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_type_count, "field 'mTypeCountView' and method 'onClick'");
    target.mTypeCountView = Utils.castView(view, R.id.btn_type_count, "field 'mTypeCountView'", TextView.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseRecommendFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeDateView = null;
    target.mTypeCountView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
