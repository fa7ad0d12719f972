/*
 * Checks where the splash screen leads and when. A first launch shows a permission dialog,
 * requests five permissions, marks first use as done and then, 2 s after launch, opens login;
 * later launches ask nothing, and a logged-in driver goes to the home of its biz type. Every
 * activity is built through start, which records its controller in mScreens so closeScreens tears
 * it down after the test. nextScreen advances the main looper in two steps to prove the next
 * screen starts neither before nor after the 2 s mark.
 */
package com.dalnolia.pingche.module.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.dalnolia.pingche.module.smallbus.SmallBusHomeActivity;
import com.mdroid.lib.core.utils.DBUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Controllers of every screen a test builds, so each is destroyed after the test rather than
     * lingering into the next one.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mScreens) {
            // Pause, stop, destroy: the lifecycle order a closing activity takes.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void firstUseAsksPermissionsThenOpensLogin() {
        SplashActivity splash = launch();
        // The dialog showing at that moment; the splash shows it during setup on a first launch.
        Dialog dialog = Ui.dialog();
        assertNotNull("the permission dialog", dialog);
        Ui.withText(dialog.getWindow().getDecorView(), "好的").performClick();

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        assertEquals(9, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"}, request.requestedPermissions);
        // The flag is already cleared when the request is made, before any answer, so a later
        // launch skips the dialog even if every permission is refused.
        assertFalse(DBUtils.read("is_first_use", true));
        // Answering the request lets the splash go on to its timed next screen.
        Ui.grantRequested(splash);

        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsStillStart_laterLaunchesAskNothing() {
        SplashActivity splash = launch();
        Ui.withText(Ui.dialog().getWindow().getDecorView(), "好的").performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        // One result per requested permission, each -1, the platform's PERMISSION_DENIED.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, -1);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());

        // The second launch in the same test sees the flag written by the first.
        SplashActivity again = launch();
        assertNull("no dialog on a later launch", Ui.dialog());
        assertNull(Shadows.shadowOf(again).getLastRequestedPermission());
        assertEquals(LoginActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    /** A logged-in driver goes to the home of the driver's bizType. */
    @Test
    public void loggedInDriverOpensHomeOfBizType() {
        // Each row: phone, plate, and the home class that driver must reach.
        String[][] drivers = {{"13885100002", "贵A23456", SmallBusHomeActivity.class.getName()},
                {"13885100003", "贵A88888", AirportHomeActivity.class.getName()},
                {"13885100006", "贵A66666", CarpoolHomeActivity.class.getName()}};
        // Marks first use as done so no permission dialog comes between launch and the home.
        DBUtils.write("is_first_use", false);
        for (String[] driver : drivers) {
            TestBackend.login(driver[0], driver[1]);
            SplashActivity splash = launch();
            Intent home = nextScreen(splash);
            // The phone is the failure message, naming the driver whose home was wrong.
            assertEquals(driver[0], driver[2], home.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The home is built as on a device and closed with the other screens after the test.
            start(home);
        }
    }

    private Activity start(Intent intent) {
        // Recorded before returning so closeScreens reaches it even when an assertion fails later.
        ActivityController<Activity> controller = TestBackend.build(intent);
        mScreens.add(controller);
        return controller.get();
    }

    private SplashActivity launch() {
        return (SplashActivity) start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** The screen the splash opens after its 2 s. */
    private static Intent nextScreen(Activity splash) {
        // An intent with no component, such as a permission request leaves, is dropped so it is
        // not taken for the next screen.
        Intent permissions = Shadows.shadowOf(splash).peekNextStartedActivity();
        if (permissions != null && permissions.getComponent() == null) {
            Shadows.shadowOf(splash).getNextStartedActivity();
        }
        // 1900 ms in, nothing may have started; another 100 ms reaches exactly 2000 ms, when the
        // screen must have started.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull("not before 2 s", Shadows.shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent intent = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull("a screen after 2 s", intent);
        return intent;
    }
}
