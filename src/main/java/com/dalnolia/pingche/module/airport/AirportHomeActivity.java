/*
 * Runs the driver's home screen for an airport shuttle line: it shows the line plan's state,
 * navigates through the plan's stations, reports the vehicle's position and reacts to push events.
 * Requests go through the presenter (ready, start, arrival, stop, offLine, polling), and answers
 * come back through the show* callbacks, where setLinePlan picks the screen from the plan's
 * status. A driving plan stores its station list and posts mNaviRunnable, which redraws the
 * markers and asks AMapNavi for a drive route; success starts navigation, and failure retries and
 * finally closes the screen. Positions from AMap fixes, navigation fixes and a handler timeout all
 * go through sendLocation, which throttles them to the push client. mCondition is the request
 * state shared with the presenter, HeaderView and StatusView.
 */
package com.dalnolia.pingche.module.airport;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.base.DialogActivity;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.Passenger;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.localbean.LocationInfo;
import com.dalnolia.pingche.bean.localbean.PushNotification;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.dialog.ShowPassengerDialog;
import com.dalnolia.pingche.dialog.ShowStationDialog;
import com.dalnolia.pingche.module.airport.view.HeaderView;
import com.dalnolia.pingche.module.airport.view.LineView;
import com.dalnolia.pingche.module.airport.view.StatusView;
import com.dalnolia.pingche.module.enums.LinePlanEnum;
import com.dalnolia.pingche.module.listener.IClientListener;
import com.dalnolia.pingche.module.listener.INextStationListener;
import com.dalnolia.pingche.module.listener.IStatusListener;
import com.dalnolia.pingche.module.smallbus.adapter.ReasonAdapter;
import com.dalnolia.pingche.module.smallbus.view.NaviView;
import com.dalnolia.pingche.module.smallbus.view.SignalView;
import com.dalnolia.pingche.module.tts.SoundUtils;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.module.user.UserInfoActivity;
import com.dalnolia.pingche.network.statistic.MonitorBody;
import com.dalnolia.pingche.push.PushClient;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.LogUtils;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the presenter's view and as the listener for status, station and client callbacks from
 * its child views, for distance searches and for map location changes; navigation callbacks arrive
 * once initData registers it with AMapNavi.
 */
