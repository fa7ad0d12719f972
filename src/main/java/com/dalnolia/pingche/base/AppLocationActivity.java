/*
 * Base activity for map screens that runs continuous AMap location, a periodic upload job and
 * route drawing on an AMap. activate builds one AMapLocationClient that reports a fix every 2 s to
 * onLocationChanged, and deactivate tears it down; on Android 8 and later the client is tied to a
 * low-importance notification from buildNotification. A static count of live instances, raised in
 * onCreate and lowered in onDestroy, decides when the UploadService job scheduled on each create
 * is cancelled. setMapView styles a map and routes its location, camera and marker-click events
 * back here; the drawing helpers keep one list of route markers, one polyline and one text marker,
 * each replaced on the next draw. sendUploadLocation throttles fixes to one per second before
 * passing them to PushClient, and the dialogs send the user to notification, GPS or permission
 * settings.
 */
package com.dalnolia.pingche.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bean.carpool.CarpoolRoute;
import com.dalnolia.pingche.bean.localbean.LocationInfo;
import com.dalnolia.pingche.module.user.permission.PermissionSettingActivity;
import com.dalnolia.pingche.push.PushClient;
import com.dalnolia.pingche.service.UploadService;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.CustomMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the view and presenter types of PermissionActivity; implementing the navigation,
 * location, camera and my-location listener interfaces lets the activity itself be registered with
 * the location client and the map.
 */
public abstract class AppLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends PermissionActivity<V, T> implements AMapNaviListener, AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener, INaviInfoCallback {

    /**
     * Time in ms of the last location accepted by sendUploadLocation; it starts at 0, so the first
     * call passes the one-second throttle.
     */
    protected long mCurrent;

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;

    public static final int WHAT_SEND_LOCATION = 10000;
    public static final int WHAT_UPDATE_LINEPLAN = 20000;
    private Marker mTextMarker;
    private List<Marker> mMarkes = new ArrayList<>();
    private Polyline mWayPolyline;

