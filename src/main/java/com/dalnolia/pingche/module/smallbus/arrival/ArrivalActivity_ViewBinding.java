/*
 * Connects ArrivalActivity's view fields to views in its layout and clears them again. The
 * one-argument constructor searches from the window's decor view, and each lookup throws an
 * exception naming the field when the view is missing or has another type. unbind sets every field
 * and the target to null.
 */
package com.dalnolia.pingche.module.smallbus.arrival;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class ArrivalActivity_ViewBinding implements Unbinder {
  private ArrivalActivity target;

  public ArrivalActivity_ViewBinding(ArrivalActivity target) {
    // The decor view spans the whole window, so views added by setContentView are found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ArrivalActivity_ViewBinding(ArrivalActivity target, View source) {
    this.target = target;

    // Ids come from the activity's layout; btnArrival is bound as a TextView, so any view type
    // extending TextView fits.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mCodeView'", TextView.class);
    target.mStationDescView = Utils.findRequiredViewAsType(source, R.id.tv_station_desc, "field 'mStationDescView'", TextView.class);
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    target.btnArrival = Utils.findRequiredViewAsType(source, R.id.btn_arrival, "field 'btnArrival'", TextView.class);
    target.mNextStationView = Utils.findRequiredViewAsType(source, R.id.tv_station_next, "field 'mNextStationView'", TextView.class);
    target.tvStationNextDesc = Utils.findRequiredViewAsType(source, R.id.tv_station_next_desc, "field 'tvStationNextDesc'", TextView.class);
    target.mOrderCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mOrderCountView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArrivalActivity target = this.target;
    // Binding can be cleared only once: a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCodeView = null;
    target.mStationDescView = null;
    target.mStationNameView = null;
    target.btnArrival = null;
    target.mNextStationView = null;
    target.tvStationNextDesc = null;
    target.mOrderCountView = null;
    target.mRecyclerView = null;
  }
}
