/*
 * Covers the route a driver publishes, step by step: picking the departure and destination through
 * the city and place search screens, publishing from the time and seat pickers, and then the
 * passenger search that follows, with paging and cancellation. After the UI acts, the results are
 * checked against the backend's stored trip JSON, which is found by request id. The second test
 * publishes its trip straight through the API, so it exercises only the seek and cancel screens.
 */
package com.dalnolia.pingche.module.carpool;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.carpool.home.city.all.AllCitySelectedActivity;
import com.dalnolia.pingche.module.carpool.home.city.all.view.SideIndexBar;
import com.dalnolia.pingche.module.carpool.home.city.operation.CitySelectedActivity;
import com.dalnolia.pingche.module.carpool.home.publish.PublishRouteActivity;
import com.dalnolia.pingche.module.carpool.home.search.departure.SearchDepartureActivity;
import com.dalnolia.pingche.module.carpool.home.search.destination.SearchDestinationActivity;
import com.dalnolia.pingche.module.carpool.home.seek.SeekPassengerActivity;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.network.carpool.body.PublishTripBody;
import com.dalnolia.pingche.utils.TimeUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CarpoolPublishTest extends CarpoolTestBase {

    @Test
    public void driverSearchesBothEndsAndPublishesRoute() {
        CarpoolHomeActivity home = home();

        home.findViewById(R.id.tv_start_address).performClick();
        // Tapping the start address opens the departure search; the city button on that screen
        // opens the city picker.
        SearchDepartureActivity departure = open(home);
        departure.findViewById(R.id.btn_city_name).performClick();
        CitySelectedActivity cities = open(departure);
        Ui.waitFor(cities, "当前定位城市：贵阳");
        tapRow(cities.findViewById(R.id.recyclerView), "安顺");
        // Picking a city closes the picker, and the departure screen's city button must then show
        // it.
        TestBackend.waitUntil(() -> "安顺".equals(text(departure, R.id.btn_city_name)));
        type(departure, R.id.input_word, "西站");
        tapRow(departure.findViewById(R.id.dialog_text_search_list), "安顺西站");
        // Choosing a place returns to the home, whose start address must now be that place.
        returnTo(home, departure);
        assertEquals("安顺西站", text(home, R.id.tv_start_address));

        home.findViewById(R.id.tv_end_address).performClick();
        SearchDestinationActivity destination = open(home);
        // the departure just picked is in the history (Room)
        RecyclerView found = destination.findViewById(R.id.recyclerView);
        // The departure picked above must be offered in the destination list before anything is
        // typed.
        TestBackend.waitUntil(() -> row(found, "安顺西站") != null);
        destination.findViewById(R.id.btn_city_name).performClick();
        AllCitySelectedActivity allCities = open(destination);
        RecyclerView cityList = allCities.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> row(cityList, "安顺") != null);
        // The city list starts near the top, so Zunyi is not laid out as a row until the index bar
        // scrolls to "Z".
        assertNull(row(cityList, "遵义"));
        slideIndexTo(allCities.findViewById(R.id.index_bar), allCities.findViewById(R.id.cp_overlay), "Z");
        tapRow(cityList, "遵义");
        TestBackend.waitUntil(() -> "遵义".equals(text(destination, R.id.btn_city_name)));
        type(destination, R.id.input_word, "遵义");
        tapRow(found, "遵义站");
        // Once both ends are set, the home opens the publish screen on its own; the next line only
        // picks it up.
        returnTo(home, destination);

        PublishRouteActivity publish = open(home);
        Ui.waitFor(publish, "选择出发时间");
        // The time step is accepted as it is; the seat picker is confirmed with its default, and
        // the test then expects "4座".
        publish.findViewById(R.id.btn_next).performClick();
        Ui.waitFor(publish, "选择座位数");
        tap(publish, "确定");
        Ui.waitFor(publish, "4座");
        tap(publish, "发布行程");
        SeekPassengerActivity seek = openWhenStarted(publish);
        // Publishing must open the seek screen and show the success toast.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Ui.waitFor(seek, "取消行程");
        assertNotNull(Ui.withText(root(seek), "安顺西站"));

        // The trip shown on the seek screen is read from its intent extra "key_data", and its id
        // is used to look the stored trip up.
        CarpoolOrder shown = (CarpoolOrder) seek.getIntent().getSerializableExtra("key_data");
        JsonObject trip = trip(shown.carpoolRequestId);
        assertEquals("安顺西站", trip.getAsJsonObject("startPoint").get("pointName").getAsString());
        assertEquals("遵义站", trip.getAsJsonObject("endPoint").get("pointName").getAsString());
        assertEquals(4, trip.get("seatNum").getAsInt());
        // The backend must store the picked points and 4 seats, with status 0 for a new trip.
        assertEquals(0, trip.get("status").getAsInt());
        returnTo(home, publish);
        // The home's trips list must hold the new trip with the looking-for-passengers text.
        tapRow(home.findViewById(R.id.process_recyclerView), "正在寻找乘客...", "安顺西站", "遵义站");
    }

    @Test
    public void seekPassengersPageByPageThenCancelTrip() {
        logIn();
        // The trip is published through the API with the coordinates given, for tomorrow's
        // 09:00–10:00 window.
        CarpoolOrder published = publish("贵阳北站", 26.6196, 106.6774, "遵义站", 27.7022, 106.9262);
        CarpoolHomeActivity home = openHome();
        tapRow(home.findViewById(R.id.process_recyclerView), "正在寻找乘客...", "贵阳北站", "遵义站");
        SeekPassengerActivity seek = open(home);
        Ui.waitFor(seek, "取消行程");
        RecyclerView list = seek.findViewById(R.id.recyclerView);
        // The first page holds exactly 10 passengers; scrolling to the last of them, index 9, must
        // load more rows.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() > 10);

        tap(seek, "取消行程");
        Ui.waitFor(seek, "取消行程？");
        tap(seek, "确认取消");
        TestBackend.waitUntil(seek::isFinishing);
        // The cancelled trip is expected to be stored with status 4.
        assertEquals(4, trip(published.cityCarpoolRequestId).get("status").getAsInt());
        returnTo(home, seek);
        // Back on the home, the cancelled trip's row must disappear.
        TestBackend.waitUntil(() -> row(home.findViewById(R.id.process_recyclerView), "正在寻找乘客...", "贵阳北站", "遵义站") == null);
    }

    /** A finger on the index bar, sliding down until the overlay shows the letter, then lifted. */
    private static void slideIndexTo(SideIndexBar bar, TextView overlay, String letter) {
        // Every event shares the down time t, and each move's time is t plus its y, so time moves
        // forward along with the finger.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
        // The finger moves down in 4 px steps and stops at the first step where the overlay shows
        // the letter, or at the bar's bottom edge if the letter never appears.
        for (int y = 0; y < bar.getHeight() && !letter.equals(overlay.getText().toString()); y += 4) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 5, y, 0));
        }
        // The overlay must still be visible with the letter before the finger lifts, which proves
        // the slide reached it.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(letter, overlay.getText().toString());
        // The lift is sent at t + 1000, later than any move, since the moves go at most to t +
        // height.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 0, 0));
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the publish body by hand with 4 seats and a one-hour window tomorrow, and returns the
     * order the API gives back.
     */
    private static CarpoolOrder publish(String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        PublishTripBody body = new PublishTripBody();
        body.seatNum = 4;
        body.startPoint = point(from, fromLat, fromLng);
        body.endPoint = point(to, toLat, toLng);
        // Tomorrow is now plus 24 × 3600 × 1000 = 86,400,000 ms, formatted by TimeUtil as a date
        // that " 09:00" and " 10:00" are then appended to.
        String tomorrow = TimeUtil.getFormatTimeYMD(System.currentTimeMillis() + 24 * 3600 * 1000L);
        body.chooseEarliestTime = tomorrow + " 09:00";
        body.chooseLatestTime = tomorrow + " 10:00";
        return call(InterCityCarpoolApi.getTripApi().publishTrip(body));
    }

    private static CarpoolPoint point(String name, double lat, double lng) {
        CarpoolPoint point = new CarpoolPoint();
        point.pointName = name;
        point.lat = lat;
        point.lng = lng;
        return point;
    }

    /**
     * Looks through backendState's carpoolOrders list for the entry whose carpoolRequestId
     * matches, and returns that JSON object.
     */
    private static JsonObject trip(long id) {
        for (JsonElement o : backendState().getAsJsonArray("carpoolOrders")) {
            if (o.getAsJsonObject().get("carpoolRequestId").getAsLong() == id) {
                return o.getAsJsonObject();
            }
        }
        // A missing id fails the test instead of returning null.
        throw new AssertionError("no trip " + id);
    }
}
