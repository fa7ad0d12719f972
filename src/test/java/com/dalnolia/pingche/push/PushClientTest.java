/*
 * Checks that the push socket turns backend pushes into EventBus events and carries the driver's
 * position up to the backend. Every EventBusEvent posted during a test is recorded by Events, and
 * tests wait on the latest of a given type. Before each test any open connection is destroyed and
 * the grab-message queue emptied, then the recorder is registered. After each test the connection
 * is closed and the recorder unregistered, so no event leaks into the next test.
 */
package com.dalnolia.pingche.push;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.PushGrabMsg;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.bean.localbean.LocationInfo;
import com.dalnolia.pingche.bean.push.AppointOrderEvent;
import com.dalnolia.pingche.module.smallbus.PushMessageQueue;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private final Events mEvents = new Events();

    /** Every EventBusEvent posted, in order. */
    public static class Events {
        /**
         * Events may be added from the connection's thread while the test thread reads them in
         * waitUntil, hence a thread-safe list.
         */
        final List<EventBusEvent> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventBusEvent event) {
            got.add(event);
        }

        /**
         * Scans every recorded event and returns the latest of the given type, or null if none
         * arrived.
         */
        EventBusEvent last(int type) {
            EventBusEvent found = null;
            for (EventBusEvent event : got) {
                if (event.getType() == type) {
                    found = event;
                }
            }
            return found;
        }
    }

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void listen() {
        // A connection left open by an earlier test belongs to another driver.
        PushClient.getInstance().destroy();
        // Emptied so the poll below returns this test's grab message, not one left over.
        PushMessageQueue.getInstance().clearQueue();
        EventBus.getDefault().register(mEvents);
    }

    @After
    public void close() {
        PushClient.getInstance().destroy();
        // Unregistered so later tests' events are not recorded here.
        EventBus.getDefault().unregister(mEvents);
    }

    @Test
    public void backendPushesReachTheAppAsEvents() {
        TestBackend.login("13885100002", "贵A23456");
        connect();

        TestBackend.server().push("appointment_order_add");
        TestBackend.waitUntil(() -> mEvents.last(2004) != null);
        // The pushed appointment count arrives as the event's extra.
        assertTrue(((AppointOrderEvent) mEvents.last(2004).getExtra()).newAppointOrderNum > 0);

        TestBackend.server().push("b_empty_car_dispatch");
        TestBackend.waitUntil(() -> mEvents.last(2001) != null);
        assertNotNull(((LinePlan) mEvents.last(2001).getExtra()).nextStationName);

        // The driver's position goes up the same connection; the next grab offer measures from it.
        LocationInfo beijing = new LocationInfo();
        // A position in Beijing, far from the backend's stations, so the distance in the next grab
        // offer is over 1000 km.
        beijing.lat = 39.9042;
        beijing.lng = 116.4074;
        beijing.locationSource = "location";
        PushClient.getInstance().addLocation(beijing);
        // Waits until the backend has stored the new position before asking it for a grab offer.
        TestBackend.waitUntil(() -> TestBackend.positionNear("13885100002", beijing.lat, beijing.lng, 1));
        TestBackend.server().push("startGrabOrder");
        TestBackend.waitUntil(() -> mEvents.last(10005) != null);
        // The grab message itself is taken from the queue; the event only signals that it arrived.
        PushGrabMsg grab = PushMessageQueue.getInstance().poll();
        assertNotNull(grab.startStopName);
        assertTrue("km from Beijing: " + grab.distance, Double.parseDouble(grab.distance) > 1000);
    }

    /** The backend refuses a socket with a stale token: the app hears 502 and stays away. */
    @Test
    public void staleTokenIsRefused_appHears502() {
        // The second login makes the first user's token stale; that user is put back so the socket
        // connects with it.
        User old = TestBackend.login("13885100002", "贵A23456");
        TestBackend.login("13885100002", "贵A23456");
        App.getInstance().setUser(old);
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        TestBackend.waitUntil(() -> mEvents.last(502) != null);
        // No event of type 1003 may follow the refusal.
        assertNull(mEvents.last(1003));
    }

    private void connect() {
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        // Returns only after an event of type 1003 has been recorded.
        TestBackend.waitUntil(() -> mEvents.last(1003) != null);
    }
}
