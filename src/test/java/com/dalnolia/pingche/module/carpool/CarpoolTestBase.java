/*
 * Gives the carpool tests one driver account and helpers that act on Robolectric screens as a
 * person would. home() or openHome() registers the home's controller with keep() and then blocks
 * in loaded() until the backend holds a fresh position. Screens the home starts are built with
 * open() or openWhenStarted() and registered the same way. The list of kept controllers is the
 * shared state: deliver() looks screens up in it, and closeScreens() takes down every one still
 * alive after each test. call(), take() and push() reach the backend directly, while
 * backendState() and driverState() return copies of it taken under the server's monitor.
 */
package com.dalnolia.pingche.module.carpool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.network.carpool.body.OrderOneBody;
import com.dalnolia.pingche.utils.TimeUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mdroid.lib.core.utils.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Steps the carpool tests share: the bizType 6 driver on its home, the screens the app starts
 * (destroyed after each test, so no screen outlives its test), taps by visible text, and the
 * backend's calls and state.
 */
abstract class CarpoolTestBase {
    /**
     * Phone the driver logs in with; driverState() reads the backend's record for this same
     * number, so the two stay in step.
     */
    static final String PHONE = "13885100006";
    /** 观山湖公园, in Guiyang. */
    static final double LAT = 26.6225, LNG = 106.6317;

    /**
     * Controllers of every screen a test opened, in opening order; closeScreens() walks it
     * backwards and deliver() searches it.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /**
     * Runs once per class, before any test, so the backend exists before the first login; its
     * return value is dropped because every helper asks TestBackend.server() again.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void enableTaps() {
        TestBackend.enableTaps();
    }

    @After
    public void closeScreens() {
        // Runs the main-looper work still queued first, so callbacks left by the test's last step
        // run against live screens rather than destroyed ones.
        ShadowLooper.idleMainLooper();
        // Backwards: a screen opened later is taken down before the screen that opened it.
        for (int k = mOpened.size() - 1; k >= 0; k--) {
            // Screens the test already destroyed are skipped, so each controller goes through
            // destroy() only once.
            if (!mOpened.get(k).get().isDestroyed()) {
                mOpened.get(k).pause().stop().destroy();
            }
        }
    }

    /** Logs the driver in at 观山湖公园. */
    static void logIn() {
        TestBackend.grantPermissions();
        DBUtils.write("is_first_use", false);
        TestBackend.login(PHONE, "贵A66666");
        TestBackend.placeDevice(LAT, LNG);
    }

    /** The logged-in driver's home, started as the splash starts it, after its first load. */
    CarpoolHomeActivity home() {
        logIn();
        return openHome();
    }

    /** The home of the driver logged in already, after its first load. */
    CarpoolHomeActivity openHome() {
        // setup() runs create, start and resume; keep() registers the screen before loaded()
        // blocks, so even a failed wait leaves it to be closed after the test.
        return loaded(keep(Robolectric.buildActivity(CarpoolHomeActivity.class).setup()));
    }

    /** Hands an intent to the screen, as the system does for a singleTask screen already open. */
    void deliver(Activity screen, Intent intent) {
        // Only screens registered through keep() can be found; any other screen ends the test with
        // an AssertionError instead of getting the intent.
        for (ActivityController<?> controller : mOpened) {
            if (controller.get() == screen) {
                controller.newIntent(intent);
                return;
            }
        }
        throw new AssertionError("not open: " + screen);
    }

    /**
     * Waits for the home's first load: the start address, the recommendations, and its first
     * position on the backend (so its push connection is open).
     */
    static CarpoolHomeActivity loaded(CarpoolHomeActivity home) {
        // Taken before the wait, so a position left by an earlier test has an older timestamp and
        // does not count; only a position reported after this call satisfies the last condition.
        long since = System.currentTimeMillis();
        View root = root(home);
        // All four conditions are checked on every poll, and driverState() hands back a fresh copy
        // each time it is called.
        TestBackend.waitUntil(() -> Ui.withText(root, "顺路推荐") != null
                && !Ui.texts(root.findViewById(R.id.tv_start_address)).isEmpty()
                && driverState().has("position")
                && driverState().getAsJsonObject("position").get("timestamp").getAsLong() >= since);
        return home;
    }

    <A extends Activity> A keep(ActivityController<A> controller) {
        // Registers the controller for closeScreens() and deliver(), then returns the activity, so
        // callers can wrap a build in one expression.
        mOpened.add(controller);
        return controller.get();
    }

    /** The screen that `from` started last, built as the system would; fails if there is none. */
    <A extends Activity> A open(Activity from) {
        // Takes the oldest intent still queued and removes it, so a second open() on the same
        // screen gets the next intent started, not this one again.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        return keep(TestBackend.<A>build(intent));
    }

    /** Waits until `from` has started a screen, then opens it. */
    <A extends Activity> A openWhenStarted(Activity from) {
        // peek leaves the intent queued, so open() below can still take it.
        TestBackend.waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return open(from);
    }

