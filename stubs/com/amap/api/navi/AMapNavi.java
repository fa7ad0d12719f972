// Stands in for AMap's AMapNavi, the navigation engine. A route is the straight path from the start
// (given, or the device's position) through the way points to the end, answered on the main looper.
// Navigating, positions arrive as onLocationChange: in GPS mode the device's (AMapLocationClient,
// every second), in EMULATOR mode one step a second along the path at the emulator speed. Each
// position also gives onArrivedWayPoint/onArriveDestination on reaching a point (emulator: the
// point itself, GPS: within ARRIVE_METRES), else onNaviInfoUpdate with what is left of the path;
// the emulator then ends with onEndEmulatorNavi.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int EmulatorNaviMode = NaviType.EMULATOR;

    private static final int STEP_MS = 1000;
    private static final float ARRIVE_METRES = 30;
    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorSpeed = 60;
    private Runnable request;
    private Runnable answer;
    private AMapLocationClient locator;
    private List<NaviLatLng> path;
    private int routeId;
    private int naviType;
    private int next;
    private NaviLatLng at;
    private AMapLocationClient gps;

    private final Runnable emulatorStep = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, STEP_MS);
            NaviLatLng target = path.get(next);
            double step = emulatorSpeed / 3.6 * STEP_MS / 1000;
            double left = distance(at, target);
            float bearing = bearing(at, target);
            at = left <= step ? target : new NaviLatLng(
                    at.getLatitude() + (target.getLatitude() - at.getLatitude()) * step / left,
                    at.getLongitude() + (target.getLongitude() - at.getLongitude()) * step / left);
            onPosition(at, bearing, emulatorSpeed / 3.6f, 0);
        }
    };

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** km/h */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /** There is no voice guidance here. */
    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    /** From the device's position. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // Here the strategy is ignored, whereas AMapNavi chooses its route by it.
        return plan(null, to, wayPoints);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        return !from.isEmpty() && plan(from.get(0), to, wayPoints);
    }

    /** Repeats the last calculation. */
    public boolean reCalculateRoute(int strategy) {
        if (request == null) {
            return false;
        }
        cancelCalculation();
        request.run();
        return true;
    }

    public boolean startNavi(int type) {
        if (path == null) {
            return false;
        }
        stopNavi();
        naviType = type;
        next = 1;
        if (type == NaviType.EMULATOR) {
            at = path.get(0);
            handler.postDelayed(emulatorStep, STEP_MS);
        } else {
            gps = locate(STEP_MS, location -> {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    onPosition(new NaviLatLng(location.getLatitude(), location.getLongitude()),
                            location.getBearing(), location.getSpeed(), location.getAccuracy());
                }
            });
        }
        return true;
    }

    /** Nothing resumes a paused navigation here, so pausing stops it. */
    public void pauseNavi() {
        stopNavi();
    }

    public void stopNavi() {
        naviType = 0;
        handler.removeCallbacks(emulatorStep);
        if (gps != null) {
            gps.onDestroy();
            gps = null;
        }
    }

    public void destroy() {
        stopNavi();
        cancelCalculation();
        listeners.clear();
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }

    private boolean plan(final NaviLatLng start, List<NaviLatLng> to, List<NaviLatLng> wayPoints) {
        if (to.isEmpty()) {
            return false;
        }
        final List<NaviLatLng> route = new ArrayList<>();
        route.add(start);
        route.addAll(wayPoints);
        route.add(to.get(0));
        request = () -> {
            if (start != null) {
                answer = () -> routed(route);
                handler.post(answer);
                return;
            }
            locator = locate(STEP_MS, location -> {
                cancelCalculation();
                if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    failed(location.getErrorCode(), "no position of the device");
                    return;
                }
                List<NaviLatLng> fromDevice = new ArrayList<>(route);
                fromDevice.set(0, new NaviLatLng(location.getLatitude(), location.getLongitude()));
                routed(fromDevice);
            });
        };
        cancelCalculation();
        request.run();
        return true;
    }

    private AMapLocationClient locate(long interval, AMapLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(new AMapLocationClientOption().setInterval(interval));
        client.setLocationListener(listener);
        client.startLocation();
        return client;
    }

    private void cancelCalculation() {
        handler.removeCallbacks(answer);
        if (locator != null) {
            locator.onDestroy();
            locator = null;
        }
    }

    private void routed(List<NaviLatLng> route) {
        stopNavi();
        path = route;
        int[] ids = {++routeId};
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onCalculateRouteSuccess(ids);
            listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0, ""));
        }
    }

    private void failed(int errorCode, String detail) {
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onCalculateRouteFailure(errorCode);
            listener.onCalculateRouteFailure(new AMapCalcRouteResult(errorCode, detail));
        }
    }

    private void onPosition(NaviLatLng position, float bearing, float speed, float accuracy) {
        int type = naviType;
        AMapNaviLocation location = new AMapNaviLocation(position, bearing, speed, accuracy);
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChange(location);
        }
        float reach = type == NaviType.EMULATOR ? 0 : ARRIVE_METRES;
        // Nothing here checks whether a position has left the path, so no new route is ever
        // calculated, whereas AMapNavi recalculates when the driver goes off route.
        while (naviType != 0 && distance(position, path.get(next)) <= reach) {
            if (next == path.size() - 1) {
                stopNavi();
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onArriveDestination();
                }
                if (type == NaviType.EMULATOR) {
                    for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                        listener.onEndEmulatorNavi();
                    }
                }
                return;
            }
            int wayPoint = next++ - 1;
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onArrivedWayPoint(wayPoint);
            }
        }
        if (naviType == 0) {
            return;
        }
        double step = distance(position, path.get(next));
        double left = step;
        for (int i = next; i < path.size() - 1; i++) {
            left += distance(path.get(i), path.get(i + 1));
        }
        // Here the time left assumes the emulator speed in GPS mode too, whereas AMapNavi
        // estimates it from the route.
        NaviInfo info = new NaviInfo((int) step, (int) left, (int) (left * 3.6 / emulatorSpeed), "");
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onNaviInfoUpdate(info);
        }
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** Initial bearing from a to b, degrees clockwise from north. */
    private static float bearing(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
