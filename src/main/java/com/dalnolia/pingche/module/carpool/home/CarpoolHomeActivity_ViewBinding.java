/*
 * Wires CarpoolHomeActivity to its layout. The constructor looks up each required view in a source
 * view, assigns it to the activity's fields and attaches click listeners. unbind() later nulls
 * those fields and detaches the listeners. Four views forward clicks to the single target.onClick,
 * so that method tells them apart by view id. Binding runs on the UI thread, and unbind may be
 * called only once per binding.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.widget.VDHLayout;

public class CarpoolHomeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CarpoolHomeActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three view fields
   * below.
   */
  private View viewLayoutInvite;

  private View viewStartAddress;

  private View viewMoreRoute;

  private View viewEndAddress;

  @UiThread
  public CarpoolHomeActivity_ViewBinding(CarpoolHomeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolHomeActivity_ViewBinding(final CarpoolHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Throws if the layout has no view with this id; the quoted text only names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.layout_invite, "field 'mLayoutInvite' and method 'onClick'");
    target.mLayoutInvite = Utils.castView(view, R.id.layout_invite, "field 'mLayoutInvite'", VDHLayout.class);
    viewLayoutInvite = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_address, "field 'mStartAddressView' and method 'onClick'");
    target.mStartAddressView = Utils.castView(view, R.id.tv_start_address, "field 'mStartAddressView'", TextView.class);
    viewStartAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutRecommend = Utils.findRequiredView(source, R.id.layout_recommend, "field 'mLayoutRecommend'");
    target.mLayoutProcess = Utils.findRequiredView(source, R.id.layout_process, "field 'mLayoutProcess'");
    target.mLabelProcessRoute = Utils.findRequiredView(source, R.id.tv_label_process_route, "field 'mLabelProcessRoute'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mProcessRecyclerView = Utils.findRequiredViewAsType(source, R.id.process_recyclerView, "field 'mProcessRecyclerView'", RecyclerView.class);
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recyclerView, "field 'mRecommendRecyclerView'", RecyclerView.class);
    // Only a listener is attached here; the activity has no field for this button or for
    // tv_end_address below.
    view = Utils.findRequiredView(source, R.id.btn_more_route, "method 'onClick'");
    viewMoreRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_address, "method 'onClick'");
    viewEndAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolHomeActivity target = this.target;
    // A second call fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutInvite = null;
    target.mStartAddressView = null;
    target.mLayoutRecommend = null;
    target.mLayoutProcess = null;
    target.mLabelProcessRoute = null;
    target.mRefreshLayout = null;
    target.mProcessRecyclerView = null;
    target.mRecommendRecyclerView = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewLayoutInvite.setOnClickListener(null);
    viewLayoutInvite = null;
    viewStartAddress.setOnClickListener(null);
    viewStartAddress = null;
    viewMoreRoute.setOnClickListener(null);
    viewMoreRoute = null;
    viewEndAddress.setOnClickListener(null);
    viewEndAddress = null;
  }
}
