/*
 * Checks the small-bus home's side features against the shared test backend. Each test logs in and
 * builds SmallBusHomeActivity through startHome, which waits until the push connection reports it
 * is connected. Tests then tap views found by their text and compare the screen with what
 * SmallBusApi returns from the backend. The test registers itself on EventBus and records event
 * types in mEvents. setUp drops any earlier push connection and close tears down the home, so the
 * next test starts without either. The invite tests decode the QR bitmaps with ZXing and compare
 * them with the expected invite link.
 */
package com.dalnolia.pingche.module.smallbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.smallbus.heat.HeatMapActivity;
import com.dalnolia.pingche.module.smallbus.share.ShareClientActivity;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.push.PushClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * The small-bus home's side tools: appointments, order notices, the push connection, the driver's
 * config, the heat map, and inviting passengers (the invite code, saved or shared, and the records).
 */
@RunWith(RobolectricTestRunner.class)
public class SmallBusHomeToolsTest {
    /**
     * Written from whatever thread posts an event and read by the waitUntil predicates, so it is a
     * copy-on-write list.
     */
    private final List<Integer> mEvents = new CopyOnWriteArrayList<>();
    /**
     * Kept so that close() can destroy the home the test built; it stays null in tests that never
     * call startHome.
     */
    private ActivityController<SmallBusHomeActivity> mHome;

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void setUp() {
        TestBackend.grantPermissions();
        TestBackend.placeDevice(26.6235, 106.6317);
        // A push connection left open by an earlier test would carry an old token.
        PushClient.getInstance().destroy();
        // Registered per test and unregistered in close, so one test's events never land in the
        // next test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        if (mHome != null) {
            // Runs the home through its remaining lifecycle so it lets go of what it holds before
            // the next test builds a new one.
            mHome.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        mEvents.add(event.getType());
    }

    @Test
    public void countsAppointmentsAndSwitchesTheOrderNotice() {
        TestBackend.login("13885100001", "贵A12345");
        SmallBusHomeActivity home = startHome();
        // Reads the backend's pending count first, so the assertions hold whatever earlier tests
        // added; for example, a count of 3 must show 3, then 4 after the push.
        int pending = SmallBusApi.getDriverApi().queryAppointmentOrderInfo().blockingFirst().data.newAppointOrderNum;
        TestBackend.waitUntil(() -> appointCount(home).equals(String.valueOf(pending)));
        // One appointment_order_add push must raise the label by exactly one.
        TestBackend.server().push("appointment_order_add");
        TestBackend.waitUntil(() -> appointCount(home).equals(String.valueOf(pending + 1)));

        // Each tap flips the switch, and the backend's notice flag follows it: 0 when off, 1 when
        // on.
        tap(home, "提醒已开");
        TestBackend.waitUntil(() -> texts(home).contains("提醒已关"));
        assertEquals(0, SmallBusApi.getDriverApi().queryTakeOrderNotice().blockingFirst().data.notice);
        tap(home, "提醒已关");
        TestBackend.waitUntil(() -> texts(home).contains("提醒已开"));
        assertEquals(1, SmallBusApi.getDriverApi().queryTakeOrderNotice().blockingFirst().data.notice);
    }

    @Test
    public void reconnectsWhenThePushConnectionIsLost() throws Exception {
        TestBackend.login("13885100001", "贵A12345");
        SmallBusHomeActivity home = startHome();
        View tip = home.findViewById(R.id.layout_tip);
        // The disconnect tip is hidden while the connection is up.
        assertEquals(View.GONE, tip.getVisibility());
        // The socket field is private, so it is read by reflection; cancelling it drops the
        // connection abruptly, without a close handshake.
        Field socket = PushClient.class.getDeclaredField("mWebSocket");
        socket.setAccessible(true);
        ((WebSocket) socket.get(PushClient.getInstance())).cancel();
        TestBackend.waitUntil(() -> texts(home).contains("网络连接已断开"));
        // The reconnect countdown starts from 10 s.
        TestBackend.waitUntil(() -> texts(home).stream().anyMatch(t -> t.endsWith("秒后自动重连")));
        // Cleared so that only the reconnect's own connected event can satisfy the wait below.
        mEvents.clear();
        tap(home, "重新连接");
        // The home hears 1003 on the main thread, after this test's subscriber.
        TestBackend.waitUntil(() -> mEvents.contains(EventType.TYPE_CONNECTED) && tip.getVisibility() == View.GONE);
        // After the reconnect, a push must still reach the home and raise the count by one.
        int pending = SmallBusApi.getDriverApi().queryAppointmentOrderInfo().blockingFirst().data.newAppointOrderNum;
        TestBackend.server().push("appointment_order_add");
        TestBackend.waitUntil(() -> appointCount(home).equals(String.valueOf(pending + 1)));
    }

    /** A driver of a company without appointments or invites sees neither, nor the notice switch. */
    @Test
    public void configHidesWhatTheDriverMayNotUse() {
        // This account's config turns off appointments, invites and the notice switch.
        TestBackend.login("13885100002", "贵A23456");
        SmallBusHomeActivity home = startHome();
        // Waits because the config is applied after the home starts, once its answer arrives.
        TestBackend.waitUntil(() -> !texts(home).contains("预约单") && !texts(home).contains("分享")
                && !texts(home).contains("接单提醒"));
        // The app is the newest version: no update prompt.
        assertNull(Ui.withText(home.getWindow().getDecorView(), "立即更新"));
    }

