/*
 * Runs the driver's revenue screens end to end under Robolectric against the shared test backend.
 * Each test logs in, builds a real activity, and walks from screen to screen with
 * TestBackend.next. Views are found by the text they show, and the main looper is idled after
 * every click so that work the click posts has run before the next step. Dates are worked out
 * relative to today, so the assertions match the backend's rows for yesterday, twelve days ago and
 * so on. finishTrip uses reflection on the backend's private state to book a trip for the
 * logged-in driver.
 */
package com.dalnolia.pingche.module.order;

import static com.dalnolia.pingche.Ui.tap;
import static com.dalnolia.pingche.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.order.today.OrderRecordActivity;
import com.dalnolia.pingche.module.user.UserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Today's flow and the revenue history, opened from the user centre (on a screen tall enough for every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class OrderFlowTest {

    /**
     * Touches TestBackend.server() once before any test of the class, so the backend is there
     * before the first login.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    /** ButterKnife ignores taps until a main-looper post that a test ending early never runs. */
    @Before
    public void enableTaps() {
        TestBackend.enableTaps();
    }

    /** Airport driver: home avatar → centre → 今日流水 lists a trip finished today at its fare. */
    @Test
    public void airportDriverSeesTodaysFlow() {
        TestBackend.login("13885100003", "贵A88888");
        // The order number carries the current time, so waiting for it can only be satisfied by
        // the trip booked in this run and not by one left from an earlier run.
        String orderNo = "AP" + System.currentTimeMillis();
        // The fare (45) and the income (36) differ, so the assertions below can tell which of the
        // two the list shows.
        finishTrip(orderNo, 45.0, 36.0);
        TestBackend.grantPermissions();
        // Permissions and position are set before the home is built, so its start already sees
        // them.
        TestBackend.placeDevice(26.5385, 106.8008);
        Activity home = Robolectric.buildActivity(AirportHomeActivity.class).setup().get();
        click(home.findViewById(R.id.avator));
        // TestBackend.next hands back the activity that the avatar click started.
        Activity centre = TestBackend.next(home);
        assertTrue(centre instanceof UserInfoActivity);
        waitFor(centre, "我的钱包");
        // The airport driver's centre lists no "预约订单" entry, unlike the small-bus driver's.
        assertFalse(Ui.texts(root(centre)).contains("预约订单"));

        tap(centre, "今日流水");
        Activity today = TestBackend.next(centre);
        // Waiting for the new order number means the list has loaded, including this run's trip.
        waitFor(today, "订单号：" + orderNo);
        List<String> texts = Ui.texts(root(today));
        // An airport driver sees the fare paid, not the income share.
        assertTrue(texts.toString(), texts.contains("今日流水") && texts.contains("45元") && texts.contains("龙洞堡机场"));
        assertFalse(texts.contains("36元"));
    }

    /** 历史流水 by week, month and a picked range; a day opens its orders at the driver's income. */
    @Test
    public void historyByWeekMonthAndCustomRange() {
        // The history opens on the recent week: yesterday has a row, twelve days ago has none.
        Activity history = openHistory();
        TestBackend.waitUntil(() -> row(history, day(-1)) != null);
        assertEquals(null, row(history, day(-12)));

        // Widening to the month brings day -12 into the list, and yesterday stays in it.
        choose(history, "近一月");
        TestBackend.waitUntil(() -> row(history, day(-12)) != null);
        assertNotNull(row(history, day(-1)));

        // A custom range of -12 to -3 keeps both end days and drops yesterday, which lies after
        // the range.
        choose(history, "自定义");
        pickDate(history, R.id.btn_select_start_date, -12);
        pickDate(history, R.id.btn_select_end_date, -3);
        tap(history, "查询");
        TestBackend.waitUntil(() -> row(history, day(-3)) != null);
        assertNotNull(row(history, day(-12)));
        assertEquals(null, row(history, day(-1)));

        // Tapping the day -3 row opens that day's orders; SB80014 and 11.2元 are what the backend
        // holds for that driver on that day.
        click(row(history, day(-3)));
        Activity record = TestBackend.next(history);
        assertTrue(record instanceof OrderRecordActivity);
        waitFor(record, "订单号：SB80014");
        List<String> texts = Ui.texts(root(record));
        assertTrue(texts.toString(), texts.contains("订单记录") && texts.contains("11.2元") && texts.contains("大十字"));
    }

    /** A custom range is searched only once both of its dates are picked. */
    @Test
    public void customRangeNeedsBothDates() {
        Activity history = openHistory();
        TestBackend.waitUntil(() -> row(history, day(-1)) != null);
        choose(history, "自定义");
        // With no date picked, the start date is asked for first, and the end date only once the
        // start is set.
        tap(history, "查询");
        assertEquals("请输入开始日期", ShadowToast.getTextOfLatestToast());
        pickDate(history, R.id.btn_select_start_date, -5);
        tap(history, "查询");
        assertEquals("请输入结束日期", ShadowToast.getTextOfLatestToast());
        // Nothing was searched: the week's list stays.
        ShadowLooper.idleMainLooper();
        assertNotNull(row(history, day(-1)));
    }

    /**
     * Logs in as the driver whose history the backend holds, builds the centre directly and opens
     * 历史流水.
     */
    private static Activity openHistory() {
        TestBackend.login("13885100001", "贵A12345");
        Activity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        tap(centre, "历史流水");
        return TestBackend.next(centre);
    }

    /** Picks a date type from the popup under the selector. */
    private static void choose(Activity history, String type) {
        click(history.findViewById(R.id.btn_selected_date));
        // The popup is the latest one the click showed; its content view is searched for the
        // type's text.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(Ui.withText(popup, type));
    }

    /** Opens the date picker, turns its year, month and day wheels to the day offset from today, confirms. */
    private static void pickDate(Activity history, int button, int offset) {
        click(history.findViewById(button));
        Dialog dialog = Ui.dialog();
        // The target day comes from Calendar.add, so an offset that crosses a month or year
        // boundary rolls those fields too.
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, offset);
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected in layout order, and the loop below takes them as year, month
        // and day in that order.
        collect(dialog.getWindow().getDecorView(), wheels);
        // Calendar.MONTH is zero-based, and it is handed to the dialog as is.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int i = 0; i < fields.length; i++) {
            NumberPicker wheel = wheels.get(i);
            // The change listener is called directly, because NumberPicker.setValue does not
            // notify it; this way the dialog's own handling of the new value runs.
            Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), target.get(fields[i]));
        }
        click(Ui.withText(dialog.getWindow().getDecorView(), "确定"));
    }

    /**
     * Walks the tree depth-first and does not descend into a NumberPicker, which is itself a
     * ViewGroup, so its inner views are not searched.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Formats the day as the list prints it, for example offset -1 for yesterday, in yyyy-MM-dd
     * with Chinese-locale digits.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Books a trip of the logged-in driver finished now, as the backend does when passengers get off. */
    private static void finishTrip(String orderNo, double fare, double income) {
        Object server = TestBackend.server();
        // Locks the server object while its state is read and changed, so that other code holding
        // the same lock cannot interleave.
        synchronized (server) {
            JsonObject state = ReflectionHelpers.getField(server, "state");
            JsonObject driver = null;
            // Keeps the last driver whose driverId matches the app's; driver stays null if none
            // matches.
            for (com.google.gson.JsonElement d : state.getAsJsonArray("drivers")) {
                if (d.getAsJsonObject().get("driverId").getAsInt() == App.getInstance().getDriverId()) {
                    driver = d.getAsJsonObject();
                }
            }
            // Calls the backend's private users.finishOrder with the driver, order number, start
            // and end names, fare and income, plus two further int arguments.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server, "users"), "finishOrder",
                    ClassParameter.from(JsonObject.class, driver), ClassParameter.from(String.class, orderNo),
                    ClassParameter.from(String.class, "龙洞堡机场"), ClassParameter.from(String.class, "喷水池"),
                    ClassParameter.from(double.class, fare), ClassParameter.from(double.class, income),
                    ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 1));
        }
    }

    /** The list row showing the text, as the one a finger taps. */
    private static View row(Activity activity, String text) {
        // Climbs from the text to the nearest ancestor that has a click listener, which is the row
        // a finger would tap; returns null when the text is not shown, which is what waitUntil
        // polls for.
        View view = Ui.withText(activity.findViewById(R.id.recyclerView), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Idling after the click runs what the click posted, such as starting an activity, showing a
     * popup or re-enabling taps.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
