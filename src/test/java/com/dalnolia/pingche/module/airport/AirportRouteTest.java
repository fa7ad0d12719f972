/*
 * Robolectric tests of the airport home after an order arrives: the departure-time check,
 * navigation and arrival at stations, and how the 10 s poll and a reconnecting push client recover
 * an order whose push never arrived. The tests move the device with TestBackend.placeDevice and
 * wait for the home or the backend to react. Polls are counted by log lines with the tag pool, so
 * a test compares a count taken before an event with one taken after it.
 */
package com.dalnolia.pingche.module.airport;

import android.content.Context;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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
        // Waits for a countdown of one minute or less, from 00 : 00 to 00 : 59, or exactly 01 :
        // 00.
        TestBackend.waitUntil(() -> showsMatching("00 : [0-5]\\d|01 : 00"));
        synchronized (TestBackend.server()) {
            // The backend now says departure is 9 s away, so the long press that follows is too
            // early.
            plan().addProperty("startTime", System.currentTimeMillis() + 9000);
        }
        longPress(mHome.findViewById(R.id.departure_view));
        TestBackend.waitUntil(() -> "未到发车时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows("长按出发"));
        // The countdown now runs to the backend's new departure time and departs by itself.
        TestBackend.waitUntil(() -> showsMatching("00 : 0\\d"));
        TestBackend.waitUntil(() -> shows("到站"));
        // The automatic departure reaches the backend, whose plan status must then be 2.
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
            // An exact == comparison, so the marker must sit at exactly these coordinates, not
            // merely near them.
            marked |= marker.options.position.latitude == AIRPORT_LAT && marker.options.position.longitude == AIRPORT_LNG;
        }
        assertTrue(marked);
        assertFalse(spoken().contains("距离下一站还有两百米"));
        // 0.0013° of latitude is about 145 m north of the station, inside the 200 m alert radius.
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

    @Test
    public void pollingFindsAnOrderWhosePushWasLost() {
        readyAndPolled();
        int polls = polls();
        // With the push connection gone, the pushed order can reach the home only through the
        // poll, which is why no notification is expected.
        PushClient.getInstance().destroy();
        TestBackend.server().push("linePlanStart");
        // Found by the next poll, 10 s on.
        TestBackend.waitUntil(() -> shows("长按出发"));
        // Exactly one more poll answered; the order was not found any other way.
        assertEquals(polls + 1, polls());
        assertEquals(0, orderNotifications());
    }

    @Test
    public void reconnectingShowsTheDepartureMissedMeanwhile() {
        readyAndPolled();
        int polls = polls();
        PushClient.getInstance().destroy();
        TestBackend.server().push("linePlanStart");
        // setQuit(false) comes before connect, and the query the reconnect makes then shows the
        // order.
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        TestBackend.waitUntil(() -> shows("长按出发"));
        // Two events of type 1003: one from open and one from the reconnect.
        assertEquals(2, events(1003));
        // Shown by the reconnect's query, not by the next poll (10 s on).
        assertEquals(polls, polls());
    }

    /** Opens the home and takes orders; the long press restarts the poll, which answers at once. */
    private void readyAndPolled() {
        open();
        int polls = polls();
        ready();
        // Waits until the poll count passes the value read before ready, so the poll restarted by
        // the long press has answered.
        TestBackend.waitUntil(() -> polls() > polls);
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
