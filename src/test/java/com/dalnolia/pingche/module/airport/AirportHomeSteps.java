/*
 * Shared base for the airport home tests: a JUnit lifecycle that resets the logged-in driver
 * before each test and tears the activity down after it, plus driver steps and probes of the
 * phone's shadows and the test backend. Each test calls open first, which sets mController, mHome
 * and mRoot. The steps ready, order and depart must then come in that order, since each waits for
 * the text the one before it leads to. Reads and writes of the backend's driver JSON hold the lock
 * on TestBackend.server(), and EventBus events posted during a test are counted in mEvents.
 */
package com.dalnolia.pingche.module.airport;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.airport.AirportApi;
import com.dalnolia.pingche.push.PushClient;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The airport driver (13885100003, 贵A88888) on the backend stand-in: a fresh shift for each test,
 * the home screen started as the splash starts it, and the steps a driver takes on it.
 */
public abstract class AirportHomeSteps {
    /**
     * The airport station's coordinates; the route tests compare map markers to these with exact
     * equality.
     */
    static final double AIRPORT_LAT = 26.5385, AIRPORT_LNG = 106.8008;
    /** About 1 km north of the airport station. */
    static final double NORTH_LAT = 26.5475;

    ActivityController<AirportHomeActivity> mController;
    AirportHomeActivity mHome;
    View mRoot;
    /** The EventBus events the app posted, by type. */
    final List<Integer> mEvents = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void freshShift() {
        TestBackend.grantPermissions();
        TestBackend.placeDevice(NORTH_LAT, AIRPORT_LNG);
        // A connection left by another screen would carry another driver's token.
        PushClient.getInstance().destroy();
        TestBackend.login("13885100003", "贵A88888");
        // Removing plan, position and lastAck leaves the driver with no shift, so the home's first
        // poll finds none, as open() expects; this is done under the server's monitor, the lock
        // every test here takes for the driver JSON.
        synchronized (TestBackend.server()) {
            driver().remove("plan");
            driver().remove("position");
            driver().remove("lastAck");
        }
        // Must be undone in closeHome, or the default bus keeps this test instance and its onEvent
        // receiving events in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeHome() {
        EventBus.getDefault().unregister(this);
        // mController stays null in tests that never call open, and an activity that is already
        // destroyed is not driven through the lifecycle again.
        if (mController != null && !mHome.isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        synchronized (mEvents) {
            mEvents.add(event.getType());
        }
    }

    /**
     * Counts the recorded events of one type; for example, after two posts of type 1003 and one of
     * another type, events(1003) returns 2.
     */
    int events(int type) {
        synchronized (mEvents) {
            int n = 0;
            for (int t : mEvents) {
                if (t == type) n++;
            }
            return n;
        }
    }

    /** The home as SplashActivity starts it, once the first poll has answered. */
    void open() {
        open(null, "长按接单");
    }

    /** The home started with the intent, once it shows the text and its start's calls have answered. */
    void open(Intent launch, String shown) {
        // setup() runs create, start, postCreate, resume and visible, so the views exist by the
        // time mRoot is read.
        mController = Robolectric.buildActivity(AirportHomeActivity.class, launch).setup();
        mHome = mController.get();
        mRoot = mHome.getWindow().getDecorView();
        // The phone's speech engine has started.
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Waits for both the expected text and at least one event of type 1003 before settling the
        // backend.
        TestBackend.waitUntil(() -> shows(shown) && events(1003) > 0);
        TestBackend.settle();
    }

    void ready() {
        longPress(mHome.findViewById(R.id.prepare_view));
        TestBackend.waitUntil(() -> shows("营运中，等待接单"));
    }

    /** The backend dispatches a new order to the driver. */
    void order() {
        TestBackend.server().push("linePlanStart");
        TestBackend.waitUntil(() -> shows("长按出发"));
    }

    /** The departure time comes (the backend's plan starts now) and the driver holds 长按出发. */
    void depart() {
        synchronized (TestBackend.server()) {
            // Moving startTime to now lets the long press pass the home's departure-time check,
            // which refuses an early departure, as AirportRouteTest shows.
            plan().addProperty("startTime", System.currentTimeMillis());
        }
        longPress(mHome.findViewById(R.id.departure_view));
        TestBackend.waitUntil(() -> shows("到站"));
    }

    boolean shows(String text) {
        return Ui.withText(mRoot, text) != null;
    }

    void tap(String text) {
        View view = Ui.withText(mRoot, text);
        if (view == null) throw new AssertionError("no " + text + " in " + Ui.texts(mRoot));
        // A list row takes the tap as a whole.
        while (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger put down on the station list below its rows (rows take their own touches), at x,
     * and moved right to each of the xs.
     */
    static void swipeList(RecyclerView list, float x, float... xs) {
        ShadowLooper.idleMainLooper();
        // y is 10 px under the bottom of the last attached row, in the list's own coordinates:
        // with rows ending at 400 in a list 600 high, the finger goes down at y 410.
        float y = list.getChildAt(list.getChildCount() - 1).getBottom() + 10;
        if (y >= list.getHeight()) throw new AssertionError("the rows fill the list");
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float to : xs) {
            // All moves share the event time t + 10, and no UP is sent, so the list reacts to the
            // moves alone.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    List<String> spoken() {
        return Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves the main looper's clock on 1.1 s while the finger is down, so handlers posted on
        // DOWN with delays up to that have run before UP.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Whether the phone has vibrated (its last pattern stays after it stops). */
    boolean vibrated() {
        return Shadows.shadowOf((Vibrator) mHome.getSystemService(Context.VIBRATOR_SERVICE)).getPattern() != null;
    }

    /** The order notifications the phone shows. */
    static int orderNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int n = 0;
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            // Only notifications with this exact title are counted, so any other notification the
            // app shows is ignored.
            if ("您有新的订单来啦".equals(notification.extras.getString(Notification.EXTRA_TITLE))) n++;
        }
        return n;
    }

    /** The plan as the backend answers the app. */
    static ApiResult<LinePlan> backendPlan() {
        // Blocks on the first answer of the same API the app calls, so a test compares the screen
        // with what the backend returns at that moment.
        return AirportApi.getLineApi().query().blockingFirst();
    }

    static JsonObject driver() {
        return TestBackend.driver("13885100003");
    }

    static JsonObject plan() {
        // Null after freshShift until an order creates a plan; callers hold the server lock, as
        // they do for driver().
        return driver().getAsJsonObject("plan");
    }

    /** Whether the backend's last position of the driver is within the metres of the point. */
    static boolean backendPositionNear(double lat, double lng, double metres) {
        return TestBackend.positionNear("13885100003", lat, lng, metres);
    }
}
