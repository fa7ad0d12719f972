/*
 * Robolectric tests of the airport home from launch until departure, and of the screens it opens,
 * checking both the views and the backend's answers. Most tests run open, ready and order in that
 * order before acting. A test that changes the backend's driver or version JSON puts the old value
 * back in a finally block, because freshShift clears only plan, position and lastAck, and the
 * change would otherwise carry into the next test.
 */
package com.dalnolia.pingche.module.airport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.Passenger;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.splash.SplashActivity;
import com.dalnolia.pingche.module.user.UserInfoActivity;
import com.dalnolia.pingche.network.airport.AirportApi;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The airport driver's home up to the departure, and what it opens, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AirportHomeTest extends AirportHomeSteps {

    @Test
    public void loggedInDriverReachesTheHomeFromTheSplashNotYetReady() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash first shows a dialog, and its 好的 button is clicked directly; Ui.dialog() has
        // to be showing here, or the chained call fails.
        Ui.withText(Ui.dialog().getWindow().getDecorView(), "好的").performClick();
        // Grants what the splash then asked for, which lets it go on and start the next activity.
        Ui.grantRequested(splash);
        Intent[] started = new Intent[1];
        // The started intent is stored in a one-element array because the lambda can't assign a
        // local; polling ends at the first intent the splash starts.
        TestBackend.waitUntil(() -> (started[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(AirportHomeActivity.class.getName(), started[0].getComponent().getClassName());
        // The first poll answers 10035 (no shift yet): resting, with the button to take orders.
        open(started[0], "长按接单");
        assertEquals(10035, backendPlan().getCode());
        assertTrue(Ui.texts(mRoot).containsAll(Arrays.asList("张伟（司机）", "休息中", "收车")));
    }

    @Test
    public void longPressTakesOrdersAndARefusalStaysResting() {
        open();
        synchronized (TestBackend.server()) {
            // With takeOrderAllowed false the backend refuses the ready request, and the home must
            // then stay resting and show the toast.
            driver().addProperty("takeOrderAllowed", false);
        }
        try {
            longPress(mHome.findViewById(R.id.prepare_view));
            TestBackend.waitUntil(() -> "您当前不能接单".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(shows("长按接单") && shows("休息中"));
        } finally {
            // Restored in finally, so a failed assertion doesn't leave the driver barred from
            // taking orders in later tests.
            synchronized (TestBackend.server()) {
                driver().addProperty("takeOrderAllowed", true);
            }
        }
        ready();
        assertTrue(shows("暂无订单，请耐心等待"));
        // The backend's plan status after a successful ready with no order is asserted to be 6.
        assertEquals(6, backendPlan().data.status);
    }

    @Test
    public void pushedOrdersAndUpdatesRingByTheirSequenceNumbers() {
        open();
        ready();
        order();
        // linePlanStart (3000): notification, ring and vibration; the plan is fetched again.
        assertEquals(1, orderNotifications());
        assertTrue(vibrated());
        LinePlan plan = backendPlan().data;
        // The count comes from the plan the backend answers, and the home shows it only after its
        // refetch, hence the wait.
        TestBackend.waitUntil(() -> clientCount().equals(String.valueOf(plan.passengersNum)));
        assertTrue(shows("本次验证码：" + plan.code));
        // linePlanInfoUpdate (3001) with a new order: acknowledged with its number, rings, refreshes.
        TestBackend.server().push("linePlanInfoUpdate");
        TestBackend.waitUntil(() -> orderNotifications() == 2);
        int more = backendPlan().data.passengersNum;
        assertTrue(more > plan.passengersNum);
        // Waits for both the new count and the app's acknowledgement, since either may come first.
        TestBackend.waitUntil(() -> clientCount().equals(String.valueOf(more)) && lastAck() != null);
        // The update pushed second carries sequence number 2, and the app acknowledges with that
        // number.
        assertEquals(2, lastAck().get("sequenceNum").getAsLong());
        // The same update again (no newer sequence number) is dropped without a ring.
        LinePlan stale = new LinePlan();
        stale.sequenceNum = 2;
        stale.newRequest = true;
        stale.cancelTicket = "false";
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_AIRPORT_LINE_UPDATE, stale));
        // Runs the main looper so that a ring, had there been one, is counted before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(2, orderNotifications());
        // On the way, a passenger gives up: the driver hears it.
        depart();
        TestBackend.server().push("linePlanInfoUpdate");
        TestBackend.waitUntil(() -> spoken().contains("有乘客放弃行程"));
    }

    @Test
    public void driverSeesTheStationsAndCallsAPassenger() {
        open();
        ready();
        order();
        mHome.findViewById(R.id.layout_header_station).performClick();
        TestBackend.waitUntil(() -> shows("站点列表"));
        assertTrue(Ui.texts(mRoot).containsAll(Arrays.asList("下一站：龙洞堡机场", "未来方舟", "省人民医院", "喷水池", "花果园")));
        // A swipe to the right closes the panel; then the passengers of the next station.
        swipeList(mHome.findViewById(R.id.list), 100, 150);
        TestBackend.waitUntil(() -> !shows("站点列表"));
        mHome.findViewById(R.id.layout_header_client).performClick();
        TestBackend.waitUntil(() -> shows("乘车人信息"));
        Passenger passenger = AirportApi.getLineApi().queryUsers(backendPlan().data.linePlanId).blockingFirst().data.get(0);
        assertTrue(shows(passenger.passengerNum + "人乘车"));
        // The phone number's TextView sits two levels below the row that holds btn_call.
        View row = (View) Ui.withText(mRoot, passenger.phoneNum).getParent().getParent();
        row.findViewById(R.id.btn_call).performClick();
        // Robolectric records the started intent rather than opening a dialer, so its action and
        // tel: URI can be checked.
        Intent dial = Shadows.shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + passenger.phoneNum, dial.getDataString());
    }

    @Test
    public void stoppingAsksForAReasonAndEndsTheShift() {
        open();
        ready();
        order();
        int shifts;
        synchronized (TestBackend.server()) {
            // The workLog size before stopping; stopping must add exactly one entry.
            shifts = driver().getAsJsonArray("workLog").size();
        }
        tap("收车");
        assertTrue(shows("请选择") && shows("停止运营"));
        // The first 确定 confirms the stop; the second, after 交班 is picked, confirms the reason.
        tap("确定");
        TestBackend.waitUntil(() -> shows("请选择停运原因"));
        assertTrue(Ui.texts(mRoot).containsAll(Arrays.asList("车辆故障", "身体不适", "交班", "其他原因")));
        tap("交班");
        tap("确定");
        TestBackend.waitUntil(() -> shows("长按接单") && shows("休息中"));
        synchronized (TestBackend.server()) {
            assertEquals(shifts + 1, driver().getAsJsonArray("workLog").size());
        }
        // Accepts either 10035 or 10037 from the backend once the shift has ended.
        assertTrue(Arrays.asList(10035, 10037).contains(backendPlan().getCode()));
    }

    @Test
    public void avatarOpensTheUserCentre() {
        open();
        mHome.findViewById(R.id.avator).performClick();
        Activity centre = TestBackend.next(mHome);
        assertTrue(centre instanceof UserInfoActivity);
        // The user centre must show the logged-in driver's number; finishing it keeps the activity
        // from outliving the test.
        assertTrue(Ui.withText(centre.getWindow().getDecorView(), "13885100003") != null);
        centre.finish();
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() {
        JsonObject version;
        String current;
        synchronized (TestBackend.server()) {
            // The backend's version record is changed in place, and the old name is kept so the
            // finally block can restore it.
            version = TestBackend.state().getAsJsonObject("version");
            current = version.get("versionName").getAsString();
            version.addProperty("versionName", "3.13.0");
        }
        try {
            open();
            TestBackend.waitUntil(() -> shows("版本更新 3.13.0"));
            assertTrue(shows("以后再说"));
            tap("立即更新");
            Intent download = Shadows.shadowOf(mHome).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // The download URI must end with the APK name built from the offered version name.
            assertTrue(download.getDataString().endsWith("driver-3.13.0.apk"));
        } finally {
            synchronized (TestBackend.server()) {
                version.addProperty("versionName", current);
            }
        }
    }

    private String clientCount() {
        return ((TextView) mHome.findViewById(R.id.tv_client_count)).getText().toString();
    }

    private static JsonObject lastAck() {
        synchronized (TestBackend.server()) {
            return driver().getAsJsonObject("lastAck");
        }
    }
}