public class AirportHomeActivity
        extends AppLocationActivity<AirportHomeContract.IAirportHomeView, AirportHomeContract.IAirportHomePresenter>
        implements AirportHomeContract.IAirportHomeView, IStatusListener, INextStationListener, DistanceSearch.OnDistanceSearchListener,
        IClientListener, AMap.OnMyLocationChangeListener {

    public static final String KEY_NEW_REQUEST = "new_request";
    public static final String KEY_CANCEL = "cancel";
    /**
     * Drive route strategy passed to every calculateDriveRoute and reCalculateRoute call in this
     * class.
     */
    private static final int strategy = 10;//驾车策略

    private static final String TAG = "AirportDriver";
    @BindView(R.id.line_view)
    LineView mLineView;
    /**
     * Latest line plan from the presenter: set in showLineSuccess, set to null when the line stops
     * or returns to the prepare state, and read for dialog text and location reports.
     */
    private LinePlan mLinePlan;
    @BindView(R.id.status_view)
    StatusView mStatusView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Kept so that a newer station list replaces the open dialog, and so that leaving navigation
     * can dismiss it.
     */
    private ShowStationDialog mShowStationDialog;
    private ShowPassengerDialog mShowPassengerDialog;
    @BindView(R.id.tv_status)
    TextView mLineStatusView;
    @BindView(R.id.header_view)
    HeaderView mHeaderView;
    @BindView(R.id.no_order_view)
    TextView mNoOrderView;

    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.layout_header)
    RelativeLayout mUserView;
    @BindView(R.id.iv_cur_location)
    TextView mCurLocationView;
    @BindView(R.id.navi_view)
    AMapNaviView mAMapNaviView;
    private AMap mAMap;
    @BindView(R.id.tv_mode_change)
    TextView mModeChangedView;
    @BindView(R.id.navi_info_view)
    NaviView mNaviInfoView;
    @BindView(R.id.zoom_intersection_view)
    ZoomInIntersectionView mZoomInIntersectionView;
    @BindView(R.id.overview_button_view)
    TextView mOverviewButtonView;
    @BindView(R.id.arrival_button_view)
    TextView mArrivalButtonView;
    @BindView(R.id.signal_view)
    SignalView mSignalView;
    /**
     * Rebuilt on each showNextStationDialog call; the previous one is dismissed first.
     */
    private CenterDialog mNextStationTipDialog;
    /**
     * 导航算路的起始位置
     */
    private NaviLatLng mCurLocation;
    /**
     * Shared instance from AMapNavi.getInstance; onDestroy destroys it and sets it to null.
     */
    private AMapNavi mAMapNavi;
    private long mBackTime;
    /**
     * 驾车路线规划的起点和终点
     */
    protected List<NaviLatLng> sList = new ArrayList<>();
    /**
     * Holds the single end point of the route being planned; reCalcNavi clears and refills it each
     * time.
     */
    protected List<NaviLatLng> eList = new ArrayList<>();
    /**
     * Station list of the current route. Its first entry also becomes the target of the 200 m
     * distance alert.
     */
    private List<LocationInfo> mWayPoints = new ArrayList<>();
    /**
     * True from a successful route calculation until stopNavi. While it is true, mCurLocation
     * follows navigation fixes instead of AMap fixes, so a replan starts from the navigated
     * position.
     */
    private boolean mIsNavi = false;
    /**
     * Set true once a line plan result arrives and in stopNavi; set false when the line stops,
     * goes to prepare or the screen is destroyed.
     */
    private boolean mIsReady = false;
    /**
     * While true, onLocationChange reports each navigation fix with the source "navigation" and
     * restarts the report timeout.
     */
    private boolean mIsUseNaviLocation = true;
    /**
     * Flipped by the mode-change button together with its label.
     */
    private boolean mIsEmulator = true;
    /**
     * Time of the last accepted location report; sendLocation drops calls that come less than 1000
     * ms after it.
     */
    private long mCur;
    /**
     * Request state shared with the presenter and both child views: position, line plan id, start
     * time, countdown type and quit reason, written here before the presenter calls that need
     * them.
     */
    private AirportHomeCondition mCondition = new AirportHomeCondition();
    private boolean isNewRequest = false;
    private LatLng mCurInLocation;//当前定位位置
    /**
     * Posted 3 s after the map is touched to return the navigation camera to its locked follow
     * mode.
     */
    private Runnable mResumeNavi = new Runnable() {
        @Override
        public void run() {
            if (mAMapNavi != null) {
                mAMapNaviView.recoverLockMode();
            }
        }
    };

    /**
     * 路线站点
     */
    private List<LocationInfo> mLocationInfos;
    /**
     * Computes the driving distance to the next station; results arrive in onDistanceSearched.
     */
    private DistanceSearch mDistanceSearch;
    /**
     * Time of the last distance query; onLocationChange sends at most one query per second.
     */
    private long mDistanceTime = 0;
    /**
     * Station the 200 m alert is measured against. While it is null no distance query is sent; it
     * is cleared once the alert fires, so the alert plays once per planned route.
     */
    private LocationInfo mDistanceLocation;
    /**
     * Counts consecutive route planning failures; a successful calculation resets it.
     */
    private int mCalculateRouteFailureCount = 0;
    private String mNextStationChange = "false";
    /**
     * Highest sequence number accepted from line-start push events; equal or lower numbers are
     * ignored. setPrepareView and stopNavi reset it to 0.
     */
    private long mStartSequenceNum;

    /**
     * Maps 0 to the resting label, 1 to operating and waiting for orders, and 2 to operating; the
     * view is selected for 1 and 2. Any other value leaves the label and selection as they are.
     */
    private void setLineStatusView(int status) {
        switch (status) {
            case 0:
                mLineStatusView.setSelected(false);
                mLineStatusView.setText("休息中");
                break;
            case 1:
                mLineStatusView.setSelected(true);
                mLineStatusView.setText("营运中，等待接单");
                break;
            case 2:
                mLineStatusView.setSelected(true);
                mLineStatusView.setText("营运中");
                break;
        }
    }

    @Override
    protected AirportHomeContract.IAirportHomePresenter initPresenter() {
        return new AirportHomePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Wires both child views to the shared presenter and mCondition, then starts the update check,
     * line polling and the service-area query, whose results arrive through the show* callbacks.
     * The push connection opened here is closed by quit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simulation speed comes from the stored setting, with 120 as the fallback; it is
        // applied to AMapNavi in initData and again before each route plan.
        SPEED = DBUtils.read("key_simulation_speed", 120);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ToolBarUtils.requestStatusBarLight(this, true);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        mStatusView.init(this, mPresenter, mCondition);
        mStatusView.setStatusListener(this);
        mHeaderView.init(this, mPresenter, mCondition);
        mHeaderView.setListener(this);
        mHeaderView.setClientListener(this);
        mLineView.setClientListener(this);
        mLineView.setListener(this);
        mPresenter.checkUpdate();
        mPresenter.pooling(mCondition);
        mPresenter.queryServiceArea();
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        // Creates the speech and sound singletons up front; onDestroy destroys both.
        TTs.getInstance();
        SoundUtils.getInstance(this);
        // Shows the resting label until a line plan arrives.
        setLineStatusView(0);
        initDistanceQuery();
    }

    private void initDistanceQuery() {
        mDistanceSearch = new DistanceSearch(this);
        mDistanceSearch.setDistanceSearchListener(this);
    }

    /**
     * Configures the navigation view, its map and AMapNavi. The navigation view gets its onCreate
     * here and its resume, pause, save and destroy calls from the matching activity callbacks.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        User user = App.getInstance().getUser_2();
        if (user != null) {
            mName.setText(user.name + "（司机）");
        }
        mAMapNaviView.onCreate(savedInstanceState);
        AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
        options.setModeCrossDisplayShow(true);
        options.setRealCrossDisplayShow(true);
        options.setCrossLocation(new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0));
        options.setTrafficBarEnabled(false);
        options.setTrafficLayerEnabled(false);
        options.setCameraBubbleShow(false);
        options.setRouteListButtonShow(false);
        options.setSettingMenuEnabled(false);
        options.setScreenAlwaysBright(true);
        options.setAutoNaviViewNightMode(false);
        options.setAutoDrawRoute(true);
        options.setLeaderLineEnabled(Color.RED);
        options.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_off_station));
        options.setAutoChangeZoom(true);
        options.setLayoutVisible(false);
        options.setAfterRouteAutoGray(true);
        // The edited options only take effect once they are set back on the view.
        mAMapNaviView.setViewOptions(options);
        // The zoomed intersection view and the NaviView panel are bound to the navigation view so
        // that it can feed them during guidance.
        mAMapNaviView.setLazyZoomInIntersectionView(mZoomInIntersectionView);
        mNaviInfoView.setNaviView(mAMapNaviView);
        mAMapNaviView.setNaviMode(0);
        // Each finger lift cancels any pending re-lock and schedules a new one 3 s later, so the
        // camera stays free while the driver keeps panning.
        mAMapNaviView.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    getHandler().removeCallbacks(mResumeNavi);
                    getHandler().postDelayed(mResumeNavi, 3 * 1000);
                }
            }
        });
        mAMap = mAMapNaviView.getMap();
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A fully transparent fill and stroke hide the accuracy circle around the location icon.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        // The camera follows the location, which is refreshed every 1000 ms.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        mAMap.setMyLocationStyle(myLocationStyle);
        // Starts the camera at a fixed point at zoom 18 until location fixes arrive.
        mAMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), 18));
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        NaviSetting.setUseOfflineVoice(true);
        NaviSetting.setIgnoreWifi(true);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Registers this activity for navigation callbacks; onDestroy removes it before destroying
        // the navigator.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        mAMapNavi.setEmulatorNaviSpeed(SPEED);
        requestLocationWithCheck();
        showWriteStorageWithCheck();
    }

    @Override
    public void showWriteStorage() {

    }

    /**
     * Shows or hides the location icon on the current style. It is hidden when navigation starts
     * and shown again when navigation stops or an arrival is rejected.
     */
    private void showMyLocation(boolean isShow) {
        if (mAMap != null && mAMap.getMyLocationStyle() != null) {
            mAMap.getMyLocationStyle().showMyLocation(isShow);
        }
    }

    /**
     * Handles the header and bottom buttons; the mode switch does nothing unless navigation is
     * running.
     */
    @OnClick({R.id.iv_cur_location, R.id.arrival_button_view, R.id.overview_button_view, R.id.stop_button_view, R.id.tv_mode_change, R.id.avator})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mode_change://导航切换
                if (!mIsNavi) return;
                // The current mode is read from the button's label. Either way navigation is
                // stopped afterwards and mNaviRunnable replans from the stored station list.
                String text = mModeChangedView.getText().toString();
                if (text.equals("实时导航")) {
                    mModeChangedView.setText("模拟导航");
                    mIsEmulator = true;
                } else if (text.equals("模拟导航")) {
                    mModeChangedView.setText("实时导航");
                    mIsEmulator = false;
                    mAMapNavi.reCalculateRoute(strategy);
                }
                mAMapNavi.stopNavi();
                getHandler().sendAction(mNaviRunnable);
                break;
            case R.id.avator://头像
                UserInfoActivity.launch(this);
                break;
            case R.id.iv_cur_location://定位
                // Recenters only after a successful AMap fix has set mCurInLocation.
                if (mCurInLocation != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurInLocation, 18));
                }
                break;
            case R.id.arrival_button_view://到达
                // A manual arrival opens a cancelable dialog, unlike the dialogs opened from
                // navigation callbacks.
                showNextStationDialog(null, true);
                break;
            case R.id.overview_button_view://全览
                // The label alternates between overview and navigation, so the next tap reverses
                // the camera mode.
                if (mOverviewButtonView.getText().equals("全览")) {
                    mOverviewButtonView.setText("导航");
                    mAMapNaviView.displayOverview();
                } else {
                    mOverviewButtonView.setText("全览");
                    mAMapNaviView.recoverLockMode();
                }
                break;
            case R.id.stop_button_view:
                showQuitDialog();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 激活定位
     */
    @Override
    protected void requestLocation() {
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        deactivate();
        mIsReady = false;
        quit();
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        mAMapNaviView.onDestroy();
        mAMapNavi.removeAMapNaviListener(this);
        stopNavi();
        mAMapNavi.destroy();
        mAMap = null;
        mAMapNaviView = null;
        mAMapNavi = null;
        TTs.getInstance().destroy();
        SoundUtils.getInstance(this).destroy();
        if (mZoomInIntersectionView != null) {
            mZoomInIntersectionView.recycleResource();
        }
        // Stops line polling before the base class finishes destroying the activity.
        mPresenter.disposablePoolingQuery();
        super.onDestroy();
    }

    @Override
    public void onPrepare() {
        showProcessDialog();
        mPresenter.ready(mCondition);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_main_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onDeparture() {
        Log.d("lgq", "onDeparture: ");
        LogUtils.info("click", 0, " onDeparture");
        mPresenter.disposable();
        showProcessDialog();
        mPresenter.start(mCondition);
    }

    @Override
    public void onArrival() {

    }

    @Override
    public void showCountDown(long countDown, String countDownType) {
        mStatusView.setCountDownView(countDownType);
        if (countDown <= 0) {
            LogUtils.info("click", 0, " showCountDown");
            mPresenter.disposable();
            mPresenter.disposablePoolingQuery();
            showProcessDialog();
            mPresenter.start(mCondition);
        }
    }

    @Override
    public void showStartFailed(String msg, int type) {
        LogUtils.info("click", type, " showStartFailed");
        toastMsg(msg);
        mPresenter.pooling(mCondition);
        if (type == 100018) {
            mCondition.countDownType = 2;
            mPresenter.countDown(mCondition);
        }
        mStatusView.switchDepartureView();
        dismissProcessDialog();
    }

    /**
     * Returns the screen to the prepare state. Polling restarts, both sequence counters reset so
     * the next push is accepted whatever its number, the plan is dropped and the line views and
     * buttons are hidden.
     */
    private void setPrepareView() {
        mPresenter.pooling(mCondition);
        mStartSequenceNum = 0L;
        mSequenceNum = 0;
        setLineStatusView(0);
        mLinePlan = null;
        mHeaderView.setVisibility(View.GONE);
        mNoOrderView.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
        mOverviewButtonView.setVisibility(View.GONE);
        mArrivalButtonView.setVisibility(View.GONE);
        mStatusView.switchPrepareView();
        if (mNextStationTipDialog != null) {
            mNextStationTipDialog.getDialog().dismiss();
        }
    }

    @Override
    public void showLineSuccess(LinePlan linePlan, int type, int code) {
        dismissProcessDialog();
        dismissNextStationDialog();
        if (code == 10035) {
            mPresenter.disposable();
            mIsReady = false;
            mLinePlan = null;
            stopNavi();
            mLineView.setLineInfo(null);
            setPrepareView();
            return;
        }
        if (code == 10037) {
            mPresenter.disposable();
            mIsReady = false;
            mLinePlan = null;
            stopNavi();
            mLineView.setLineInfo(null);
            setPrepareView();
            return;
        }
        // mIsReady becomes true even when linePlan is null; setLinePlan then does nothing.
        mIsReady = true;
        if (linePlan != null) {
            mLinePlan = linePlan;
            mHeaderView.setHeaderInfo(mLinePlan);
            mLineView.updatePassengerInfo(mLinePlan);
            mCondition.linePlanId = mLinePlan.linePlanId;
            mCondition.startTime = mLinePlan.startTime;
        }
        if (type == AirportHomeCondition.TYPE_QUERY) {
            setLinePlan(linePlan);
            Log.d("lgq", "showLineSuccess: TYPE_QUERY");
            LogUtils.info("click", 1, "TYPE_QUERY");
        }
        if (type == AirportHomeCondition.TYPE_CONNECTED_QUERY) {
            setLinePlan(linePlan);
            LogUtils.info("click", 1, "TYPE_CONNECTED_QUERY");
        }
        if (type == AirportHomeCondition.TYPE_UPDATE) {
            Log.d("lgq", "showLineSuccess: TYPE_UPDATE");
            LogUtils.info("click", 1, "TYPE_UPDATE");
            setLinePlan(linePlan);
        }

        if (type == AirportHomeCondition.TYPE_READY) {
            LogUtils.info("click", 1, "TYPE_READY");
            if (mCurInLocation != null) {
                // A ready result sends the last AMap fix at once, with zero bearing, speed and
                // accuracy, if such a fix exists.
                sendLocation(mCurInLocation.latitude, mCurInLocation.longitude, 0, 0, 0, "location");
            }
            setLinePlan(linePlan);
        }
        if (type == AirportHomeCondition.TYPE_DEPARTURE) {
            setLinePlan(linePlan);
            LogUtils.info("click", 1, "TYPE_DEPARTURE");
        }
        if (type == AirportHomeCondition.TYPE_ARRIVAL) {
            setLinePlan(linePlan);
            LogUtils.info("click", 1, "TYPE_ARRIVAL");
        }
        if (type == AirportHomeCondition.TYPE_STOP) {
            mPresenter.disposable();
            mIsReady = false;
            mLinePlan = null;
            stopNavi();
            mLineView.setLineInfo(null);
            setPrepareView();
            LogUtils.info("click", 1, "TYPE_STOP");
        }
    }

    /**
     * Picks the screen from the plan's status. In-order waits for passengers while polling;
     * departure shows the header and status views and starts countdown type 1; driving stops
     * polling, announces the next station and plans the route; emergency and stop return to
     * prepare; off-line hides the status view and stops polling. A null plan changes nothing.
     */
    private void setLinePlan(LinePlan linePlan) {
        if (linePlan != null) {

            if (linePlan.status == LinePlanEnum.STATUS_IN_ORDER.getStatus()) {
                mHeaderView.setVisibility(View.GONE);
                setLineStatusView(1);
                mStatusView.setVisibility(View.GONE);
                mNoOrderView.setVisibility(View.VISIBLE);
                mPresenter.pooling(mCondition);
            }
            if (linePlan.status == LinePlanEnum.STATUS_DEPARTURE.getStatus()) {
                setLineStatusView(1);
                mHeaderView.setVisibility(View.VISIBLE);
                mNoOrderView.setVisibility(View.GONE);
                mHeaderView.setHeaderInfo(linePlan);
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.switchDepartureView();
                mCondition.startTime = linePlan.startTime;
                mPresenter.pooling(mCondition);
                mCondition.countDownType = 1;
                mPresenter.countDown(mCondition);
            }
            if (linePlan.status == LinePlanEnum.STATUS_DRIVING.getStatus()) {
                // Any running navigation stops before the new route list is planned.
                if (mAMapNavi != null) {
                    mAMapNavi.stopNavi();
                }
                mPresenter.disposable();
                mPresenter.disposablePoolingQuery();
                mHeaderView.setVisibility(View.GONE);
                mStatusView.setVisibility(View.GONE);
                mNoOrderView.setVisibility(View.GONE);
                speakStation(linePlan);
                setLineStatusView(1);
                // mNaviRunnable reads mLocationInfos when it runs, so the list must be stored
                // before the runnable is posted.
                mLocationInfos = linePlan.routeList;
                getHandler().sendAction(mNaviRunnable);
            }
            //紧急停车
            if (linePlan.status == LinePlanEnum.STATUS_EMERGENCY.getStatus()) {
                mPresenter.disposable();
                mIsReady = false;
                setPrepareView();
            }
            //停止接单
            if (linePlan.status == LinePlanEnum.STATUS_STOP.getStatus()) {
                mPresenter.disposable();
                stopNavi();
                mIsReady = false;
                mLinePlan = null;
                mLineView.setLineInfo(null);
                setPrepareView();
            }
            if (linePlan.status == LinePlanEnum.STATUS_OFF_LINE.getStatus()) {
                mStatusView.setVisibility(View.GONE);
                toastMsg("已停止接单");
                mPresenter.disposablePoolingQuery();
            }
        }
    }

    /**
     * Speaks the next-station phrase; nothing is said when the plan or the name is empty.
     */
    private void speakStation(LinePlan linePlan) {
        if (linePlan != null && !TextUtils.isEmpty(linePlan.nextStationName)) {
            String text = "下一站" + linePlan.nextStationName;
            speakText(text);
        }
    }

    private void speakText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TTs.getInstance().speakText(text);
        }
    }

    @Override
    public void showReadyFailed(String msg) {
        toastMsg(msg);
        setPrepareView();
        dismissProcessDialog();
    }

    @Override
    public void showArrivalFailed(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
    }

    /**
     * Leaves navigation but keeps the plan: its next station and passenger counts are cleared and
     * the line view is redrawn. Clearing mCurLocation lets the next AMap fix set a fresh route
     * origin, since stopNavi has set mIsNavi to false.
     */
    @Override
    public void showArrivalNotNextStation(String msg, int code) {
        mCurLocation = null;
        dismissNextStationDialog();
        setLineStatusView(1);
        stopNavi();
        showMyLocation(true);
        mStatusView.setVisibility(View.GONE);
        if (mLinePlan != null) {
            mLinePlan.nextStationName = null;
            mLinePlan.passengersNum = 0;
            mLinePlan.willGetOffNum = 0;
            mLinePlan.willGoOnNum = 0;
            mLineView.setLineInfo(mLinePlan);
        }
        dismissProcessDialog();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                mLocation = location;
            } else {
                mLocation = null;
            }
        } else {
            mLocation = null;
        }
    }

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        Log.d(TAG, "processMessage: " + msg.what);
        if (msg.what == 10000) {
            Log.d(TAG, "processMessage: 3秒没有上报位置 就上报当前位置");
            if (mAMapLocation != null)
                sendLocation(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), mAMapLocation.getBearing(),
                        mAMapLocation.getSpeed(), mAMapLocation.getAccuracy(), "location");
            else if (mLocation != null)
                sendLocation(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getBearing(),
                        mLocation.getSpeed(), mLocation.getAccuracy(), "location");

            sendLocationCheck();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            mAMapLocation = aMapLocation;
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            if (!mIsNavi) {
                //算路的起始位置
                mCurLocation = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
            mCurInLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else {
            mAMapLocation = null;
            deactivate();
            activate();
        }
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        if (mIsNavi) {
            mCurLocation = aMapNaviLocation.getCoord();
        }
        if (mIsUseNaviLocation) {
            sendLocation(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude(),
                    aMapNaviLocation.getBearing(), aMapNaviLocation.getSpeed(), aMapNaviLocation.getAccuracy(), "navigation");
            //重新开始位置上报超时的计时
            cancelLocationCheck();
            sendLocationCheck();
        }
        long curTime = System.currentTimeMillis();
        // Example: fixes at 0, 400 and 1200 ms give queries at 0 and 1200 ms; the one at 400 ms
        // returns here.
        if (curTime - mDistanceTime < 1000) {
            return;
        }
        mDistanceTime = curTime;
        if (mDistanceLocation != null) {
            // The query has a single origin, the current navigation position, and asks for the
            // driving distance to the station.
            List<LatLonPoint> latLonPoints = new ArrayList<>();
            LatLonPoint latLonPoint2 = new LatLonPoint(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
            latLonPoints.add(latLonPoint2);
            LatLonPoint latLonPoint = new LatLonPoint(mDistanceLocation.lat, mDistanceLocation.lng);
            DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
            distanceQuery.setOrigins(latLonPoints);
            distanceQuery.setDestination(latLonPoint);
            distanceQuery.setType(DistanceSearch.TYPE_DRIVING_DISTANCE);
            if (mDistanceSearch != null)
                mDistanceSearch.calculateRouteDistanceAsyn(distanceQuery);
        }
    }

    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            int total = 0;
            List<DistanceItem> list = distanceResult.getDistanceResults();
            for (DistanceItem item : list) {
                total += item.getDistance();
            }
            if (total <= 200) {
                mDistanceLocation = null;
                SoundUtils.getInstance(this).playVibrator();
                speakText("距离下一站还有两百米");
                mSignalView.show();
            }
        }
    }


    /**
     * Drops any call within 1000 ms of the last accepted one, whatever its source; for example, a
     * navigation fix at 0 ms is sent and a timeout fallback at 500 ms is dropped. Vehicle fields
     * are added when a user is logged in and the plan id when a plan exists, and the report is
     * then queued on the push client.
     */
    private void sendLocation(double lat, double lng, float bearing, float speed, float accuracy, String type) {
        long cur = System.currentTimeMillis();
        if (cur - mCur < 1000) {
            return;
        }
        mCur = cur;
        LocationInfo info = new LocationInfo();
        info.lat = lat;
        info.lng = lng;
        info.angle = bearing;
        info.speed = speed;
        info.accuracy = accuracy;
        info.locationSource = type;
        if (App.getInstance().getUser_2() != null) {
            info.busId = App.getInstance().getUser_2().busId;
            info.busNo = App.getInstance().getUser_2().busNo;
            info.bizType = App.getInstance().getUser_2().bizType;
        }
        // The timestamp is taken when the report is built, not from the fix itself.
        info.timestamp = System.currentTimeMillis();
        if (mLinePlan != null) {
            info.linePlanId = mLinePlan.linePlanId;
        }
        PushClient.getInstance().addLocation(info);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        mNaviInfoView.setDistance(naviInfo.getCurStepRetainDistance());
        mNaviInfoView.setNextRoadName(naviInfo.getNextRoadName());
        mLineView.setRetainView(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        mNaviInfoView.setDriveWayView(aMapLaneInfo);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        mCalculateRouteFailureCount = 0;
        if (mAMapNavi != null) {
            if (isEmulator()) {
                mAMapNavi.startNavi(NaviType.EMULATOR);
            } else {
                mAMapNavi.startNavi(NaviType.GPS);
            }
            mPresenter.disposablePoolingQuery();
            setLineStatusView(2);
            showMyLocation(false);
            mIsNavi = true;
            mUserView.setVisibility(View.GONE);
            mNoOrderView.setVisibility(View.GONE);
            mCurLocationView.setVisibility(View.INVISIBLE);
            mNaviInfoView.setVisibility(View.VISIBLE);
            mOverviewButtonView.setVisibility(View.VISIBLE);
            mArrivalButtonView.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mAMap.animateCamera(CameraUpdateFactory.zoomTo(19));
        }
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        Log.d("lgq", "重新规划导航" + mCalculateRouteFailureCount);
        MonitorBody body = new MonitorBody();
        body.data = aMapCalcRouteResult.getErrorCode() + " : "
                + aMapCalcRouteResult.getErrorDetail();
        body.type = "导航规划失败";
        uploadMonitorLog(body);
        LogUtils.info("click", 0, " onCalculateRouteFailure" + aMapCalcRouteResult.getErrorCode());
        // Up to 3 automatic re-plans are tried. After the 4th failure in a row a non-cancelable
        // dialog closes the activity, and the counter resets to 0, as a success resets it.
        if (mCalculateRouteFailureCount < 3) {
            mCalculateRouteFailureCount++;
            if (mAMapNavi != null)
                mAMapNavi.reCalculateRoute(strategy);
        } else {
            mCalculateRouteFailureCount = 0;
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.title(null, "提示" + aMapCalcRouteResult.getErrorCode());
            dialog.message(null, "导航规划失败，请重新启动优+小巴！", false, 1.0f);
            dialog.setCancelable(false);
            dialog.positiveButton(null, "好的", new Function1<MaterialDialog, Unit>() {
                @Override
                public Unit invoke(MaterialDialog materialDialog) {
                    // Closing the activity is the only way on from here: the dialog cannot be
                    // canceled and the back key is ignored.
                    finish();
                    AirportHomeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return null;
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onArriveDestination() {
        Log.d("lgq", "onArriveDestination: ");
        toastMsg("到达目的地");
        stopNavi();
        showNextStationDialog(null, false);
    }

    @Override
    public void onArrivedWayPoint(int i) {
        if (ValidateUtils.isNotEmptyList(mWayPoints)) {
            LocationInfo info = mWayPoints.get(i);
            speakText("到达" + info.stationName);
            showNextStationDialog(info, false);
            if (isEmulator()) {
                mAMapNavi.pauseNavi();
            }
        }
    }

    @Override
    public void onEndEmulatorNavi() {
        Log.d("lgq", "onEndEmulatorNavi: ");
        stopNavi();
        if (isEmulator()) {
            toastMsg("模拟导航结束");
            showNextStationDialog(null, false);
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void dismissNextStationDialog() {
        if (mNextStationTipDialog != null) {
            mNextStationTipDialog.getDialog().dismiss();
        }
    }

    /**
     * Closes the station list, the passenger list and any earlier tip, then builds a new dialog
     * from mLinePlan; isDownload decides whether it can be canceled. Confirming shows progress and
     * sends the arrival request.
     */
    private void showNextStationDialog(LocationInfo info, boolean isDownload) {
        dismissStationDialog();
        dismissPassengerDialog();
        if (mNextStationTipDialog != null) {
            if (mNextStationTipDialog.getDialog().isShowing()) {
                mNextStationTipDialog.getDialog().dismiss();
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_next_station, null, false);
        mNextStationTipDialog = new CenterDialog.Builder(this).cancelable(isDownload).contentView(view).footer().build();
        TextView confirmView = view.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                mPresenter.arrival(mCondition);
            }
        });
        TextView stationView = view.findViewById(R.id.tv_station_name);
        TextView countView = view.findViewById(R.id.tv_station_count);
        TextView nextSubStationView = view.findViewById(R.id.tv_station_next);
        TextView nextSubStationDownView = view.findViewById(R.id.tv_station_next_desc);
        TextView linePlanCode = view.findViewById(R.id.tv_code);

        if (mLinePlan != null) {
            linePlanCode.setText(mLinePlan.code);
            // An empty next-station name is shown as the final station.
            if (!TextUtils.isEmpty(mLinePlan.nextStationName)) {
                stationView.setText(mLinePlan.nextStationName);
            } else {
                stationView.setText("已到达目的站");
            }
            // Whether a second station name exists decides if confirming continues to another
            // station or ends the order.
            if (!TextUtils.isEmpty(mLinePlan.secondStationName)) {
                nextSubStationDownView.setText("确定后将导航下一站：");
                nextSubStationView.setVisibility(View.VISIBLE);
                nextSubStationView.setText(mLinePlan.secondStationName);
                nextSubStationView.setTextColor(getResources().getColor(R.color.text_primary_black));
            } else {
                nextSubStationDownView.setText("本次订单已完成，请重新接单。");
                nextSubStationView.setVisibility(View.INVISIBLE);
                nextSubStationView.setText("暂无新的站点");
                nextSubStationView.setTextColor(getResources().getColor(R.color.text_gray));
            }
            // Colors and enlarges only the digits, which start after the three-character prefix.
            // Example: 12 people gives a span over indices 3 to 5, end exclusive.
            String value = "下车 " + mLinePlan.willGetOffNum + " 人";
            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E), 3, String.valueOf(mLinePlan.willGetOffNum).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 3, String.valueOf(mLinePlan.willGetOffNum).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countView.setText(spannableString);
        }
        mNextStationTipDialog.show();
    }

    /**
     * Offers a reason list with one preselected entry, the stop-operating reason, so confirming
     * sets quitType 0 and fetches the stop reasons, which are shown by showReasonSuccess. The
     * offLine branch would run only for the stop-taking-orders label.
     */
    public void showQuitDialog() {
        final List<Reason> reasons = new ArrayList<>();
        Reason stopReason = new Reason();
        stopReason.reasonDesc = "停止运营";
        stopReason.isSelected = true;
        reasons.add(stopReason);
        CenterDialog dialog = new CenterDialog.Builder(this).cancelable(true)
                .contentLayoutRes(R.layout.module_home_dialog_ui).footer().build();
        dialog.setTitle("请选择");
        dialog.setPositive("确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
                Reason selected = null;
                // The last selected entry wins; the item click keeps exactly one entry selected.
                for (Reason reason : reasons) {
                    if (reason.isSelected) {
                        selected = reason;
                    }
                }
                showProcessDialog();
                if (selected != null) {
                    if (selected.reasonDesc.equals("停止接单")) {
                        pushEvent("停止接单dialog", "确定");
                        mPresenter.disposablePoolingQuery();
                        mCondition.quitType = 1;
                        mCondition.reasonId = 0;
                        mPresenter.offLine(mCondition);
                    } else {
                        mCondition.quitType = 0;
                        mPresenter.queryReason(mCondition);
                    }
                }
            }
        });
        dialog.setNegative("取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
                pushEvent("停止接单dialog", "取消");
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ReasonAdapter reasonAdapter = new ReasonAdapter(reasons);
        reasonAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            // Single choice: clears every flag, marks the tapped row and redraws the list.
            @Override
            public void onItemClick(View v, int position) {
                for (Reason reason : reasons) {
                    reason.isSelected = false;
                }
                reasons.get(position).isSelected = true;
                reasonAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(reasonAdapter);
        dialog.show();
    }

    @Override
    public void showReasonSuccess(final List<Reason> reasons) {
        dismissProcessDialog();
        if (reasons != null && !reasons.isEmpty()) {
            reasons.get(0).isSelected = true;
            CenterDialog dialog = new CenterDialog.Builder(this).cancelable(true)
                    .contentLayoutRes(R.layout.module_home_dialog_ui).footer().build();
            dialog.setTitle("请选择停运原因");
            dialog.setPositive("确定", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialogPlus, View v) {
                    dialogPlus.dismiss();
                    pushEvent("停止运营dialog", "确定");
                    Reason selected = null;
                    for (Reason reason : reasons) {
                        if (reason.isSelected) {
                            selected = reason;
                        }
                    }
                    mPresenter.disposablePoolingQuery();
                    showProcessDialog();
                    if (selected != null) {
                        mCondition.reasonId = selected.reasonId;
                    }
                    mPresenter.stop(mCondition);
                }
            });
            dialog.setNegative("取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialogPlus, View v) {
                    dialogPlus.dismiss();
                    pushEvent("停止运营dialog", "取消");
                }
            });
            RecyclerView recyclerView = (RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            final ReasonAdapter reasonAdapter = new ReasonAdapter(reasons);
            reasonAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    for (Reason reason : reasons) {
                        reason.isSelected = false;
                    }
                    reasons.get(position).isSelected = true;
                    reasonAdapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(reasonAdapter);
            dialog.show();
        }
    }

    @Override
    public void showUpdateSuccess(Version version) {
        if (TextUtils.isEmpty(version.androidPackageUrl)) {
            return;
        }
        if (version.type == Version.TYPE_FORCE_UPDATE) {
            Actions.updateTip(this, version, true);
            return;
        }
        if (version.type == Version.TYPE_UPDATE) {
            Actions.updateTip(this, version, false);
        }
    }

    @Override
    public void showStopFailed(String msg, int code) {
        dismissProcessDialog();
        toastMsg(msg);
        mPresenter.pooling(mCondition);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    /**
     * Highest sequence number accepted from line-update pushes; see doNotify for the ordering
     * rule.
     */
    private long mSequenceNum;


    /**
     * Posted through the handler and reads mLocationInfos at the moment it runs, not when it is
     * posted.
     */
    private Runnable mNaviRunnable = new Runnable() {
        @Override
        public void run() {
            reCalcNavi(mLocationInfos);
        }
    };

    /**
     * Plans a drive route from the station list. Emulator mode ends at the last station with all
     * the others as waypoints; real-time mode plans only to the first station, without waypoints.
     * A null or empty list stops navigation.
     */
    private void reCalcNavi(List<LocationInfo> locationInfos) {
        LogUtils.info("click", 0, " reCalcNavi");
        if (locationInfos != null && locationInfos.size() > 0) {
            mWayPoints.clear();
            // onArrivedWayPoint indexes into this copy, so it keeps the full list.
            mWayPoints.addAll(locationInfos);
            mDistanceLocation = mWayPoints.get(0);
            // The stored simulation speed is applied before each plan.
            mAMapNavi.setEmulatorNaviSpeed(SPEED);
            LocationInfo endPoint;
            if (isEmulator()) {
                endPoint = locationInfos.get(locationInfos.size() - 1);
            } else {
                endPoint = locationInfos.get(0);
            }
            NaviLatLng mEndPoint = new NaviLatLng(endPoint.lat, endPoint.lng);
            eList.clear();
            eList.add(mEndPoint);
            List<NaviLatLng> wayPoints = new ArrayList<>();
            // Collects every station except the last; real-time mode discards this list below.
            for (int i = 0; i < locationInfos.size() - 1; i++) {
                LocationInfo point = locationInfos.get(i);
                NaviLatLng mWayPoint = new NaviLatLng(point.lat, point.lng);
                wayPoints.add(mWayPoint);
            }
            if (!isEmulator()) {
                wayPoints = new ArrayList<>(0);
            }
            // Station markers are redrawn for the new list before the route is requested.
            addMarkers(mAMap, locationInfos);
            if (isEmulator()) {
                Log.d("lgq", "reCalcNavi: 模拟导航");
                // With a known origin the route starts there; otherwise AMapNavi uses its own
                // current position.
                if (mCurLocation != null) {
                    sList.clear();
                    sList.add(mCurLocation);
                    mAMapNavi.calculateDriveRoute(sList, eList, wayPoints, strategy);
                } else {
                    mAMapNavi.calculateDriveRoute(eList, wayPoints, strategy);
                }
            } else {
                Log.d("lgq", "reCalcNavi: 实时导航");
                mAMapNavi.calculateDriveRoute(eList, new ArrayList<NaviLatLng>(), strategy);
            }
        } else {
            stopNavi();
        }
    }

    /**
     * Resets to the idle state without a route. Navigation flags, the distance target and the
     * station list are cleared, and all map overlays, including markers and polygons, are removed;
     * the service areas are drawn again. A location report follows right away.
     */
    private void stopNavi() {
        LogUtils.info("click", 0, " stopNavi");
        mStartSequenceNum = 0L;
        mIsNavi = false;
        mIsReady = true;
        mDistanceLocation = null;
        mLocationInfos = null;
        dismissStationDialog();
        setLineStatusView(1);
        mLineView.setVisibility(View.GONE);
        mNaviInfoView.setVisibility(View.GONE);
        mZoomInIntersectionView.setVisibility(View.GONE);
        mOverviewButtonView.setVisibility(View.GONE);
        mArrivalButtonView.setVisibility(View.GONE);
        mNoOrderView.setVisibility(View.VISIBLE);
        mCurLocationView.setVisibility(View.VISIBLE);
        mUserView.setVisibility(View.VISIBLE);
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }
        Log.d("lgq", "stopNavi: ");
        // Clearing the map removes markers and polygons, so the service areas are drawn again
        // right away; nothing is drawn if no area has been loaded yet.
        mAMap.clear();
        drawServiceArea(mAreaList);
        showMyLocation(true);
        if (mCurInLocation != null) {
            sendLocation(mCurInLocation.latitude, mCurInLocation.longitude, 0, 0, 0, "location");
        }
    }

    /**
     * 退出推送连接
     */
    private void quit() {
        PushClient.getInstance().destroy();
    }

    /**
     * Stops polling and the push connection before logging out, then opens DialogActivity with
     * mode 2; this activity is not finished here.
     */
    private void doTokenError() {
        mPresenter.disposablePoolingQuery();
        quit();
        App.getInstance().logout();
        DialogActivity.launch(this, 2);
    }

    /**
     * Station markers currently on the map; addMarkers replaces them and onDestroy destroys them.
     */
    private List<Marker> markers = new ArrayList<>();

    protected void addMarkers(AMap mAMap, List<LocationInfo> list) {
        for (Marker marker : markers) {
            marker.remove();
            marker.destroy();
        }
        markers.clear();
        // Element 1 gets no marker. It is removed from a copy, so the caller's list keeps every
        // station; a 3-station list ends up with 2 markers.
        list = new ArrayList<>(list);
        if (list.size() >= 2) {
            list.remove(1);
        }
        for (LocationInfo info : list) {
            LatLng latlng = new LatLng(info.lat, info.lng);
            MarkerOptions option = new MarkerOptions();
            option.position(latlng);
            option.draggable(false);
            option.zIndex(100);
            // Unnamed points get the plain stop icon; named stations get a label view rendered
            // into the icon.
            if (TextUtils.isEmpty(info.stationName)) {
                option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_off_station));
            } else {
                // Inflated against mMainLayout only for layout parameters and not attached, then
                // turned into a bitmap icon.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_marker, mMainLayout, false);
                TextView textView = view.findViewById(R.id.tv_desc);
                textView.setText(info.stationName);
                option.icon(BitmapDescriptorFactory.fromView(view));
            }
            Marker marker = mAMap.addMarker(option);
            markers.add(marker);
        }
    }

    @Override
    public void showStation() {
        mPresenter.queryStation(mCondition);
    }

    @Override
    public void showClient() {
        mPresenter.queryUsers(mCondition);
    }

    private void dismissStationDialog() {
        if (mShowStationDialog != null) {
            mShowStationDialog.dismiss();
        }
    }

    @Override
    public void showStationSuccess(List<Station> list) {
        if (ValidateUtils.isEmptyList(list)) {
            toastMsg("暂无下一站信息，请耐心等待呼叫~");
            return;
        }
        if (mShowStationDialog != null) {
            mShowStationDialog.dismiss();
        }
        mShowStationDialog = new ShowStationDialog(this, list);
        mShowStationDialog.show();
    }

    private void dismissPassengerDialog() {
        if (mShowPassengerDialog != null) {
            mShowPassengerDialog.dismiss();
        }
    }


    @Override
    public void showStationUsers(final List<Passenger> passengers) {
        if (ValidateUtils.isEmptyList(passengers)) {
            toastMsg("暂无乘客信息，请耐心等待呼叫~");
            return;
        }
        if (mShowPassengerDialog != null) {
            mShowPassengerDialog.dismiss();
        }
        mShowPassengerDialog = new ShowPassengerDialog(this, passengers);
        mShowPassengerDialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                pushEvent("乘客列表dialog", "拨号");
                Passenger passenger = passengers.get(position);
                SystemUtil.callService(AirportHomeActivity.this, passenger.phoneNum);
            }
        });
        mShowPassengerDialog.show();
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> list) {
        mAreaList = list;
        drawServiceArea(list);
    }


    private Polygon polygon;
    private List<ServiceArea> mAreaList = new ArrayList<>();
    /**
     * One polygon per service area; each draw replaces the whole list.
     */
    private List<Polygon> mPolygons = new ArrayList<>();


    /**
     * Removes the previous polygons, then adds one polygon per area from its vertex list, with a
     * light stroke and a nearly transparent fill. Null or empty input returns before removing
     * anything, so the old polygons stay.
     */
    public void drawServiceArea(List<ServiceArea> areaList) {
        if (areaList == null || areaList.size() == 0) {
            return;
        }
        if (polygon != null) {
            polygon.remove();
        }
        if (mPolygons != null) {
            for (Polygon polygon : mPolygons) {
                polygon.remove();
            }
            mPolygons.clear();
        }
        LatLng latLng1 = new LatLng(90, -179.999999);
        LatLng latLng2 = new LatLng(90, 179.999999);
        LatLng latLng3 = new LatLng(-90, 179.999999);
        LatLng latLng4 = new LatLng(-90, -179.999999);
        PolygonOptions options1 = new PolygonOptions();
        options1.add(latLng1, latLng2, latLng3, latLng4);
        options1.strokeWidth(5)
                .strokeColor(0xffd1d1d1)
                .fillColor(Color.argb(80, 12, 192, 202));
        for (int i = 0; i < areaList.size(); i++) {
            ServiceArea area = areaList.get(i);
            List<LatLng> latLngList = new ArrayList<>();
            for (int index = 0; index < area.areaList.size(); index++) {
                latLngList.add(new LatLng(area.areaList.get(index).latitude, area.areaList.get(index).longitude));
            }
            PolygonOptions options = new PolygonOptions();
            options.addAll(latLngList);
            options.strokeWidth(5)
                    .strokeColor(0xffd1d1d1)
                    .fillColor(0x10FFFFFF);
            Polygon polygon = mAMap.addPolygon(options);
            mPolygons.add(polygon);
        }
    }

    @Override
    public void showQueryFailed(String errorMsg) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.disposablePoolingQuery();
                    mPresenter.pooling(mCondition);
                }
            }
        }, 2000);
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        int type = event.getType();
        if (type == EventType.TYPE_LOGIN_OUT) {
            quit();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (type == EventType.TYPE_AIRPORT_LINE_UPDATE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinePlan linePlan = (LinePlan) event.getExtra();
                    // The reply carries the previous number and is sent before the check. Sequence
                    // 1 resets the counter, a higher number is accepted, an equal or lower one is
                    // dropped, and 0 or below resets to 0 and is accepted. Example: stored 5, then
                    // 1 is accepted, then 3 is accepted, then 3 again is dropped.
                    long oldSequenceNum = mSequenceNum;
                    PushClient.getInstance().replyEventAirportLineUpdate(linePlan, oldSequenceNum);
                    if (linePlan.sequenceNum > 0) {
                        if (linePlan.sequenceNum == 1) {
                            mSequenceNum = 0;
                        }
                        if (linePlan.sequenceNum > mSequenceNum) {
                            mSequenceNum = linePlan.sequenceNum;
                        } else {
                            Log.d("lgq", "不是最新的序列号: new: " + linePlan.sequenceNum + " old: " + mSequenceNum);
                            return;
                        }
                    } else {
                        mSequenceNum = 0;
                    }
                    if (linePlan.newRequest) {
                        PushNotification notification = new PushNotification();
                        notification.title = "您有新的订单来啦";
                        Actions.normalMode(AirportHomeActivity.this, notification);
                        SoundUtils.getInstance(AirportHomeActivity.this).playOrderRing();
                        SoundUtils.getInstance(AirportHomeActivity.this).playVibrator();
                    }
                    // cancelTicket is a string flag compared with "true".
                    if (linePlan.cancelTicket.equals("true")) {
                        SoundUtils.getInstance(AirportHomeActivity.this).playOrderCancelRing();
                        speakText("有乘客放弃行程");
                        Log.d("lgq", "run: cancelTicket");
                        LogUtils.info("click", 0, "cancelTicket");
                    }
                    // Replaces polling with a single update request for the newest plan.
                    mPresenter.disposablePoolingQuery();
                    mPresenter.update(mCondition);
                }
            });
        }
        if (type == EventType.TYPE_TOKEN_ERROR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doTokenError();
                }
            });
        }
        if (type == EventType.TYPE_AIRPORT_LINE_START) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinePlan linePlan = (LinePlan) event.getExtra();
                    // The update is requested before the sequence check, so even a stale start
                    // event refreshes the plan; only the alert is skipped.
                    mPresenter.disposablePoolingQuery();
                    mPresenter.update(mCondition);
                    if (linePlan.sequenceNum > 0) {
                        if (linePlan.sequenceNum > mStartSequenceNum) {
                            mStartSequenceNum = linePlan.sequenceNum;
                        } else {
                            Log.d("lgq", "不是最新的序列号: new: " + linePlan.sequenceNum + " old: " + mStartSequenceNum);
                            return;
                        }
                    } else {
                        mStartSequenceNum = 0;
                    }
                    PushNotification notification = new PushNotification();
                    notification.title = "您有新的订单来啦";
                    Actions.normalMode(AirportHomeActivity.this, notification);
                    SoundUtils.getInstance(AirportHomeActivity.this).playOrderRing();
                    SoundUtils.getInstance(AirportHomeActivity.this).playVibrator();
                }
            });
        }
        if (type == EventType.TYPE_CONNECTED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the first connected event; each later one calls reConnect with the
                    // shared condition.
                    if (!isFirstConnected) {
                        LogUtils.info("click", 0, " TYPE_CONNECTED");
                        mPresenter.reConnect(mCondition);
                    }
                    isFirstConnected = false;
                }
            });
        }
    }

    private boolean isFirstConnected = true;

    /**
     * Emulator navigation speed; onCreate replaces it with the stored setting.
     */
    private int SPEED = 120;

    /**
     * Returns false, so navigation starts in GPS mode, reCalcNavi takes the real-time branch and
     * waypoint arrivals do not pause navigation.
     */
    public boolean isEmulator() {
        return false;
    }
}
