package com.dalnolia.uplus.buriedpoint;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.parkingwang.keyboard.view.InputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The buried points that App starts: what a driver's login sends to the collector. */
@RunWith(RobolectricTestRunner.class)
public class BuriedPointTest {
    private static final String PHONE = "13885100001";

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Test
    public void loginSendsTheAppsEventsToTheCollector() {
        TestBackend.grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
        login.findViewById(R.id.tv_verify_code).performClick();
        TestBackend.waitUntil(() -> TestBackend.server().lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(TestBackend.server().lastCode(PHONE));
        ((InputView) login.findViewById(R.id.input_view)).updateNumber("贵A12345");
        ((CheckBox) login.findViewById(R.id.cb_select_protocol)).setChecked(true);
        Ui.touch(login, login.findViewById(R.id.tv_login));

        Set<String> names = new HashSet<>();
        TestBackend.waitUntil(() -> collected(names).contains("view_click login"));
        assertEquals(true, names.contains("user_active") && names.contains("page LoginActivity"));
    }

    /** The events that the collector has received, as "event_type [page or behaviour]"; all of this version. */
    private static Set<String> collected(Set<String> names) {
        synchronized (TestBackend.server()) {
            JsonObject received = TestBackend.state().getAsJsonObject("received");
            JsonArray events = received == null || !received.has("collect") ? new JsonArray() : received.getAsJsonArray("collect");
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject();
                assertEquals("3.12.0", event.get("version").getAsString());
                String pkg = event.has("pkg") ? event.get("pkg").getAsString() : "";
                names.add(event.get("event_type").getAsString() + (event.has("behavior") ? " " + event.get("behavior").getAsString()
                        : pkg.isEmpty() ? "" : " " + pkg.substring(pkg.lastIndexOf('.') + 1)));
            }
        }
        return names;
    }
}
