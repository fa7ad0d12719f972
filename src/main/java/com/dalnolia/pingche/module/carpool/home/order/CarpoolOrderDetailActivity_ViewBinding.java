/*
 * Connects the order-detail activity's views to its fields and sends clicks from seven views to
 * its single onClick. The constructor looks up each view by id in a root view and stores it on the
 * target. For clickable views it also keeps the view in one of seven private View fields, so
 * unbind can remove the listener later. Each listener is a DebouncingOnClickListener, which drops
 * a click that follows another too soon, and passes the clicked view to target.onClick. That
 * method therefore tells the buttons apart by the view it receives. After unbind, every field set
 * here on the target is null.
 */
package com.dalnolia.pingche.module.carpool.home.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.carpool.home.order.view.BottomView;

public class CarpoolOrderDetailActivity_ViewBinding implements Unbinder {
    private CarpoolOrderDetailActivity target;

    /**
     * These seven fields exist so unbind can clear listeners; for the location and call buttons
     * they are the only reference this class keeps to those views.
     */
    private View view7f09016b;

    private View view7f090147;

    private View view7f090067;

    private View view7f0902db;

    private View view7f090063;

    private View view7f09005e;

    private View view7f090055;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set.
     */
    public CarpoolOrderDetailActivity_ViewBinding(CarpoolOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener below captures it.
     */
    public CarpoolOrderDetailActivity_ViewBinding(final CarpoolOrderDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so the same instance can be stored, cast and given a
        // listener.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // These fields are bound as plain View, with no type check.
        target.mOrderView = Utils.findRequiredView(source, R.id.layout_order, "field 'mOrderView'");
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mLayoutTop = Utils.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", BottomView.class);
        target.mRouteDescView1 = Utils.findRequiredViewAsType(source, R.id.tv_route_desc1, "field 'mRouteDescView1'", TextView.class);
        target.mRouteDescView2 = Utils.findRequiredViewAsType(source, R.id.tv_route_desc2, "field 'mRouteDescView2'", TextView.class);
        target.mRouteDescView3 = Utils.findRequiredViewAsType(source, R.id.tv_route_desc3, "field 'mRouteDescView3'", TextView.class);
        target.mShadowView = Utils.findRequiredView(source, R.id.bg_shadow, "field 'mShadowView'");
        // The description names both the field and onClick, so a failed lookup reports both uses.
        view = Utils.findRequiredView(source, R.id.layout_right_add, "field 'mLayoutRightAdd' and method 'onClick'");
        target.mLayoutRightAdd = view;
        view7f09016b = view;
        // onClick receives this view as p0; for example, a tap on layout_right_add arrives with p0
        // being the same object as mLayoutRightAdd.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_center_add, "field 'mLayoutCenterAdd' and method 'onClick'");
        target.mLayoutCenterAdd = view;
        view7f090147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_operation, "field 'mOperationView' and method 'onClick'");
        // The view is found untyped first so the same object can get the listener; castView then
        // checks that it is a TextView before assigning it.
        target.mOperationView = Utils.castView(view, R.id.btn_operation, "field 'mOperationView'", TextView.class);
        view7f090067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for display only, with no listener; the call action sits on btn_call below.
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'mPhoneView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_order_price, "field 'mPriceView' and method 'onClick'");
        target.mPriceView = Utils.castView(view, R.id.tv_order_price, "field 'mPriceView'", TextView.class);
        view7f0902db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Address and description texts are display-only and get no listeners.
        target.mStartAddressView = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'mStartAddressView'", TextView.class);
        target.mEndAddressView = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'mEndAddressView'", TextView.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mDescView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_navi, "field 'mNaviView' and method 'onClick'");
        target.mNaviView = Utils.castView(view, R.id.btn_navi, "field 'mNaviView'", TextView.class);
        view7f090063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The icons and add-order labels below are looked up with a type check but get no
        // listener.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconView'", ImageView.class);
        target.mIvAddOrder = Utils.findRequiredViewAsType(source, R.id.iv_add_order, "field 'mIvAddOrder'", ImageView.class);
        target.mTvAddOrder = Utils.findRequiredViewAsType(source, R.id.tv_add_order, "field 'mTvAddOrder'", TextView.class);
        target.mIvAddCenterOrder = Utils.findRequiredViewAsType(source, R.id.iv_add_center_order, "field 'mIvAddCenterOrder'", ImageView.class);
        target.mTvAddCenterOrder = Utils.findRequiredViewAsType(source, R.id.tv_add_center_order, "field 'mTvAddCenterOrder'", TextView.class);
        target.mAssignDriverView = Utils.findRequiredViewAsType(source, R.id.iv_assign_driver, "field 'mAssignDriverView'", ImageView.class);
        target.mThankFeeView = Utils.findRequiredViewAsType(source, R.id.tv_carpool_order_thank_fee, "field 'mThankFeeView'", TextView.class);
        // No field on the activity receives this button; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btn_cur_location, "method 'onClick'");
        view7f09005e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last click binding; like btn_cur_location, btn_call has no field and is held only by the
        // private field.
        view = Utils.findRequiredView(source, R.id.btn_call, "method 'onClick'");
        view7f090055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CarpoolOrderDetailActivity target = this.target;
        // A second unbind throws, because the first one sets target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here, in the same set.
        target.mToolbar = null;
        target.mMapView = null;
        target.mRecyclerView = null;
        target.mOrderView = null;
        target.mLayoutBottom = null;
        target.mLayoutTop = null;
        target.mBottomView = null;
        target.mRouteDescView1 = null;
        target.mRouteDescView2 = null;
        target.mRouteDescView3 = null;
        target.mShadowView = null;
        target.mLayoutRightAdd = null;
        target.mLayoutCenterAdd = null;
        target.mOperationView = null;
        target.mPhoneView = null;
        target.mPriceView = null;
        target.mStartAddressView = null;
        target.mEndAddressView = null;
        target.mDescView = null;
        target.mNaviView = null;
        target.mIconView = null;
        target.mIvAddOrder = null;
        target.mTvAddOrder = null;
        target.mIvAddCenterOrder = null;
        target.mTvAddCenterOrder = null;
        target.mAssignDriverView = null;
        target.mThankFeeView = null;

        // Listeners are removed because each one captures the activity; leaving them would let
        // these views keep it reachable.
        view7f09016b.setOnClickListener(null);
        view7f09016b = null;
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
        view7f090067.setOnClickListener(null);
        view7f090067 = null;
        view7f0902db.setOnClickListener(null);
        view7f0902db = null;
        view7f090063.setOnClickListener(null);
        view7f090063 = null;
        view7f09005e.setOnClickListener(null);
        view7f09005e = null;
        view7f090055.setOnClickListener(null);
        view7f090055 = null;
    }
}
