/*
 * Robolectric tests of three cases the airport home runs into: service-area polygons that stay on
 * the map through a stop, an arrival confirmed at a station other than the next one, and the
 * station panel, which closes on a swipe but not on a move smaller than the touch slop. Each test
 * prepares the backend or the device position before open, so the home starts in the state its
 * case needs.
 */
package com.dalnolia.pingche.module.airport;

import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.network.airport.AirportApi;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The three slips of the airport home, each shown as the driver meets it. */
@RunWith(RobolectricTestRunner.class)
public class AirportSlipsTest extends AirportHomeSteps {

    @Test
    public void serviceAreasAreDrawnAndStayWhenTheMapIsCleared() {
        // The driver was taking orders when the app started again: nothing clears the map.
        ReadyBody here = new ReadyBody();
        here.lat = NORTH_LAT;
        here.lng = AIRPORT_LNG;
        // Calls ready on the API directly before the home opens, so the home starts already taking
        // orders, and open waits for that text.
        assertTrue(AirportApi.getLineApi().ready(here).blockingFirst().isSuccess());
        open(null, "营运中，等待接单");
        AMap map = ((AMapNaviView) mHome.findViewById(R.id.navi_view)).getMap();
        List<ServiceArea> areas = SmallBusApi.getCommonApi().queryAirportServiceArea().blockingFirst().data;
        // Waits until the map holds one polygon for each area the backend returns.
        TestBackend.waitUntil(() -> map.polygons.size() == areas.size());
        List<LatLng> outline = map.polygons.get(0).options.points;
        assertEquals(areas.get(0).areaList.size(), outline.size());
        // The third vertex is compared within 1e-9, so the outline keeps the backend's points in
        // the same order.
        assertEquals(areas.get(0).areaList.get(2).latitude, outline.get(2).latitude, 1e-9);
        assertEquals(areas.get(0).areaList.get(2).longitude, outline.get(2).longitude, 1e-9);
        // Stopping clears the map (stopNavi); the areas are drawn again.
        tap("收车");
        tap("确定");
        TestBackend.waitUntil(() -> shows("请选择停运原因"));
        // The reason dialog is confirmed without picking a reason.
        tap("确定");
        TestBackend.waitUntil(() -> shows("长按接单"));
        // Checked as soon as the stop is done, the map must again hold one polygon per area.
        assertEquals(areas.size(), map.polygons.size());
    }

    @Test
    public void arrivalAtAnotherStationDropsTheRoute() {
        // The bus stands at 未来方舟 while its next station is the airport.
        TestBackend.placeDevice(26.5905, 106.7456);
        open();
        ready();
        order();
        depart();
        // Within 50 m, so the backend judges the arrival against 未来方舟 and not the airport.
        TestBackend.waitUntil(() -> backendPositionNear(26.5905, 106.7456, 50));
        tap("到站");
        tap("确认到站");
        // 10051: the dialog closes and navigation stops until the plan changes.
        TestBackend.waitUntil(() -> !shows("确认到站"));
        assertFalse(shows("到站"));
        assertTrue(shows("营运中，等待接单"));
        assertEquals("龙洞堡机场", backendPlan().data.nextStationName);
    }

    @Test
    public void stationPanelClosesOnASwipeNotOnASmallMove() {
        open();
        ready();
        order();
        mHome.findViewById(R.id.layout_header_station).performClick();
        TestBackend.waitUntil(() -> shows("站点列表"));
        RecyclerView list = mHome.findViewById(R.id.list);
        // The touch slop in pixels for this activity; a move shorter than it must not count as a
        // swipe.
        int slop = ViewConfiguration.get(mHome).getScaledTouchSlop();
        // A move of half the slop; after a further second of looper time, the panel must still be
        // open.
        swipeList(list, 200, 200 + slop / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows("站点列表"));
        // Moves past 200 + slop + 5, beyond the slop, after which the panel must close.
        swipeList(list, 200, 200 + slop / 2f, 200 + slop + 5);
        TestBackend.waitUntil(() -> !shows("站点列表"));
    }
}
