package com.dalnolia.pingche.module.smallbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;
import com.dalnolia.pingche.network.smallbus.body.GrabBody;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.push.PushClient;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The small-bus driver's shift on the home: online, depart, arrive, stop. */
@RunWith(RobolectricTestRunner.class)
public class SmallBusShiftTest {
    private static final String PHONE = "13885100001";
    private final List<Integer> mEvents = new CopyOnWriteArrayList<>();
    private ActivityController<SmallBusHomeActivity> mHome;

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void logIn() {
        TestBackend.login(PHONE, "贵A12345");
        TestBackend.grantPermissions();
        TestBackend.placeDevice(26.6225, 106.6317);
        EventBus.getDefault().register(this);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new LooperScheduler());
        ApiResult<LinePlan> plan = SmallBusApi.getLineApi().query().blockingFirst();
        if (plan.isSuccess()) {
            ReasonBody body = new ReasonBody();
            body.linePlanId = plan.data.linePlanId;
            SmallBusApi.getLineApi().stop(body).blockingFirst();
        }
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        if (mHome != null) {
            mHome.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        mEvents.add(event.getType());
    }

    @Test
    public void goesOnlineAndRestoresTheShift() {
        SmallBusHomeActivity home = startHome();
        TextView status = home.findViewById(R.id.tv_status);
        assertEquals("休息中", status.getText().toString());
        longPress(home.findViewById(R.id.prepare_view));
        TestBackend.waitUntil(() -> "营运中，等待接单".equals(status.getText().toString()));
        assertEquals(6, SmallBusApi.getLineApi().query().blockingFirst().data.status);
        System.out.println(Ui.texts(home.getWindow().getDecorView()));
    }

    @Test
    public void departsArrivesAndGoesToTheNextStation() {
        int ticketId = onlineWithGrabbedPassenger();
        SmallBusHomeActivity home = startHome();
        assertTrue(Ui.texts(home.getWindow().getDecorView()).contains("长按发车"));
        longPress(home.findViewById(R.id.departure_view));
        TestBackend.waitUntil(() -> texts(home).contains("下一站：观山湖公园"));
        assertEquals(2, plan().status);

        home.findViewById(R.id.arrival_button_view).performClick();
        TestBackend.waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Activity page = TestBackend.next(home);
        TestBackend.waitUntil(() -> texts(page).contains("未验票"));
        assertTrue(texts(page).containsAll(Arrays.asList("观山湖公园", "世纪城")));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.btn_call).performClick();
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:139"));
        // The passenger does not come: after the wait the driver may cancel and go on.
        assertTrue(!rows.getChildAt(0).findViewById(R.id.btn_cancel).isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        TestBackend.waitUntil(() -> rows.getChildAt(0).findViewById(R.id.btn_cancel).isEnabled());
        rows.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        tap(page, "确定取消");
        TestBackend.waitUntil(() -> "您已取消乘客订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, plan().passengersNum);

        page.findViewById(R.id.btn_arrival).performClick();
        TestBackend.waitUntil(page::isFinishing);
        returnResult(home, page);
        TestBackend.waitUntil(() -> texts(home).contains("下一站：世纪城"));
        assertEquals("世纪城", plan().nextStationName);
    }

    /** Online with one passenger, who grabbed through the API, waiting at the first station. */
    private int onlineWithGrabbedPassenger() {
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
        JsonObject data = JsonParser.parseString(TestBackend.server().push("startGrabOrder")).getAsJsonObject().getAsJsonObject("data");
        GrabBody body = new GrabBody();
        body.ticketId = data.get("ticketId").getAsInt();
        assertTrue(SmallBusApi.getLineApi().grab(body).blockingFirst().isSuccess());
        return body.ticketId;
    }

    /** Hands the finished screen's result to the home with the code it was started with, as the system does. */
    private static void returnResult(Activity home, Activity page) {
        ShadowActivity.IntentForResult started;
        do {
            started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        } while (!new ComponentName(home, page.getClass()).equals(started.intent.getComponent()));
        Shadows.shadowOf(home).callOnActivityResult(started.requestCode,
                Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
    }

    private static void tap(Activity activity, String text) {
        Ui.withText(activity.getWindow().getDecorView(), text).performClick();
    }

    private static LinePlan plan() {
        return SmallBusApi.getLineApi().query().blockingFirst().data;
    }

    private static List<String> texts(Activity activity) {
        return Ui.texts(activity.getWindow().getDecorView());
    }

    private SmallBusHomeActivity startHome() {
        mEvents.clear();
        mHome = Robolectric.buildActivity(SmallBusHomeActivity.class).setup();
        TestBackend.waitUntil(() -> mEvents.contains(1003));
        return mHome.get();
    }

    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Rx timers on the main looper, timed by its clock, which the test moves. */
    private static final class LooperScheduler extends Scheduler {
        private final Scheduler mMain = AndroidSchedulers.mainThread();

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            Worker worker = mMain.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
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
