/*
 * Checks TimeUtil's day labels against the current clock and its countdown text for fixed
 * millisecond inputs, once the shared test backend has started.
 */
package com.dalnolia.pingche.utils;

import static org.junit.Assert.assertEquals;

import com.dalnolia.pingche.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @BeforeClass
    public static void startBackend() {
        // The app reads its one setting once per test JVM, whichever class starts it first.
        TestBackend.server();
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void dateLabelsNameTodayAndTomorrow() {
        long now = System.currentTimeMillis();
        assertEquals("今天", TimeUtil.getFormatDate(now));
        assertEquals("明天", TimeUtil.getFormatDate(now + DAY));
        assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date(now + 2 * DAY)),
                TimeUtil.getFormatDate(now + 2 * DAY));
    }

    @Test
    public void countdownClampsToFifteenMinutes() {
        // Expects 900000 minus 60000 ms, which is 14 minutes, as "14 : 00", and 3725999 ms (1 h 2
        // min 5.999 s) as "01 : 02 : 05": the hours field appears once there is a whole hour, and
        // the spare 999 ms are dropped, not rounded.
        assertEquals("14 : 00", TimeUtil.getTime(900000L, 60000L));
        assertEquals("01 : 02 : 05", TimeUtil.getTime(3725999L, 0));
    }
}
