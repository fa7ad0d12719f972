/*
 * Binds the views of a CarpoolRouteActivity layout into the activity's fields and sends clicks on
 * five of those views to the activity's single onClick method. The constructor looks up each
 * required view by resource id and casts it where a field needs a specific type. For each
 * clickable view it installs a debouncing listener and keeps the view, so that unbind can detach
 * the listener later. unbind may run only once per binding. It nulls the activity's view fields
 * and removes and drops every stored listener view, and a second call throws.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;

public class CarpoolRouteActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a later unbind call
     * detects that the bindings are already cleared.
     */
    private CarpoolRouteActivity target;
    /**
     * The five View fields below hold the views that received click listeners. They are named
     * after resource id values, and unbind is the only method that reads them, using them to
     * remove those listeners.
     */
    private View view7f090067;
    private View view7f090063;
    private View view7f0902d8;
    private View view7f09005e;
    private View view7f0902f7;

    public CarpoolRouteActivity_ViewBinding(CarpoolRouteActivity carpoolRouteActivity) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        // The activity's content view must already be set, or the required-view lookups fail with
        // an exception.
        this(carpoolRouteActivity, carpoolRouteActivity.getWindow().getDecorView());
    }

    public CarpoolRouteActivity_ViewBinding(final CarpoolRouteActivity carpoolRouteActivity, View view) {
        this.target = carpoolRouteActivity;
        carpoolRouteActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        carpoolRouteActivity.mMapView = Utils.findRequiredViewAsType(view, R.id.map_view, "field 'mMapView'", MapView.class);
        // The view is found once as a plain View and then cast, so one instance both fills the
        // typed field and receives the listener. The description string names both uses and shows
        // up in the error if the id is missing.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_operation, "field 'mBtnOperation' and method 'onClick'");
        carpoolRouteActivity.mBtnOperation = Utils.castView(findRequiredView, R.id.btn_operation, "field 'mBtnOperation'", TextView.class);
        this.view7f090067 = findRequiredView;
        // DebouncingOnClickListener ignores clicks that arrive before the previous debounced click
        // has been handled on the main thread, so a fast double tap calls onClick only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // All five listeners forward to the same onClick with the clicked view, so the
                // activity has to tell them apart by view id.
                carpoolRouteActivity.onClick(view2);
            }
        });
        carpoolRouteActivity.mDescView = Utils.findRequiredViewAsType(view, R.id.tv_order_desc, "field 'mDescView'", TextView.class);
        carpoolRouteActivity.mRouteDescView1 = Utils.findRequiredViewAsType(view, R.id.tv_route_desc1, "field 'mRouteDescView1'", TextView.class);
        carpoolRouteActivity.mRouteDescView2 = Utils.findRequiredViewAsType(view, R.id.tv_route_desc2, "field 'mRouteDescView2'", TextView.class);
        carpoolRouteActivity.mRouteDescView3 = Utils.findRequiredViewAsType(view, R.id.tv_route_desc3, "field 'mRouteDescView3'", TextView.class);
        carpoolRouteActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // No cast is applied here or for mLayoutOperation, so any view type under that id is
        // accepted.
        carpoolRouteActivity.mPublishRouteView = Utils.findRequiredView(view, R.id.layout_publish_route, "field 'mPublishRouteView'");
        carpoolRouteActivity.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        carpoolRouteActivity.mLayoutOperation = Utils.findRequiredView(view, R.id.layout_operation, "field 'mLayoutOperation'");
        carpoolRouteActivity.mTimeView = Utils.findRequiredViewAsType(view, R.id.tv_order_time, "field 'mTimeView'", TextView.class);
        carpoolRouteActivity.mStartAddressView = Utils.findRequiredViewAsType(view, R.id.tv_start_address, "field 'mStartAddressView'", TextView.class);
        carpoolRouteActivity.mEndAddressView = Utils.findRequiredViewAsType(view, R.id.tv_end_address, "field 'mEndAddressView'", TextView.class);
        carpoolRouteActivity.mOderCountView = Utils.findRequiredViewAsType(view, R.id.tv_order_count, "field 'mOderCountView'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btn_navi, "field 'mNaviView' and method 'onClick'");
        carpoolRouteActivity.mNaviView = Utils.castView(findRequiredView2, R.id.btn_navi, "field 'mNaviView'", TextView.class);
        this.view7f090063 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                carpoolRouteActivity.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_order_more, "field 'mBtnMore' and method 'onClick'");
        carpoolRouteActivity.mBtnMore = Utils.castView(findRequiredView3, R.id.tv_order_more, "field 'mBtnMore'", TextView.class);
        this.view7f0902d8 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                carpoolRouteActivity.onClick(view2);
            }
        });
        // btn_cur_location and tv_show_route have no field in the activity. Only this binding
        // keeps references to them, and only so it can clear their listeners.
        this.view7f09005e = Utils.findRequiredView(view, R.id.btn_cur_location, "method 'onClick'");
        this.view7f09005e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                carpoolRouteActivity.onClick(view2);
            }
        });
        this.view7f0902f7 = Utils.findRequiredView(view, R.id.tv_show_route, "method 'onClick'");
        this.view7f0902f7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                carpoolRouteActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        CarpoolRouteActivity carpoolRouteActivity = this.target;
        // Fails fast on a second unbind, because the stored views would already be null and the
        // listener removal below would break.
        if (carpoolRouteActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        carpoolRouteActivity.mToolbar = null;
        carpoolRouteActivity.mMapView = null;
        carpoolRouteActivity.mBtnOperation = null;
        carpoolRouteActivity.mDescView = null;
        carpoolRouteActivity.mRouteDescView1 = null;
        carpoolRouteActivity.mRouteDescView2 = null;
        carpoolRouteActivity.mRouteDescView3 = null;
        carpoolRouteActivity.mRecyclerView = null;
        carpoolRouteActivity.mPublishRouteView = null;
        carpoolRouteActivity.mScrollView = null;
        carpoolRouteActivity.mLayoutOperation = null;
        carpoolRouteActivity.mTimeView = null;
        carpoolRouteActivity.mStartAddressView = null;
        carpoolRouteActivity.mEndAddressView = null;
        carpoolRouteActivity.mOderCountView = null;
        carpoolRouteActivity.mNaviView = null;
        carpoolRouteActivity.mBtnMore = null;
        // Listeners are removed before the references are dropped, so these views no longer hold
        // callbacks into the activity after unbinding.
        this.view7f090067.setOnClickListener(null);
        this.view7f090067 = null;
        this.view7f090063.setOnClickListener(null);
        this.view7f090063 = null;
        this.view7f0902d8.setOnClickListener(null);
        this.view7f0902d8 = null;
        this.view7f09005e.setOnClickListener(null);
        this.view7f09005e = null;
        this.view7f0902f7.setOnClickListener(null);
        this.view7f0902f7 = null;
    }
}
