/*
 * Connects SmallBusHomeActivity's layout to its fields and click handling with ButterKnife
 * helpers. The constructor looks up each view by resource id under a root view, casts it to the
 * field's type and stores it on the activity. Fourteen of the views also get a debouncing click
 * listener that forwards to the activity's single onClick(View). The binder keeps its own
 * reference to each clickable view so that unbind() can detach those listeners later. unbind() may
 * run only once: it clears the activity's view fields, then removes and forgets every listener.
 */
package com.dalnolia.pingche.module.smallbus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.smallbus.view.LineView;
import com.dalnolia.pingche.module.smallbus.view.NaviView;
import com.dalnolia.pingche.module.smallbus.view.SignalView;
import com.dalnolia.pingche.module.smallbus.view.StatusView;

/**
 * Holds the activity only between construction and unbind(); a null target marks the bindings as
 * already cleared.
 */
public class SmallBusHomeActivity_ViewBinding implements Unbinder {
  private SmallBusHomeActivity target;

  /**
   * Each of these fourteen View fields holds a view that got a click listener, kept only so
   * unbind() can call setOnClickListener(null) on it; three of them (avator, stop, rank) are never
   * stored on the activity, so this binder holds their only reference here.
   */
  private View modeChangeView;

  private View curLocationView;

  private View overviewButtonView;

  private View arrivalButtonView;

  private View pickButtonView;

  private View heatMapView;

  private View uploadLocationView;

  private View shareClientView;

  private View takeNoticeView;

  private View appointButtonView;

  private View reconnectButtonView;

  private View avatorView;

  private View stopButtonView;

  private View rankButtonView;

