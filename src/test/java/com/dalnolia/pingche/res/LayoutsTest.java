/*
 * Inflates every layout file in the app's source resources under the app theme, so a layout that
 * breaks at runtime fails here even if no screen test opens it. Each file name is turned into its
 * R.layout ID by reflection. Any runtime failure is rethrown with the layout's name attached.
 */
package com.dalnolia.pingche.res;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.dalnolia.pingche.R;

import com.dalnolia.pingche.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @BeforeClass
    public static void startBackend() {
        // The app reads its one setting once per test JVM, whichever class starts it first.
        TestBackend.server();
    }

    /** Every layout of the app inflates with the app's theme, custom views and stand-ins included. */
    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context =
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory, so the test must run from the module
        // root.
        for (String file : new File("src/main/res/layout").list()) {
            // Strips ".xml" to get the R.layout field name, e.g. "activity_wallet.xml" becomes
            // "activity_wallet".
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                // Attaching to a FrameLayout parent lets root layout parameters be resolved as in
                // a real screen.
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), true));
            } catch (RuntimeException e) {
                // Wrapped so the failure names the layout; a missing R field is a checked
                // exception and leaves through the throws clause instead.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
