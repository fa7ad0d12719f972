/*
 * Drives the carpool driver's home under Robolectric against TestBackend: reaching it from the
 * splash, pull-to-refresh, the popup for pushed assignments, a refused token, logout from the user
 * centre and the update dialog. Each test acts through touch events, clicks and taps on visible
 * text, then polls with TestBackend.waitUntil until the screen or the backend state catches up.
 * Expected rows are built from the same homepage API the app calls, so the checks follow the
 * backend's seeded data rather than fixed values. The version test changes shared backend state
 * under the server's lock and puts the seeded values back in a finally block, so later tests start
 * from them.
 */
package com.dalnolia.pingche.module.carpool;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.DialogActivity;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.HomePageResult;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.module.smallbus.share.ShareClientActivity;
import com.dalnolia.pingche.module.splash.SplashActivity;
import com.dalnolia.pingche.module.user.SmallBusUserInfoActivity;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.NumberUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarpoolHomeTest extends CarpoolTestBase {

    @Test
    public void driverReachesHomeFromSplashAndSeesTripsAndRecommendations() {
        logIn();
        // a passenger's new order: an unread message for the driver
        push("b_carpool_come_new_order");
        // The splash is built and set up first; the home is the screen it starts, opened and then
        // waited on until loaded.
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup());
        CarpoolHomeActivity home = loaded(openWhenStarted(splash));

        assertEquals("观山湖公园", ((TextView) home.findViewById(R.id.tv_start_address)).getText().toString());
        // The position the backend stored for the driver must equal the device's LAT/LNG to within
        // 1e-6 degrees, which shows the home uploaded its location while starting.
        JsonObject position = driverState().getAsJsonObject("position");
        assertEquals(LAT, position.get("lat").getAsDouble(), 1e-6);
        assertEquals(LNG, position.get("lng").getAsDouble(), 1e-6);
        // The unread message from the push shows as the dotted message icon; the shadow reports
        // which drawable resource the icon was created from.
        assertEquals(R.drawable.ic_message_dot, Shadows.shadowOf(messageIcon(home).getDrawable()).getCreatedFromResId());
        // No "立即更新" button means no update dialog appeared on this start.
        assertNull(Ui.withText(root(home), "立即更新"));

        RecyclerView process = home.findViewById(R.id.process_recyclerView);
        RecyclerView recommend = home.findViewById(R.id.recommend_recyclerView);
        HomePageResult page = call(InterCityCarpoolApi.getTripApi().homepage(LAT, LNG));
        for (CarpoolOrder trip : page.driverPendingOrdersRes) {
            assertNotNull(row(process, trip.startPoint.pointName, trip.endPoint.pointName));
        }
        CarpoolOrder first = page.recommendOrdersRes.get(0);
        // Recommended rows show the phone number only from index 7 on; for an 11-digit number that
        // is its last four digits, after "尾号".
        String tail = "尾号" + first.phoneNum.substring(7);
        assertNotNull(row(recommend, tail, first.startPoint.pointName, first.endPoint.pointName));

        // taken meanwhile (on another screen), it moves to the trips on the next pull
        assertEquals(first.carpoolRequestId, takeFirstRecommended().carpoolRequestId);
        pull(home.findViewById(R.id.refresh_layout));
        // The row is looked up by the phone tail alone, so it must be gone from the
        // recommendations entirely.
        TestBackend.waitUntil(() -> row(recommend, tail) == null);
        // with its price in cents as yuan
        assertNotNull(row(process, "等待上车", first.startPoint.pointName, first.endPoint.pointName, rowTime(first),
                "合计：" + NumberUtils.formatDouble2(first.totalPrice / 100f) + "元"));

        // Only the started intent's class is checked; the share screen itself is not built.
        tap(home, "邀请乘客");
        assertEquals(ShareClientActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assignedOrdersPopUpOneAtATime() {
        CarpoolHomeActivity home = home();
        // The second push arrives while the first popup is up; after 500 ms the first is still
        // showing its own start point, so the second does not replace it.
        JsonObject first = push("b_city_carpool_assign_driver");
        Dialog popup = assignPopup(first);
        JsonObject second = push("b_city_carpool_assign_driver");
        pause(500);
        assertTrue(popup.isShowing());
        assertNotNull(Ui.withText(popup.getWindow().getDecorView(), first.get("startPointName").getAsString()));

        // Closing the first popup brings up the queued second one; assignPopup tells them apart by
        // the phone tail.
        popup.findViewById(R.id.btn_close).performClick();
        Dialog next = assignPopup(second);
        // The operation button opens the route detail for the second order and closes its popup.
        next.findViewById(R.id.btn_operation).performClick();
        RouteDetailActivity detail = openWhenStarted(home);
        Ui.waitFor(detail, second.get("startPointName").getAsString());
        assertNotNull(Ui.withText(root(detail), second.get("endPointName").getAsString()));
        assertFalse(next.isShowing());
    }

    @Test
    public void refusedTokenEndsSessionAndHomeRetriesUntilLoggedInAgain() {
        CarpoolHomeActivity home = home();
        // TestBackend.login gives the backend a new token and the app a new user; putting the old
        // user object back makes the app send the token the backend no longer accepts.
        User mine = App.getInstance().getUser_2();
        // the driver logs in on another phone; this one keeps its old token
        TestBackend.login(PHONE, "贵A66666");
        User again = App.getInstance().getUser_2();
        App.getInstance().setUser(mine);
        pull(home.findViewById(R.id.refresh_layout));
        TestBackend.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the home starts a dialog screen, and the app counts as logged out.
        DialogActivity dialog = openWhenStarted(home);
        assertNotNull(Ui.withText(root(dialog), "登录已过期或账号已在其他设备登录，请重新登录"));
        assertFalse(App.getInstance().isLogin());

        // logged in again, the home's next try (5 s after the failure) loads what changed meanwhile
        App.getInstance().setUser(again);
        CarpoolOrder taken = takeFirstRecommended();
        RecyclerView process = home.findViewById(R.id.process_recyclerView);
        // The row the taken order should produce in the trips list; it is checked absent first, so
        // finding it later proves the retry loaded it.
        String[] row = {taken.startPoint.pointName, taken.endPoint.pointName, rowTime(taken), "等待上车"};
        assertNull(row(process, row));
        // Moving the main looper 5 s on fires the home's retry; the session restored above lets it
        // succeed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TestBackend.waitUntil(() -> row(process, row) != null);
    }

    @Test
    public void logoutInUserCentreClosesHome() {
        CarpoolHomeActivity home = home();
        // the avatar: the toolbar's navigation button
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the navigation button is one of them.
        for (int k = 0; k < toolbar.getChildCount(); k++) {
            if (toolbar.getChildAt(k) instanceof ImageButton) {
                toolbar.getChildAt(k).performClick();
            }
        }
        SmallBusUserInfoActivity centre = open(home);
        // Two taps: the logout entry, then "退出" in the confirmation it shows.
        tap(centre, "退出登录");
        tap(centre, "退出");
        TestBackend.waitUntil(home::isFinishing);
        // The backend's driver state loses its token as well as the app's login.
        assertFalse(driverState().has("token"));
        assertFalse(App.getInstance().isLogin());
    }

    @Test
    public void newerVersionIsOfferedOrForced() {
        JsonObject version = TestBackend.state().getAsJsonObject("version");
        JsonObject seeded;
        synchronized (TestBackend.server()) {
            // The seeded object is deep-copied before the change so the finally block can restore
            // it; the server's lock is held because the server reads this state while answering
            // calls.
            seeded = version.deepCopy();
            version.addProperty("versionName", "3.13.0");
        }
        try {
            CarpoolHomeActivity home = home();
            Ui.waitFor(home, "版本更新 3.13.0");
            // "以后再说" dismisses an optional update without starting any activity.
            tap(home, "以后再说");
            TestBackend.waitUntil(() -> Ui.withText(root(home), "版本更新 3.13.0") == null);
            assertNull(Shadows.shadowOf(home).getNextStartedActivity());

            synchronized (TestBackend.server()) {
                // A minimum version equal to the offered one makes the update mandatory: the next
                // home's dialog has no "以后再说".
                version.addProperty("minimumVersionName", "3.13.0");
            }
            CarpoolHomeActivity forced = openHome();
            Ui.waitFor(forced, "版本更新 3.13.0");
            assertNull(Ui.withText(root(forced), "以后再说"));
            tap(forced, "立即更新");
            // The download link is the server's URL plus "download/driver-3.13.0.apk", opened as
            // the started intent's data.
            assertEquals(TestBackend.server().url() + "download/driver-3.13.0.apk",
                    Shadows.shadowOf(forced).getNextStartedActivity().getDataString());
            // Half a second after the download starts, the forced dialog is still on screen.
            pause(500);
            assertNotNull(Ui.withText(root(forced), "版本更新 3.13.0"));
        } finally {
            synchronized (TestBackend.server()) {
                // Both fields are restored even when an assertion above failed.
                version.add("versionName", seeded.get("versionName"));
                version.add("minimumVersionName", seeded.get("minimumVersionName"));
            }
        }
    }

    private static CarpoolOrder takeFirstRecommended() {
        // Takes the first recommended order through the API, as another screen would, and returns
        // what take answered.
        CarpoolOrder first = call(InterCityCarpoolApi.getTripApi().homepage(LAT, LNG)).recommendOrdersRes.get(0);
        return take(first.carpoolRequestId, first.orderType);
    }

    /** The assignment popup on top, showing this pushed order. */
    private static Dialog assignPopup(JsonObject pushed) {
        String phone = pushed.get("phoneNum").getAsString();
        // Waits for the dialog on top to show this order's phone tail, so an earlier popup still
        // closing is not returned.
        TestBackend.waitUntil(() -> Ui.dialog() != null
                && Ui.withText(Ui.dialog().getWindow().getDecorView(), "尾号" + phone.substring(7)) != null);
        return Ui.dialog();
    }

    /** A finger pulling the list down from its top. */
    private static void pull(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag goes down at y=10, moves 20 times by 40 px at 16 ms steps and lifts at y=810
        // after 400 ms: an 800 px pull, so the layout must report refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int k = 1; k <= 20; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 16, MotionEvent.ACTION_MOVE, x, 10 + k * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue(layout.isRefreshing());
        // The spinner hands over to the listener when its animation ends on a drawn frame, and no
        // frames are drawn here.
        try {
            // The private mListener field is read by reflection and its onRefresh called directly;
            // if the field cannot be found the test fails with an AssertionError instead of
            // quietly skipping the refresh.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