  /**
   * Searches the window's decor view, so this only succeeds after the activity's content view has
   * been set; otherwise the first required lookup throws.
   */
  public SmallBusHomeActivity_ViewBinding(SmallBusHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Utils.findRequiredView throws IllegalStateException, naming the
   * field or method from the description string, when the id is absent under source, and castView
   * throws when the view found is not of the expected class, so a layout change that drops or
   * retypes any of these ids fails here at bind time rather than later as a null field.
   */
  public SmallBusHomeActivity_ViewBinding(SmallBusHomeActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mUserView'", RelativeLayout.class);
    // Reused for every clickable view: it holds the raw View from findRequiredView so the same
    // object can be cast for the activity field and also kept in the binder's own field for
    // unbind().
    View view;
    view = Utils.findRequiredView(source, R.id.tv_mode_change, "field 'mModeChangedView' and method 'onClick'");
    target.mModeChangedView = Utils.castView(view, R.id.tv_mode_change, "field 'mModeChangedView'", TextView.class);
    modeChangeView = view;
    // Every listener forwards to the same target.onClick(v), so the activity must tell the buttons
    // apart by v; DebouncingOnClickListener ignores further clicks, on any debounced view, until a
    // re-enable it posts to the view has run, so a quick double tap yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor parameter captured by this anonymous class, not this.target, so the
        // listener keeps calling the activity even after unbind() nulls the binder's field;
        // removing the listener in unbind() is what stops that.
        target.onClick(v);
      }
    });
    target.mLineStatusView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mLineStatusView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
    target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", TextView.class);
    curLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type at this id satisfies the lookup; the
    // same holds for mLayoutTip and mLayoutSignalAction.
    target.mNoOrderView = Utils.findRequiredView(source, R.id.no_order_view, "field 'mNoOrderView'");
    target.mNaviInfoView = Utils.findRequiredViewAsType(source, R.id.navi_info_view, "field 'mNaviInfoView'", NaviView.class);
    view = Utils.findRequiredView(source, R.id.overview_button_view, "field 'mOverviewButtonView' and method 'onClick'");
    target.mOverviewButtonView = Utils.castView(view, R.id.overview_button_view, "field 'mOverviewButtonView'", TextView.class);
    overviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrival_button_view, "field 'mArrivalButtonView' and method 'onClick'");
    target.mArrivalButtonView = Utils.castView(view, R.id.arrival_button_view, "field 'mArrivalButtonView'", TextView.class);
    arrivalButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_button_view, "field 'mPickButtonView' and method 'onClick'");
    target.mPickButtonView = Utils.castView(view, R.id.pick_button_view, "field 'mPickButtonView'", TextView.class);
    pickButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", LineView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusView.class);
    target.mSignalView = Utils.findRequiredViewAsType(source, R.id.signal_view, "field 'mSignalView'", SignalView.class);
    view = Utils.findRequiredView(source, R.id.btn_heat_map, "field 'mHeatMapView' and method 'onClick'");
    target.mHeatMapView = Utils.castView(view, R.id.btn_heat_map, "field 'mHeatMapView'", TextView.class);
    heatMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_location, "field 'mUploadView' and method 'onClick'");
    target.mUploadView = Utils.castView(view, R.id.tv_upload_location, "field 'mUploadView'", TextView.class);
    uploadLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_client, "field 'mShareClientView' and method 'onClick'");
    target.mShareClientView = Utils.castView(view, R.id.tv_share_client, "field 'mShareClientView'", TextView.class);
    shareClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_notice, "field 'mTakeNoticeView' and method 'onClick'");
    target.mTakeNoticeView = Utils.castView(view, R.id.tv_take_notice, "field 'mTakeNoticeView'", TextView.class);
    takeNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutAppoint = Utils.findRequiredViewAsType(source, R.id.layout_appoint, "field 'mLayoutAppoint'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_appoint, "field 'mBtnAppointView' and method 'onClick'");
    target.mBtnAppointView = Utils.castView(view, R.id.btn_appoint, "field 'mBtnAppointView'", TextView.class);
    appointButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAppointCountView = Utils.findRequiredViewAsType(source, R.id.tv_appoint_count, "field 'mAppointCountView'", TextView.class);
    target.mGpsStatusView = Utils.findRequiredViewAsType(source, R.id.tv_gps_status, "field 'mGpsStatusView'", TextView.class);
    target.mGpsStatusImgView = Utils.findRequiredViewAsType(source, R.id.iv_gps_status, "field 'mGpsStatusImgView'", ImageView.class);
    target.mConnectStatusImgView = Utils.findRequiredViewAsType(source, R.id.iv_connect_status, "field 'mConnectStatusImgView'", ImageView.class);
    target.mLayoutTip = Utils.findRequiredView(source, R.id.layout_tip, "field 'mLayoutTip'");
    target.mLayoutSignalAction = Utils.findRequiredView(source, R.id.layout_signal_action, "field 'mLayoutSignalAction'");
    target.mReconnectTimeView = Utils.findRequiredViewAsType(source, R.id.tv_reconnect_time, "field 'mReconnectTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'mBtnConnect' and method 'onClick'");
    target.mBtnConnect = Utils.castView(view, R.id.btn_reconnect, "field 'mBtnConnect'", TextView.class);
    reconnectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSignalDescView = Utils.findRequiredViewAsType(source, R.id.tv_signal_desc, "field 'mSignalDescView'", TextView.class);
    // Only a listener is attached here: the description names just the method and the activity
    // gets no field for this view.
    view = Utils.findRequiredView(source, R.id.avator, "method 'onClick'");
    avatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_button_view, "method 'onClick'");
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rank, "method 'onClick'");
    rankButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The target is read into a local and the field nulled before anything else, so a second call
   * fails fast with IllegalStateException instead of running against an activity whose fields are
   * already null.
   */
  @Override
  public void unbind() {
    SmallBusHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view hierarchy be collected even if the activity
    // object outlives it; activity code that touches these fields after unbind() will see null.
    target.mMainLayout = null;
    target.mUserView = null;
    target.mModeChangedView = null;
    target.mLineStatusView = null;
    target.mCurLocationView = null;
    target.mNoOrderView = null;
    target.mNaviInfoView = null;
    target.mOverviewButtonView = null;
    target.mArrivalButtonView = null;
    target.mPickButtonView = null;
    target.mLineView = null;
    target.mStatusView = null;
    target.mSignalView = null;
    target.mHeatMapView = null;
    target.mName = null;
    target.mAMapNaviView = null;
    target.mUploadView = null;
    target.mShareClientView = null;
    target.mTakeNoticeView = null;
    target.mLayoutAppoint = null;
    target.mBtnAppointView = null;
    target.mAppointCountView = null;
    target.mGpsStatusView = null;
    target.mGpsStatusImgView = null;
    target.mConnectStatusImgView = null;
    target.mLayoutTip = null;
    target.mLayoutSignalAction = null;
    target.mReconnectTimeView = null;
    target.mBtnConnect = null;
    target.mSignalDescView = null;

    // Removing each listener detaches the anonymous listener, and the activity it captured, from
    // the view; each view field is then nulled so the binder holds no views. These fields are
    // never null here because the constructor set all of them or threw before the binder existed.
    modeChangeView.setOnClickListener(null);
    modeChangeView = null;
    curLocationView.setOnClickListener(null);
    curLocationView = null;
    overviewButtonView.setOnClickListener(null);
    overviewButtonView = null;
    arrivalButtonView.setOnClickListener(null);
    arrivalButtonView = null;
    pickButtonView.setOnClickListener(null);
    pickButtonView = null;
    heatMapView.setOnClickListener(null);
    heatMapView = null;
    uploadLocationView.setOnClickListener(null);
    uploadLocationView = null;
    shareClientView.setOnClickListener(null);
    shareClientView = null;
    takeNoticeView.setOnClickListener(null);
    takeNoticeView = null;
    appointButtonView.setOnClickListener(null);
    appointButtonView = null;
    reconnectButtonView.setOnClickListener(null);
    reconnectButtonView = null;
    avatorView.setOnClickListener(null);
    avatorView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
    rankButtonView.setOnClickListener(null);
    rankButtonView = null;
  }
}
