/*
 * Drives the login screen under Robolectric against the test backend and checks how a session
 * ends. openLogin() builds a fresh login screen before each test; every screen a test opens goes
 * through start() into mScreens, and closeScreens() destroys whatever is still alive and restores
 * RxJava's computation scheduler. tap() idles the main looper after each click. next() consumes
 * started intents until one of the wanted type appears, so tests pass over permission screens and
 * other starts. Time is moved in two ways: a TestScheduler stands in for the SMS countdown's
 * scheduler, and Robolectric's looper clock serves the back-press window and the dialogs.
 */
package com.dalnolia.pingche.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.DialogActivity;
import com.dalnolia.pingche.base.H5;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.scan.ScanActivity;
import com.dalnolia.pingche.module.smallbus.SmallBusHomeActivity;
import com.dalnolia.pingche.module.user.UserInfoActivity;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.mdroid.lib.core.utils.DBUtils;
import com.parkingwang.keyboard.view.InputView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The login screen's jobs, and how a session ends: a token the backend forgot (502) or a logout (300). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Default phone for tests that need no account of their own; tests that reach a login result
     * or a session use other numbers.
     */
    private static final String PHONE = "13885100001";
    /**
     * Every controller built during a test, the login screen's included, so closeScreens() can
     * destroy what is still alive.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    /**
     * Kept beside mLogin so tests can drive the login screen's lifecycle (pause, stop, restart)
     * themselves.
     */
    private ActivityController<LoginActivity> mController;
    private LoginActivity mLogin;

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void openLogin() {
        TestBackend.enableTaps();
        // The driver granted the start permissions on the splash screen.
        TestBackend.grantPermissions();
        // setup() runs create, start and resume, so every test begins with the screen in front.
        mController = Robolectric.buildActivity(LoginActivity.class).setup();
        mScreens.add(mController);
        mLogin = mController.get();
    }

    @After
    public void closeScreens() {
        // null restores RxJava's default computation scheduler, undoing the TestScheduler the
        // countdown test installs, before the next test runs.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // Screens the test already destroyed are skipped, so no controller is taken down twice.
        for (ActivityController<?> screen : mScreens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    @Test
    public void sendSmsCode_countdown_thenVoiceCode() {
        // The countdown runs on RxJava's computation scheduler; handing it this TestScheduler lets
        // the test move time by whole seconds instead of waiting.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        TextView send = mLogin.findViewById(R.id.tv_verify_code);
        // Ten digits, one short, so the tap below ends in the length toast and the button stays
        // usable.
        type(R.id.et_username, "1388510001");
        tap(send);
        assertEquals("请输入11位有效电话号码", ShadowToast.getTextOfLatestToast());

        type(R.id.et_username, PHONE);
        tap(send);
        // The button turns off right after the tap, before the backend has answered.
        assertFalse(send.isEnabled());
        TestBackend.waitUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Kept to compare against the code the voice request issues later.
        String smsCode = TestBackend.server().lastCode(PHONE);
        // Traced: after 1 s the label shows 60s, after 60 s it shows 1s, and after 61 s the button
        // is back on with the re-send label; the first tick shows the full count.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("60s后重发", send.getText().toString());
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("1s后重发", send.getText().toString());
        assertFalse(send.isEnabled());
        // The voice button stays hidden for as long as the countdown runs.
        View voice = mLogin.findViewById(R.id.btn_voice);
        assertEquals(View.GONE, voice.getVisibility());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());

        // It appears at the same moment the SMS button comes back on.
        assertEquals(View.VISIBLE, voice.getVisibility());
        tap(voice);
        TestBackend.waitUntil(() -> "发送语音验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's latest code for the phone has changed, so the voice request issued a new
        // one.
        assertNotEquals("a new code", smsCode, TestBackend.server().lastCode(PHONE));
        assertTrue("the SMS button works again", send.isEnabled());
    }

    @Test
    public void typedPlateShowsSuggestions_tappedRowFillsPlate() {
        InputView input = mLogin.findViewById(R.id.input_view);
        // Clicking the first box of the plate input brings up the plate keyboard that key() types
        // on.
        input.getChildAt(0).performClick();
        key("贵");
        key("A");
        key("1");
        // The list for "贵A1": the answers to "贵" and "贵A" hold other plates too.
        TestBackend.waitUntil(() -> rows().keySet().equals(new HashSet<>(Arrays.asList("贵A12345", "贵A12346"))));
        rows().get("贵A12346").performClick();
        assertEquals("贵A12346", input.getNumber());
        // Choosing a row also closes the suggestion popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void scannedPlateCodeFillsPlate() {
        tap(mLogin.findViewById(R.id.btn_scan));
        // The scan screen is built from the intent the login screen queued; next() passes over
        // anything else started in between.
        Activity scan = start(next(mLogin, ScanActivity.class));
        // The login screen is paused and stopped while the scan screen is in front, as the system
        // would do.
        mController.pause().stop();
        ((ZXingView) scan.findViewById(R.id.zxingview)).getDelegate()
                .onScanQRCodeSuccess("uplus://driver/bus?busNo=贵A12346");
        // A valid plate code closes the scan screen right away.
        assertTrue(scan.isFinishing());
        // Bringing the login screen back and idling the looper lets the scanned plate reach the
        // input.
        mController.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("贵A12346", ((InputView) mLogin.findViewById(R.id.input_view)).getNumber());
    }

    @Test
    public void scanRefusesOtherCodes() {
        InputView input = mLogin.findViewById(R.id.input_view);
        for (String code : new String[]{"https://example.com/bus?busNo=贵A12346", "uplus://driver/home?busNo=贵A12346",
                "uplus://rider/bus?busNo=贵A12346", "uplus:bus", "uplus://driver"}) {
            tap(mLogin.findViewById(R.id.btn_scan));
            Activity scan = start(next(mLogin, ScanActivity.class));
            // Cleared so the assertion sees only the toast from this scan.
            ShadowToast.reset();
            ((ZXingView) scan.findViewById(R.id.zxingview)).getDelegate().onScanQRCodeSuccess(code);
            assertEquals(code, "您扫描的不是车牌号，请再试一次！", ShadowToast.getTextOfLatestToast());
            assertTrue(code, scan.isFinishing());
            ShadowLooper.idleMainLooper();
            // After every refusal the plate input is still empty.
            assertEquals(code, "", input.getNumber());
        }
    }

    @Test
    public void loginOpensHomeOfBizType() {
        // A phone whose backend account has bizType 3, which the asserts below tie to the airport
        // home.
        String phone = "13885100003";
        type(R.id.et_username, phone);
        tap(mLogin.findViewById(R.id.tv_verify_code));
        // The code is issued asynchronously; the test reads it from the backend instead of an SMS.
        TestBackend.waitUntil(() -> TestBackend.server().lastCode(phone) != null);
        type(R.id.et_code, TestBackend.server().lastCode(phone));
        ((InputView) mLogin.findViewById(R.id.input_view)).updateNumber("贵A88888");
        // Ticking the protocol box is the last thing the login tap needs.
        mLogin.findViewById(R.id.cb_select_protocol).performClick();
        View login = mLogin.findViewById(R.id.tv_login);
        assertTrue(login.isEnabled());
        tap(login);

        // Blocks until the airport home has been started; the login screen finishes itself.
        next(mLogin, AirportHomeActivity.class);
        assertTrue(mLogin.isFinishing());
        assertEquals(3, App.getInstance().getBizType());
        assertEquals("贵A88888", App.getInstance().getUser_2().busNo);
        assertEquals(phone, DBUtils.read("key_user_phone"));
        // A successful login leaves the backend with no pending code for the phone.
        assertNull("the code is used up", TestBackend.server().lastCode(phone));
        // A real API call made with the stored token succeeds.
        assertTrue("the backend knows the app's token",
                SmallBusApi.getDriverApi().queryDriverConfig().blockingFirst().isSuccess());
    }

    /** The button stays off until phone (11), code (6) and plate are in; the protocol is checked on tap. */
    @Test
    public void incompleteLoginIsRefusedByTheScreen() {
        View login = mLogin.findViewById(R.id.tv_login);
        InputView plate = mLogin.findViewById(R.id.input_view);
        type(R.id.et_code, "123456");
        plate.updateNumber("贵A12345");
        assertFalse("no phone", login.isEnabled());
        type(R.id.et_username, "1388510000");
        assertFalse("10 digits", login.isEnabled());
        type(R.id.et_username, PHONE);
        assertTrue(login.isEnabled());
        type(R.id.et_code, "12345");
        assertFalse("5-digit code", login.isEnabled());
        type(R.id.et_code, "123456");
        plate.updateNumber("");
        assertFalse("no plate", login.isEnabled());
        plate.updateNumber("贵A12345");
        assertTrue(login.isEnabled());

        // The button is on but the protocol box is unticked, so the tap only shows a toast and
        // starts nothing.
        tap(login);
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(mLogin).peekNextStartedActivity());
        assertFalse(App.getInstance().isLogin());
    }

    @Test
    public void wrongCodeOrPlateIsRefusedByTheServer() {
        String phone = "13885100002";
        type(R.id.et_username, phone);
        tap(mLogin.findViewById(R.id.tv_verify_code));
        TestBackend.waitUntil(() -> TestBackend.server().lastCode(phone) != null);
        String code = TestBackend.server().lastCode(phone);
        // Picks a six-digit code that cannot equal the real one.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        ((InputView) mLogin.findViewById(R.id.input_view)).updateNumber("贵A23456");
        mLogin.findViewById(R.id.cb_select_protocol).performClick();
        tap(mLogin.findViewById(R.id.tv_login));
        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The right code this time, with a plate the backend refuses for this phone, so the
        // refusal arrives as a dialog rather than a toast.
        type(R.id.et_code, code);
        ((InputView) mLogin.findViewById(R.id.input_view)).updateNumber("贵A12345");
        tap(mLogin.findViewById(R.id.tv_login));
        View root = mLogin.getWindow().getDecorView();
        TestBackend.waitUntil(() -> Ui.withText(root, "无此车牌，请重新输入！") != null);
        Ui.withText(root, "好的").performClick();
        // One second of looper time lets the dialog's dismissal run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(Ui.withText(root, "无此车牌，请重新输入！"));
        assertFalse(App.getInstance().isLogin());
        assertNull(Shadows.shadowOf(mLogin).peekNextStartedActivity());
    }

    @Test
    public void recruitAreaShowsApply_whichOpensJoinPage() {
        View apply = mLogin.findViewById(R.id.btn_apply);
        // Hidden until a position inside a recruiting area reaches the screen.
        assertEquals(View.GONE, apply.getVisibility());
        // The screen pauses (a dialog over it) before the first fix, then comes back.
        mController.pause().resume();
        // Guiyang, where drivers are recruited.
        TestBackend.placeDevice(26.6225, 106.6317);
        // Polls until the position has arrived and the screen has shown the button.
        TestBackend.waitUntil(() -> apply.getVisibility() == View.VISIBLE);
        tap(apply);
        Activity page = start(next(mLogin, AppBrowseActivity.class));
        // The page's address is built on the backend's base URL, so it points at the test server.
        assertEquals(TestBackend.server().url() + "uplus-h5/join_us.html", page.getIntent().getStringExtra("key_url"));
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("申请加入"));
    }

    @Test
    public void outsideRecruitAreaNoApply() {
        // Beijing: no recruiting city near.
        TestBackend.placeDevice(39.9042, 116.4074);
        View apply = mLogin.findViewById(R.id.btn_apply);
        // Nothing signals that the button stays hidden, so the test gives it up to 2.5 s to appear
        // and then asserts it did not.
        long end = System.currentTimeMillis() + 2500;
        TestBackend.waitUntil(() -> apply.getVisibility() == View.VISIBLE || System.currentTimeMillis() > end);
        assertEquals(View.GONE, apply.getVisibility());
    }

    @Test
    public void protocolAndPrivacyOpenTheirPages() {
        TextView protocol = mLogin.findViewById(R.id.tv_privacy_protocol);
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each span is checked by the exact text it covers before it is clicked.
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(protocol);
        // Each click starts the browser screen with the URL constant for that page.
        assertEquals(H5.H5_USER_PROTOCOL, next(mLogin, AppBrowseActivity.class).getStringExtra("key_url"));
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        spans[1].onClick(protocol);
        assertEquals(H5.H5_PRIVACY_POLICY, next(mLogin, AppBrowseActivity.class).getStringExtra("key_url"));
    }

    @Test
    public void backTwiceWithin2sExits() {
        // The phone has been up for a while.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The first press only warns.
        mLogin.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(mLogin.isFinishing());
        // 2.1 s later is past the 2 s window, so the next press counts as a first press again.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        mLogin.onBackPressed();
        assertEquals("too late: asks again", "再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(mLogin.isFinishing());
        // 1.5 s after that is inside the window, so this press finishes the screen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        mLogin.onBackPressed();
        assertTrue(mLogin.isFinishing());
    }

    @Test
    public void staleTokenLogsOutAndAsksToLogInAgain() {
        // A second login for the same phone gives the backend a new token; old still holds the
        // first one.
        User old = TestBackend.login("13885100002", "贵A23456");
        // The driver logs in on another phone; this one keeps the old token.
        TestBackend.login("13885100002", "贵A23456");
        // The app is left with the first token, which the backend no longer accepts.
        App.getInstance().setUser(old);

        Activity home = start(new Intent(RuntimeEnvironment.getApplication(), SmallBusHomeActivity.class));
        // The home answers the rejected token by starting the dialog screen, and by then the app
        // has dropped the login.
        Activity dialog = start(next(home, DialogActivity.class));
        assertFalse(App.getInstance().isLogin());
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("登录已过期或账号已在其他设备登录，请重新登录"));
        dialog.findViewById(R.id.btn_dialog_login).performClick();
        // The login screen is started with CLEAR_TASK, so the back stack is emptied.
        assertTrue((next(dialog, LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logoutClosesHomeAndEndsTheSession() throws IOException {
        User user = TestBackend.login("13885100002", "贵A23456");
        Activity home = start(new Intent(RuntimeEnvironment.getApplication(), SmallBusHomeActivity.class));
        tap(home.findViewById(R.id.avator));
        Activity info = start(next(home, UserInfoActivity.class));
        tap(info.findViewById(R.id.btn_logout));
        View root = info.getWindow().getDecorView();
        TestBackend.waitUntil(() -> Ui.withText(root, "确定退出登录吗？") != null);
        Ui.withText(root, "退出").performClick();

        // Logout finishes the home; the wait polls isFinishing() until it turns true.
        TestBackend.waitUntil(home::isFinishing);
        assertFalse(App.getInstance().isLogin());
        assertTrue((next(info, LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The backend forgot the token.
        Request request = new Request.Builder().header("token", user.token)
                .url(TestBackend.server().url() + "uplus/driver-v2/szbus/driver/getDriverConfig").build();
        // A bare OkHttp call carrying the old token header, outside the app's client, shows
        // whether the backend still accepts that token.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(10001, App.getAppGson().fromJson(response.body().string(), ApiResult.class).getCode());
        }
    }

    /** A tap, then the moment after it (ButterKnife takes one tap at a time, until the main looper runs). */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        // Focus is taken before the text is set, as when a person types into the field.
        EditText edit = mLogin.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    /** Taps a key of the plate keyboard, the panel shown last in the screen's content. */
    private void key(String key) {
        // The keyboard panel is the last child of the content view; Ui.withText finds the key by
        // its label inside it.
        ViewGroup content = mLogin.findViewById(android.R.id.content);
        Ui.withText(content.getChildAt(content.getChildCount() - 1), key).performClick();
    }

    private static PopupWindow popup() {
        // Robolectric records popups the app shows; the latest is taken to be the plate suggestion
        // list.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The rows of the plate list shown, by plate. */
    private static Map<String, View> rows() {
        Map<String, View> rows = new HashMap<>();
        PopupWindow popup = popup();
        // No popup, or one already dismissed, gives an empty map rather than null.
        if (popup != null && popup.isShowing()) {
            ViewGroup list = popup.getContentView().findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Keyed by plate text, so two rows with the same plate would leave only the later
                // one.
                rows.put(((TextView) row.findViewById(R.id.tv_bus_no)).getText().toString(), row);
            }
        }
        return rows;
    }

    /** Waits until a screen of this type is started, passing over others (permission requests, …). */
    private static Intent next(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            Intent intent;
            // Every intent taken here leaves the queue, other types included, so a later next()
            // can no longer see them.
            while ((intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                // Intents without a component are passed over.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Builds the screen as the system would, and closes it after the test. */
    private Activity start(Intent intent) {
        // Registered at once, so closeScreens() destroys it even if the test fails afterwards.
        ActivityController<Activity> controller = TestBackend.build(intent);
        mScreens.add(controller);
        return controller.get();
    }
}
