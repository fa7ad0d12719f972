/*
 * Logs a driver in through the real login screen against the shared backend, then polls the
 * collector's stored batches until the login click event arrives. It then checks the page view,
 * the user_active event and the version on every event collected. collected() reads
 * state.received.collect while holding the monitor of the object TestBackend.server() returns, and
 * deep-copies it, so the assertions work on a snapshot that later batches cannot change.
 */
package com.dalnolia.uplus.buriedpoint;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The buried points that App starts: what a driver's login sends to the collector. */
@RunWith(RobolectricTestRunner.class)
public class BuriedPointTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Test
    public void loginSendsTheAppsEventsToTheCollector() {
        TestBackend.grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.fillLogin(login, "13885100001", "贵A12345");
        Ui.touch(login, login.findViewById(R.id.tv_login));

        // Only the login click is awaited; the page and user_active checks read the same later
        // snapshot, so those events must already have arrived by then.
        TestBackend.waitUntil(() -> find(collected(), "behavior", "login") != null);
        JsonArray events = collected();
        assertEquals("view_click", find(events, "behavior", "login").get("event_type").getAsString());
        assertEquals("page", find(events, "pkg", LoginActivity.class.getName()).get("event_type").getAsString());
        assertNotNull(find(events, "event_type", "user_active"));
        for (JsonElement event : events) {
            assertEquals("3.12.0", event.getAsJsonObject().get("version").getAsString());
        }
    }

    /** A copy of the events that the collector has received so far. */
    private static JsonArray collected() {
        synchronized (TestBackend.server()) {
            JsonObject received = TestBackend.state().getAsJsonObject("received");
            // Before the collector has received anything this gives an empty array, so find
            // returns null and waitUntil keeps polling instead of failing.
            return received == null || !received.has("collect") ? new JsonArray() : received.getAsJsonArray("collect").deepCopy();
        }
    }

    /** The first event whose field has this value, or null. */
    private static JsonObject find(JsonArray events, String key, String value) {
        for (JsonElement event : events) {
            JsonElement field = event.getAsJsonObject().get(key);
            if (field != null && value.equals(field.getAsString())) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }
}
