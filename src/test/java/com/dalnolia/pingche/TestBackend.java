/*
 * Test helpers around one BackendServer per JVM: server() starts it lazily on a free port,
 * publishes its URL as a system property and wraps RxJava's io scheduler so each immediate task is
 * counted. waitUntil and settle use that count and the Robolectric main looper to wait for the
 * app's background calls. login, fillLogin, placeDevice and grantPermissions set up app state, and
 * next and build follow activity starts. server() has to run before the app reads the property or
 * schedules io work, as AppStart does in @BeforeClass.
 */
package com.dalnolia.pingche;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.login.LoginBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.parkingwang.keyboard.view.InputView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The backend stand-in, started once for the test JVM, with the app's one setting pointed at it;
 * and the steps that tests share: logging in through the app's own API, waiting for the app's
 * background calls, and following the screens it starts.
 */
public final class TestBackend {
    /**
     * Io tasks scheduled without delay and not yet finished or disposed; settle waits for this to
     * reach 0.
     */
    private static final AtomicInteger sCalls = new AtomicInteger();
    /**
     * Set only inside the synchronized server().
     */
    private static BackendServer sServer;

    /**
     * Polled by waitUntil on the test thread between looper steps.
     */
    public interface Condition {
        boolean holds();
    }

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (sServer == null) {
            try {
                // Port 0 lets the system pick a free port, so the URL is read back from the
                // server.
                sServer = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("pingche.server", sServer.url());
            // Set once, together with the server; from then on each lookup of the io scheduler
            // goes through counted.
            RxJavaPlugins.setIoSchedulerHandler(TestBackend::counted);
        }
        return sServer;
    }

    /**
     * ButterKnife turns its click listeners off during a tap and back on in a later main-looper
     * task; a test that ended right after a tap would leave them off for the tests after it. Call
     * it before each test (the main looper must exist).
     */
    public static void enableTaps() {
        try {
            // Setting with a null target works only because the field is static.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds; the
     * app's calls answer on other threads.
     */
    public static void waitUntil(Condition condition) {
        // A fixed 15-second deadline: a condition that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleep first so other threads can answer, then move the looper clock by the same
                // 20 ms, running tasks that have come due.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The io scheduler, counting the app's calls on it from when they are scheduled until they end. */
    private static Scheduler counted(Scheduler io) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                Set<Runnable> pending = ConcurrentHashMap.newKeySet();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        // Delayed tasks pass through uncounted, so timers and periodic work never
                        // keep settle waiting.
                        if (delay > 0) {
                            return worker.schedule(run, delay, unit);
                        }
                        // A one-element array lets the lambda refer to itself, so it can remove
                        // its own entry from pending.
                        Runnable[] task = new Runnable[1];
                        task[0] = () -> {
                            try {
                                run.run();
                            } finally {
                                // finally lowers the count even when the task throws.
                                end(pending, task[0]);
                            }
                        };
                        // Added and counted before scheduling, so the task cannot finish and
                        // decrement before it was counted.
                        pending.add(task[0]);
                        sCalls.incrementAndGet();
                        return worker.schedule(task[0]);
                    }

                    @Override
                    public void dispose() {
                        // Tasks dropped by dispose would never run their finally, so each still
                        // pending is ended here to keep the count from sticking above 0.
                        worker.dispose();
                        for (Runnable task : pending) {
                            end(pending, task);
                        }
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    private static void end(Set<Runnable> pending, Runnable task) {
        // Decrements only when this call removed the task, so a task ended by both its finally and
        // dispose counts down once.
        if (pending.remove(task)) {
            sCalls.decrementAndGet();
        }
    }

    /** Waits until the app's calls on the io scheduler have ended and been answered. */
    public static void settle() {
        // Both must hold at once: no io task in flight and no runnable main-looper work, so
        // results posted back to the main thread have been handled too.
        waitUntil(() -> sCalls.get() == 0 && Shadows.shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** What the backend stand-in holds, live: read and change it under the server's lock. */
    public static JsonObject state() {
        // Reads the server's private state field by reflection; the object returned is the one the
        // server's threads change.
        return ReflectionHelpers.getField(server(), "state");
    }

    /** The stand-in's own record of a driver, live, as {@link #state()}. */
    public static JsonObject driver(String phone) {
        // Linear scan by phoneNum; the first match wins and no match fails the test.
        for (JsonElement d : state().getAsJsonArray("drivers")) {
            if (phone.equals(d.getAsJsonObject().get("phoneNum").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        throw new AssertionError("no driver " + phone);
    }

    /** Whether the backend's last position of the driver is within the metres of the point. */
    public static boolean positionNear(String phone, double lat, double lng, double metres) {
        // Holds the server's lock, as state() requires, so the position cannot change mid-read.
        synchronized (server()) {
            JsonObject p = driver(phone).getAsJsonObject("position");
            // A driver with no position yet is never near.
            if (p == null) return false;
            float[] d = new float[1];
            // distanceBetween writes the distance in metres into d[0]; points 0.001° of latitude
            // apart are about 111 m apart, so a 100-metre limit fails.
            Location.distanceBetween(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), d);
            return d[0] <= metres;
        }
    }

    /** Asks for a code and logs in with it, as the login screen does, and keeps the user in App. */
    public static User login(String phone, String busNo) {
        // blockingFirst waits on the test thread, so the server has recorded the code before
        // lastCode reads it below.
        ApiResult<String> code = SmallBusApi.getDriverApi().getVerifyCode(phone, "", "sms").blockingFirst();
        if (!code.isSuccess()) {
            throw new AssertionError(code.getMessage());
        }
        LoginBody body = new LoginBody();
        body.phoneNum = phone;
        // The code comes straight from the server instead of an SMS.
        body.regCode = server().lastCode(phone);
        body.busNo = busNo;
        ApiResult<User> result = SmallBusApi.getDriverApi().login(body).blockingFirst();
        if (!result.isSuccess()) {
            throw new AssertionError(result.getMessage());
        }
        App.getInstance().setUser(result.data);
        return result.data;
    }

    /** Fills the login screen as a driver does, with the code the stand-in printed; the tap on 登录 is left to the caller. */
    public static void fillLogin(Activity login, String phone, String plate) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        // The tap starts the app's own code request; the next line polls until the server has a
        // code for this phone.
        login.findViewById(R.id.tv_verify_code).performClick();
        waitUntil(() -> server().lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server().lastCode(phone));
        ((InputView) login.findViewById(R.id.input_view)).updateNumber(plate);
        ((CheckBox) login.findViewById(R.id.cb_select_protocol)).setChecked(true);
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every listed permission up front, so the app's checks against them succeed.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
    }

    /** Gives the device a GPS fix, as the phone's location service would. */
    public static void placeDevice(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // Stamped with the wall-clock time of the call.
        location.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so the fix goes to an active GPS
        // provider.
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).simulateLocation(location);
    }

    /** Starts the screen that the activity started last, as the system would, or null if none. */
    public static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so one start is never followed twice.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Intents without a component, such as implicit ones, are not followed.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return build(intent).get();
    }

    /** The screen that the intent names, built and set up as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> build(Intent intent) {
        try {
            // The class is loaded by the component's name, so the unchecked cast holds only for a
            // real Activity; setup() runs it through create, start, resume and visible.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
