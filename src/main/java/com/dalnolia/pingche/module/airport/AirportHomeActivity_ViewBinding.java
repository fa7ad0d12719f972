/*
 * Binds an AirportHomeActivity's view fields to views found under a root view and sends clicks on
 * six of them to the activity's single onClick method. The constructor looks up each view by
 * resource id through ButterKnife's Utils, which throws if a view is missing or has the wrong
 * type. It stores every clickable view in a private field so that unbind can detach its listener
 * later. unbind clears the activity's fields and those listeners, and a second call throws
 * IllegalStateException.
 */
package com.dalnolia.pingche.module.airport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.airport.view.HeaderView;
import com.dalnolia.pingche.module.airport.view.LineView;
import com.dalnolia.pingche.module.airport.view.StatusView;
import com.dalnolia.pingche.module.smallbus.view.NaviView;
import com.dalnolia.pingche.module.smallbus.view.SignalView;

public class AirportHomeActivity_ViewBinding implements Unbinder {
    /**
     * Points to the bound activity until unbind sets it to null; the null value is how a repeated
     * unbind is detected.
     */
    private AirportHomeActivity target;

    /**
     * Clickable views are held here only so that unbind can remove their listeners; they stay set
     * between construction and unbind.
     */
    private View view7f0902c2;
    private View view7f090129;
    private View view7f0901df;
    private View view7f090043;
    private View view7f090047;
    private View view7f090249;

    /**
     * Uses the window's decor view as the search root, so the activity must already have set its
     * content view, or the required lookups fail.
     */
    public AirportHomeActivity_ViewBinding(AirportHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order, and the first missing or mistyped view throws, leaving any later
     * fields unassigned.
     */
    public AirportHomeActivity_ViewBinding(final AirportHomeActivity target, View source) {
        this.target = target;

        View view;
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mUserView = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mUserView'", RelativeLayout.class);
        // The same view is used both as a typed field and as a click source; the description
        // string names both, so a lookup failure reports which field and method needed it.
        view = Utils.findRequiredView(source, R.id.tv_mode_change, "field 'mModeChangedView' and method 'onClick'");
        target.mModeChangedView = Utils.castView(view, R.id.tv_mode_change, "field 'mModeChangedView'", TextView.class);
        view7f0902c2 = view;
        // ButterKnife's debouncing listener drops a tap that arrives before its shared enabled
        // flag is reset on the next main-thread pass, so rapid double taps across these views
        // trigger only one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same onClick, so the activity must tell the sources
                // apart by the id of p0.
                target.onClick(p0);
            }
        });
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", HeaderView.class);
        target.mLineStatusView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mLineStatusView'", TextView.class);
        target.mZoomInIntersectionView = Utils.findRequiredViewAsType(source, R.id.zoom_intersection_view, "field 'mZoomInIntersectionView'", ZoomInIntersectionView.class);
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
        target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", TextView.class);
        view7f090129 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNoOrderView = Utils.findRequiredViewAsType(source, R.id.no_order_view, "field 'mNoOrderView'", TextView.class);
        target.mNaviInfoView = Utils.findRequiredViewAsType(source, R.id.navi_info_view, "field 'mNaviInfoView'", NaviView.class);
        view = Utils.findRequiredView(source, R.id.overview_button_view, "field 'mOverviewButtonView' and method 'onClick'");
        target.mOverviewButtonView = Utils.castView(view, R.id.overview_button_view, "field 'mOverviewButtonView'", TextView.class);
        view7f0901df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrival_button_view, "field 'mArrivalButtonView' and method 'onClick'");
        target.mArrivalButtonView = Utils.castView(view, R.id.arrival_button_view, "field 'mArrivalButtonView'", TextView.class);
        view7f090043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", LineView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusView.class);
        target.mSignalView = Utils.findRequiredViewAsType(source, R.id.signal_view, "field 'mSignalView'", SignalView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
        target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
        // The avatar view has no field on the activity, only a click handler; it is kept in a
        // private field purely so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.avator, "method 'onClick'");
        view7f090047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The stop button, like the avatar, is bound only for its click and not assigned to an
        // activity field.
        view = Utils.findRequiredView(source, R.id.stop_button_view, "method 'onClick'");
        view7f090249 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AirportHomeActivity target = this.target;
        // Calling unbind twice fails here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mUserView = null;
        target.mModeChangedView = null;
        target.mHeaderView = null;
        target.mLineStatusView = null;
        target.mZoomInIntersectionView = null;
        target.mCurLocationView = null;
        target.mNoOrderView = null;
        target.mNaviInfoView = null;
        target.mOverviewButtonView = null;
        target.mArrivalButtonView = null;
        target.mLineView = null;
        target.mStatusView = null;
        target.mSignalView = null;
        target.mName = null;
        target.mAMapNaviView = null;

        // Removing the listeners drops the anonymous listener objects, which capture target, so
        // the views no longer reference the activity through them.
        view7f0902c2.setOnClickListener(null);
        view7f0902c2 = null;
        view7f090129.setOnClickListener(null);
        view7f090129 = null;
        view7f0901df.setOnClickListener(null);
        view7f0901df = null;
        view7f090043.setOnClickListener(null);
        view7f090043 = null;
        view7f090047.setOnClickListener(null);
        view7f090047 = null;
        view7f090249.setOnClickListener(null);
        view7f090249 = null;
    }
}
