/*
 * Exercises the driver's user centre and the screens it opens, against TestBackend, for drivers
 * chosen by phone and plate so that biz type and company rules differ. A centre is reached either
 * through a home screen (home) or by building it directly (centre), and each later step takes the
 * next started activity with TestBackend.next. click idles the main looper after every tap so
 * posted work, including the tap re-enable, runs before the next step. Some tests work on the
 * server directly: addFinishedCarpoolOrders adds orders to its JSON state under its lock, and the
 * logout test calls the API with the old token.
 */
package com.dalnolia.pingche.module.user;

import static com.dalnolia.pingche.Ui.tap;
import static com.dalnolia.pingche.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.H5;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.home.order.complete.CarpoolOrderCompleteActivity;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.dalnolia.pingche.module.smallbus.SmallBusHomeActivity;
import com.dalnolia.pingche.module.user.permission.PermissionSettingActivity;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.widget.MoreItemView;
import com.dalnolia.pingche.widget.MoreItemView40;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The user centres, reached from each home, and the user screens they open. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Runs once, before any test logs in against the backend.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    /**
     * ButterKnife ignores taps until a post on the main looper re-enables them; a test that ends
     * before that post runs leaves every later tap ignored, which no phone does.
     */
    @Before
    public void enableTaps() {
        TestBackend.enableTaps();
    }

    /** Small-bus driver: home avatar → centre with today's figures and the small-bus rows → 预约订单. */
    @Test
    public void smallBusDriverOpensAppointmentsFromCentre() {
        // Reaches the centre through the home's avatar, as a driver would.
        Activity home = home("13885100001", "贵A12345", SmallBusHomeActivity.class);
        click(home.findViewById(R.id.avator));
        Activity centre = TestBackend.next(home);
        assertTrue(centre instanceof UserInfoActivity);
        // The wallet row appears once the user info has loaded; before that the texts below could
        // be missing.
        waitFor(centre, "我的钱包");
        List<String> texts = Ui.texts(root(centre));
        // The failure message is the full text list; the centre must show the driver's name, phone
        // and the 接单模式 row.
        assertTrue(texts.toString(), texts.contains("王建国") && texts.contains("13885100001") && texts.contains("接单模式"));
        // 行程订单 belongs to the carpool centre, never to this one.
        assertFalse(texts.contains("行程订单"));
        TextView time = centre.findViewById(R.id.tv_today_time);
        // Hours and minutes without padding, e.g. "3小时25分"; the placeholder "--" would fail.
        assertTrue(time.getText().toString().matches("\\d+小时\\d+分"));

        tap(centre, "预约订单");
        Activity appoint = TestBackend.next(centre);
        // The appointment row appears once the list has loaded from the server.
        waitFor(appoint, "明天 08:00 成人2人 儿童1人");
        texts = Ui.texts(root(appoint));
        assertTrue(texts.toString(), texts.contains("待出发") && texts.contains("等待上车") && texts.contains("\u00a5 24.00")
                && texts.contains("贵阳北站") && texts.contains("东广场") && texts.contains("中华中路"));
    }

    /** Carpool driver: toolbar icon → carpool centre → 行程订单, paged, each kind opening its screen. */
    @Test
    public void carpoolDriverPagesTripOrdersAndOpensThem() {
        Activity home = home("13885100006", "贵A66666", CarpoolHomeActivity.class);
        // Seeded after login so the orders belong to this driver's id.
        addFinishedCarpoolOrders(App.getInstance().getDriverId(), 10);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, reaching the centre's icon without
        // knowing its position among the children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        Activity centre = TestBackend.next(home);
        assertTrue(centre instanceof SmallBusUserInfoActivity);
        waitFor(centre, "我的钱包");
        List<String> texts = Ui.texts(root(centre));
        assertTrue(texts.toString(), texts.contains("刘洋") && texts.contains("行程订单"));
        // None of the small-bus rows may appear in the carpool centre.
        assertFalse(texts.contains("今日流水") || texts.contains("预约订单") || texts.contains("接单模式"));

        tap(centre, "行程订单");
        Activity orders = TestBackend.next(centre);
        // Texts are tried in the order given, so the first of these statuses on screen wins; each
        // is expected to open the order detail.
        tapRow(orders, "等待上车", "车辆已到达", "行程中");
        assertTrue(TestBackend.next(orders) instanceof CarpoolOrderDetailActivity);
        // A cancelled or finished order opens the completion screen instead.
        tapRow(orders, "已取消", "已完成");
        assertTrue(TestBackend.next(orders) instanceof CarpoolOrderCompleteActivity);

        // The seeded finished orders and ten older ones fill more than one page of ten.
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> {
            // Each poll scrolls to the current last row, so the list keeps loading pages until the
            // row of the oldest seeded order, shown as its earliest-to-latest time range, appears.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Ui.withText(root(orders), "2020年01月01日 07:40-08:40") != null;
        });
    }

    @Test
    public void vehicleInfoShowsTheLoggedInBus() {
        // Same phone as the small-bus driver but another plate; the vehicle screen must show the
        // plate logged in with.
        Activity centre = centre("13885100001", "贵A12346");
        tap(centre, "车辆信息");
        List<String> texts = Ui.texts(root(TestBackend.next(centre)));
        // The seat count and company name come from the server's vehicle record.
        assertTrue(texts.toString(), texts.contains("王建国") && texts.contains("贵A12346") && texts.contains("19座")
                && texts.contains("贵阳优加小巴"));
    }

    /** 接单模式 opens on the server's mode; each switch is what the server then holds. */
    @Test
    public void driverSwitchesBetweenDispatchAndGrab() {
        Activity centre = centre("13885100001", "贵A12345");
        tap(centre, "接单模式");
        // The setting screen starts only after the centre's request returns, so the test waits for
        // its intent.
        TestBackend.waitUntil(() -> Shadows.shadowOf(centre).peekNextStartedActivity() != null);
        Activity setting = TestBackend.next(centre);
        View dispatch = setting.findViewById(R.id.tv_mode_dispatch);
        View grab = setting.findViewById(R.id.tv_mode_grab);
        // The server's mode for this driver starts as grab, and only one mode may be selected at a
        // time.
        assertTrue(grab.isSelected() && !dispatch.isSelected());

        click(dispatch);
        // The description changes with the mode; waiting for it means the server has answered the
        // switch.
        waitFor(setting, "系统将自动为您派发订单，不可拒绝。支持扬招。");
        assertTrue(dispatch.isSelected() && !grab.isSelected());
        // takeOderMode 0 is dispatch and 1 is grab, read back from the server rather than from the
        // screen.
        assertEquals(0, SmallBusApi.getDriverApi().queryOrderMode().blockingFirst().data.takeOderMode);

        click(grab);
        waitFor(setting, "系统将推送订单，您可自行选择是否接单。支持扬招。");
        assertEquals(1, SmallBusApi.getDriverApi().queryOrderMode().blockingFirst().data.takeOderMode);
    }

    /** A company that allows dispatch only, and offers no wallet: neither is offered to its driver. */
    @Test
    public void companyRulesLimitTheCentre() {
        Activity centre = centre("13885100002", "贵A23456");
        TextView time = centre.findViewById(R.id.tv_today_time);
        // The figures row is filled once the centre's data is in, so the wallet check cannot pass
        // just because nothing has loaded yet.
        TestBackend.waitUntil(() -> time.getText().toString().contains("小时"));
        assertFalse(Ui.texts(root(centre)).contains("我的钱包"));
        tap(centre, "接单模式");
        TestBackend.waitUntil(() -> Shadows.shadowOf(centre).peekNextStartedActivity() != null);
        Activity setting = TestBackend.next(centre);
        assertTrue(setting.findViewById(R.id.tv_mode_dispatch).isSelected());
        // This company allows dispatch only, so grab stays disabled.
        assertFalse(setting.findViewById(R.id.tv_mode_grab).isEnabled());
    }

    /** Each permission row leads to its system setting and shows "已开启" once granted there. */
    @Test
    public void permissionSettingsFollowTheSystem() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are off before the screen builds, so its open button must show.
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity centre = centre("13885100003", "贵A88888");
        tap(centre, "接单权限设置");
        Intent intent = Shadows.shadowOf(centre).getNextStartedActivity();
        // Built from the centre's own intent so it gets the centre's extras; the controller is
        // kept to resume the screen later.
        ActivityController<?> controller = Robolectric.buildActivity(PermissionSettingActivity.class, intent).setup();
        Activity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_notification_open).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_battery_open).getVisibility());

        click(screen.findViewById(R.id.btn_notification_open));
        // Each open button sends the driver to its system settings screen, recognised by the
        // intent action.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        click(screen.findViewById(R.id.btn_battery_open));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        // Granting both in the shadowed services, then pausing and resuming, makes the screen read
        // the system state again on resume.
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        Shadows.shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_notification_open).getVisibility());
        // Battery optimisation ignored shows the tv_battery_open label in place of the button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_battery_open).getVisibility());

        TextView tutorial = screen.findViewById(R.id.tv_tutorial);
        ((Spanned) tutorial.getText()).getSpans(0, tutorial.length(), ClickableSpan.class)[0].onClick(tutorial);
        Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
        assertTrue(web.getStringExtra("key_url").startsWith(H5.H5_DEVICE_SETTING + "?branch="));
    }

    /** 服务条款: each row opens its page from the H5 host. */
    @Test
    public void termsPagesOpenFromTheServer() throws IOException {
        Activity centre = centre("13885100006", "贵A66666");
        tap(centre, "服务条款");
        Activity terms = TestBackend.next(centre);
        tap(terms, "用户协议");
        // Each terms row opens the browser on its H5 page.
        assertPage(TestBackend.next(terms), H5.H5_USER_PROTOCOL, "用户协议");
        tap(terms, "隐私政策");
        assertPage(TestBackend.next(terms), H5.H5_PRIVACY_POLICY, "隐私政策");
    }

    /** 退出登录: the server forgets the token, the home quits on event 300 and the login screen opens. */
    @Test
    public void logoutEndsTheSession() throws IOException {
        Activity home = home("13885100001", "贵A12345", SmallBusHomeActivity.class);
        // Taken before logout, since afterwards the app no longer holds it.
        String token = App.getInstance().getToken();
        click(home.findViewById(R.id.avator));
        Activity centre = TestBackend.next(home);
        tap(centre, "退出登录");
        // Logout asks for confirmation; 退出 confirms it.
        tap(centre, "退出");
        TestBackend.waitUntil(() -> Shadows.shadowOf(centre).peekNextStartedActivity() != null);
        Intent login = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(centre.isFinishing());
        // Both the centre and the home must be finishing, the home through the logout event.
        assertTrue(home.isFinishing());
        // The stored user is cleared locally as well.
        assertEquals(null, App.getInstance().getUser_2());
        // Any authenticated API path serves to check the token; this one is called directly with
        // the old token.
        Request request = new Request.Builder().url(TestBackend.server().url() + "uplus/driver-v2/szbus/driver/queryOrderMode")
                .header("token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject meta = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("meta");
            // The server must answer the old token with meta code 10001 instead of data.
            assertEquals(10001, meta.get("code").getAsInt());
        }
    }

    /** Text sizes given in a layout reach the rows' texts at that size, not scaled a second time. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void itemRowsTakeLayoutTextSizes() {
        // The app theme is needed for the rows to inflate their layouts and resolve their
        // attributes.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // At xhdpi with default font scale scaledDensity is 2, so 20sp must become 40 px on the
        // title.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        View row = new MoreItemView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleSize, "20sp").addAttribute(R.attr.descSize, "12sp").build());
        assertEquals(20 * density, ((TextView) row.findViewById(R.id.title)).getTextSize(), 0.01);
        assertEquals(12 * density, ((TextView) row.findViewById(R.id.desc)).getTextSize(), 0.01);
        // A dimen reference must resolve to the same pixels as the sp value it holds, 18sp here,
        // i.e. 36 px.
        View row40 = new MoreItemView40(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleSize, "@dimen/text_size_18").addAttribute(R.attr.descSize, "16sp").build());
        assertEquals(18 * density, ((TextView) row40.findViewById(R.id.title)).getTextSize(), 0.01);
        assertEquals(16 * density, ((TextView) row40.findViewById(R.id.desc)).getTextSize(), 0.01);
    }

    private static void assertPage(Activity browser, String url, String title) throws IOException {
        assertTrue(browser instanceof AppBrowseActivity);
        // The browser must have loaded exactly the given URL.
        assertEquals(url, Shadows.shadowOf((android.webkit.WebView) browser.findViewById(R.id.web_browse)).getLastLoadedUrl());
        // Fetching the URL from the H5 host must return a page containing its title.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains(title));
        }
    }

    private static Activity home(String phone, String plate, Class<? extends Activity> type) {
        // Login, permissions and a device location come first, as the home expects them when it is
        // built.
        TestBackend.login(phone, plate);
        TestBackend.grantPermissions();
        TestBackend.placeDevice(26.6225, 106.6317);
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The centre as its own launch opens it, with the user info loaded. */
    private static Activity centre(String phone, String plate) {
        TestBackend.login(phone, plate);
        // Biz type 6 gets SmallBusUserInfoActivity and every other type UserInfoActivity.
        Class<? extends Activity> type = App.getInstance().getBizType() == 6 ? SmallBusUserInfoActivity.class : UserInfoActivity.class;
        Activity centre = Robolectric.buildActivity(type).setup().get();
        TextView time = centre.findViewById(R.id.tv_today_time);
        // "--" is shown until the user info arrives, so this waits for the centre to be loaded.
        TestBackend.waitUntil(() -> !"--".equals(time.getText().toString()));
        return centre;
    }

    /** Finished passenger orders of the driver, older than the seeded ones, as past trips left them. */
    private static void addFinishedCarpoolOrders(int driverId, int count) {
        Object server = TestBackend.server();
        // Holds the server object's monitor while adding, so code reading the state under the same
        // lock never sees a half-added batch.
        synchronized (server) {
            // The server's mutable JSON state, read by reflection from its "state" field; the
            // orders are appended to its "carpoolOrders" array.
            JsonObject state = ReflectionHelpers.getField(server, "state");
            JsonArray orders = state.getAsJsonArray("carpoolOrders");
            for (int i = 1; i <= count; i++) {
                JsonObject o = JsonParser.parseString("{\"orderManType\":10,\"orderType\":20,\"status\":5,\"passenageNum\":1,"
                        + "\"orderPrice\":4000,\"chargePrice\":4000,\"assignDriver\":1,"
                        + "\"startPoint\":{\"pointName\":\"贵阳北站\",\"lat\":26.6196,\"lng\":106.6774,\"pointAttr\":0},"
                        + "\"endPoint\":{\"pointName\":\"遵义站\",\"lat\":27.7022,\"lng\":106.9262,\"pointAttr\":1}}").getAsJsonObject();
                // Ids run from 79001 to 79000 + count.
                o.addProperty("carpoolRequestId", 79000 + i);
                o.addProperty("driverId", driverId);
                // %02d pads the day, so i = 3 gives day "03"; count must stay at most 31 for the
                // days to be valid, and each order spans 07:40 to 08:40.
                o.addProperty("chooseEarliestTime", String.format("2020-01-%02d 07:40:00", i));
                o.addProperty("chooseLatestTime", String.format("2020-01-%02d 08:40:00", i));
                orders.add(o);
            }
        }
    }

    /** Scrolls down the list to the first row showing one of the texts, and taps it. */
    private static void tapRow(Activity activity, String... texts) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One-element arrays so the polling lambda can keep the found row and scroll position
        // between polls.
        View[] row = new View[1];
        int[] position = {0};
        TestBackend.waitUntil(() -> {
            for (String text : texts) {
                // A row found in an earlier poll is kept; otherwise texts are tried in order.
                row[0] = row[0] != null ? row[0] : Ui.withText(list, text);
            }
            if (row[0] == null && list.getAdapter().getItemCount() > 0) {
                // Scrolls one position further each poll, capped at the last item, so rows bound
                // further down are eventually bound and found.
                list.scrollToPosition(Math.min(position[0]++, list.getAdapter().getItemCount() - 1));
            }
            return row[0] != null;
        });
        // Climbs to the nearest ancestor with a click listener, the view the adapter made
        // clickable.
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        click(row[0]);
    }

    private static View root(Activity activity) {
        // The window's decor view, so texts outside the content layout are searched too.
        return activity.getWindow().getDecorView();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the posts the tap leaves, such as starting a screen and re-enabling taps, before
        // the test goes on.
        ShadowLooper.idleMainLooper();
    }
}
