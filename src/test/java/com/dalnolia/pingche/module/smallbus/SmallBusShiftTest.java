/*
 * Runs the small-bus driver's shift on the home screen, under Robolectric, against TestBackend.
 * Before each test the driver is logged in and placed, any plan left on the server is stopped and
 * queued pushes are cleared, so every test starts off shift. Tests set up server-side state with
 * blocking SmallBusApi calls, start the home with startHome and act through touch events and
 * clicks, then poll the screen or the server with TestBackend.waitUntil. Rx computation timers are
 * moved onto the main looper, so ShadowLooper.idleMainLooper advances the app's waits together
 * with its Handler callbacks. Events posted on EventBus are recorded for the tests to check.
 */
package com.dalnolia.pingche.module.smallbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.PayInfo;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.smallbus.wait.NewArrivalActivity;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.LineBody;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.ConfirmRouteBody;
import com.dalnolia.pingche.network.smallbus.body.GrabBody;
import com.dalnolia.pingche.network.smallbus.body.TicketBody;
import com.dalnolia.pingche.push.PushClient;
import com.google.gson.JsonParser;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The small-bus driver's shift from the home, on the backend stand-in: online, depart, the station
 * page, stop. The device stands 110 m north of the first station, 观山湖公园: near enough for the
 * server's arrival check, too far for the navigation's own arrival.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallBusShiftTest {
    /**
     * Coordinates are {latitude, longitude}. SECOND is where the bus stands after driving on from
     * the first station; FAR is a place where the server refuses arrival at the first station.
     */
    private static final double[] NEAR_FIRST = {26.6235, 106.6317};
    private static final double[] SECOND = {26.6266, 106.6466};
    private static final double[] FAR = {26.6196, 106.6774};
    /**
     * Written by onEvent, possibly off the test thread, and read inside waitUntil lambdas, hence
     * the copy-on-write list.
     */
    private final List<Integer> mEvents = new CopyOnWriteArrayList<>();
    /**
     * The home started last; close() takes it through pause, stop and destroy.
     */
    private ActivityController<SmallBusHomeActivity> mHome;

    @BeforeClass
    public static void startBackend() {
        // Starts the shared backend once, before any test of the class.
        TestBackend.server();
    }

    /** A logged-in driver without a shift; Rx timers run on the main looper, by its clock. */
    @Before
    public void logIn() {
        TestBackend.login("13885100001", "贵A12345");
        TestBackend.grantPermissions();
        TestBackend.placeDevice(NEAR_FIRST[0], NEAR_FIRST[1]);
        // A plan that still exists, such as one left by an earlier test, is stopped through the
        // API, so the home starts in "休息中".
        ApiResult<LinePlan> plan = SmallBusApi.getLineApi().query().blockingFirst();
        if (plan.isSuccess()) {
            ReasonBody body = new ReasonBody();
            body.linePlanId = plan.data.linePlanId;
            SmallBusApi.getLineApi().stop(body).blockingFirst();
        }
        // Without this, orders pushed in an earlier test could pop up as grab dialogs on this
        // test's home.
        PushMessageQueue.getInstance().clearQueue();
        // A push connection left open by an earlier test would carry an old token.
        PushClient.getInstance().destroy();
        // Registered before any home starts so that TYPE_CONNECTED from startHome is not missed.
        EventBus.getDefault().register(this);
        // The handler replaces every computation scheduler with a LooperScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new LooperScheduler());
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Null when the test never started a home.
        if (mHome != null) {
            mHome.pause().stop().destroy();
        }
        // A null handler puts RxJava's default computation scheduler back for other test classes.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        // Only the event type is kept; startHome waits for TYPE_CONNECTED and the refresh test
        // checks for TYPE_PASSENGER.
        mEvents.add(event.getType());
    }

    @Test
    public void goesOnlineAndRestoresTheShift() {
        SmallBusHomeActivity home = startHome();
        assertTrue(texts(home).contains("休息中"));
        longPress(home.findViewById(R.id.prepare_view));
        TestBackend.waitUntil(() -> texts(home).contains("营运中，等待接单"));
        assertEquals(6, plan().status);

        // The first home is destroyed and a new one started, so the shift shown next must come
        // back from the server.
        mHome.pause().stop().destroy();
        SmallBusHomeActivity again = startHome();
        TestBackend.waitUntil(() -> texts(again).contains("营运中，等待接单"));
        assertTrue(texts(again).contains("暂无订单，请耐心等待"));
    }

    @Test
    public void goingOnlineWaitsForTheTakeOrderPermission() {
        // The server has taken the driver off orders.
        SmallBusApi.getCarpoolApi().forbidTakeOrder().blockingFirst();
        try {
            // Started, the home has had the answer to its own status check.
            SmallBusHomeActivity home = startHome();
            longPress(home.findViewById(R.id.prepare_view));
            TestBackend.waitUntil(() -> texts(home).contains("您未打开所有接单权限，无法接单哦"));
            assertTrue(texts(home).contains("休息中"));
            // The long press asked again; its answer is in before the ban is lifted below.
            TestBackend.settle();
            // The query still fails, so the long press opened no plan on the server while the ban
            // held.
            assertFalse(SmallBusApi.getLineApi().query().blockingFirst().isSuccess());
        } finally {
            // Going online on the server lifts the ban, for the tests that follow.
            SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        }
    }

    @Test
    public void departsArrivesAndGoesToTheNextStation() {
        // The plan and its passenger exist before the home starts, so the home finds them when it
        // loads.
        onlineWithGrabbedPassenger();
        SmallBusHomeActivity home = startHome();
        TestBackend.waitUntil(() -> texts(home).contains("长按发车"));
        longPress(home.findViewById(R.id.departure_view));
        TestBackend.waitUntil(() -> texts(home).contains("下一站：观山湖公园"));
        assertEquals(2, plan().status);

        // The arrival button opens the station page; nextScreen builds it as the system would.
        home.findViewById(R.id.arrival_button_view).performClick();
        Activity page = nextScreen(home);
        TestBackend.waitUntil(() -> texts(page).contains("未验票"));
        assertTrue(texts(page).contains("观山湖公园") && texts(page).contains("世纪城"));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.btn_call).performClick();
        // The call button only starts a dial intent, whose tel: number is checked by its prefix.
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:139"));
        // The passenger does not come: after the minute's wait the driver cancels and goes on.
        assertFalse(rows.getChildAt(0).findViewById(R.id.btn_cancel).isEnabled());
        // 61 s on the looper clock is just past the minute's wait, after which cancel becomes
        // enabled.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        TestBackend.waitUntil(() -> rows.getChildAt(0).findViewById(R.id.btn_cancel).isEnabled());
        rows.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        // Cancelling needs a second tap on "确定取消" in the confirmation.
        tap(page, "确定取消");
        TestBackend.waitUntil(() -> "您已取消乘客订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, plan().passengersNum);
        TestBackend.waitUntil(() -> rows.getAdapter().getItemCount() == 0);

        page.findViewById(R.id.btn_arrival).performClick();
        TestBackend.waitUntil(page::isFinishing);
        // The finished page's result is not delivered to the home by itself and is handed over
        // here.
        returnResult(home, page);
        TestBackend.waitUntil(() -> texts(home).contains("下一站：世纪城"));
        assertEquals("世纪城", plan().nextStationName);
    }

    @Test
    public void slideArrivalIsRefusedAwayFromTheStation() {
        driving();
        // FAR is set before the home starts, so its first fix is already away from the station.
        TestBackend.placeDevice(FAR[0], FAR[1]);
        SmallBusHomeActivity home = startHome();
        TestBackend.waitUntil(() -> texts(home).contains("向右滑动确认到站"));
        slide(home.findViewById(R.id.iv_slide_lock));
        TestBackend.waitUntil(() -> "未到达站点附近，暂不能到站".equals(ShadowToast.getTextOfLatestToast()));
        // The refused slide must not open the station page.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        TestBackend.placeDevice(NEAR_FIRST[0], NEAR_FIRST[1]);
        // Three seconds on the looper clock let the home pick up the new position before it slides
        // again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        slide(home.findViewById(R.id.iv_slide_lock));
        Activity page = nextScreen(home);
        // A slide opens the page in manual mode, unlike the arrival button.
        assertEquals(NewArrivalActivity.OPERATION_MANUAL, page.getIntent().getIntExtra("key_operation", 0));
        TestBackend.waitUntil(() -> texts(page).contains("观山湖公园"));
    }

    @Test
    public void goingOnFromAnotherStationIsRefusedAsNotTheNextStation() {
        driving();
        SmallBusHomeActivity home = startHome();
        TestBackend.waitUntil(() -> texts(home).contains("下一站：观山湖公园"));
        home.findViewById(R.id.arrival_button_view).performClick();
        Activity page = nextScreen(home);
        // The bus drives on to 世纪城; navigation uploads its position (at most once a second), then
        // the minute's wait ends.
        TestBackend.placeDevice(SECOND[0], SECOND[1]);
        // Waits until the server has the driver's position within 50 m of SECOND, so the arrival
        // below is judged from there.
        TestBackend.waitUntil(() -> TestBackend.positionNear("13885100001", SECOND[0], SECOND[1], 50));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        page.findViewById(R.id.btn_arrival).performClick();
        TestBackend.waitUntil(page::isFinishing);
        // The page finishes with TYPE_ARRIVAL_NOT, and after the result the home still shows the
        // same next station.
        assertEquals(NewArrivalActivity.TYPE_ARRIVAL_NOT, Shadows.shadowOf(page).getResultIntent().getIntExtra("key_type", 0));
        returnResult(home, page);
        TestBackend.waitUntil(() -> texts(home).contains("下一站：观山湖公园"));
        assertEquals("观山湖公园", plan().nextStationName);
    }

    /**
     * The station list opens the chosen station's page, with the passengers of that station; the
     * page keeps its list current, also after a query that failed.
     */
    @Test
    public void stationListOpensTheChosenStation() {
        driving();
        // Two adults who pay in cash; the page for "喷水池", chosen below, lists them.
        streetHailPassenger(2, 26.5834, 106.7135);
        SmallBusHomeActivity home = startHome();
        TestBackend.waitUntil(() -> texts(home).contains("下一站：观山湖公园"));
        // Opens the station list, whose rows start the chosen station's page.
        home.findViewById(R.id.layout_show_station).performClick();
        tapRow(home, "喷水池");
        Activity page = nextScreen(home);
        TestBackend.waitUntil(() -> texts(page).contains("2成人"));
        assertTrue(texts(page).contains("已验票"));

        // The page's next stationUserInfo/list call gets a 502; waitUntil holds until the page has
        // actually made that call.
        AtomicBoolean failed = failNext("stationUserInfo/list");
        TestBackend.waitUntil(failed::get);
        // Three more adults hail; the page must show "3成人", so its refreshing goes on after the
        // failed query.
        streetHailPassenger(3, 26.5834, 106.7135);
        TestBackend.waitUntil(() -> texts(page).contains("3成人"));
    }

    @Test
    public void stopsTakingOrdersThenEndsTheShiftWithAReason() {
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        SmallBusHomeActivity home = startHome();
        TestBackend.waitUntil(() -> texts(home).contains("营运中，等待接单"));
        // "收车" then "确定" only stops taking orders; the later query code checks this on the server.
        tap(home, "收车");
        tap(home, "确定");
        TestBackend.waitUntil(() -> texts(home).contains("休息中"));
        assertEquals("已停止接单", ShadowToast.getTextOfLatestToast());
        assertEquals(10037, SmallBusApi.getLineApi().query().blockingFirst().getCode());

        // The long press brings the driver back online for the second way of ending the shift.
        longPress(home.findViewById(R.id.prepare_view));
        TestBackend.waitUntil(() -> texts(home).contains("营运中，等待接单"));
        // Ending the shift: "收车", the row "停止运营", confirm, the reason row "身体不适", confirm.
        tap(home, "收车");
        tapRow(home, "停止运营");
        tap(home, "确定");
        tapRow(home, "身体不适");
        tap(home, "确定");
        TestBackend.waitUntil(() -> texts(home).contains("休息中"));
        assertEquals(10037, SmallBusApi.getLineApi().query().blockingFirst().getCode());
    }

    /** Closing the street-hail screen, itself a location screen, keeps the home's periodic upload. */
    @Test
    public void theUploadJobOutlivesTheStreetHailScreen() {
        SmallBusHomeActivity home = startHome();
        home.findViewById(R.id.pick_button_view).performClick();
        // The street-hail screen is built from the started intent and taken through pause, stop
        // and destroy before the job check.
        TestBackend.build(Shadows.shadowOf(home).getNextStartedActivity()).pause().stop().destroy();
        // The home's location job must still be pending after the other screen is destroyed.
        assertFalse(home.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void refreshesWhenThePlanChangesOnTheServer() {
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        SmallBusHomeActivity home = startHome();
        TestBackend.waitUntil(() -> texts(home).contains("营运中，等待接单"));
        // A street-hail passenger boards through another device; the server pushes linePlanUpdate.
        streetHailPassenger(2, 26.5834, 106.7135);
        TestBackend.waitUntil(() -> texts(home).contains("长按发车"));
        // The home posted a passenger event for the server's update.
        assertTrue(mEvents.contains(EventType.TYPE_PASSENGER));
    }

    @Test
    public void grabsAPushedOrderOnTheHome() {
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        // The device stands at SECOND when the position is reported, the point the grab dialog's
        // 2.0 km is measured from.
        TestBackend.placeDevice(SECOND[0], SECOND[1]);
        SmallBusHomeActivity home = startHome();
        tap(home, "上报位置");
        assertEquals("已上报当前位置", ShadowToast.getTextOfLatestToast());
        TestBackend.server().push("startGrabOrder");
        // Null as the other dialog means any grab dialog will do.
        GrabFragment grab = shownGrab(home, null);
        // The order waits at 观山湖公园, 2.0 km (by road) from where the bus reported itself.
        assertTrue(Ui.texts(grab.getView()).containsAll(Arrays.asList("观山湖公园", "2.0公里", "准备抢单")));
        // After 3 s the button's text turns from "准备抢单" to "抢单", and the tap is accepted.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(Ui.texts(grab.getView()).contains("抢单"));
        grab.getView().findViewById(R.id.layout_grab).performClick();
        TestBackend.waitUntil(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the successful grab, the home is started again with action "grab"; newIntent hands
        // that intent to the running home.
        Intent back = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("grab", back.getStringExtra("action"));
        mHome.newIntent(back);
        TestBackend.waitUntil(() -> texts(home).contains("长按发车"));
        assertEquals(1, plan().status);
    }

    @Test
    public void aFailedGrabClosesAndTheNextQueuedOrderFollows() {
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        SmallBusHomeActivity home = startHome();
        GrabBody taken = new GrabBody();
        // Two orders are pushed; the first one's ticket id is kept for grabbing through the API.
        taken.ticketId = ticketId(TestBackend.server().push("startGrabOrder"));
        TestBackend.server().push("startGrabOrder");
        GrabFragment first = shownGrab(home, null);
        // Another device of the driver grabs the first order before the tap.
        assertTrue(SmallBusApi.getLineApi().grab(taken).blockingFirst().isSuccess());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        first.getView().findViewById(R.id.layout_grab).performClick();
        TestBackend.waitUntil(() -> "抢单未成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second queued order comes up in a new dialog, not the one that failed.
        GrabFragment second = shownGrab(home, first);
        second.getView().findViewById(R.id.btn_close).performClick();
        TestBackend.waitUntil(() -> grabOnTop(home) == null);
        // Closing the second dialog leaves the push queue empty, and the plan keeps the status
        // from the API grab.
        assertTrue(PushMessageQueue.getInstance().isEmpty());
        assertEquals(1, plan().status);
    }

    /** Online with one passenger (grabbed through the API) waiting at the first station. */
    private static void onlineWithGrabbedPassenger() {
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        GrabBody body = new GrabBody();
        // The push frame carries the ticket; grabbing it through the API puts the passenger on the
        // plan.
        body.ticketId = ticketId(TestBackend.server().push("startGrabOrder"));
        assertTrue(SmallBusApi.getLineApi().grab(body).blockingFirst().isSuccess());
    }

    private static int ticketId(String pushFrame) {
        // Reads data.ticketId out of the pushed JSON frame.
        return JsonParser.parseString(pushFrame).getAsJsonObject().getAsJsonObject("data").get("ticketId").getAsInt();
    }

    private static GrabFragment grabOnTop(SmallBusHomeActivity home) {
        // Grab dialogs are added under the home's class name as their tag; null when none is
        // shown.
        return (GrabFragment) home.getSupportFragmentManager().findFragmentByTag(SmallBusHomeActivity.class.getName());
    }

    /** The grab dialog shown on the home, other than the one given. */
    private static GrabFragment shownGrab(SmallBusHomeActivity home, GrabFragment other) {
        // Also waits for the fragment's view so callers can look up its buttons and texts.
        TestBackend.waitUntil(() -> grabOnTop(home) != null && grabOnTop(home) != other && grabOnTop(home).getView() != null);
        return grabOnTop(home);
    }

    /** Online and departed through the API, without passengers. */
    private static void driving() {
        LineBody body = new LineBody();
        // ready answers with the new plan's id, which start needs.
        body.linePlanId = SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst().data.linePlanId;
        assertTrue(SmallBusApi.getLineApi().start(body).blockingFirst().isSuccess());
    }

    /** A street-hail passenger from 观山湖公园, paid in cash, through the API. */
    private static void streetHailPassenger(int adults, double endLat, double endLng) {
        ConfirmRouteBody body = new ConfirmRouteBody();
        // 26.6225 lies 0.001° of latitude, about 111 m, south of NEAR_FIRST, so the passenger
        // starts at 观山湖公园 itself.
        body.startLat = 26.6225;
        body.startLng = 106.6317;
        body.endLat = endLat;
        body.endLng = endLng;
        body.adultNum = adults;
        body.passengerNum = adults;
        body.orderType = 1;
        body.paymentType = 1;
        // match answers with the ticket to pay; paying it in cash completes the boarding.
        PayInfo pay = SmallBusApi.getCarpoolApi().match(body).blockingFirst().data;
        TicketBody ticket = new TicketBody();
        ticket.ticketId = pay.ticketId;
        assertTrue(SmallBusApi.getOrderApi().cashPay(ticket).blockingFirst().isSuccess());
    }

    /** The stand-in answers the next call to the path with a gateway error; true once it has. */
    private static AtomicBoolean failNext(String path) {
        // The MockWebServer inside TestBackend is read by reflection so its dispatcher can be
        // wrapped.
        MockWebServer server = ReflectionHelpers.getField(TestBackend.server(), "server");
        Dispatcher backend = server.getDispatcher();
        AtomicBoolean failed = new AtomicBoolean();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Requests on other paths, and any request after the failure, go to the original
                // dispatcher unchanged.
                if (failed.get() || !request.getPath().contains(path)) {
                    return backend.dispatch(request);
                }
                // The original dispatcher is put back before answering, so only one matching
                // request ever gets the 502.
                server.setDispatcher(backend);
                failed.set(true);
                return new MockResponse().setResponseCode(502);
            }
        });
        return failed;
    }

    private static LinePlan plan() {
        return SmallBusApi.getLineApi().query().blockingFirst().data;
    }

    private static List<String> texts(Activity activity) {
        return Ui.texts(activity.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        // No wait here: the text must be on screen already, otherwise the lookup yields null and
        // the click throws.
        Ui.withText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the list row that shows the text, once it is laid out. */
    private static void tapRow(Activity activity, String text) {
        TestBackend.waitUntil(() -> Ui.withText(activity.getWindow().getDecorView(), text) != null);
        View view = Ui.withText(activity.getWindow().getDecorView(), text);
        // Climbs from the text to the row view whose parent is the RecyclerView; a text outside
        // any list would end in a non-View parent and a failed cast.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private SmallBusHomeActivity startHome() {
        // Cleared so that the TYPE_CONNECTED waited on below comes from this start.
        mEvents.clear();
        mHome = Robolectric.buildActivity(SmallBusHomeActivity.class).setup();
        // Waits for the push connection before the first fix and the answers are let in.
        TestBackend.waitUntil(() -> mEvents.contains(EventType.TYPE_CONNECTED));
        // The first location fix, then the answers to the calls that the start made.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestBackend.settle();
        return mHome.get();
    }

    /** The screen the activity started last, built as the system would. */
    private static Activity nextScreen(Activity from) {
        // Only peeks at the intent; TestBackend.next then builds the screen from it.
        TestBackend.waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return TestBackend.next(from);
    }

    /** Hands the finished screen's result to the home with the code it was started with. */
    private static void returnResult(Activity home, Activity page) {
        ShadowActivity.IntentForResult started;
        // Skips screens started in between until it finds the one for the page's class; with none
        // left the lookup yields null and the loop throws.
        do {
            started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        } while (!new ComponentName(home, page.getClass()).equals(started.intent.getComponent()));
        Shadows.shadowOf(home).callOnActivityResult(started.requestCode,
                Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
    }

    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The 1100 ms pass on the looper clock between down and up, so delayed long-press
        // callbacks run while the finger is still down.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Drags the view far to the right and lets go. */
    private static void slide(View view) {
        long t = SystemClock.uptimeMillis();
        // A single 2000 px move to the right, lifting there after 300 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 2000, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 2000, 10, 0));
    }

    /** Rx timers on the main looper, timed by its clock, which the test moves. */
    private static final class LooperScheduler extends Scheduler {
        private final Scheduler mMain = AndroidSchedulers.mainThread();

        @Override
        public long now(TimeUnit unit) {
            // Robolectric's uptime clock moves only with the looper, so timers measured against it
            // follow idleMainLooper.
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            // Each worker wraps a main-thread worker, so delayed tasks are posted to the main
            // looper with their delay.
            Worker worker = mMain.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    // RxJava's default reads the wall clock, which idleMainLooper does not move;
                    // periodic timing compares against this value.
                    return LooperScheduler.this.now(unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
