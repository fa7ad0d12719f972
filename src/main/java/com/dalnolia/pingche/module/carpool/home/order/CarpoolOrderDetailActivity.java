/*
 * Shows a driver one carpool order on a map and moves it through its trip stages: waiting for the
 * passenger, arrived at pickup, passenger on board, and finished or cancelled. The order comes in
 * the launch intent, and a presenter is asked for fresh details once the map has loaded. Each
 * detail reply (showOrderSuccess) redraws the panels and buttons for the order's status. The
 * action button, the arrival dialogs and the cancel flow all send presenter requests through one
 * shared condition object, whose request id and type fields choose which order is fetched next.
 * Navigation uses either the AMap route page or a simulated drive; while it runs, this screen's
 * location updates are switched off through EventBus, and the navigation positions are uploaded
 * instead.
 */
package com.dalnolia.pingche.module.carpool.home.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CancelOrderEvent;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.module.carpool.home.order.cancel.CancelOrderActivity;
import com.dalnolia.pingche.module.carpool.home.order.complete.CarpoolOrderCompleteActivity;
import com.dalnolia.pingche.module.carpool.home.order.view.BottomView;
import com.dalnolia.pingche.module.carpool.home.route.dialog.CancelOrderDialog;
import com.dalnolia.pingche.module.carpool.home.seek.SeekPassengerActivity;
import com.dalnolia.pingche.module.carpool.listener.OnCancelOrderListener;
import com.dalnolia.pingche.module.simulation.LocationProvider;
import com.dalnolia.pingche.module.simulation.OnLocationListener;
import com.dalnolia.pingche.module.simulation.SimulationInfo;
import com.dalnolia.pingche.module.simulation.SimulationNavigationActivity;
import com.dalnolia.pingche.module.tts.SoundUtils;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.module.user.CityConfig;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.TimeUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarpoolOrderDetailActivity extends AppLocationActivity<CarpoolOrderDetailContract.ICarpoolOrderDetailView, CarpoolOrderDetailContract.ICarpoolOrderDetailPresenter>
    implements CarpoolOrderDetailContract.ICarpoolOrderDetailView,
    BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
    OnLocationListener {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.map_view) MapView mMapView;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @BindView(R.id.layout_top) View mLayoutTop;
    @BindView(R.id.tv_carpool_order_thank_fee) TextView mThankFeeView;
    @BindView(R.id.iv_assign_driver) ImageView mAssignDriverView;
    @BindView(R.id.iv_icon) ImageView mIconView;
    @BindView(R.id.bottom_view) BottomView mBottomView;

    @BindView(R.id.bg_shadow) View mShadowView;
    @BindView(R.id.layout_bottom) View mLayoutBottom;

    @BindView(R.id.tv_route_desc1) TextView mRouteDescView1;
    @BindView(R.id.tv_route_desc2) TextView mRouteDescView2;
    @BindView(R.id.tv_route_desc3) TextView mRouteDescView3;

    @BindView(R.id.tv_start_address) TextView mStartAddressView;
    @BindView(R.id.tv_end_address) TextView mEndAddressView;

    @BindView(R.id.tv_order_price) TextView mPriceView;
    @BindView(R.id.tv_order_phone) TextView mPhoneView;

    @BindView(R.id.tv_order_desc) TextView mDescView;
    @BindView(R.id.layout_order) View mOrderView;

    @BindView(R.id.btn_navi) TextView mNaviView;
    @BindView(R.id.btn_operation) TextView mOperationView;
    @BindView(R.id.layout_center_add) View mLayoutCenterAdd;
    @BindView(R.id.layout_right_add) View mLayoutRightAdd;
    @BindView(R.id.iv_add_order) ImageView mIvAddOrder;
    @BindView(R.id.tv_add_order) TextView mTvAddOrder;
    @BindView(R.id.iv_add_center_order) ImageView mIvAddCenterOrder;
    @BindView(R.id.tv_add_center_order) TextView mTvAddCenterOrder;

    /**
     * Orders on the same trip, shown as a horizontal list. The adapter is built over this list and
     * later replaced by resetData in showOrders.
     */
    private List<CarpoolOrder> mOrders = new ArrayList<>();
    private OrderAdapter mAdapter;
    private TextView mTitleView;
    private TextView btnCancel;
    private AMap mAMap;
    /**
     * The order on screen. It starts as the intent extra and is replaced by each successful detail
     * reply; every button handler reads its status and points.
     */
    private CarpoolOrder mOrder;
    private Marker mStartMarker, mEndMarker;
    private Marker mStartTextMarker, mEndTextMarker;
    /**
     * Last device position with both latitude and longitude above zero; stays null until such a
     * fix arrives, and then the recenter button does nothing.
     */
    private LatLng mLatLng;
    /**
     * Shared request state for every presenter call. carpoolRequestId picks the order, and type is
     * set to 0 on the first load and on new intents, or 1 when switching orders or refreshing
     * after a cancel dialog.
     */
    private CarpoolOrderDetailCondition mCondition = new CarpoolOrderDetailCondition();
    /**
     * Makes sure initMapView runs only on the first successful detail reply, so the markers and
     * camera follow the first order loaded.
     */
    private boolean isFirstLoaded = true;
    /**
     * Set once the simulation location listener is registered, so repeated navigation taps do not
     * register this activity again.
     */
    private boolean isSimulationNavi = false;

    /**
     * The extra key must match the one read in initData. The order must be Serializable, because
     * it is read back with getSerializableExtra.
     */
    public static void launch(Context context, CarpoolOrder order) {
        Intent intent = new Intent(context, CarpoolOrderDetailActivity.class);
        intent.putExtra("key_order", order);
        context.startActivity(intent);

    }

    @Override
    public String getClassName() {
        return CarpoolOrderDetailActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_order_ui;
    }

    @Override
    protected CarpoolOrderDetailContract.ICarpoolOrderDetailPresenter initPresenter() {
        return new CarpoolOrderDetailPresenter(mLifecycleProvider, getHandler());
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
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());
        mOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_order");
        if (mOrder == null) {
            toastMsg("获取订单详情失败");
            return;
        }
        mCondition.carpoolRequestId = mOrder.carpoolRequestId;
        // The toolbar cancel action first asks for cancel details; showCancelOrderDetail then
        // opens the cancel screen with them.
        btnCancel = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "取消订单");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog();
                mPresenter.cancelOrderDetail(mCondition);
            }
        });
        // MapView needs its lifecycle forwarded: this call here, and onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        setMapView(mAMap);
        // The first detail request waits until the map has loaded, so that initMapView, reached
        // from showOrderSuccess, draws markers and moves the camera on a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showProcessDialog();
                mCondition.type = 0;
                mPresenter.orderDetail(mCondition);
            }
        });
        mAdapter = new OrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("OrderDetail", "onNewIntent: ");
        mCondition.type = 0;
        mPresenter.orderDetail(mCondition);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @OnClick({R.id.btn_operation, R.id.btn_navi, R.id.tv_order_price, R.id.btn_cur_location, R.id.layout_right_add,
            R.id.layout_center_add, R.id.btn_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cur_location:
                if (null != mLatLng) {
                    // Zooms the camera to level 16 around the last accepted position.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16f));
                }
                break;
            case R.id.btn_operation:
                doOperation();
                break;
            case R.id.btn_navi:
                doNavigation();
                break;
            case R.id.tv_order_price:
                Actions.goToFeeDetail(CarpoolOrderDetailActivity.this, mOrder);
                break;
            case R.id.layout_right_add:
            case R.id.layout_center_add:
                SeekPassengerActivity.launch(this, mOrder, SeekPassengerActivity.FROM_ROUTE);
                break;
            case R.id.btn_call:
                // Dials the phone number of the order on screen, which changes when another order
                // is picked from the list.
                SystemUtil.callService(this, mOrder.phoneNum);
                break;
            default:
        }
    }

    private void doNavigation() {
        // In simulation mode the simulated drive runs, and its positions come back through
        // LocationProvider.
        if (CityConfig.isSimulation()) {
            if (!isSimulationNavi) {
                isSimulationNavi = true;
                LocationProvider.getInstance(this).register(this);
            }
            doSimulationNavi();
        } else {
            doNavi();
        }
    }

    private void doNavi() {
        // endPoi is the pickup point while waiting for boarding, and the drop-off point while
        // routing. The start is left null, so the route begins from the current position.
        Poi startPoi = null, endPoi;
        if (mOrder.status == OrderStatusEnum.WAITING_BOARD.getStatus()) {
            startPoi = new Poi(mOrder.startPoint.pointName, new LatLng(mOrder.startPoint.lat, mOrder.startPoint.lng), "");
        }
        if (mOrder.status == OrderStatusEnum.ROUTING.getStatus()) {
            endPoi = new Poi(mOrder.endPoint.pointName, new LatLng(mOrder.endPoint.lat, mOrder.endPoint.lng), "");
        } else {
            endPoi = startPoi;
        }
        // Switches off this screen's own location updates while the route page runs; onExitPage
        // and onResume switch them back on.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_DISABLE));
        AmapNaviParams params = new AmapNaviParams(null, null, endPoi, AmapNaviType.DRIVER, AmapPageType.NAVI);
        // This activity is passed as the route page's callback, so navigation positions arrive in
        // onLocationChange and leaving the page arrives in onExitPage.
        AmapNaviPage.getInstance().showRouteActivity(this, params, this);
    }

    private void doSimulationNavi() {
        // The target is chosen as in doNavi: pickup point while waiting for boarding, drop-off
        // point while routing. For any other status the SimulationInfo keeps its defaults.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_DISABLE));
        SimulationInfo simulationInfo = new SimulationInfo();
        if (mOrder.status == OrderStatusEnum.WAITING_BOARD.getStatus()) {
            simulationInfo.lat = mOrder.startPoint.lat;
            simulationInfo.lng = mOrder.startPoint.lng;
            simulationInfo.stationName = mOrder.startPoint.pointName;
        }
        if (mOrder.status == OrderStatusEnum.ROUTING.getStatus()) {
            simulationInfo.lat = mOrder.endPoint.lat;
            simulationInfo.lng = mOrder.endPoint.lng;
            simulationInfo.stationName = mOrder.endPoint.pointName;
        }
        SimulationNavigationActivity.launch(this, null, simulationInfo);
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Each navigation fix is stored app-wide and uploaded with the source tag "navigation",
        // together with bearing, speed and accuracy.
        App.getInstance().setLatLng(new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()));
        sendUploadLocation(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude(),
            aMapNaviLocation.getBearing(), aMapNaviLocation.getSpeed(), aMapNaviLocation.getAccuracy(), "navigation");
    }

    @Override
    public void onLocation(AMapNaviLocation aMapNaviLocation) {
        onLocationChange(aMapNaviLocation);
    }

    @Override
    public void onExitPage(int i) {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_ENABLE));
    }

    /**
     * The request depends on the current status. Waiting for boarding first checks whether the
     * driver is in range of the pickup. Arrived confirms the passenger is on board. Routing
     * reports arrival at the drop-off. Any other status does nothing.
     */
    private void doOperation() {
        if (mOrder.status == OrderStatusEnum.WAITING_BOARD.getStatus()) {
            showProcessDialog();
            mPresenter.arrivalStationInRange(mCondition);
        }
        if (mOrder.status == OrderStatusEnum.ARRIVED.getStatus()) {
            showProcessDialog();
            mPresenter.confirmPassengerOn(mCondition);
        }
        if (mOrder.status == OrderStatusEnum.ROUTING.getStatus()) {
            showProcessDialog();
            mPresenter.arrivalOffStation(mCondition);
        }
    }

    @Override
    public void showCanClickArrival(ArrivalRange arrivalRange) {
        dismissProcessDialog();
        showArrivalOnStationDialog();
    }

    @Override
    public void showCanClickArrivalFailed(String msg) {
        dismissProcessDialog();
        showClickArrivalFailedDialog();
    }

    private void showArrivalOnStationDialog() {
        // The dialog cannot be dismissed by tapping outside; only its two buttons close it. The
        // station name comes from the pickup point of the current order.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_start_route, null, false);
        CenterDialog dialog = new CenterDialog.Builder(this)
            .cancelable(false)
            .contentView(view)
            .footer()
            .build();
        dialog.setNegative("取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        dialog.setPositive("确认到达", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
                showProcessDialog();
                mPresenter.arrivalOnStation(mCondition);
            }
        });
        TextView stationName = view.findViewById(R.id.tv_station_name);
        stationName.setText(mOrder.startPoint.pointName);
        dialog.show();
    }

    private void showClickArrivalFailedDialog() {
        // The red span covers characters 11 to 16 of this fixed text, the part that states the 500
        // m limit. The span indices must change if the wording changes.
        SpannableString ss = new SpannableString("当前位置距离乘客上车点超过500米");
        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils.getFontRed());
        ss.setSpan(span, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenterDialog dialog = CenterDialog.create(this,
            "确认到达乘客上车点？",
            ss,
            "取消",
            new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                }
            },
            "确认到达",
            new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                    showProcessDialog();
                    mPresenter.arrivalOnStation(mCondition);
                }
            }
        );
        dialog.show();
    }

    @Override
    public void onItemClick(View view, int pos) {
        CarpoolOrder order = mOrders.get(pos);
        if (order.status == OrderStatusEnum.COMPLETED.getStatus()) {
            CarpoolOrderCompleteActivity.launch(this, order);
        } else {
            showProcessDialog();
            mCondition.carpoolRequestId = order.carpoolRequestId;
            mCondition.type = 1;
            mPresenter.orderDetail(mCondition);
        }
    }

    private void setBottomView(CarpoolOrder order) {
        mStartAddressView.setText(order.startPoint.pointName);
        mEndAddressView.setText(order.endPoint.pointName);
        mPhoneView.setText(order.getFormatPhoneNum());
        // Prices are stored in hundredths, so an orderPrice of 2550 becomes 25.5 before
        // formatting. Only the number gets the 20dp size; the currency character after it keeps
        // the view's size.
        String priceStr = NumberUtils.formatDouble((float) order.orderPrice / 100);
        SpannableString ss = new SpannableString(priceStr + "元");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
        ss.setSpan(span, 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(ss);

        // Builds the date, the earliest-to-latest pickup window, and then either the passenger
        // count for intercity orders or the special-car label. Other order types end with just the
        // trailing space.
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(TimeUtil.getFormatDate(TimeUtil.getMills(order.chooseEarliestTime)));
        descBuilder.append(" ");
        descBuilder.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseEarliestTime)));
        descBuilder.append("-");
        descBuilder.append(TimeUtil.getFormatTimeHHmm(TimeUtil.getMills(order.chooseLatestTime)));
        descBuilder.append(" ");
        if (order.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            descBuilder.append(order.passenageNum);
            descBuilder.append("人");
        }
        if (order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
            descBuilder.append("专车");
        }
        String desc = descBuilder.toString();
        mDescView.setText(desc);
    }

    @Override
    public void showOperationSuccess(CarpoolOrder order) {
        if (order.status == OrderStatusEnum.ARRIVED.getStatus()) {
            TTs.getInstance().speakText("已到达乘客上车点" + mOrder.startPoint.pointName + "，请等候乘客上车");
        }
        if (order.status == OrderStatusEnum.ROUTING.getStatus()) {
            TTs.getInstance().speakText("接到" + order.getFormatPlayPhoneNum() + "的乘客");
        }
        if (order.status == OrderStatusEnum.COMPLETED.getStatus()) {
            SoundUtils.getInstance(this).playCashRing();
            TTs.getInstance().speakText("已到达" + order.getFormatPlayPhoneNum() + "的下车点，行程结束，请提醒乘客带好随身物品下车");
        }
    }

    @Override
    public void showOrders(List<CarpoolOrder> orders) {
        // A non-empty list shows the add-order button at the right; an empty one shows the
        // centered version. Only one of the two is visible at a time.
        if (ValidateUtils.isNotEmptyList(orders)) {
            mLayoutRightAdd.setVisibility(View.VISIBLE);
            mLayoutCenterAdd.setVisibility(View.GONE);
        } else {
            mLayoutRightAdd.setVisibility(View.GONE);
            mLayoutCenterAdd.setVisibility(View.VISIBLE);
        }
        mAdapter.resetData(orders);
        // Intercity orders show the top layout and special orders hide it. For any other type it
        // keeps its previous state; showOrderSuccess has just made it visible.
        if (mOrder.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
            mLayoutTop.setVisibility(View.VISIBLE);
        }
        if (mOrder.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
            mLayoutTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderSuccess(CarpoolOrder order) {
        mOrder = order;
        // With no seats left, both add-order buttons are disabled and greyed. Both are updated
        // because showOrders decides which one is visible.
        if (mOrder.isNoMoreSeat()) {
            mLayoutRightAdd.setEnabled(false);
            mIvAddOrder.setImageResource(R.drawable.ic_full_order);
            mTvAddOrder.setText("已拼满");
            mTvAddOrder.setTextColor(ColorUtils.getFontSencondGray());

            mLayoutCenterAdd.setEnabled(false);
            mIvAddCenterOrder.setImageResource(R.drawable.ic_full_order);
            mTvAddCenterOrder.setText("已拼满");
            mTvAddCenterOrder.setTextColor(ColorUtils.getFontSencondGray());
        } else {
            mLayoutRightAdd.setEnabled(true);
            mIvAddOrder.setImageResource(R.drawable.ic_add_order);
            mTvAddOrder.setText("再接一单");
            mTvAddOrder.setTextColor(ColorUtils.getFontBlue());

            mLayoutCenterAdd.setEnabled(true);
            mIvAddCenterOrder.setImageResource(R.drawable.ic_add_order);
            mTvAddCenterOrder.setText("再接一单");
            mTvAddCenterOrder.setTextColor(ColorUtils.getFontBlue());
        }
        mOrderView.setVisibility(View.VISIBLE);
        mLayoutTop.setVisibility(View.VISIBLE);
        ImageLoader.load(mIconView, R.drawable.ic_avator, mOrder.imageUrl);
        if (mOrder.isAssignDriver()) {
            mAssignDriverView.setVisibility(View.VISIBLE);
        } else {
            mAssignDriverView.setVisibility(View.GONE);
        }
        if (mOrder.thanksFee > 0) {
            mThankFeeView.setVisibility(View.VISIBLE);
            // The thanks fee is also in hundredths. The red span starts after the one leading
            // character and covers only the amount, so a fee of 500 turns the digits for 5 red.
            String priceStr = NumberUtils.formatDouble((float) mOrder.thanksFee / 100);
            SpannableString ss = new SpannableString("含" + priceStr + "元感谢费");
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 1, 1 + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mThankFeeView.setText(ss);
        } else {
            mThankFeeView.setVisibility(View.GONE);
        }
        setBottomView(mOrder);
        dismissProcessDialog();
        mLayoutBottom.setVisibility(View.VISIBLE);
        mShadowView.setVisibility(View.VISIBLE);
        mOrder = order;
        // The map is set up only once, so switching to another order through the list keeps the
        // first order's markers and camera.
        if (isFirstLoaded) {
            isFirstLoaded = false;
            initMapView();
        }
        // Both ids in the condition follow the order just loaded, so the next requests target it.
        mCondition.requestId = mOrder.carpoolRequestId;
        showOrders(mOrder.sameTripOrders);

        // Stops any running wait timer before the status branches. Only the arrived branch starts
        // it again, so leaving that state also stops the ticking.
        mPresenter.countDownDisposable();
        if (mOrder.status == OrderStatusEnum.WAITING_BOARD.getStatus()) {
            mNaviView.setVisibility(View.VISIBLE);
            mOperationView.setText("到达乘客上车点");
            mOperationView.setBackgroundResource(R.drawable.module_btn_bg_blue_selector);

            mRouteDescView1.setText("乘客等待上车");
            mRouteDescView1.setTextColor(ColorUtils.getFontDark());
            mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

            mRouteDescView2.setVisibility(View.VISIBLE);
            mRouteDescView2.setTextColor(ColorUtils.getFontDark());

            // The red span covers the date and time, from index 2 to 2 plus their joint length.
            // The blue span starts 3 characters later, after the space and the two characters
            // before the destination word. For example, with a 5-character date and a 5-character
            // time, red covers 2 to 12 and blue starts at 15.
            long millis = TimeUtil.getMills(mOrder.chooseEarliestTime);
            String date = TimeUtil.getFormatDate(millis);
            String time = TimeUtil.getFormatTimeHHmm(millis);
            String routeDesc = "请在" + date + time + " 前到起点";
            SpannableString ssRouteDesc = new SpannableString(routeDesc);
            ssRouteDesc.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, 2 + date.length() + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssRouteDesc.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlue()), 2 + date.length() + time.length() + 3,
                routeDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRouteDescView2.setText(ssRouteDesc);
            mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

            mRouteDescView3.setText("为确保顺利出行，请尽量提前到达哦");
            mRouteDescView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            mRouteDescView3.setTextColor(ColorUtils.getFontDark());
        }
        if (mOrder.status == OrderStatusEnum.ARRIVED.getStatus()) {
            mNaviView.setVisibility(View.GONE);
            mOperationView.setText("乘客已上车");
            mOperationView.setBackgroundResource(R.drawable.module_btn_bg_blue_selector);
            // Starts the presenter's periodic callback, which drives showCountDown to refresh the
            // waiting time in the first line.
            mPresenter.countDown(mCondition);

            mRouteDescView1.setText("车辆已到达，等待乘客上车，");
            mRouteDescView1.setTextColor(ColorUtils.getFontDark());
            mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

            mRouteDescView2.setTextColor(ColorUtils.getFontGray());
            mRouteDescView2.setVisibility(View.GONE);
            mRouteDescView2.setText("");
            mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

            mRouteDescView3.setVisibility(View.VISIBLE);
            mRouteDescView3.setText("联系乘客，靠路边等乘客上车哦");
            mRouteDescView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            mRouteDescView3.setTextColor(ColorUtils.getFontDark());
        }
        if (mOrder.status == OrderStatusEnum.ROUTING.getStatus()) {
            mNaviView.setVisibility(View.VISIBLE);
            mOperationView.setText("到达乘客下车点");
            mOperationView.setBackgroundResource(R.drawable.module_btn_bg_red_selector);

            mRouteDescView1.setTextColor(ColorUtils.getFontBlue());
            mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            String routeTitle = "去 " + mOrder.endPoint.pointName;
            SpannableString routeSs = new SpannableString(routeTitle);
            // Only the leading character, before the space, is drawn dark at 16dp; the destination
            // name keeps the blue 20dp set on the view.
            routeSs.setSpan(new ForegroundColorSpan(ColorUtils.getFontDark()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            routeSs.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRouteDescView1.setText(routeSs);

            mRouteDescView2.setVisibility(View.GONE);

            mRouteDescView3.setVisibility(View.VISIBLE);
             mRouteDescView3.setText("乘客已上车，请小心驾驶");
            mRouteDescView3.setTextColor(ColorUtils.getFontGray());
            mRouteDescView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        }
        // Cancelled and completed orders both leave this screen for the summary screen. finish
        // triggers executeFinish only if the base class routes finish through it.
        if (mOrder.status == OrderStatusEnum.CANCELED.getStatus()
            ) {
            CarpoolOrderCompleteActivity.launch(this, mOrder);
            finish();
        }
        if (mOrder.status == OrderStatusEnum.COMPLETED.getStatus()) {
            CarpoolOrderCompleteActivity.launch(this, mOrder);
            finish();
        }
    }

    @Override
    public void showOrderFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    private void initMapView() {
        // Text markers are added before the icon markers, and the camera then fits the pickup and
        // drop-off points.
        CarpoolPoint startPoint, endPoint;
        startPoint = mOrder.startPoint;
        endPoint = mOrder.endPoint;
        //起点文字Marker
        addStartTextMarker(new LatLng(mOrder.startPoint.lat, mOrder.startPoint.lng), mOrder.startPoint, mOrder.endPoint);
        //终点文字Marker
        addEndTextMarker(new LatLng(mOrder.endPoint.lat, mOrder.endPoint.lng), mOrder.startPoint, mOrder.endPoint);
        //起点Marker
        addStartMarker(mOrder.startPoint);
        //终点Marker
        addEndMarker(mOrder.endPoint);
        //设置视野，包含起点终点
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.lat, startPoint.lng));
        builder.include(new LatLng(endPoint.lat, endPoint.lng));
        // Padding is left and right a fifth of the screen width, top a third of the height, and
        // bottom height divided by 1.8. This keeps both points clear of the top and bottom panels.
        // On a 1080x1920 screen that is 216, 216, 640 and 1066 pixels.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
            AndroidUtils.getWidth(this) / 5,
            AndroidUtils.getWidth(this) / 5,
            AndroidUtils.getHeight(this) / 3,
            (int) (AndroidUtils.getHeight(this) / 1.8)));
    }

    @Override
    public void showCountDown(Long startTime) {
        //显示已等待时长
        long gone = System.currentTimeMillis() - TimeUtil.getMills(mOrder.actualArriveTime);
        gone = gone / 1000;
        int min = (int) gone / 60;
        min = min < 0 ? 0 : min;

        int second = (int) gone - min * 60;
        second = second < 0 ? 0 : second;
        String time = min + "′" + second + "″";
        mRouteDescView1.setTextColor(ColorUtils.getFontDark());
        SpannableString ssArriveSuccess = new SpannableString("车辆已到达，已等待 " + time);
        // The prefix, including its trailing space, is 10 characters long, so index 10 is where
        // the formatted time begins. Both spans end at 10 plus its length.
        ssArriveSuccess.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()),
            10, 10 + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssArriveSuccess.setSpan(new AbsoluteSizeSpan(22, true),
            10, 10 + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRouteDescView1.setText(ssArriveSuccess);
        mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    }

    @Override
    public void showCancelOrderDetail(CancelOrderDetail cancelOrder) {
        dismissProcessDialog();
        CancelOrderActivity.launch(this, mOrder, cancelOrder);
    }

    @Override
    public void showOperationFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showStartFailed(int code, String message) {
        dismissProcessDialog();
        if (code == 10074) {
            CenterDialog.create(this, false, "提示",
                message,
                null,
                null,
                "返回首页",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        finish();
                    }
                }).show();
        } else {
            toastMsg(message);
        }
    }

    @Override
    public void showCancelSuccess() {
        // After a cancel succeeds, details are reloaded with the current condition. If the order
        // is now cancelled, showOrderSuccess moves on to the summary screen.
        mPresenter.orderDetail(mCondition);
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        toastMsg(message);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates are switched back on every time the screen returns, including after the
        // navigation page has disabled them.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_ENABLE));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 always reloads details, whatever the result code.
        if (requestCode == 10001) {
            mPresenter.orderDetail(mCondition);
        }
        if (resultCode == RESULT_OK && requestCode == 10002) {
            onExitPage(1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the home screen to refresh before leaving. executeFinish below does the same for
        // the other exit path.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPR_CARPOOL_REFRESH_HOME));
        super.onBackPressed();
    }

    @Override
    public void executeFinish() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPR_CARPOOL_REFRESH_HOME));
        super.executeFinish();
    }

    /**
     * Earlier icon markers are not removed here. Both markers are flat and not clickable; the end
     * marker also carries its point as the marker object.
     */
    protected void addStartMarker(CarpoolPoint startPoint) {
        LatLng startLatLng = new LatLng(startPoint.lat, startPoint.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(startLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(getRouteOnId()));
        options.setFlat(true);
        mStartMarker = mAMap.addMarker(options);
        mStartMarker.setClickable(false);
    }

    protected void addEndMarker(CarpoolPoint endPoint) {
        LatLng endLatLng = new LatLng(endPoint.lat, endPoint.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(endLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(getRouteOffId()));
        options.setFlat(true);
        mEndMarker = mAMap.addMarker(options);
        mEndMarker.setObject(endPoint);
        mEndMarker.setClickable(false);
    }

    /**
     * Replaces any earlier start label. The same name goes into both text views: the bottom copy
     * is drawn as a bold 5-pixel stroke, the other as plain text.
     */
    protected void addStartTextMarker(LatLng location, CarpoolPoint startPoint, CarpoolPoint endPoint) {
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(location);
        View view = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        final TextView tvRight = view.findViewById(R.id.tv_bottom);
        Paint paint = tvRight.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvRight.setText(startPoint.pointName);

        TextView tvLeft = view.findViewById(R.id.tv_desc);
        tvLeft.setText(startPoint.pointName);

        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        // The label hangs on the side away from the drop-off. If the start lies east of the end,
        // or at the same longitude, the right edge is anchored so the text extends west; otherwise
        // it extends east.
        if (startPoint.lng >= endPoint.lng) {
            options.anchor(1, 0.5f);
        } else {
            options.anchor(0, 0.5f);
        }
        options.zIndex(90f);
        mStartTextMarker = mAMap.addMarker(options);
    }

    protected void addEndTextMarker(LatLng location, CarpoolPoint startPoint, CarpoolPoint endPoint) {
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(location);
        View view = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        final TextView tvRight = view.findViewById(R.id.tv_bottom);
        Paint paint = tvRight.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvRight.setText(endPoint.pointName);

        TextView tvLeft = view.findViewById(R.id.tv_desc);
        tvLeft.setText(endPoint.pointName);

        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        // This is the mirror of the start label's rule. At equal longitudes both labels are
        // anchored on the right edge and extend west.
        if (startPoint.lng <= endPoint.lng) {
            options.anchor(1, 0.5f);
        } else {
            options.anchor(0, 0.5f);
        }
        options.zIndex(90f);
        mEndTextMarker = mAMap.addMarker(options);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the simulation provider whether or not doNavigation registered this
        // activity.
        LocationProvider.getInstance(this).unRegister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
            mStartTextMarker = null;
        }
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker = null;
        }
        super.onDestroy();
    }

    /**
     * Number of cancel dialogs now open. Details are refreshed only when the last one is acted on.
     */
    private int mCountDialog;

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_CARPOOL_CANCEL_ORDER) {
            // The route page is closed first, so the cancel notice appears over this screen rather
            // than behind navigation.
            AmapNaviPage.getInstance().exitRouteActivity();
            CancelOrderEvent orderEvent = (CancelOrderEvent) event.getExtra();
            showCancelOrderDialog(orderEvent);
        }
    }

    private void showCancelOrderDialog(CancelOrderEvent event) {
        mCountDialog++;
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(this, event);
        cancelOrderDialog.setListener(new OnCancelOrderListener() {
            @Override
            public void onCancelOrder(CancelOrderEvent cancelOrderEvent) {
                // A dialog acted on lowers the count, which is clamped at zero. The refresh uses
                // type 1 and runs once, after the last open dialog, instead of once per dialog.
                mCountDialog--;
                if (mCountDialog <= 0) {
                    mCountDialog = 0;
                    //刷新订单详情
                    showProcessDialog();
                    mCondition.type = 1;
                    mPresenter.orderDetail(mCondition);
                }
            }
        });
        cancelOrderDialog.show();

    }
}
