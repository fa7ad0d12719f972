/*
 * Connects the twelve view fields of a NewArrivalActivity to views found by id in its layout, and
 * disconnects them again. The constructor looks up each id under the given root view and writes
 * the typed view straight into the activity's field, so the activity can use those fields only
 * after construction. unbind clears the same fields and can succeed only once per binding.
 */
package com.dalnolia.pingche.module.smallbus.wait;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class NewArrivalActivity_ViewBinding implements Unbinder {
  private NewArrivalActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs, or the required lookups below fail.
   */
  public NewArrivalActivity_ViewBinding(NewArrivalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewArrivalActivity_ViewBinding(NewArrivalActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view is not of the given class,
    // ButterKnife throws, and the quoted field name appears in the message. Changing a layout id
    // or view type therefore needs the matching change here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mCodeView'", TextView.class);
    target.mLayoutTip = Utils.findRequiredViewAsType(source, R.id.layout_tip, "field 'mLayoutTip'", RelativeLayout.class);
    target.mStationDescView = Utils.findRequiredViewAsType(source, R.id.tv_station_desc, "field 'mStationDescView'", TextView.class);
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    target.mStationNameAlisView = Utils.findRequiredViewAsType(source, R.id.tv_station_name_alis, "field 'mStationNameAlisView'", TextView.class);
    target.mCountTimeView = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mCountTimeView'", TextView.class);
    target.btnArrival = Utils.findRequiredViewAsType(source, R.id.btn_arrival, "field 'btnArrival'", TextView.class);
    target.mNextStationView = Utils.findRequiredViewAsType(source, R.id.tv_station_next, "field 'mNextStationView'", TextView.class);
    target.tvStationNextDesc = Utils.findRequiredViewAsType(source, R.id.tv_station_next_desc, "field 'tvStationNextDesc'", TextView.class);
    target.mOrderCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mOrderCountView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewArrivalActivity target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so afterwards neither side keeps the
    // other's views alive.
    this.target = null;

    target.mToolbar = null;
    target.mCodeView = null;
    target.mLayoutTip = null;
    target.mStationDescView = null;
    target.mStationNameView = null;
    target.mStationNameAlisView = null;
    target.mCountTimeView = null;
    target.btnArrival = null;
    target.mNextStationView = null;
    target.tvStationNextDesc = null;
    target.mOrderCountView = null;
    target.mRecyclerView = null;
  }
}
