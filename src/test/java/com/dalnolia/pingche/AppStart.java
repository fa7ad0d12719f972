/*
 * Robolectric run that drives the real app from its splash screen through a bounded loop. Each
 * round answers any new dialog, follows the activity the current screen started, logs in when
 * asked, pushes requested events once things are quiet, then advances real time and the main
 * looper together. Every screen and dialog reached is printed and saved through show. The backend
 * is started before the test so the app's calls reach it.
 */
package com.dalnolia.pingche;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalnolia.pingche.module.login.LoginActivity;
import com.dalnolia.pingche.module.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the backend stand-in, then the manifest's launcher activity,
 * and lets the app go its own way, printing each screen with its visible texts and saving a PNG of
 * each to target/screens/. With -Dphone and -Dplate it logs in on the login screen as a driver
 * would, reading the code that the stand-in prints in place of the SMS; with -Dpush=event[,event]
 * the stand-in then pushes those events to the home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {
    /**
     * Counts saved screenshots so file names sort in the order screens appeared.
     */
    private int mShots;

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Test
    public void start() throws IOException {
        String phone = System.getProperty("phone");
        String plate = System.getProperty("plate");
        // With no -Dpush, split gives one empty string, which the push step skips; the loop still
        // gets 12 extra rounds.
        String[] pushes = System.getProperty("push", "").split(",");
        int pushed = 0;
        // Rounds since anything last changed; a push waits for 8 quiet rounds, about two seconds
        // at 250 ms each.
        int quiet = 0;
        // The phone stands at the small-bus line's first station (观山湖公园).
        TestBackend.placeDevice(26.6225, 106.6317);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        Dialog shown = null;
        // Bounded at 40 rounds plus 12 per push entry, e.g. 64 for -Dpush=a,b; screen is never set
        // to null here, so the count ends the loop.
        for (int step = 0; step < 40 + 12 * pushes.length && screen != null; step++, quiet++) {
            Dialog dialog = Ui.dialog();
            // Compared by identity, so a dialog is printed and answered once while it stays on
            // top.
            if (dialog != null && dialog != shown) {
                quiet = 0;
                shown = dialog;
                show("Dialog", dialog.getWindow().getDecorView());
                // Only dialogs with a 好的 button are answered; others are just printed.
                View ok = Ui.withText(dialog.getWindow().getDecorView(), "好的");
                if (ok != null) {
                    ok.performClick();
                    Ui.grantRequested(screen);
                }
            }
            // Follows whatever the current screen started, so the app's own navigation decides the
            // path.
            Activity next = TestBackend.next(screen);
            if (next != null) {
                quiet = 0;
                screen = next;
                show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
                // Login runs only with -Dphone; otherwise the login screen is left as it is.
                if (screen instanceof LoginActivity && phone != null) {
                    logIn(screen, phone, plate);
                }
            }
            // Once a home has settled, the stand-in pushes the events asked for, one at a time.
            if (quiet == 8 && pushed < pushes.length && !pushes[pushed].isEmpty()
                    && !(screen instanceof SplashActivity) && !(screen instanceof LoginActivity)) {
                System.out.println("-- push " + pushes[pushed]);
                // pushed advances only after a push, so events go in the given order with at least
                // 8 quiet rounds between them.
                TestBackend.server().push(pushes[pushed++]);
                quiet = 0;
            }
            // The real sleep lets the backend's threads answer; idling the looper by the same 250
            // ms keeps the app's clock in step.
            sleep(250);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }

    private void logIn(Activity login, String phone, String plate) throws IOException {
        TestBackend.fillLogin(login, phone, plate);
        show("LoginActivity", login.getWindow().getDecorView());
        Ui.touch(login, login.findViewById(R.id.tv_login));
    }

    private void show(String name, View root) throws IOException {
        System.out.println("== " + name + " ==");
        for (String text : Ui.texts(root)) {
            System.out.println("   " + text);
        }
        // A view not yet laid out has zero size and cannot back a bitmap, so only its texts are
        // printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // ++mShots numbers files from 01 and %02d pads to two digits, so the ninth is 09-... and
        // the order sorts by name up to 99.
        File file = new File(dir, String.format("%02d-%s.png", ++mShots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + file.getPath() + ")");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
