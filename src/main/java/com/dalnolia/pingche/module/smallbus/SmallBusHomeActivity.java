/*
 * Drives the driver's shift screen. The presenter fetches the line plan and answers through the
 * show callbacks, and setLinePlan turns each plan status into a view state and, while driving, a
 * navigation route. Fixes come from two sources, the location client (onLocationChanged) and the
 * navigation engine (onLocationChange), and both go through sendLocation, which throttles uploads
 * to the push connection. Push events arrive in doNotify and mostly ask the presenter for a
 * refresh, while grab orders wait in a queue and are shown one at a time. mCondition is the shared
 * request object: each presenter call reads the plan id, position and choices written into it just
 * before the call.
 */
package com.dalnolia.pingche.module.smallbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.base.DialogActivity;
import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.PushGrabMsg;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.TakeOrderNotice;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.localbean.LocationInfo;
import com.dalnolia.pingche.bean.localbean.LongConnection;
import com.dalnolia.pingche.bean.localbean.PushNotification;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.bean.push.AppointOrderEvent;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.dialog.ShowSmallBusStationDialog;
import com.dalnolia.pingche.module.enums.LinePlanEnum;
import com.dalnolia.pingche.module.listener.INextStationListener;
import com.dalnolia.pingche.module.listener.IStatusListener;
import com.dalnolia.pingche.module.smallbus.adapter.ReasonAdapter;
import com.dalnolia.pingche.module.smallbus.heat.HeatMapActivity;
import com.dalnolia.pingche.module.smallbus.pick.info.RouteInfoActivity;
import com.dalnolia.pingche.module.smallbus.share.ShareClientActivity;
import com.dalnolia.pingche.module.smallbus.view.LineView;
import com.dalnolia.pingche.module.smallbus.view.NaviView;
import com.dalnolia.pingche.module.smallbus.view.SignalView;
import com.dalnolia.pingche.module.smallbus.view.StatusView;
import com.dalnolia.pingche.module.smallbus.wait.NewArrivalActivity;
import com.dalnolia.pingche.module.tts.SoundUtils;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.module.user.UserInfoActivity;
import com.dalnolia.pingche.module.user.smallbus.appoint.AppointOrderActivity;
import com.dalnolia.pingche.network.statistic.MonitorBody;
import com.dalnolia.pingche.push.PushClient;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Home of the small-bus driver (bizType 1): the map with navigation to the next station, the shift
 * (resting, waiting for orders, waiting to depart, driving), pushed grab orders and the side tools.
 * Its views are bound by the checked-in SmallBusHomeActivity_ViewBinding.
 */
