/*
 * Shows one carpool order on an AMap map with a bottom panel of its details and a horizontal strip
 * of related orders, and lets the user take it. initData reads the intent extras into a
 * RouteDetailCondition and asks the presenter for orders. The presenter answers through the view
 * callbacks: showOrders fills the strip, showOrderDetail fills the panel, drops markers and starts
 * an asynchronous driving-route search. onDriveRouteSearched then draws the returned path. Taking
 * the order goes through TakeOrderDialog and a presenter request chosen by mFrom; on success the
 * order is returned to the caller as the activity result.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bean.carpool.CarpoolRoute;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.home.dialog.ShowOrderDialog;
import com.dalnolia.pingche.module.carpool.home.dialog.TakeOrderDialog;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.listener.OnOperationListener;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the list's item-click listener and the route search listener. The
 * MapView lifecycle calls are forwarded from the activity's own lifecycle methods, as the map SDK
 * needs them to be.
 */
public class RouteDetailActivity extends AppLocationActivity<RouteDetailContract.IRouteDetailView, RouteDetailContract.IRouteDetailPresenter> implements RouteDetailContract.IRouteDetailView, BaseRecyclerViewAdapter
        .OnRecyclerViewItemClickListener, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.layout_order)
    View mLayoutOrder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_publish)
    TextView mPublishView;
    @BindView(R.id.tv_order_price)
    TextView mOderPriceView;
    @BindView(R.id.tv_carpool_order_thank_fee)
    TextView mThankFeeView;
    @BindView(R.id.tv_order_desc)
    TextView mDescView;
    @BindView(R.id.tv_start_address)
    TextView mStartAddressView;
    @BindView(R.id.tv_end_address)
    TextView mEndAddressView;
    @BindView(R.id.view_shadow)
    View mShadowView;
    @BindView(R.id.tv_order_phone)
    TextView mPhoneView;
    @BindView(R.id.iv_icon)
    ImageView mIconView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_assign_driver)
    ImageView mAssignDriverView;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadowView;

    /**
     * Created in initData with this activity as listener, so each calculateDriveRouteAsyn result
     * arrives in onDriveRouteSearched.
     */
    private RouteSearch mRouteSearch;
    private AMap mAMap;
    /**
     * Holds the request, line-plan, order-type and optional driver request ids, filled once in
     * initData and reused for the order query, confirm and one-more requests.
     */
    private RouteDetailCondition mCondition = new RouteDetailCondition();
    private RouteOrderAdapter mAdapter;
    /**
     * Starts as the order from the intent and is replaced by the presenter's detailed order in
     * showOrderDetail; the fee-detail screen and TakeOrderDialog read whichever is current.
     */
    private CarpoolOrder mOrder;
    /**
     * Optional; only its carpoolRequestId is used, copied into mCondition.driverRequestId.
     */
    private CarpoolOrder mDriverOrder;

    /**
     * Backs the adapter; onItemClick indexes this list by adapter position, so it must hold the
     * same items the adapter shows.
     */
    private List<CarpoolOrder> mOrders = new ArrayList<>();

    /**
     * Last accepted device position from onMyLocationChange; stays null until the first fix passes
     * the filter there.
     */
    private LatLng mCurrentLatLng;

    /**
     * Caller tags passed as the "from" extra; they choose which presenter request showOrderDialog
     * sends.
     */
    public static final int FROM_MAIN = 1000;
    public static final int FROM_ROUTE = 2000;

    private int mFrom = FROM_MAIN;


    /**
     * Opens this screen for result with request code 10001, and the caller later receives the
     * taken order under "key_data" from showOrderSuccess. The passenger order goes under
     * "key_order" and the driver order, which may be null, under "key_data"; both are read back
     * with getSerializableExtra.
     */
    public static void launch(Activity activity, CarpoolOrder order, CarpoolOrder driverOrder, int from) {
        Intent intent = new Intent(activity, RouteDetailActivity.class);
        intent.putExtra("key_data", driverOrder);
        intent.putExtra("key_order", order);
        intent.putExtra("key_from", from);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * Fragment variant of launch with the same extras and request code, so the result is delivered
     * to the fragment rather than its activity.
     */
    public static void launch(Fragment fragment, CarpoolOrder order, CarpoolOrder driverOrder, int from) {
        Intent intent = new Intent(fragment.getActivity(), RouteDetailActivity.class);
        intent.putExtra("key_data", driverOrder);
        intent.putExtra("key_order", order);
        intent.putExtra("key_from", from);
        fragment.startActivityForResult(intent, 10001);
    }
    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_route_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    public String getClassName() {
        return RouteDetailActivity.class.getName();
    }

    @Override
    protected RouteDetailContract.IRouteDetailPresenter initPresenter() {
        return new RouteDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_order");
        mDriverOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_data");
        mFrom = getIntent().getIntExtra("key_from", FROM_MAIN);

        if (mOrder == null) {
            toastMsg("获取行程详情失败");
            return;
        }
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        setMapView(mAMap);

        mCondition.carpoolRequestId = mOrder.carpoolRequestId;
        mCondition.linePlanId = mOrder.linePlanId;
        mCondition.orderType = mOrder.orderType;
        if (mDriverOrder != null) {
            mCondition.driverRequestId = mDriverOrder.carpoolRequestId;
        }

        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

            }
        });

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        mAdapter = new RouteOrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        showProcessDialog();
        mPresenter.queryOrders(mCondition);
    }

    /**
     * Only strictly positive latitude and longitude are taken, so a 0,0 fix and any negative
     * coordinate are ignored and the previous value is kept.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null && location.getLongitude() > 0 && location.getLatitude() > 0) {
            mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        CarpoolOrder order = mOrders.get(position);
        new ShowOrderDialog(this, order).show();
    }

    @Override
    public void showOrders(List<CarpoolOrder> orders) {
        dismissProcessDialog();
        if (ValidateUtils.isNotEmptyList(orders)) {
            mLayoutOrder.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.VISIBLE);
            mToolbarShadowView.setVisibility(View.GONE);
        } else {
            mLayoutOrder.setVisibility(View.GONE);
            mShadowView.setVisibility(View.GONE);
            mToolbarShadowView.setVisibility(View.VISIBLE);
        }
        mAdapter.resetData(orders);
    }

    @Override
    public void showOrderDetail(CarpoolOrder order) {
        mOrder = order;
        ImageLoader.load(mIconView, R.drawable.ic_avator, order.imageUrl);
        setBottomView(order);
        dismissProcessDialog();
        if (ValidateUtils.isEmptyList(order.routeVOs)) {
            LatLng start = new LatLng(order.startPoint.lat, order.startPoint.lng);
            LatLng end = new LatLng(order.endPoint.lat, order.endPoint.lng);
            addStartTextMarker(start, mOrder.startPoint, mOrder.endPoint);
            addEndTextMarker(end, mOrder.startPoint, mOrder.endPoint);
            addStartMarker(mOrder.startPoint);
            addEndMarker(mOrder.endPoint);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(start);
            builder.include(end);
            // newLatLngBoundsRect takes left, right, top and bottom padding; on a 1080x1920 screen
            // this gives 216, 216, 640 and 960 pixels, so the two points are fitted into the upper
            // middle of the map, clear of the lower half.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getWidth(this) / 5, AndroidUtils.getWidth(this) /
                    5, AndroidUtils.getHeight(this) / 3, AndroidUtils.getHeight(this) / 2));
            // No waypoints here; the drawn line and a second camera fit come later from
            // onDriveRouteSearched.
            searchRoute(start, end, null);
        } else {
            addRoutesMarker(order.routeVOs);
            List<LatLng> totalList = new ArrayList<>();
            for (CarpoolPoint carpoolPoint : order.routeVOs) {
                totalList.add(new LatLng(carpoolPoint.location.lat, carpoolPoint.location.lng));
            }
            LatLng start = totalList.get(0);
            LatLng end = totalList.get(totalList.size() - 1);
            // Keeps indices 1 to size-2, so with four route points only points 1 and 2 become
            // waypoints, and with one or two points the list is empty.
            List<LatLng> midList = new ArrayList<>();
            for (int i = 0; i < totalList.size(); i++) {
                if (i > 0 && i < totalList.size() - 1) {
                    LatLng latLng = totalList.get(i);
                    midList.add(latLng);
                }
            }
            searchRoute(start, end, midList);
        }
    }

    /**
     * Converts the map LatLng values into the search service's LatLonPoint type and asks for a
     * single default driving route through the waypoints; a null midList sends an empty waypoint
     * list.
     */
    private void searchRoute(LatLng start, LatLng end, List<LatLng> midList) {
        LatLonPoint startLatLonPoint = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint endLatLonPoint = new LatLonPoint(end.latitude, end.longitude);
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        if (midList != null) {
            for (LatLng latLng : midList) {
                latLonPoints.add(new LatLonPoint(latLng.latitude, latLng.longitude));
            }
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, latLonPoints, null, null);
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void showOrderFailed(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    /**
     * Fills the bottom panel. Fees and prices are stored in hundredths and divided by 100 before
     * formatting, so an orderPrice of 1250 is formatted from 12.5.
     */
    private void setBottomView(CarpoolOrder order) {
        mStartAddressView.setText(order.startPoint.pointName);
        mEndAddressView.setText(order.endPoint.pointName);
        mPhoneView.setText(order.getFormatPhoneNum());
        if (order.isAssignDriver()) {
            mAssignDriverView.setVisibility(View.VISIBLE);
        } else {
            mAssignDriverView.setVisibility(View.GONE);
        }
        if (order.thanksFee > 0) {
            mThankFeeView.setVisibility(View.VISIBLE);
            String fee = NumberUtils.formatDouble(order.thanksFee / 100.0f);
            SpannableString spannableString = new SpannableString("含" + fee + "元感谢费");
            // The span starts at 1 to skip the one leading character, so if the fee formats as
            // "5.5" the text is 含5.5元感谢费 and the red span covers indices 1 to 4, just the number.
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 1, fee.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mThankFeeView.setText(spannableString);
        } else {
            mThankFeeView.setVisibility(View.GONE);
        }
        String priceText = NumberUtils.formatDouble(order.orderPrice / 100.0f);
        SpannableString priceSpannable = new SpannableString(priceText + "元");
        // Enlarges only the number to 20dp; the trailing currency character keeps the view's own
        // size.
        priceSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOderPriceView.setText(priceSpannable);
        // With a match degree, the description leads with it in bold red. After it come a space
        // and a three-character label; the second bold span, from length+1 to length+4, covers
        // just that label. For a match degree of "95%" the red bold span is 0 to 3 and the label
        // span 4 to 7.
        if (!TextUtils.isEmpty(order.matchDegree)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(order.matchDegree + " 顺路度" + " • ");
            stringBuilder.append(TimeUtil.getFormatDate(TimeUtil.getMills(order.chooseEarliestTime)) + " ");
            stringBuilder.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseEarliestTime)) + "-");
            stringBuilder.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseLatestTime)) + " ");
            // Intercity orders append the passenger count and special orders a fixed tag; other
            // types add nothing after the time window.
            if (order.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
                stringBuilder.append(order.passenageNum + "人");
            }
            if (order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
                stringBuilder.append("专车");
            }
            String desc = stringBuilder.toString();
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 0, order.matchDegree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, order.matchDegree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), order.matchDegree.length() + 1, order.matchDegree.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDescView.setText(spannableString);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(TimeUtil.getFormatDate(TimeUtil.getMills(order.chooseEarliestTime)) + " ");
            stringBuilder.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseEarliestTime)) + "-");
            stringBuilder.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseLatestTime)) + " ");
            if (order.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
                stringBuilder.append(order.passenageNum + "人");
            }
            if (order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
                stringBuilder.append("专车");
            }
            String desc = stringBuilder.toString();
            mDescView.setText(desc);
        }
    }

    @OnClick({R.id.btn_cur_location, R.id.btn_publish, R.id.tv_order_price})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_price:
                Actions.goToFeeDetail(this, mOrder);
                break;
            case R.id.btn_publish:
                showOrderDialog();
                break;
            case R.id.btn_cur_location:
                if (mCurrentLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 16));
                }
                break;
        }
    }

    /**
     * When the dialog reports its operation, the progress dialog is shown and FROM_MAIN sends
     * orderConfirm while FROM_ROUTE sends orderOneMore; any other mFrom value sends no request.
     * The dialog's code and object arguments are not used.
     */
    private void showOrderDialog() {
        TakeOrderDialog dialog = new TakeOrderDialog(this, mOrder);
        dialog.setListener(new OnOperationListener() {
            @Override
            public void onOperation(int code, Object object) {
                showProcessDialog();
                if (mFrom == FROM_MAIN) {
                    mPresenter.orderConfirm(mCondition);
                }
                if (mFrom == FROM_ROUTE) {
                    mPresenter.orderOneMore(mCondition);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        removeRoutePolyline();
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Marker marker : mTextMarkers) {
            marker.remove();
        }
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
            mStartTextMarker = null;
        }
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showOrderSuccess(CarpoolOrder order) {
        dismissProcessDialog();
        CarpoolOrderDetailActivity.launch(this, order);
        Intent intent = new Intent();
        intent.putExtra("key_data", order);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
    }

    /**
     * Name labels added for route points; only onDestroy clears them, so repeated addRoutesMarker
     * calls keep adding to this list.
     */
    private List<Marker> mTextMarkers = new ArrayList<>();
    /**
     * Icon markers for all points, removed and cleared at the start of each addRoutesMarker call
     * and on destroy.
     */
    private List<Marker> mMarkers = new ArrayList<>();

    /**
     * Copies each point's location into its own lat and lng first, because the marker helpers read
     * those fields. Driver points use the route start or end icon and passenger points the on or
     * off icon, chosen by isOnStation. Every point also gets a text label.
     */
    protected void addRoutesMarker(List<CarpoolPoint> points) {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (CarpoolPoint point : points) {
            point.lat = point.location.lat;
            point.lng = point.location.lng;
            if (point.isDriverPoint()) {
                if (point.isOnStation()) {
                    addRouteStartMarker(point);
                } else {
                    addRouteEndMarker(point);
                }
            } else {
                if (point.isOnStation()) {
                    addStartMarker(point);
                } else {
                    addEndMarker(point);
                }
            }
            addTextMarker(new LatLng(point.lat, point.lng), point);
        }
    }

    /**
     * Flat, non-clickable marker with the boarding icon at the point's own lat and lng, tracked in
     * mMarkers.
     */
    protected void addStartMarker(CarpoolPoint point) {
        LatLng latLng = new LatLng(point.lat, point.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_on));
        markerOptions.setFlat(true);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setClickable(false);
        mMarkers.add(marker);
    }

    /**
     * Same as addStartMarker with the alighting icon, and it also attaches the point as the
     * marker's object.
     */
    protected void addEndMarker(CarpoolPoint point) {
        LatLng latLng = new LatLng(point.lat, point.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_off));
        markerOptions.setFlat(true);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setObject(point);
        marker.setClickable(false);
        mMarkers.add(marker);
    }

    /**
     * Driver start icon; the latitude comes from point.lat and the longitude from
     * point.location.lng.
     */
    protected void addRouteStartMarker(CarpoolPoint point) {
        LatLng latLng = new LatLng(point.lat, point.location.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start));
        markerOptions.setFlat(true);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setClickable(false);
        mMarkers.add(marker);
    }

    /**
     * Driver end icon at point.lat and point.lng, with the point attached as the marker's object.
     */
    protected void addRouteEndMarker(CarpoolPoint point) {
        LatLng latLng = new LatLng(point.lat, point.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end));
        markerOptions.setFlat(true);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setObject(point);
        marker.setClickable(false);
        mMarkers.add(marker);
    }


    /**
     * Name labels for the plain start and end used when an order has no route points; each is
     * replaced by the next add call for it and removed on destroy.
     */
    private Marker mStartTextMarker;
    private Marker mEndTextMarker;

    /**
     * Inflates the marker layout and renders it to a bitmap icon. Both text views show the route
     * name, but tv_bottom's paint is switched to a bold stroke of width 5, so that copy is drawn
     * as an outline. Anchor 0, 0.5 puts the label's left edge on the point, centred vertically,
     * and z-index 90 keeps it above the route line at 0.
     */
    protected void addTextMarker(LatLng latLng, CarpoolPoint pointbean) {
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View routeView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView bottomView = (TextView) routeView.findViewById(R.id.tv_bottom);
        TextPaint tp = bottomView.getPaint();
        tp.setFakeBoldText(true);//设置字体加粗
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        bottomView.setText(pointbean.routeName);
        ((TextView) routeView.findViewById(R.id.tv_desc)).setText(pointbean.routeName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(routeView));
        markerOptions.setFlat(true);
        markerOptions.anchor(0, 0.5f);
        markerOptions.zIndex(90.0f);
        Marker marker = mAMap.addMarker(markerOptions);
        mTextMarkers.add(marker);
    }

    /**
     * Builds the start name label the same way as addTextMarker. The horizontal anchor depends on
     * how the two longitudes compare: if start is east of or level with end (start.lng >= end.lng)
     * the label's right edge sits on the point, otherwise its left edge does. With start at 116.3
     * and end at 116.5, this label extends to the right of the start.
     */
    protected void addStartTextMarker(LatLng latLng, CarpoolPoint startPoint, CarpoolPoint endPoint) {
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View routeView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView bottomView = (TextView) routeView.findViewById(R.id.tv_bottom);
        TextPaint tp = bottomView.getPaint();
        tp.setFakeBoldText(true);//设置字体加粗
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        bottomView.setText(startPoint.pointName);
        ((TextView) routeView.findViewById(R.id.tv_desc)).setText(startPoint.pointName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(routeView));
        markerOptions.setFlat(true);
        if (startPoint.lng >= endPoint.lng) {
            markerOptions.anchor(1, 0.5f);
        } else {
            markerOptions.anchor(0, 0.5f);
        }
        markerOptions.zIndex(90.0f);
        mStartTextMarker = mAMap.addMarker(markerOptions);
    }

    /**
     * Mirror of addStartTextMarker: when start.lng <= end.lng the end label's right edge sits on
     * the point. With start at 116.3 and end at 116.5 it extends to the left of the end, and when
     * the longitudes are equal both labels use anchor 1.
     */
    protected void addEndTextMarker(LatLng latLng, CarpoolPoint startPoint, CarpoolPoint endPoint) {
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View routeView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView bottomView = (TextView) routeView.findViewById(R.id.tv_bottom);
        TextPaint tp = bottomView.getPaint();
        tp.setFakeBoldText(true);//设置字体加粗
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        bottomView.setText(endPoint.pointName);
        ((TextView) routeView.findViewById(R.id.tv_desc)).setText(endPoint.pointName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(routeView));
        markerOptions.setFlat(true);
        if (startPoint.lng <= endPoint.lng) {
            markerOptions.anchor(1, 0.5f);
        } else {
            markerOptions.anchor(0, 0.5f);
        }
        markerOptions.zIndex(90.0f);
        mEndTextMarker = mAMap.addMarker(markerOptions);
    }

    @Override
    public void onMarkClick(Marker marker) {
        if (marker.getObject() instanceof CarpoolRoute) {
            CarpoolRoute route = (CarpoolRoute) marker.getObject();
            addTextMarker(mAMap, new LatLng(route.location.lat, route.location.lng), route);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS && driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
            DrivePath drivePath = driveRouteResult.getPaths().get(0);
            List<LatLng> totalList = new ArrayList<>();
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLonPoint latLonPoint : step.getPolyline()) {
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    totalList.add(latLng);
                }
            }
            addPolylineRoute(totalList);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Nulls the reference after removing, so calling it again does nothing.
     */
    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
            mRoutePolyLine = null;
        }
    }

    private Polyline mRoutePolyLine;

    protected void addPolylineRoute(List<LatLng> ponits) {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
        for (LatLng latLng : ponits) {
            latLngBoundsBuilder.include(latLng);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBoundsBuilder.build(), AndroidUtils.getWidth(this) / 5, AndroidUtils.getWidth(this) / 5, AndroidUtils.getHeight(this) / 3, AndroidUtils.getHeight(this) / 2));

        PolylineOptions options = new PolylineOptions();

        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));

        options.addAll(ponits);
        options.zIndex(0f);


        options.width(AndroidUtils.dp2px(App.getInstance(), 16));
        mRoutePolyLine = mAMap.addPolyline(options);
    }
}
