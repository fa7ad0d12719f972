package com.dalnolia.pingche.module.airport;

import android.content.Context;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNaviView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The airport driver's shift from the departure on, and how the home keeps up with the backend. */
@RunWith(RobolectricTestRunner.class)
public class AirportRouteTest extends AirportHomeSteps {
    /** 未来方舟, the line's second station. */
    private static final double ARK_LAT = 26.5905, ARK_LNG = 106.7456;

    @Test
    public void tooEarlyDepartureIsRefusedAndTheCountdownDepartsAtZero() {
        open();
        ready();
        order();
        TestBackend.waitUntil(() -> showsMatching("00 : [0-5]\\d|01 : 00"));
        synchronized (TestBackend.server()) {
            plan().addProperty("startTime", System.currentTimeMillis() + 9000);
        }
        longPress(mHome.findViewById(R.id.departure_view));
        TestBackend.waitUntil(() -> "未到发车时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows("长按出发"));
        // The countdown now runs to the backend's new departure time and departs by itself.
        TestBackend.waitUntil(() -> showsMatching("00 : 0\\d"));
        TestBackend.waitUntil(() -> shows("到站"));
        assertEquals(2, backendPlan().data.status);
    }

    @Test
    public void navigationToTheNextStationAlertsAt200Metres() {
        open();
        ready();
        order();
        depart();
        TestBackend.waitUntil(() -> spoken().contains("下一站龙洞堡机场") && shows("里程(公里)"));
        assertTrue(shows("下一站：龙洞堡机场"));
        // The station the bus drives to is marked on the map.
        boolean marked = false;
        for (Marker marker : ((AMapNaviView) mHome.findViewById(R.id.navi_view)).getMap().markers) {
            marked |= marker.options.position.latitude == AIRPORT_LAT && marker.options.position.longitude == AIRPORT_LNG;
        }
        assertTrue(marked);
        assertFalse(spoken().contains("距离下一站还有两百米"));
        TestBackend.placeDevice(AIRPORT_LAT + 0.0013, AIRPORT_LNG);
        TestBackend.waitUntil(() -> spoken().contains("距离下一站还有两百米"));
        assertTrue(Shadows.shadowOf((Vibrator) mHome.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.signal_view).getVisibility());
    }

    @Test
    public void arrivingByNavigationOrByTheButtonLeadsToTheNextStation() {
        open();
        ready();
        order();
        depart();
        String code = backendPlan().data.code;
        // Navigation reaches the station: the driver confirms it in the dialog.
        TestBackend.placeDevice(AIRPORT_LAT, AIRPORT_LNG);
        TestBackend.waitUntil(() -> shows("确认到站"));
        assertEquals("到达目的地", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("龙洞堡机场") && shows("下车 0 人") && shows(code));
        assertTrue(shows("确定后将导航下一站：") && shows("未来方舟"));
        tap("确认到站");
        TestBackend.waitUntil(() -> shows("下一站：未来方舟") && shows("到站"));
        LinePlan plan = backendPlan().data;
        assertEquals("未来方舟", plan.nextStationName);
        // Near the next station the driver taps 到站.
        TestBackend.placeDevice(ARK_LAT + 0.0009, ARK_LNG);
        TestBackend.waitUntil(() -> backendPositionNear(ARK_LAT, ARK_LNG, 150));
        tap("到站");
        assertTrue(shows("确认到站") && shows("下车 " + plan.willGetOffNum + " 人") && shows("省人民医院"));
        tap("确认到站");
        TestBackend.waitUntil(() -> shows("下一站：省人民医院"));
        assertEquals("省人民医院", backendPlan().data.nextStationName);
    }

    /**
     * The mode switch re-plans from the same stations, so they stay marked; and a plan that
     * succeeds after failures lets the next failure be retried.
     */
    @Test
    public void replanningKeepsTheStationsAndFailuresCountOnlyInARow() {
        open();
        ready();
        order();
        depart();
        int marked = markers().size();
        mHome.findViewById(R.id.tv_mode_change).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(marked, markers().size());
        // Without a position three plans fail, then the position is back for the fourth.
        int failures = planFailures();
        withoutPosition();
        mHome.findViewById(R.id.tv_mode_change).performClick();
        TestBackend.waitUntil(() -> planFailures() == failures + 3);
        TestBackend.placeDevice(NORTH_LAT, AIRPORT_LNG);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        withoutPosition();
        mHome.findViewById(R.id.tv_mode_change).performClick();
        TestBackend.waitUntil(() -> planFailures() == failures + 4);
        // Re-planned, with no dialog that closes the home.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(mHome.isFinishing());
    }

    @Test
    public void pollingFindsAnOrderWhosePushWasLost() {
        readyAndPolled();
        int polls = polls();
        PushClient.getInstance().destroy();
        TestBackend.server().push("linePlanStart");
        // Found by the next poll, 10 s on.
        TestBackend.waitUntil(() -> shows("长按出发"));
        assertEquals(polls + 1, polls());
        assertEquals(0, orderNotifications());
    }

    @Test
    public void reconnectingShowsTheDepartureMissedMeanwhile() {
        readyAndPolled();
        int polls = polls();
        PushClient.getInstance().destroy();
        TestBackend.server().push("linePlanStart");
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        TestBackend.waitUntil(() -> shows("长按出发"));
        assertEquals(2, events(1003));
        // Shown by the reconnect's query, not by the next poll (10 s on).
        assertEquals(polls, polls());
    }

    /** Opens the home and takes orders; the long press restarts the poll, which answers at once. */
    private void readyAndPolled() {
        open();
        int polls = polls();
        ready();
        TestBackend.waitUntil(() -> polls() > polls);
    }

    private List<Marker> markers() {
        return ((AMapNaviView) mHome.findViewById(R.id.navi_view)).getMap().markers;
    }

    /** The route plans that failed so far. */
    private static int planFailures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lgq")) {
            if (item.msg.startsWith("重新规划导航")) n++;
        }
        return n;
    }

    /** The phone's location service has no fix. */
    private static void withoutPosition() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            Shadows.shadowOf(manager).setLastKnownLocation(provider, null);
        }
    }

    /** The answers of the 10 s poll so far. */
    private static int polls() {
        return ShadowLog.getLogsForTag("pool").size();
    }

    private boolean showsMatching(String regex) {
        for (String text : Ui.texts(mRoot)) {
            if (text.matches(regex)) return true;
        }
        return false;
    }
}