    /** Hands the finished child's result to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        // Only a child that called finish() may hand back a result; the parent receives the
        // child's own start intent with the code and data the child set.
        assertTrue(child.isFinishing());
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the text as a person does: the nearest view around it that takes taps gets the click. */
    static void tap(Activity activity, String text) {
        // The last match in the tree wins: if a title and a button under it show the same text,
        // the button, found later, is the one clicked.
        View view = last(root(activity), text);
        assertNotNull("no \"" + text + "\" in " + Ui.texts(root(activity)), view);
        // Climbs from the text to the first ancestor with a click listener; the loop has no bound
        // other than finding one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The last visible view showing exactly this text (in a dialog: its button, not its title). */
    private static View last(View view, String text) {
        // A hidden view hides its whole subtree: returning here skips its children, so text inside
        // a GONE or INVISIBLE parent never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed and then compared exactly, so spaces around it don't matter but a
        // partial match never counts.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) ? view : null;
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                View inner = last(((ViewGroup) view).getChildAt(k), text);
                // Each later match overwrites the earlier one, and a child's match replaces the
                // parent's, so the result is the last match in depth-first order.
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    static void type(Activity activity, int editText, String text) {
        ((EditText) activity.findViewById(editText)).setText(text);
    }

    /** The row of the list that shows all these texts, or null. */
    static View row(RecyclerView list, String... texts) {
        // Only the list's attached children are searched, so a row scrolled away or not yet laid
        // out gives null.
        for (int k = 0; k < list.getChildCount(); k++) {
            View child = list.getChildAt(k);
            List<String> shown = Ui.texts(child);
            boolean all = true;
            for (String text : texts) {
                // &= keeps going after a miss; with no texts at all, all stays true and the first
                // child is returned.
                all &= shown.contains(text);
            }
            if (all) {
                return child;
            }
        }
        return null;
    }

    /** The order's time and seats as the home's list shows them. */
    static String rowTime(CarpoolOrder order) {
        // Both ends go through TimeUtil.getMills, but only the start's date is shown; the end adds
        // just its clock time.
        long from = TimeUtil.getMills(order.chooseEarliestTime), to = TimeUtil.getMills(order.chooseLatestTime);
        // The SPECIAL order type ends in a fixed label; any other type shows passenageNum with a
        // one-character unit, e.g. 3 seats give " 3人".
        return TimeUtil.getFormatDate(from) + " " + TimeUtil.getFormatTimeHHmm(from) + "-" + TimeUtil.getFormatTimeHHmm(to)
                + (order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType() ? " 专车" : " " + order.passenageNum + "人");
    }

    static void tapRow(RecyclerView list, String... texts) {
        // row() runs again after the wait because waitUntil reports only that the condition held,
        // not the row it found.
        TestBackend.waitUntil(() -> row(list, texts) != null);
        row(list, texts).performClick();
    }

    /** Lets the app run for this long (its looper with the clock keeping pace). */
    static void pause(long millis) {
        // The deadline is wall-clock time, and waitUntil keeps the app running until it passes, so
        // pause(500) returns no sooner than half a second after the call.
        long end = System.currentTimeMillis() + millis;
        TestBackend.waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** A call through the app's own API, which must succeed. */
    static <T> T call(Flowable<ApiResult<T>> request) {
        // blockingFirst() waits on this thread for the first emission; a failed result fails the
        // test with the server's message.
        ApiResult<T> result = request.blockingFirst();
        assertTrue(result.getMessage(), result.isSuccess());
        return result.data;
    }

    /** Makes the backend push the event; returns the event's data. */
    static JsonObject push(String event) {
        // The backend answers with the event as JSON text, and only its data member is returned;
        // an event without one yields null.
        return JsonParser.parseString(TestBackend.server().push(event)).getAsJsonObject().getAsJsonObject("data");
    }

    /** Takes the order through the app's API (the driver on another screen). */
    static CarpoolOrder take(long carpoolRequestId, int orderType) {
        // Only the request id and the order type are set; the other fields keep their defaults.
        OrderOneBody body = new OrderOneBody();
        body.carpoolRequestId = carpoolRequestId;
        body.orderType = orderType;
        return call(InterCityCarpoolApi.getTripApi().orderConfirm(body));
    }

    /** A new order from a passenger that names this driver, taken by the driver. */
    static CarpoolOrder takenOrder() {
        // Both the request id and the carpool type come from the pushed event, so the order taken
        // is the one just assigned.
        JsonObject assigned = push("b_city_carpool_assign_driver");
        return take(assigned.get("requestId").getAsLong(), assigned.get("carpoolType").getAsInt());
    }

    /** The home's message icon, at the toolbar's right end. */
    static ImageView messageIcon(CarpoolHomeActivity home) {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        // Depends on the toolbar's child order: whatever child is last gets cast to ImageView.
        return (ImageView) toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    /** A copy of what the backend now holds, taken under its lock. */
    static JsonObject backendState() {
        // The copy is taken while holding the server's monitor, the same one driverState() uses;
        // deepCopy() lets the test read it later without the lock, and later backend changes don't
        // show in it.
        synchronized (TestBackend.server()) {
            return TestBackend.state().deepCopy();
        }
    }

    static JsonObject driverState() {
        // Same monitor and copying as backendState(), limited to the record kept for PHONE.
        synchronized (TestBackend.server()) {
            return TestBackend.driver(PHONE).deepCopy();
        }
    }
}