    protected Location mLocation;
    private final String MY_UUID = "00001812-0000-1000-8000-00805f9b34fb";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * every message it receives is handed to processMessage.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            processMessage(msg);
        }
    };

    /**
     * Each call queues another WHAT_SEND_LOCATION for 5000 ms later without removing earlier ones,
     * so two calls give two deliveries; cancelLocationCheck drops every pending one at once.
     */
    protected void sendLocationCheck() {
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_LOCATION, 5000);
    }

    protected void cancelLocationCheck() {
        mHandler.removeMessages(WHAT_SEND_LOCATION);
    }

    /**
     * Created lazily by activate and set back to null by deactivate, so a non-null value means a
     * client that has not been destroyed yet.
     */
    private AMapLocationClient mAMapLocationClient;

    protected AMapLocation mAMapLocation;

    /**
     * Builds the client only on the first call after creation or after deactivate; a later call
     * reuses it and just restarts it, so calling activate twice does not create a second client or
     * a second listener.
     */
    protected void activate() {
        if (null == mAMapLocationClient) {
            mAMapLocationClient = new AMapLocationClient(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAMapLocationClient.enableBackgroundLocation(2019, buildNotification());
            }
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 2000 ms between fixes, the same interval given to the map's MyLocationStyle in
            // setMapView.
            mLocationOption.setInterval(2000);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setSensorEnable(false);
            // With the location cache off, the client reports fresh fixes instead of reusing a
            // cached result.
            mLocationOption.setLocationCacheEnable(false);
            //设置定位监听
            mAMapLocationClient.setLocationListener(AppLocationActivity.this);
            //设置定位参数
            mAMapLocationClient.setLocationOption(mLocationOption);
        } else {
            // On a reused client only background mode is re-enabled; the options set when it was
            // built stay in force.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAMapLocationClient.enableBackgroundLocation(2019, buildNotification());
            }
        }
        //启动定位
        mAMapLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    protected void deactivate() {
        // Stops the client before unregistering and destroying it, and does nothing when activate
        // never ran.
        if (null != mAMapLocationClient) {
            mAMapLocationClient.stopLocation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAMapLocationClient.disableBackgroundLocation(true);
            }
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        // Nulling even when no client existed makes deactivate harmless to call twice and lets the
        // next activate build a fresh client.
        mAMapLocationClient = null;
    }

    /**
     * Returns the notification that activate hands to enableBackgroundLocation; on API 26 and
     * later a notification must name a channel, so the channel is created first.
     */
    private Notification buildNotification() {

        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel id is the package name with a fixed suffix, so every call targets the
            // same channel; creating a channel whose id already exists does not add a second one.
            String channelId = getPackageName() + "uplus";
            NotificationChannel channel = new NotificationChannel(channelId,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(),
                    channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setSound(null, null)
                .setContentTitle("正在后台定位")
                .setContentText("持续获取GPS位置...")
                .setWhen(System.currentTimeMillis());

        // Builder.build() exists only from API 16; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= 16)
            notification = builder.build();
        else {
            notification = builder.getNotification();
        }
        return notification;
    }

    private JobScheduler jobScheduler;
    private static final int JOB_INFO_ID = 10001;
    /**
     * Shared by all instances in the process: raised in onCreate and lowered in onDestroy, so it
     * counts screens of this type that are still alive.
     */
    private static int sLiveScreens = 0;
    /**
     * 1000 * 60 * 15 = 900,000 ms, i.e. 15 minutes, the shortest period Android accepts for a
     * periodic job.
     */
    private static final long JOB_PERIODIC = 1000 * 60 * 15;

    /**
     * GPS开关状态回调
     *
     * @param gpsOpenStatus gps开关状态
     */
    public void onGpsOpenStatus(boolean gpsOpenStatus) {
    }

    public void onMapTypeChanged(int mapType) {
    }

    /**
     * The navigation, location, camera and settings callbacks from here down do nothing in this
     * class; a subclass that needs one must override it.
     */
    @Override
    public void onArriveDestination() {
    }

    public void onArriveDestination(boolean type) {

    }

    public void onNaviDirectionChanged(int naviStatus) {

    }

    /**
     * 偏航后需要重新计算路线回调
     */
    public void onReCalculateRouteForYaw() {
    }

    /**
     * 拥堵后需要重新计算路线回调
     */
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    /**
     * Only logs the text under the tag "lgq"; nothing is spoken or shown.
     */
    public void onGetNavigationText(String s) {
        Log.d("lgq", "onGetNavigationText: " + s);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    /**
     * The client built in activate delivers every fix here; this class drops it, so a subclass
     * must override this to use or upload the location.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapModernCameraInfo, AMapNaviCameraInfo aMapModernCameraInfo1, int i) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfo, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    /**
     * Registered as the map's my-location listener in setMapView; it is called at the 2000 ms
     * MyLocationStyle interval and does nothing here.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    /**
     * Registered as the map's camera listener in setMapView; both camera callbacks are empty here.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count is raised before scheduling, so onDestroy's decrement matches this instance
        // whatever startJobScheduler does.
        sLiveScreens++;
        startJobScheduler();

    }

    /**
     * Every onCreate calls this with the same JOB_INFO_ID, and scheduling an existing id replaces
     * that job, so several live screens still leave a single periodic job that runs when any
     * network is available.
     */
    protected void startJobScheduler() {
        jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(this, UploadService.class);
        JobInfo jobInfo = new JobInfo.Builder(JOB_INFO_ID, componentName)
                .setPeriodic(JOB_PERIODIC)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    /**
     * Removes only the JOB_INFO_ID job, so other jobs of this app stay scheduled.
     */
    protected void cancelJobScheduler() {
        if (jobScheduler != null) {
            jobScheduler.cancel(JOB_INFO_ID);
        }
    }


    public void onDayAndNightModeChanged(int i) {
    }

    public void onBroadcastModeChanged(int i) {
    }

    public void onScaleAutoChanged(boolean b) {
    }

    /**
     * Sets up a map for these screens and must be called for the map's my-location, camera and
     * marker-click events to reach this activity's callbacks.
     */
    public void setMapView(AMap mAMap) {
        String mapPath = CustomMapUtil.loadCustonMap(this);
        Log.d("lgq", "setMapView: " + mapPath);
        // The custom style is applied only when a non-empty path is returned; otherwise the map
        // keeps its default style.
        if (!TextUtils.isEmpty(mapPath)) {
            mAMap.setCustomMapStylePath(mapPath);
            mAMap.setMapCustomEnable(true);
        }
        UiSettings mUiSettings = mAMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setGestureScaleByMapCenter(true);
        mUiSettings.setRotateGesturesEnabled(false);

        // Moves the point the map treats as its centre to half the screen width across and 220 dp
        // (converted by AndroidUtils.dp2px) down from the top, instead of the middle of the view.
        mAMap.setPointToCenter(AndroidUtils.getWidth(this) / 2, AndroidUtils.dp2px(this, 220));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha 0 in both colors makes the accuracy circle and its outline invisible, leaving only
        // the custom icon.
        myLocationStyle.radiusFillColor(0x00FFFFFF);
        myLocationStyle.strokeColor(0x00FFFFFF);
        // This mode shows and rotates the location icon without moving the camera to each new fix,
        // so panning done by the user is kept.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // Returning true consumes the click, so the map's default marker handling does not run and
        // only onMarkClick reacts.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                onMarkClick(marker);
                return true;
            }
        });
    }

    public void onMarkClick(Marker marker) {

    }

    @Override
    protected void onDestroy() {
        // Drops pending messages first so none reach processMessage after the activity is gone;
        // the handler is then nulled.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        clearMarkes();
        clearPolyline();
        // This also stops the periodic upload when the last location screen is destroyed.
        if (--sLiveScreens == 0) {
            cancelJobScheduler();
        }
        super.onDestroy();
    }

    /**
     * Each marker is removed from the map and then destroyed, and the list is emptied so the next
     * draw starts from nothing.
     */
    protected void clearMarkes() {
        for (Marker marker : mMarkes) {
            marker.remove();
            marker.destroy();
        }
        mMarkes.clear();
    }

    /**
     * Replaces all route markers with one marker per route, in list order; an empty list just
     * clears them, and a one-item list gets only the start treatment because i == 0 is checked
     * first.
     */
    public void addStationMarker(AMap mapView, List<CarpoolRoute> carpoolRouteList) {
        clearMarkes();
        for (int i = 0; i < carpoolRouteList.size(); i++) {
            CarpoolRoute route = carpoolRouteList.get(i);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(route.location.lat, route.location.lng));
            //起始点
            if (i == 0) {
                // A driver point uses the publish-route start icon when isOnStation is true and
                // the end icon otherwise, whatever its position; only non-driver points get the
                // start, end or station icon by position.
                if (route.isDriverPoint()) {
                    if (route.isOnStation()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteStartId()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteEndId()));
                    }
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start));
                }
                Marker marker = mapView.addMarker(markerOptions);
                marker.setObject(route);
                // The first and last markers are made unclickable, so onMarkClick can fire only
                // for middle markers, each of which carries its CarpoolRoute via setObject.
                marker.setClickable(false);
                mMarkes.add(marker);
            }
            //结束点
            else if (i == carpoolRouteList.size() - 1) {
                if (route.isDriverPoint()) {
                    if (route.isOnStation()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteStartId()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteEndId()));
                    }
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end));
                }
                Marker marker = mapView.addMarker(markerOptions);
                marker.setObject(route);
                marker.setClickable(false);
                mMarkes.add(marker);
            }
            //途中点
            else {
                if (route.isDriverPoint()) {
                    if (route.isOnStation()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteStartId()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteEndId()));
                    }
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_station));
                }
                Marker marker = mapView.addMarker(markerOptions);
                marker.setObject(route);
                mMarkes.add(marker);
            }
        }
    }

    /**
     * Same icon, clickability and order rules as addStationMarker, but for CarpoolPoint, whose
     * coordinates sit on the point itself; it shares mMarkes, so each call clears markers drawn by
     * either method.
     */
    public void addPointMarker(AMap mapView, List<CarpoolPoint> carpoolPointList) {
        clearMarkes();

        for (int i = 0; i < carpoolPointList.size(); i++) {
            CarpoolPoint carpoolPoint = carpoolPointList.get(i);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(carpoolPoint.lat, carpoolPoint.lng));
            //起始点
            if (i == 0) {
                if (carpoolPoint.isDriverPoint()) {
                    if (carpoolPoint.isOnStation()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteStartId()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteEndId()));
                    }
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start));
                }
                Marker marker = mapView.addMarker(markerOptions);
                marker.setObject(carpoolPoint);
                marker.setClickable(false);
                mMarkes.add(marker);
            }
            //结束点
            else if (i == carpoolPointList.size() - 1) {
                if (carpoolPoint.isDriverPoint()) {
                    if (carpoolPoint.isOnStation()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteStartId()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteEndId()));
                    }
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end));
                }
                Marker marker = mapView.addMarker(markerOptions);
                marker.setObject(carpoolPoint);
                marker.setClickable(false);
                mMarkes.add(marker);

            }
            //途中点
            else {
                if (carpoolPoint.isDriverPoint()) {
                    if (carpoolPoint.isOnStation()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteStartId()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getPublishRouteEndId()));
                    }
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_station));
                }
                Marker marker = mapView.addMarker(markerOptions);
                marker.setObject(carpoolPoint);
                mMarkes.add(marker);
            }
        }
    }

    private void clearPolyline() {
        if (mWayPolyline != null) {
            mWayPolyline.remove();
            mWayPolyline = null;
        }
    }

    /**
     * Connects the route locations in list order with one blue line; it removes the previous
     * polyline first, so only one line is ever on the map, and an empty list still adds a line
     * with no points.
     */
    public void addWayPolyline(AMap mapView, List<CarpoolRoute> carpoolRouteList) {
        clearPolyline();
        PolylineOptions option = new PolylineOptions();
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < carpoolRouteList.size(); i++) {
            CarpoolRoute route = carpoolRouteList.get(i);
            points.add(new LatLng(route.location.lat, route.location.lng));
        }
        option.addAll(points);
        option.color(ColorUtils.getFontBlue());
        mWayPolyline = mapView.addPolyline(option);
    }

    /**
     * Same as addWayPolyline but for CarpoolPoint coordinates, and it replaces the same single
     * polyline.
     */
    public void addWayPointPolyline(AMap mapView, List<CarpoolPoint> carpoolPointList) {
        clearPolyline();
        PolylineOptions option = new PolylineOptions();
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < carpoolPointList.size(); i++) {
            CarpoolPoint carpoolPoint = carpoolPointList.get(i);
            points.add(new LatLng(carpoolPoint.lat, carpoolPoint.lng));
        }
        option.addAll(points);
        option.color(ColorUtils.getFontBlue());
        mWayPolyline = mapView.addPolyline(option);

    }

    /**
     * Keeps one label marker: the previous one is removed before the new one is added, and its
     * view shows route.routeName.
     */
    protected void addTextMarker(AMap mapView, LatLng latLng, CarpoolRoute route) {
        if (mTextMarker != null) {
            mTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);

        View markerView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView tvBottom = (TextView) markerView.findViewById(R.id.tv_bottom);
        // The tv_bottom paint is switched to stroke style with width 5 and fake bold, so its copy
        // of the name is drawn as thick outlines; tv_desc gets the same text with its own paint.
        TextPaint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(route.routeName);
        TextView tvDesc = (TextView) markerView.findViewById(R.id.tv_desc);
        tvDesc.setText(route.routeName);
        // An anchor of (0, 0.5) puts the view's left edge, halfway down, on the point, so the
        // label runs to the right of it.
        markerOptions.anchor(0f, 0.5f);
        // fromView renders the view to a bitmap once; changing the inflated view later does not
        // change the marker.
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        markerOptions.setFlat(true);
        // A flat marker lies on the map plane and turns with map rotation; zIndex 90 draws it
        // above markers with a lower zIndex.
        markerOptions.zIndex(90);
        mTextMarker = mapView.addMarker(markerOptions);
    }

    /**
     * Same label as addTextMarker, filled with point.pointName, and it replaces the same single
     * text marker.
     */
    protected void addPointTextMarker(AMap mapView, LatLng latLng, CarpoolPoint point) {
        if (mTextMarker != null) {
            mTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);

        View markerView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView tvBottom = (TextView) markerView.findViewById(R.id.tv_bottom);
        TextPaint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(point.pointName);
        TextView tvDesc = (TextView) markerView.findViewById(R.id.tv_desc);
        tvDesc.setText(point.pointName);
        markerOptions.anchor(0f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        markerOptions.setFlat(true);
        markerOptions.zIndex(90);
        mTextMarker = mapView.addMarker(markerOptions);
    }

    /**
     * Drops a fix that comes less than 1000 ms after the last accepted one: with mCurrent at
     * 10,000, a call at 10,600 returns (600 < 1000) and one at 11,050 passes and sets mCurrent to
     * 11,050. Rejected calls leave mCurrent unchanged.
     */
    protected void sendUploadLocation(double latitude, double longitude, float bearing, float speed, float accuracy, String provider) {
        long current = System.currentTimeMillis();
        if (current - mCurrent < 1000) {
            //1秒内只上传一次
            return;
        }
        mCurrent = current;
        LocationInfo info = new LocationInfo();
        info.lat = latitude;
        info.lng = longitude;
        info.angle = bearing;
        info.speed = speed;
        info.accuracy = accuracy;
        info.locationSource = provider;
        // With no user from getUser_2, busId, busNo and bizType stay unset but the location is
        // still queued.
        if (App.getInstance().getUser_2() != null) {
            info.busId = App.getInstance().getUser_2().busId;
            info.busNo = App.getInstance().getUser_2().busNo;
            info.bizType = App.getInstance().getUser_2().bizType;
        }
        // The timestamp is read again rather than reusing current, so it can be a few ms after the
        // time used for throttling.
        info.timestamp = System.currentTimeMillis();
        PushClient.getInstance().addLocation(info);
    }

    /**
     * Above 480 dpi the big drawable is chosen: a 640 dpi screen gets ic_carpool_start_big, while
     * exactly 480 gets the normal one. The five getters below follow the same rule.
     */
    protected int getCarpoolStartId() {
        if (getResources().getDisplayMetrics().densityDpi > 480) {
            return R.drawable.ic_carpool_start_big;
        }

        return R.drawable.ic_carpool_start;
    }

    protected int getCarpoolEndId() {
        if (getResources().getDisplayMetrics().densityDpi > 480) {
            return R.drawable.ic_carpool_end_big;
        }

        return R.drawable.ic_carpool_end;
    }

    protected int getRouteOnId() {
        if (getResources().getDisplayMetrics().densityDpi > 480) {
            return R.drawable.ic_route_on_big;
        }
        return R.drawable.ic_route_on;
    }

    protected int getRouteOffId() {
        if (getResources().getDisplayMetrics().densityDpi > 480) {
            return R.drawable.ic_route_off_big;
        }
        return R.drawable.ic_route_off;
    }

    protected int getPublishRouteStartId() {
        if (getResources().getDisplayMetrics().densityDpi > 480) {
            return R.drawable.ic_publish_route_start_big;
        }
        return R.drawable.ic_publish_route_start;
    }

    protected int getPublishRouteEndId() {
        if (getResources().getDisplayMetrics().densityDpi > 480) {
            return R.drawable.ic_publish_route_end_big;
        }
        return R.drawable.ic_publish_route_end;
    }

    /**
     * Both buttons close the dialog first; "已经打开" re-runs requestLocationWithCheck and "去打开" opens
     * notification settings for this app.
     */
    protected void showOpenNotificationDialog() {
        CenterDialog.create(this, false, "优加小巴司机需要打开通知，以持续获取定位服务。", null, "已经打开",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        requestLocationWithCheck();
                    }
                }, "去打开", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // If the app notification settings screen cannot be started, the catch
                        // opens the app's details page through a "package:" URI instead.
                        try {
                            Intent mIntent = new Intent();
                            mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            mIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            mIntent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
                            startActivity(mIntent);
                        } catch (Exception e) {
                            Intent settingsIntent = new Intent();
                            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            settingsIntent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                            startActivity(settingsIntent);
                        }

                    }
                }).show();
    }

    private CenterDialog mPermissionSettingDialog;

    /**
     * Closes the dialog only when one was created and is showing, so it can be called at any time.
     */
    protected void dismissPermissionSettingDialog() {
        if (mPermissionSettingDialog != null) {
            if (mPermissionSettingDialog.getDialog().isShowing()) {
                mPermissionSettingDialog.getDialog().dismiss();
            }
        }
    }

    /**
     * Returns early while a dialog is still showing so repeated calls do not stack copies; the
     * reference is kept so dismissPermissionSettingDialog can close it.
     */
    protected void showOpenPermissionSettingDialog() {
        if (mPermissionSettingDialog != null) {
            if (mPermissionSettingDialog.getDialog().isShowing()) {
                return;
            }
        }
        mPermissionSettingDialog = CenterDialog.create(this, false, "您未打开所有接单权限，无法接单哦",
                "请前往个人中心>>接单权限设置打开吧", null, null,
                "去设置", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        PermissionSettingActivity.launch(AppLocationActivity.this);
                    }
                }).show();
    }

    protected CenterDialog mGpsDialog;

    protected void dimissGpsDialog() {
        if (mGpsDialog != null) {
            if (mGpsDialog.getDialog().isShowing()) {
                mGpsDialog.getDialog().dismiss();
            }
        }
    }

    /**
     * Uses the same showing-guard as the permission dialog; "已经打开" re-runs
     * requestLocationWithCheck and "去打开" opens the system location settings.
     */
    protected void showOpenGpsDialog() {
        if (mGpsDialog != null) {
            if (mGpsDialog.getDialog().isShowing()) {
                return;
            }
        }
        mGpsDialog = CenterDialog.create(this, false, "优加小巴司机需要打开GPS，获取精准定位服务。", null, "已经打开",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        requestLocationWithCheck();
                    }
                }, "去打开", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // If the location settings screen cannot be opened, the failure is ignored
                        // and the dialog is already gone.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }).show();

    }
}