public class SmallBusHomeActivity
        extends AppLocationActivity<SmallBusHomeContract.IHomeView, SmallBusHomeContract.IHomePresenter>
        implements SmallBusHomeContract.IHomeView, IStatusListener, INextStationListener,
        DistanceSearch.OnDistanceSearchListener {

    /**
     * The same value is used for the first route and for the re-plans in onCalculateRouteFailure,
     * so both follow one policy.
     */
    private static final int strategy = 10;//驾车策略
    /**
     * Written into mCondition.reconnectTime on every drop, so each disconnect restarts the
     * reconnect countdown from 10.
     */
    private static final int RECONNECT_SECONDS = 10;
    /**
     * Lifetime of the empty-dispatch dialog; showEmptyDispatcherDialog subtracts the elapsed
     * seconds from it.
     */
    private static final int EMPTY_DISPATCH_SECONDS = 30;

    /**
     * Assigned before onCreate's own body runs, since onCreate uses mStatusView and mLineView
     * right after super.onCreate.
     */
    RelativeLayout mMainLayout;
    RelativeLayout mUserView;
    TextView mModeChangedView;
    TextView mLineStatusView;
    TextView mCurLocationView;
    View mNoOrderView;
    NaviView mNaviInfoView;
    TextView mOverviewButtonView;
    TextView mArrivalButtonView;
    TextView mPickButtonView;
    LineView mLineView;
    StatusView mStatusView;
    SignalView mSignalView;
    TextView mHeatMapView;
    TextView mName;
    AMapNaviView mAMapNaviView;
    TextView mUploadView;
    TextView mShareClientView;
    TextView mTakeNoticeView;
    RelativeLayout mLayoutAppoint;
    TextView mBtnAppointView;
    TextView mAppointCountView;
    TextView mGpsStatusView;
    ImageView mGpsStatusImgView;
    ImageView mConnectStatusImgView;
    View mLayoutTip;
    View mLayoutSignalAction;
    TextView mReconnectTimeView;
    TextView mBtnConnect;
    TextView mSignalDescView;

    /**
     * Shared request object: every presenter call reads what was written into it beforehand (plan
     * id, position, arrival bounds, reason, quit type, notice flag), so each field must be set
     * before the call.
     */
    private SmallBusHomeCondition mCondition = new SmallBusHomeCondition();
    /**
     * Last plan applied by setLinePlan; null means resting, which isDriving, requestArrival and
     * showQuitDialog check.
     */
    private LinePlan mLinePlan;
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    /**
     * 导航算路的起始位置
     */
    private NaviLatLng mCurLocation;
    /**
     * Last known position from either source; null until the first fix, so the locate button, the
     * manual upload and the arrival bounds all check it first.
     */
    private LatLng mCurInLocation;//当前定位位置
    /**
     * Stations of the current driving plan that mNaviRunnable plans through; stopNavi clears it.
     */
    private List<LocationInfo> mLocationInfos;
    /**
     * Copy of the stations last planned; onArrivedWayPoint reads the first one's name from it.
     */
    private List<LocationInfo> mWayPoints = new ArrayList<>();
    private List<Marker> mStationMarkers = new ArrayList<>();
    private List<Polygon> mPolygons = new ArrayList<>();
    /**
     * True from a successful route calculation until stopNavi. While it is true, fixes from the
     * location client neither move the route start nor upload.
     */
    private boolean mIsNavi = false;
    /**
     * Toggled by the mode button and read at planning time and again at start: emulation runs
     * through every station, real mode navigates by GPS to the next one.
     */
    private boolean mIsEmulator = false;
    /**
     * A push asked for a new route, so the next refresh re-plans even if the next station is the same.
     */
    private boolean mForceReplan = false;
    private boolean isFirstLocation = true;
    /**
     * The first TYPE_CONNECTED follows the connect in onCreate, whose queries already load the
     * plan, so only later reconnects trigger a refresh.
     */
    private boolean isFirstConnected = true;
    /**
     * Cleared by a failed take-order permission check; the check runs again on every resume.
     */
    private boolean mTakeOrderAllowed = true;
    /**
     * Keeps showNextGrab to one open GrabFragment; only the TYPE_GRAP_DISMISS event resets it.
     */
    private boolean mGrabShowing = false;
    /**
     * How the current arrival was started (manual, Bluetooth key or automatic); requestArrival
     * saves it and showClickArrivalSuccess passes it to the station page.
     */
    private int mArrivalOperation = NewArrivalActivity.OPERATION_MANUAL;
    /**
     * Consecutive route failures; reset by a success and when the failure dialog appears.
     */
    private int mCalculateRouteFailureCount = 0;
    /**
     * Time in ms of the last upload; sendLocation drops samples less than 1000 ms after it, and
     * setting it to 0 lets the next one through.
     */
    private long mCur;
    private DistanceSearch mDistanceSearch;
    /**
     * Time of the last distance query, for the once-a-second limit in onLocationChange.
     */
    private long mDistanceTime = 0;
    /**
     * Station of the pending 200 m alert; null means none is pending, which also stops the
     * distance queries. Set for each route by reCalcNavi, cleared when the alert fires or
     * navigation stops.
     */
    private LocationInfo mDistanceLocation;
    private TakeOrderNotice mTakeOrderNotice;
    private ShowSmallBusStationDialog mStationDialog;
    private CenterDialog mEmptyDispatchDialog;
    private TextView mEmptyDispatchView;
    private String mEmptyDispatchStation;

    private Runnable mResumeNavi = new Runnable() {
        @Override
        public void run() {
            if (mAMapNaviView != null) {
                // The view may already be gone when this delayed runnable fires, hence the null
                // check.
                mAMapNaviView.recoverLockMode();
            }
        }
    };

    /**
     * Sent through the PausedHandler, so a grab waits while another screen is in front.
     */
    private Runnable mShowGrab = new Runnable() {
        @Override
        public void run() {
            showNextGrab();
        }
    };

    private Runnable mNaviRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads mLocationInfos when it runs, not when it was posted, so the latest plan's
            // route is the one planned.
            reCalcNavi(mLocationInfos);
        }
    };

    /**
     * Brings the existing home to the front (CLEAR_TOP closes the screens above it) with the action
     * ("grab" after a grabbed order, "" after a street-hail fare) under "action".
     */
    public static void launch(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SmallBusHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the running home, which then gets onNewIntent instead
        // of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // The platform requires NEW_TASK when an activity is started from a context that is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return SmallBusHomeActivity.class.getName();
    }

    @Override
    protected SmallBusHomeContract.IHomePresenter initPresenter() {
        return new SmallBusHomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_small_bus_home;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the whole shift.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ToolBarUtils.requestStatusBarLight(this, true);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        mStatusView.setStatusListener(this);
        mLineView.setListener(this);
        mDistanceSearch = new DistanceSearch(this);
        mDistanceSearch.setDistanceSearchListener(this);
        // The quit flag is cleared before connecting, as reconnect does too; the outcome arrives
        // later as TYPE_CONNECTED or TYPE_CONNECT_STATUS.
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        // Both are created here, before any push can need them; onDestroy destroys both.
        TTs.getInstance();
        SoundUtils.getInstance(this);
        // The screen starts as resting; the plan query below moves it on if a shift is already
        // running.
        setPrepareView();
        mPresenter.checkUpdate();
        mPresenter.queryDriverConfig(mCondition);
        mPresenter.queryOrderMode(mCondition);
        mPresenter.queryTakeOrderNotice(mCondition);
        // The plan query comes last; on failure showQueryFailed repeats it every 2 s until it
        // succeeds.
        mPresenter.query(mCondition);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        User user = App.getInstance().getUser_2();
        if (user != null) {
            mName.setText(user.name + "（司机）");
        }
        // Forwards the lifecycle to the navigation view; onResume, onPause, onSaveInstanceState
        // and onDestroy forward the rest.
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
        // The library's own navigation panels stay hidden; NaviView and LineView show distance,
        // road, lane and remaining info instead, fed by onNaviInfoUpdate and showLaneInfo.
        options.setLayoutVisible(false);
        options.setAfterRouteAutoGray(true);
        mAMapNaviView.setViewOptions(options);
        mNaviInfoView.setNaviView(mAMapNaviView);
        mAMapNaviView.setNaviMode(0);
        // Three seconds after the last finger lift the view returns to lock mode.
        mAMapNaviView.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The pending resume is removed before posting, so a new touch pushes the 3 s
                    // back instead of stacking a second resume.
                    getHandler().removeCallbacks(mResumeNavi);
                    getHandler().postDelayed(mResumeNavi, 3 * 1000);
                }
            }
        });
        mAMap = mAMapNaviView.getMap();
        setMapView(mAMap);
        NaviSetting.setUseOfflineVoice(true);
        NaviSetting.setIgnoreWifi(true);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // This activity is the engine's listener, so the route results, navigation fixes and
        // arrival callbacks below all come from this engine.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        // Emulation speed read from local storage, 120 when never set.
        mAMapNavi.setEmulatorNaviSpeed(DBUtils.read("key_simulation_speed", 120));
        // Location only starts after the check; requestLocation then activates it or asks the
        // driver to turn GPS on.
        requestLocationWithCheck();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent the activity was first
        // started with.
        setIntent(intent);
        // A grabbed order or a street-hail ticket changed the plan; onResume shows the next grab.
        mPresenter.update(mCondition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
        // The permission check runs on every return, so a driver who granted it elsewhere can go
        // online again.
        checkTakeOrderStatus();
        // The badge count of new appointment orders is refreshed on every return.
        mPresenter.queryAppointmentOrderInfo(mCondition);
        // After a successful grab GrabFragment posts no 10005, so the queue is looked at here too.
        getHandler().sendAction(mShowGrab);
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
    protected void onDestroy() {
        // Teardown order: location, push connection, station markers, then the navigation engine
        // with its listener removed before stop and destroy, then the view, speech, sound and both
        // presenter timers.
        deactivate();
        quit();
        clearStationMarkers();
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mAMapNaviView.onDestroy();
        TTs.getInstance().destroy();
        SoundUtils.getInstance(this).destroy();
        mPresenter.disposable();
        // Both presenter timers, the dispatch countdown and the reconnect countdown, are disposed.
        mPresenter.disposableCountDownReconnect();
        super.onDestroy();
    }

    /**
     * The back key is consumed: the shift is left through the stop dialog, like the airport home.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * F5 is the Bluetooth "SuperButton" (SmallBusConstant.BLUETOOTH_NAME): arrival while driving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 fires once per press even when the key is held; when not driving,
        // the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getRepeatCount() == 0 && isDriving()) {
            requestArrival(NewArrivalActivity.OPERATION_BLUETOOTH);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The station page answers with the plan after moving on (TYPE_ARRIVAL_NORMAL) or with
     * TYPE_ARRIVAL_NOT; closed by events, it gives no result and the plan is queried again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != NewArrivalActivity.REQUEST_ARRIVAL) {
            return;
        }
        // A missing result intent reads as type 0.
        int type = data == null ? 0 : data.getIntExtra("key_type", 0);
        if (resultCode == RESULT_OK && type == NewArrivalActivity.TYPE_ARRIVAL_NORMAL) {
            // The returned plan goes through showLineSuccess, which applies it with force, so
            // navigation re-plans to the new next station even if the ids look unchanged.
            showLineSuccess((LinePlan) data.getSerializableExtra("key_data"), SmallBusHomeCondition.TYPE_ARRIVAL, 0);
        } else if (resultCode == RESULT_OK && type == NewArrivalActivity.TYPE_ARRIVAL_NOT) {
            showArrivalNotNextStation(null, 0);
        } else {
            mPresenter.query(mCondition);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mode_change://导航切换
                // Ignored unless navigating; the engine is stopped and mNaviRunnable re-plans the
                // same route in the other mode.
                if (!mIsNavi) return;
                mIsEmulator = !mIsEmulator;
                mModeChangedView.setText(mIsEmulator ? "模拟导航" : "实时导航");
                mAMapNavi.stopNavi();
                getHandler().sendAction(mNaviRunnable);
                break;
            case R.id.avator://头像
                UserInfoActivity.launch(this);
                break;
            case R.id.iv_cur_location://定位
                if (mCurInLocation != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurInLocation, 18));
                }
                break;
            case R.id.overview_button_view://全览
                // The button's own label holds the state: 全览 switches to overview and relabels the
                // button 导航, which returns to lock mode.
                if (mOverviewButtonView.getText().equals("全览")) {
                    mOverviewButtonView.setText("导航");
                    mAMapNaviView.displayOverview();
                } else {
                    mOverviewButtonView.setText("全览");
                    mAMapNaviView.recoverLockMode();
                }
                break;
            case R.id.arrival_button_view://到达
                requestArrival(NewArrivalActivity.OPERATION_MANUAL);
                break;
            case R.id.stop_button_view:
                showQuitDialog();
                break;
            case R.id.pick_button_view://扬招
                RouteInfoActivity.launch(this);
                break;
            case R.id.btn_heat_map:
                HeatMapActivity.launch(this);
                break;
            case R.id.tv_upload_location://立即上报当前位置
                if (mCurInLocation == null) {
                    toastMsg("暂未获取到定位");
                    return;
                }
                // mCur = 0 lets the tap pass the once-a-second limit, so it always uploads;
                // bearing, speed and accuracy are sent as 0.
                mCur = 0;
                sendLocation(mCurInLocation.latitude, mCurInLocation.longitude, 0, 0, 0, "location");
                toastMsg("已上报当前位置");
                break;
            case R.id.tv_share_client:
                ShareClientActivity.launch(this);
                break;
            case R.id.tv_take_notice://预约单提醒开关
                if (mTakeOrderNotice == null || !mTakeOrderNotice.isTakeOrderNoticeRight()) {
                    toastMsg("您暂无预约单提醒权限");
                    return;
                }
                // The opposite of the current state is sent (on gives 0, off gives 1); the button
                // itself is not changed here.
                mCondition.takeOrderNoticeRight = mTakeOrderNotice.takeOrderNoticeRight;
                mCondition.notice = mTakeOrderNotice.isNotice() ? 0 : 1;
                mPresenter.setTakeOrderNotice(mCondition);
                break;
            case R.id.btn_appoint:
                AppointOrderActivity.launch(this);
                break;
            case R.id.btn_reconnect:
                reconnect();
                break;
            case R.id.btn_rank://排行榜（H5）
                AppBrowseActivity.launch(this, "排行榜",
                        Constants.H5_HOST + "uplus-h5/driver-rank.html?driverId=" + App.getInstance().getDriverId());
                break;
        }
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

    private boolean isDriving() {
        return mLinePlan != null && mLinePlan.status == LinePlanEnum.STATUS_DRIVING.getStatus();
    }

    /**
     * 0 means resting, 1 operating and waiting, 2 operating on a route.
     */
    private void setLineStatusView(int status) {
        mLineStatusView.setSelected(status != 0);
        mLineStatusView.setText(status == 0 ? "休息中" : status == 1 ? "营运中，等待接单" : "营运中");
    }

    private void checkTakeOrderStatus() {
        // Allowed until the server answers; only a failure clears it, through
        // showTakeOrderStatusFailed.
        mTakeOrderAllowed = true;
        mPresenter.queryTakeOrderStatus(mCondition);
    }

    @Override
    public void onPrepare() {
        // A refused driver sees the prepare button again, the permission settings dialog, and a
        // fresh check, so a later tap may pass.
        if (!mTakeOrderAllowed) {
            mStatusView.switchPrepareView();
            showOpenPermissionSettingDialog();
            checkTakeOrderStatus();
            return;
        }
        // The spinner stays until a result callback dismisses it.
        showProcessDialog();
        mPresenter.ready(mCondition);
    }

    @Override
    public void onDeparture() {
        showProcessDialog();
        mPresenter.start(mCondition);
    }

    @Override
    public void onArrival() {
        requestArrival(NewArrivalActivity.OPERATION_MANUAL);
    }

    /**
     * Asks the server whether the bus is near the next station; the station page opens on success.
     */
    private void requestArrival(int operation) {
        if (mLinePlan == null) {
            return;
        }
        // Saved for showClickArrivalSuccess, which passes it on to the station page.
        mArrivalOperation = operation;
        // Without any fix yet, the bounds from an earlier call remain in mCondition and are sent
        // again.
        if (mCurInLocation != null) {
            mCondition.boundLat = mCurInLocation.latitude;
            mCondition.boundLng = mCurInLocation.longitude;
        }
        showProcessDialog();
        mPresenter.canClickArrival(mCondition);
    }

    @Override
    public void showStation() {
        mPresenter.queryStation(mCondition);
    }

    /**
     * Back to resting: no plan, no route, the prepare (go online) button.
     */
    private void setPrepareView() {
        // Clearing the plan first makes the next plan count as changed in setLinePlan, so all its
        // views are rebuilt.
        mLinePlan = null;
        mCondition.linePlanId = 0;
        stopNavi();
        setLineStatusView(0);
        mNoOrderView.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
        mStatusView.switchPrepareView();
        dismissStationDialog();
    }

    /**
     * Codes 10035/10037 (no active plan) and type 4 (shift ended) return to resting; any other
     * result is applied by its status.
     */
    @Override
    public void showLineSuccess(LinePlan linePlan, int type, int code) {
        dismissProcessDialog();
        if (code == 10035 || code == 10037 || type == SmallBusHomeCondition.TYPE_STOP) {
            setPrepareView();
            return;
        }
        if (linePlan == null) {
            // A success without a plan falls back to a refresh.
            mPresenter.update(mCondition);
            return;
        }
        // After going online the position is uploaded at once, before the plan is applied; mCur =
        // 0 lets it past the once-a-second limit.
        if (type == SmallBusHomeCondition.TYPE_READY && mCurInLocation != null) {
            mCur = 0;
            sendLocation(mCurInLocation.latitude, mCurInLocation.longitude, 0, 0, 0, "location");
        }
        // force = true: every direct result rebuilds the views even when the status and next
        // station are unchanged.
        setLinePlan(linePlan, true);
    }

    /**
     * A refresh after a push: new or cancelled passengers are announced, and the views change only
     * when the status or the next station changed (or a push asked for a new route).
     */
    @Override
    public void showUpdateInfo(LinePlan linePlan) {
        if (linePlan == null) {
            return;
        }
        if (linePlan.newRequest) {
            PushNotification notification = new PushNotification();
            notification.title = "您有新的订单来啦";
            Actions.normalMode(this, notification);
            SoundUtils.getInstance(this).playOrderRing();
            SoundUtils.getInstance(this).playVibrator();
        }
        // cancelTicket arrives as text, and only the exact string "true" counts.
        if ("true".equals(linePlan.cancelTicket)) {
            SoundUtils.getInstance(this).playOrderCancelRing();
            speakText("有乘客放弃行程");
        }
        // mForceReplan is consumed here, since setLinePlan clears it whatever the outcome.
        setLinePlan(linePlan, mForceReplan);
    }

    private void setLinePlan(LinePlan plan, boolean force) {
        // E.g. driving to station 7 and a refresh that is still driving to 7: changed is false and
        // only the passenger counts update; a refresh naming station 8 is changed and navigation
        // re-plans.
        boolean changed = force || mLinePlan == null || mLinePlan.status != plan.status
                || mLinePlan.nextStationId != plan.nextStationId;
        // Cleared before anything else, so one forced refresh causes exactly one re-plan.
        mForceReplan = false;
        mLinePlan = plan;
        mCondition.linePlanId = plan.linePlanId;
        mCondition.startTime = plan.startTime;
        // Passenger info updates on every call, changed or not.
        mLineView.updatePassengerInfo(plan);
        if (!changed) {
            return;
        }
        // Waiting for orders: no navigation, only the no-order hint shown.
        if (plan.status == LinePlanEnum.STATUS_IN_ORDER.getStatus()) {
            stopNavi();
            setLineStatusView(1);
            mStatusView.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
            mNoOrderView.setVisibility(View.VISIBLE);
        } else if (plan.status == LinePlanEnum.STATUS_DEPARTURE.getStatus()) {
            stopNavi();
            setLineStatusView(1);
            mNoOrderView.setVisibility(View.GONE);
            mLineView.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.switchDepartureView();
        } else if (plan.status == LinePlanEnum.STATUS_DRIVING.getStatus()) {
            // Only the engine is stopped, not stopNavi, so mIsNavi stays true and location-client
            // fixes keep away from the route start until the new route is planned.
            if (mAMapNavi != null) {
                mAMapNavi.stopNavi();
            }
            setLineStatusView(1);
            mNoOrderView.setVisibility(View.GONE);
            mLineView.setVisibility(View.VISIBLE);
            mArrivalButtonView.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.switchArrivalView();
            if (!TextUtils.isEmpty(plan.nextStationName)) {
                speakText("下一站" + plan.nextStationName);
            }
            // The route is stored before the runnable is posted, because the runnable reads it
            // when it runs.
            mLocationInfos = plan.routeList;
            getHandler().sendAction(mNaviRunnable);
        } else if (plan.status == LinePlanEnum.STATUS_OFF_LINE.getStatus()) {
            toastMsg("已停止接单");
            // Passengers on board are still driven to their stations.
            if (!mIsNavi) {
                setPrepareView();
            }
        } else {
            //紧急停车、班次结束
            setPrepareView();
        }
    }

    private void speakText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TTs.getInstance().speakText(text);
        }
    }

    @Override
    public void showReadyFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // The prepare button is restored so going online can be tried again.
        mStatusView.switchPrepareView();
    }

    @Override
    public void showStartFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // The departure button is restored for another try.
        mStatusView.switchDepartureView();
    }

    @Override
    public void showArrivalFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * The plan has no next station (code 10051): the route and next-station counts are cleared and
     * the plan is fetched again.
     */
    @Override
    public void showArrivalNotNextStation(String msg, int stationId) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        // The route start is cleared, so the next fix sets it afresh once stopNavi has ended
        // navigation.
        mCurLocation = null;
        stopNavi();
        if (mLinePlan != null) {
            mLinePlan.nextStationName = null;
            mLinePlan.passengersNum = 0;
            mLinePlan.willGetOffNum = 0;
            mLinePlan.willGoOnNum = 0;
            mLineView.updatePassengerInfo(mLinePlan);
        }
        // The next refresh's plan then passes setLinePlan as changed even if its ids match.
        mForceReplan = true;
        mPresenter.update(mCondition);
    }

    @Override
    public void showQueryFailed(String msg) {
        // Retried every 2 s with no limit until a plan query succeeds; the message itself is not
        // shown.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.query(mCondition);
            }
        }, 2000);
    }

    /**
     * A failed refresh keeps the screen as it is; the next push or reconnect refreshes again.
     */
    @Override
    public void showUpdateFailed(String msg) {
    }

    @Override
    public void showInitFailed(String msg) {
        toastMsg(msg);
    }

    @Override
    public void showInitConfig(DriverConfig config) {
        if (config == null) {
            return;
        }
        mLayoutAppoint.setVisibility(config.isSupportAppointment() ? View.VISIBLE : View.GONE);
        // The invitation button shows only when supportInvitePassenger is exactly 1.
        mShareClientView.setVisibility(config.supportInvitePassenger == 1 ? View.VISIBLE : View.GONE);
        // The nested mode and notice settings are applied as if their own queries had answered.
        if (config.takeOrderMode != null) {
            showOrderModeSuccess(config.takeOrderMode);
        }
        if (config.takeOrderNotice != null) {
            showTakeOrderNoticeSuccess(config.takeOrderNotice);
        }
    }

    /**
     * Dispatch or grab is set in the user centre and enforced by the server (grabs are only pushed
     * in grab mode), so the home shows nothing for it.
     */
    @Override
    public void showOrderModeSuccess(OrderMode mode) {
    }

    @Override
    public void showTakeOrderNoticeSuccess(TakeOrderNotice takeOrderNotice) {
        if (takeOrderNotice == null) {
            return;
        }
        // Kept for the notice button, which sends the opposite of isNotice.
        mTakeOrderNotice = takeOrderNotice;
        mTakeNoticeView.setVisibility(takeOrderNotice.isTakeOrderNoticeRight() ? View.VISIBLE : View.GONE);
        mTakeNoticeView.setSelected(takeOrderNotice.isNotice());
        mTakeNoticeView.setText(takeOrderNotice.isNotice() ? "提醒已开" : "提醒已关");
    }

    /**
     * Going online is refused until the check passes; a driver already online is taken off orders.
     */
    @Override
    public void showTakeOrderStatusFailed(String msg) {
        mTakeOrderAllowed = false;
        if (mLinePlan != null) {
            mPresenter.forbidTakeOrder(mCondition);
        }
    }

    @Override
    public void showForbidSuccess() {
        showOpenPermissionSettingDialog();
        // The refresh brings the screen in line with the plan after the server took the driver off
        // orders.
        mPresenter.update(mCondition);
    }

    @Override
    public void showAppointOrderSuccess(AppointOrder appointOrder) {
        if (appointOrder != null) {
            setAppointCount(appointOrder.newAppointOrderNum);
        }
    }

    private void setAppointCount(int count) {
        mAppointCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // E.g. 5 shows "5", 120 shows "99+", and 0 or less hides the badge.
        mAppointCountView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void showClickArrivalSuccess() {
        dismissProcessDialog();
        if (mLinePlan != null) {
            // The operation saved by requestArrival goes with the plan to the station page.
            NewArrivalActivity.launch(this, mLinePlan, NewArrivalActivity.FROM_ARRIVAL, mArrivalOperation);
        }
    }

    /**
     * msg is null when the server refuses; the slide view is reset for another try.
     */
    @Override
    public void showClickArrivalFailed(String msg) {
        dismissProcessDialog();
        toastMsg(TextUtils.isEmpty(msg) ? "未到达站点附近，暂不能到站" : msg);
        // The arrival slide is restored only while driving; other states keep their view.
        if (isDriving()) {
            mStatusView.switchArrivalView();
        }
    }

    private void dismissStationDialog() {
        if (mStationDialog != null) {
            mStationDialog.dismiss();
            // Nulling the field lets showStationSuccess and the item listener know no dialog is
            // open.
            mStationDialog = null;
        }
    }

    /**
     * Tapping a station opens its station page.
     */
    @Override
    public void showStationSuccess(final List<Station> data) {
        if (ValidateUtils.isEmptyList(data)) {
            toastMsg("暂无下一站信息，请耐心等待呼叫~");
            return;
        }
        // Any open station dialog is closed first, so only one exists at a time.
        dismissStationDialog();
        mStationDialog = new ShowSmallBusStationDialog(this, data);
        mStationDialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The station is read before dismissStationDialog nulls mStationDialog.
                Station station = mStationDialog.getItems().get(position);
                dismissStationDialog();
                if (mLinePlan != null) {
                    NewArrivalActivity.launch(SmallBusHomeActivity.this, mLinePlan, station,
                            NewArrivalActivity.FROM_STATION);
                }
            }
        });
        mStationDialog.show();
    }

    /**
     * "停止接单" takes the driver off new orders; "停止运营" ends the shift with a reason.
     */
    private void showQuitDialog() {
        if (mLinePlan == null) {
            toastMsg("您当前处于休息中");
            return;
        }
        // The two choices are built locally as Reason rows so one dialog serves both lists; their
        // reasonId stays at its default.
        List<Reason> reasons = new ArrayList<>();
        for (String desc : new String[]{"停止接单", "停止运营"}) {
            Reason reason = new Reason();
            reason.reasonDesc = desc;
            reasons.add(reason);
        }
        showReasonDialog("请选择", reasons, true);
    }

    @Override
    public void showReasonSuccess(List<Reason> data) {
        dismissProcessDialog();
        // With no reasons from the server, the shift stops at once with reasonId 0.
        if (ValidateUtils.isEmptyList(data)) {
            showProcessDialog();
            mCondition.reasonId = 0;
            mPresenter.stop(mCondition);
            return;
        }
        showReasonDialog("请选择停运原因", data, false);
    }

    /**
     * One-choice list, the first preselected. isQuit: the quit choice above, else a stop reason.
     */
    private void showReasonDialog(String title, final List<Reason> reasons, final boolean isQuit) {
        // Precondition: reasons is non-empty, because the first row is preselected and used as the
        // fallback choice.
        reasons.get(0).isSelected = true;
        CenterDialog dialog = new CenterDialog.Builder(this).cancelable(true)
                .contentLayoutRes(R.layout.module_home_dialog_ui).footer().build();
        dialog.setTitle(title);
        dialog.setPositive("确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
                // Fallback is the first row; the loop keeps the last selected one, and the row
                // listener keeps only one selected.
                Reason selected = reasons.get(0);
                for (Reason reason : reasons) {
                    if (reason.isSelected) {
                        selected = reason;
                    }
                }
                showProcessDialog();
                // A reason list stops the shift with the chosen id. In the quit list, 停止接单 goes
                // offline with quitType 1, and 停止运营 sets quitType 0 and asks for reasons;
                // showReasonSuccess then opens this dialog again as a reason list.
                if (!isQuit) {
                    mCondition.reasonId = selected.reasonId;
                    mPresenter.stop(mCondition);
                } else if ("停止接单".equals(selected.reasonDesc)) {
                    mCondition.quitType = 1;
                    mCondition.reasonId = 0;
                    mPresenter.offLine(mCondition);
                } else {
                    mCondition.quitType = 0;
                    mPresenter.queryReason(mCondition);
                }
            }
        });
        dialog.setNegative("取消", null);
        // The content layout must contain a RecyclerView with the id recyclerView.
        RecyclerView recyclerView = (RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ReasonAdapter reasonAdapter = new ReasonAdapter(reasons);
        reasonAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every row is cleared before one is set, keeping a single choice.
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

    /**
     * With a plan (push 2001) the dispatch dialog opens and the presenter ticks; each tick comes
     * back with a null plan and the elapsed seconds, and the dialog closes after
     * EMPTY_DISPATCH_SECONDS.
     */
    @Override
    public void showEmptyDispatcherDialog(LinePlan linePlan, int emptyDispatcherType) {
        if (linePlan != null) {
            // A new dispatch replaces any open one; closing also disposes the previous countdown.
            closeEmptyDispatchDialog();
            mEmptyDispatchStation = TextUtils.isEmpty(linePlan.nextStationName)
                    ? "指定站点" : linePlan.nextStationName;
            mEmptyDispatchView = new TextView(this);
            mEmptyDispatchView.setGravity(Gravity.CENTER);
            mEmptyDispatchView.setPadding(40, 40, 40, 40);
            mEmptyDispatchDialog = new CenterDialog.Builder(this).cancelable(false)
                    .contentView(mEmptyDispatchView).footer().build();
            mEmptyDispatchDialog.setTitle("空车调度");
            mEmptyDispatchDialog.setPositive("知道了", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    closeEmptyDispatchDialog();
                }
            });
            mEmptyDispatchDialog.show();
            SoundUtils.getInstance(this).playOrderRing();
            speakText("您有新的空车调度，请前往" + mEmptyDispatchStation);
            mPresenter.countDown(mCondition);
            return;
        }
        // Ticks that arrive after the dialog closed are ignored.
        if (mEmptyDispatchDialog == null) {
            return;
        }
        // E.g. 12 elapsed seconds show 18 remaining; at 30 the remainder is 0 and the dialog
        // closes.
        int remain = EMPTY_DISPATCH_SECONDS - emptyDispatcherType;
        if (remain <= 0) {
            closeEmptyDispatchDialog();
        } else {
            mEmptyDispatchView.setText("请前往" + mEmptyDispatchStation + "\n" + remain + "秒后自动关闭");
        }
    }

    private void closeEmptyDispatchDialog() {
        // The countdown is disposed even when no dialog is open; a refresh follows only when a
        // dialog was actually closed.
        mPresenter.disposable();
        if (mEmptyDispatchDialog != null) {
            mEmptyDispatchDialog.getDialog().dismiss();
            mEmptyDispatchDialog = null;
            mPresenter.update(mCondition);
        }
    }

    @Override
    public void showCountDown(long countDown, String msg) {
        mStatusView.setCountDownView(msg);
    }

    private void setConnected(boolean connected) {
        mConnectStatusImgView.setImageResource(connected ? R.drawable.ic_point_green : R.drawable.ic_point_red);
        if (connected) {
            // Connected: the reconnect countdown stops and the tip hides.
            mPresenter.disposableCountDownReconnect();
            mLayoutTip.setVisibility(View.GONE);
            return;
        }
        mLayoutTip.setVisibility(View.VISIBLE);
        mSignalDescView.setText("网络连接已断开");
        mLayoutSignalAction.setVisibility(View.VISIBLE);
        // Each disconnect report restarts the countdown; showReconnectCountDown reconnects when it
        // reaches 0.
        mCondition.reconnectTime = RECONNECT_SECONDS;
        mPresenter.countDownReconnect(mCondition);
    }

    private void reconnect() {
        // The countdown is stopped first, so a pending tick cannot start a second reconnect; the
        // tip stays until TYPE_CONNECTED hides it.
        mPresenter.disposableCountDownReconnect();
        mSignalDescView.setText("正在重新连接…");
        mLayoutSignalAction.setVisibility(View.GONE);
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
    }

    @Override
    public void showReconnectCountDown(int countDown) {
        // Values above 0 are only shown; 0 or less reconnects.
        if (countDown > 0) {
            mReconnectTimeView.setText(countDown + "秒后自动重连");
        } else {
            reconnect();
        }
    }

    /**
     * The city is kept under "key_city" (BaseCondition.getCityId reads it), then its service area
     * is drawn.
     */
    @Override
    public void showCurrentCity(OperationCity currentCity) {
        if (currentCity == null) {
            return;
        }
        DBUtils.write("key_city", currentCity);
        mPresenter.queryServiceArea(mCondition);
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas) {
        if (serviceAreas == null) {
            return;
        }
        // Old polygons are removed first, so repeated answers do not stack; an area with no points
        // is skipped.
        for (Polygon polygon : mPolygons) {
            polygon.remove();
        }
        mPolygons.clear();
        for (ServiceArea area : serviceAreas) {
            if (ValidateUtils.isEmptyList(area.areaList)) {
                continue;
            }
            List<LatLng> latLngList = new ArrayList<>();
            for (ServiceArea.AreaPoint point : area.areaList) {
                latLngList.add(new LatLng(point.latitude, point.longitude));
            }
            PolygonOptions options = new PolygonOptions();
            options.addAll(latLngList);
            options.strokeWidth(5).strokeColor(0xffd1d1d1).fillColor(0x10FFFFFF);
            mPolygons.add(mAMap.addPolygon(options));
        }
    }

    @Override
    public void showUpdateSuccess(Version version) {
        // Without a package url there is nothing to install, so no prompt is shown.
        if (TextUtils.isEmpty(version.androidPackageUrl)) {
            return;
        }
        // 1：强制更新，2：普通更新
        if (version.type == Version.TYPE_FORCE_UPDATE) {
            Actions.updateTip(this, version, true);
        } else if (version.type == Version.TYPE_UPDATE) {
            Actions.updateTip(this, version, false);
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    /**
     * Shows the oldest queued grab in GrabFragment, one at a time; GrabFragment posts 10007 when it
     * closes and 10005 when the next may come.
     */
    private void showNextGrab() {
        if (mGrabShowing) {
            return;
        }
        // poll removes the grab from the queue; the queue is read again on resume and on each grab
        // push.
        PushGrabMsg msg = PushMessageQueue.getInstance().poll();
        if (msg == null) {
            return;
        }
        mGrabShowing = true;
        speakText("新订单，" + msg.startStopName + "到" + msg.endStopName);
        // The current position is handed to the fragment and may be null before the first fix.
        GrabFragment.newInstance(msg, mCurInLocation).show(getSupportFragmentManager(), getClassName());
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        switch (event.getType()) {
            case EventType.TYPE_LOGIN_OUT://退出登录
                // Logout closes the push connection and finishes the home.
                quit();
                finish();
                break;
            case EventType.TYPE_TOKEN_ERROR://token失效
                // A token error closes the connection, logs the user out and shows dialog type 1;
                // the home itself is not finished here.
                quit();
                App.getInstance().logout();
                DialogActivity.launch(this, 1);
                break;
            case EventType.TYPE_ROUTE:
            case EventType.TYPE_ROUTE_CANCEL:
            case EventType.TYPE_ROUTE_NAVI_CHANGED:
                // Route pushes force a re-plan, while start and passenger pushes refresh without
                // forcing.
                mForceReplan = true;
                mPresenter.update(mCondition);
                break;
            case EventType.TYPE_START:
            case EventType.TYPE_PASSENGER:
                mPresenter.update(mCondition);
                break;
            case EventType.TYPE_CONNECTED://已连接
                setConnected(true);
                if (!isFirstConnected) {
                    mPresenter.update(mCondition);
                }
                isFirstConnected = false;
                break;
            case EventType.TYPE_CONNECT_STATUS://连接状态
                // Only status 1 counts as connected; any other value is treated as a drop.
                setConnected(((LongConnection) event.getExtra()).status == 1);
                break;
            case EventType.TYPE_GRAB://抢单推送
                getHandler().sendAction(mShowGrab);
                break;
            case EventType.TYPE_GRAP_DISMISS://抢单框关闭
                // Releases the one-at-a-time guard and refreshes, since the grab may have changed
                // the plan; the next queued grab waits for another push or resume.
                mGrabShowing = false;
                mPresenter.update(mCondition);
                break;
            case EventType.TYPE_SMALLBUS_EMPTY_DISPATCH://空车调度
                // The elapsed value does not matter when a plan is given; this opens a new
                // dispatch dialog.
                showEmptyDispatcherDialog((LinePlan) event.getExtra(), 0);
                break;
            case EventType.TYPE_SMALLBUS_NEW_APPOINT_ORDER://新预约单
                AppointOrderEvent appoint = (AppointOrderEvent) event.getExtra();
                // The badge count is taken from the push itself, not fetched again.
                setAppointCount(appoint.newAppointOrderNum);
                PushNotification notification = new PushNotification();
                notification.title = "您有新的预约订单";
                Actions.normalMode(this, notification);
                SoundUtils.getInstance(this).playOrderRing();
                break;
        }
    }

    /**
     * 退出推送连接
     */
    private void quit() {
        PushClient.getInstance().destroy();
    }

    private void setGpsStatus(boolean good, String text) {
        mGpsStatusImgView.setImageResource(good ? R.drawable.ic_point_green : R.drawable.ic_point_red);
        mGpsStatusView.setText(text);
    }

    @Override
    public void onGpsOpenStatus(boolean gpsOpenStatus) {
        setGpsStatus(gpsOpenStatus, gpsOpenStatus ? "GPS信号良好" : "GPS未开启");
    }

    /**
     * The first fix asks for the city; while not navigating each fix is uploaded (navigation fixes
     * are uploaded in onLocationChange).
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any error clears the saved fix, marks the signal weak and restarts location, so the
        // watchdog falls back to mLocation meanwhile.
        if (aMapLocation.getErrorCode() != 0) {
            mAMapLocation = null;
            setGpsStatus(false, "GPS信号弱");
            deactivate();
            activate();
            return;
        }
        setGpsStatus(true, "GPS信号良好");
        mAMapLocation = aMapLocation;
        mCondition.lat = aMapLocation.getLatitude();
        mCondition.lng = aMapLocation.getLongitude();
        mCurInLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        App.getInstance().setLatLng(mCurInLocation);
        // While navigating, the engine's fixes own the route start and the uploads;
        // location-client fixes only update the current position.
        if (!mIsNavi) {
            //算路的起始位置
            mCurLocation = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            sendLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getBearing(),
                    aMapLocation.getSpeed(), aMapLocation.getAccuracy(), "location");
        }
        // First good fix: the camera moves to zoom 18 and the city is queried, whose answer stores
        // the city and draws the service area.
        if (isFirstLocation) {
            isFirstLocation = false;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurInLocation, 18));
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only positive coordinates count as a fix.
        if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLocation = location;
        } else {
            mLocation = null;
        }
    }

    /**
     * Watchdog: no navigation fix for 5 s uploads the last location fix and re-arms itself.
     */
    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        // Prefers the location-client fix, then the map's; with neither nothing is sent, but the
        // watchdog still re-arms. The once-a-second limit in sendLocation still applies.
        if (msg.what == WHAT_SEND_LOCATION) {
            if (mAMapLocation != null)
                sendLocation(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), mAMapLocation.getBearing(),
                        mAMapLocation.getSpeed(), mAMapLocation.getAccuracy(), "location");
            else if (mLocation != null)
                sendLocation(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getBearing(),
                        mLocation.getSpeed(), mLocation.getAccuracy(), "location");
            sendLocationCheck();
        }
    }

    /**
     * Each navigation fix is uploaded, restarts the watchdog and, once a second, asks the driving
     * distance to the next station for the 200 m alert.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        NaviLatLng coord = aMapNaviLocation.getCoord();
        // Engine fixes move the route start only while navigating, but they are uploaded either
        // way, tagged navigation.
        if (mIsNavi) {
            mCurLocation = coord;
            mCurInLocation = new LatLng(coord.getLatitude(), coord.getLongitude());
        }
        sendLocation(coord.getLatitude(), coord.getLongitude(), aMapNaviLocation.getBearing(),
                aMapNaviLocation.getSpeed(), aMapNaviLocation.getAccuracy(), "navigation");
        //重新开始位置上报超时的计时
        cancelLocationCheck();
        sendLocationCheck();
        long curTime = System.currentTimeMillis();
        // E.g. fixes at 0, 400 and 1100 ms query at 0 and 1100 only; with no pending alert station
        // no query runs at all.
        if (curTime - mDistanceTime < 1000 || mDistanceLocation == null) {
            return;
        }
        mDistanceTime = curTime;
        List<LatLonPoint> origins = new ArrayList<>();
        origins.add(new LatLonPoint(coord.getLatitude(), coord.getLongitude()));
        DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
        distanceQuery.setOrigins(origins);
        distanceQuery.setDestination(new LatLonPoint(mDistanceLocation.lat, mDistanceLocation.lng));
        distanceQuery.setType(DistanceSearch.TYPE_DRIVING_DISTANCE);
        mDistanceSearch.calculateRouteDistanceAsyn(distanceQuery);
    }

    /**
     * At 200 m or less from the next station the driver is alerted once per route.
     */
    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || mDistanceLocation == null) {
            return;
        }
        // Distances from all origins are summed; there is one origin, so the total is its driving
        // distance to the station.
        int total = 0;
        for (DistanceItem item : distanceResult.getDistanceResults()) {
            total += item.getDistance();
        }
        if (total <= 200) {
            // Cleared first, which also stops further distance queries until reCalcNavi sets the
            // next station.
            mDistanceLocation = null;
            SoundUtils.getInstance(this).playVibrator();
            speakText("距离下一站还有两百米");
            mSignalView.show();
        }
    }

    /**
     * Uploads through the push connection, at most once a second, with the current plan's id.
     */
    private void sendLocation(double lat, double lng, float bearing, float speed, float accuracy, String type) {
        long cur = System.currentTimeMillis();
        // E.g. calls at 0, 600 and 1200 ms: the first and third are sent and the one at 600 is
        // dropped.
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
        User user = App.getInstance().getUser_2();
        if (user != null) {
            info.busId = user.busId;
            info.busNo = user.busNo;
            info.bizType = user.bizType;
        }
        info.timestamp = System.currentTimeMillis();
        // linePlanId stays 0 while resting.
        if (mLinePlan != null) {
            info.linePlanId = mLinePlan.linePlanId;
        }
        PushClient.getInstance().addLocation(info);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Feeds the custom panels that stand in for the hidden navigation layout.
        mNaviInfoView.setDistance(naviInfo.getCurStepRetainDistance());
        mNaviInfoView.setNextRoadName(naviInfo.getNextRoadName());
        mLineView.setRetainInfo(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        mNaviInfoView.setDriveWayView(aMapLaneInfo);
    }

    public boolean isEmulator() {
        return mIsEmulator;
    }

    /**
     * Real navigation goes to the next station (the first of the route); emulated navigation runs
     * through every station to the last. An empty route ends navigation.
     */
    private void reCalcNavi(List<LocationInfo> locationInfos) {
        if (ValidateUtils.isEmptyList(locationInfos)) {
            stopNavi();
            return;
        }
        mWayPoints.clear();
        mWayPoints.addAll(locationInfos);
        // The first station is the alert target in both modes.
        mDistanceLocation = locationInfos.get(0);
        addStationMarkers(locationInfos);
        List<NaviLatLng> end = new ArrayList<>();
        List<NaviLatLng> wayPoints = new ArrayList<>();
        if (isEmulator()) {
            LocationInfo last = locationInfos.get(locationInfos.size() - 1);
            end.add(new NaviLatLng(last.lat, last.lng));
            // Emulation: the last station is the end and all earlier ones are way points, e.g.
            // stations A, B, C give way points A, B and end C.
            for (int i = 0; i < locationInfos.size() - 1; i++) {
                wayPoints.add(new NaviLatLng(locationInfos.get(i).lat, locationInfos.get(i).lng));
            }
            // With a known start the route begins there; without one the call below plans without
            // a start point.
            if (mCurLocation != null) {
                List<NaviLatLng> start = new ArrayList<>();
                start.add(mCurLocation);
                mAMapNavi.calculateDriveRoute(start, end, wayPoints, strategy);
                return;
            }
        } else {
            // Real mode: no way points, and the end is the next station.
            end.add(new NaviLatLng(mDistanceLocation.lat, mDistanceLocation.lng));
        }
        mAMapNavi.calculateDriveRoute(end, wayPoints, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        if (mAMapNavi == null) {
            return;
        }
        // A success resets the failure count; navigation starts in the mode the button shows now,
        // and the screen switches to route mode.
        mCalculateRouteFailureCount = 0;
        mAMapNavi.startNavi(isEmulator() ? NaviType.EMULATOR : NaviType.GPS);
        mIsNavi = true;
        setLineStatusView(2);
        // The map's own location dot is hidden during navigation and shown again by stopNavi.
        showMyLocation(false);
        mNoOrderView.setVisibility(View.GONE);
        mCurLocationView.setVisibility(View.INVISIBLE);
        mNaviInfoView.setVisibility(View.VISIBLE);
        mOverviewButtonView.setVisibility(View.VISIBLE);
        mArrivalButtonView.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.VISIBLE);
    }

    /**
     * Up to 3 re-plans; after the 4th failure a dialog closes the home.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        MonitorBody body = new MonitorBody();
        body.data = aMapCalcRouteResult.getErrorCode() + " : " + aMapCalcRouteResult.getErrorDetail();
        body.type = "导航规划失败";
        // Every failure is logged, whether it is retried or not.
        uploadMonitorLog(body);
        // E.g. failures 1 to 3 each re-plan and raise the count to 3; the 4th finds 3, resets it
        // and shows the dialog.
        if (mCalculateRouteFailureCount < 3) {
            mCalculateRouteFailureCount++;
            if (mAMapNavi != null)
                mAMapNavi.reCalculateRoute(strategy);
            return;
        }
        mCalculateRouteFailureCount = 0;
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.title(null, "提示" + aMapCalcRouteResult.getErrorCode());
        dialog.message(null, "导航规划失败，请重新启动优+小巴！", false, 1.0f);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled; its only button finishes the home.
        dialog.positiveButton(null, "好的", new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                finish();
                return null;
            }
        });
        dialog.show();
    }

    /**
     * Reaching the next station (a way point in emulation) starts the arrival flow by itself.
     */
    @Override
    public void onArrivedWayPoint(int i) {
        // Only the first way point counts. Real-mode routes have no way points, so arrival there
        // comes from onArriveDestination; navigation is paused while the server checks the
        // arrival.
        if (i == 0 && ValidateUtils.isNotEmptyList(mWayPoints)) {
            speakText("到达" + mWayPoints.get(0).stationName);
            mAMapNavi.pauseNavi();
            requestArrival(NewArrivalActivity.OPERATION_AUTO);
        }
    }

    @Override
    public void onArriveDestination() {
        toastMsg("到达目的地");
        // In real mode the destination is the next station; in emulation it is the last one.
        requestArrival(NewArrivalActivity.OPERATION_AUTO);
    }

    @Override
    public void onEndEmulatorNavi() {
        if (isEmulator()) {
            toastMsg("模拟导航结束");
        }
    }

    private void showMyLocation(boolean isShow) {
        if (mAMap != null && mAMap.getMyLocationStyle() != null) {
            mAMap.getMyLocationStyle().showMyLocation(isShow);
        }
    }

    /**
     * Ends navigation and its views; the plan and the status views are left to the caller.
     */
    private void stopNavi() {
        mIsNavi = false;
        // Clearing the alert station also stops the distance queries in onLocationChange.
        mDistanceLocation = null;
        mLocationInfos = null;
        mNaviInfoView.setVisibility(View.GONE);
        // The overview label is reset, so the next route starts with the button offering 全览.
        mOverviewButtonView.setText("全览");
        mOverviewButtonView.setVisibility(View.GONE);
        mArrivalButtonView.setVisibility(View.GONE);
        mCurLocationView.setVisibility(View.VISIBLE);
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }
        clearStationMarkers();
        showMyLocation(true);
    }

    private void clearStationMarkers() {
        for (Marker marker : mStationMarkers) {
            marker.remove();
            marker.destroy();
        }
        mStationMarkers.clear();
    }

    /**
     * One marker per station, named ones with their name.
     */
    private void addStationMarkers(List<LocationInfo> list) {
        // Old markers are cleared first, so re-plans do not stack markers.
        clearStationMarkers();
        for (LocationInfo info : list) {
            MarkerOptions option = new MarkerOptions();
            option.position(new LatLng(info.lat, info.lng));
            option.draggable(false);
            option.zIndex(100);
            if (TextUtils.isEmpty(info.stationName)) {
                option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_off_station));
            } else {
                // Inflated against mMainLayout without attaching it, so its layout params resolve
                // while the view stays off screen; fromView then turns it into the marker image.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_marker, mMainLayout, false);
                ((TextView) view.findViewById(R.id.tv_desc)).setText(info.stationName);
                option.icon(BitmapDescriptorFactory.fromView(view));
            }
            mStationMarkers.add(mAMap.addMarker(option));
        }
    }
}