    @Test
    public void opensTheHeatMapAndTheInviteScreen() {
        TestBackend.login("13885100001", "贵A12345");
        SmallBusHomeActivity home = startHome();
        tap(home, "热力图");
        Activity map = TestBackend.next(home);
        assertTrue(map instanceof HeatMapActivity);
        assertTrue(texts(map).contains("热力图"));
        assertTrue(map.findViewById(R.id.map_view).isShown());
        // The home is still live after starting the map, so its share entry can be tapped
        // directly.
        tap(home, "分享");
        assertTrue(TestBackend.next(home) instanceof ShareClientActivity);
    }

    @Test
    public void sharesTheInviteQrCode() throws Exception {
        TestBackend.login("13885100001", "贵A12345");
        Activity share = Robolectric.buildActivity(ShareClientActivity.class).setup().get();
        ImageView code = share.findViewById(R.id.iv_qrcode);
        ImageView saved = share.findViewById(R.id.iv_share_qrcode);
        // Both images are filled in after a load, so they are waited for before decoding.
        TestBackend.waitUntil(() -> code.getDrawable() != null && saved.getDrawable() != null);
        // The link is built from the running server's URL; parentUserId is the same 1001 that
        // listsInvitedPassengersPageByPage queries.
        String invite = TestBackend.server().url() + "uplus-h5/uplus-invite-passenger?inviterRole=2&parentUserId=1001&driverName=王司机";
        assertEquals(invite, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // The gallery (MediaStore) takes the picture as the first new image.
        ShadowContentResolver gallery = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Numbering restarts so that the save's insert is given id 1, the URI whose output stream
        // is captured into picture.
        gallery.setNextDatabaseIdForInserts(0);
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        share.findViewById(R.id.btn_save).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // The first recorded insert is the save; its display name must be uplus_ followed by
        // digits and .jpg.
        ContentValues values = gallery.getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("uplus_\\d+\\.jpg"));
        // The bytes written to the gallery must decode to the same invite link.
        assertEquals(invite, decode(BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size())));
        // The next tap counts once the looper has run (ButterKnife's debounce).
        ShadowLooper.idleMainLooper();
        share.findViewById(R.id.btn_share_weixin).performClick();
        // The WeChat share is expected to end in the failure toast here.
        TestBackend.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Passengers who signed up through the driver's link are listed twenty to a page. */
    @Test
    public void listsInvitedPassengersPageByPage() throws Exception {
        TestBackend.login("13885100001", "贵A12345");
        // Counts before registering, then signs up passengers until there are 21; for example,
        // with 5 already there the loop runs for n = 5 to 20 and makes 16 sign-ups, and with 21 or
        // more it makes none.
        int before = SmallBusApi.getDriverApi().queryInviteRecord(1001, 0, 20).blockingFirst().data.count;
        OkHttpClient http = new OkHttpClient();
        for (int n = before; n < 21; n++) {
            // The phone suffix 1000 + n gives each sign-up its own number.
            String link = TestBackend.server().url() + "uplus-h5/uplus-invite-passenger?inviterRole=2&parentUserId=1001&phoneNum=1390000" + (1000 + n);
            try (Response page = http.newCall(new Request.Builder().url(link).build()).execute()) {
                assertTrue(page.body().string().contains("注册成功"));
            }
        }
        // The expected total: 21 after the loop, or more if earlier runs left more.
        int count = Math.max(before, 21);
        Activity share = Robolectric.buildActivity(ShareClientActivity.class).setup().get();
        share.findViewById(R.id.layout_invite_record).performClick();
        Activity records = TestBackend.next(share);
        TestBackend.waitUntil(() -> Ui.texts(records.getWindow().getDecorView()).contains("已成功邀请" + count + "人"));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The first page holds twenty rows.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last loaded row asks for the next page; with 21 invites the list grows
        // to 21, and it never goes past 40 after two pages.
        list.scrollToPosition(19);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == Math.min(count, 40));
    }

    /**
     * Reads the bitmap's ARGB pixels into ZXing's luminance source and decodes the QR code; decode
     * throws if no code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private SmallBusHomeActivity startHome() {
        // Cleared before the build, so a connected event from before cannot end the wait.
        mEvents.clear();
        mHome = Robolectric.buildActivity(SmallBusHomeActivity.class).setup();
        TestBackend.waitUntil(() -> mEvents.contains(EventType.TYPE_CONNECTED));
        // settle lets the calls that the home's start made deliver their answers before the test
        // reads the screen.
        TestBackend.settle();
        return mHome.get();
    }

    private static String appointCount(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_appoint_count)).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        return Ui.texts(activity.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        // Unlike OrderFlowTest's tap, this does not idle the looper afterwards; the callers'
        // waitUntil checks follow.
        Ui.withText(activity.getWindow().getDecorView(), text).performClick();
    }
}
