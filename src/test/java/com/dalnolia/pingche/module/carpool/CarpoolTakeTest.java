/*
 * Exercises the ways a driver takes orders: browsing recommendations with filters, taking an order
 * and then one more on the same trip, losing a race for an order, and opening each kind of
 * message. The screens are driven by taps, while the expected data is read directly from the trip
 * API or from backend JSON. Several steps rely on the order detail being singleTask, so a new
 * intent is handed to the instance already open through deliver rather than opening a second
 * screen.
 */
package com.dalnolia.pingche.module.carpool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.module.carpool.home.message.MessageActivity;
import com.dalnolia.pingche.module.carpool.home.message.cancel.MessageCancelActivity;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.home.recommend.RecommendRouteActivity;
import com.dalnolia.pingche.module.carpool.home.recommend.fragment.RecommendCarpoolRouteFragment;
import com.dalnolia.pingche.module.carpool.home.recommend.fragment.RecommendSpecialRouteFragment;
import com.dalnolia.pingche.module.carpool.home.seek.SeekPassengerActivity;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarpoolTakeTest extends CarpoolTestBase {

    @Test
    public void browseRecommendedOrdersInBothTabsWithFilters() {
        CarpoolHomeActivity home = home();
        tap(home, "更多");
        RecommendRouteActivity recommend = open(home);
        // Fragments are found by class, not by pager position, and a fragment counts only after
        // its view exists.
        View carpool = page(recommend, 0);
        RecyclerView list = carpool.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> !descriptions(list).isEmpty());
        for (String row : descriptions(list)) {
            // Before filtering, every row's description must end in a single-digit seat count,
            // such as "… 3人".
            assertTrue(row, row.matches(".* \\d人"));
        }

        carpool.findViewById(R.id.btn_type_date).performClick();
        // Wheel item 2 of the date filter is expected to select tomorrow, since the filtered rows
        // must then contain " • 明天 ".
        pick(recommend, 2);
        // Settling between the two pickers lets the date reload finish before the count filter is
        // applied.
        TestBackend.settle();
        carpool.findViewById(R.id.btn_type_count).performClick();
        // Count wheel item 1 gives the "1人" filter.
        pick(recommend, 1);
        TestBackend.settle();
        String tomorrow = TimeUtil.getFormatTimeYMD(System.currentTimeMillis() + 24 * 3600 * 1000L);
        // The expected list is requested with the same tomorrow date and coordinates; its size and
        // its first matchDegree are what tell the filtered page from an earlier load.
        List<CarpoolOrder> expected = call(InterCityCarpoolApi.getTripApi().recommendAllTrip(tomorrow, 20, 1, LAT, LNG, 1, 10));
        TestBackend.waitUntil(() -> Ui.withText(carpool, "1人") != null && list.getAdapter().getItemCount() == expected.size()
                && descriptions(list).get(0).contains(expected.get(0).matchDegree));
        for (String row : descriptions(list)) {
            assertTrue(row, row.contains(" • 明天 ") && row.endsWith(" 1人"));
        }

        tap(recommend, "专车");
        View special = page(recommend, 1);
        RecyclerView specials = special.findViewById(R.id.recyclerView);
        // The special tab may legitimately be empty, in which case its empty text shows instead of
        // rows.
        TestBackend.waitUntil(() -> !descriptions(specials).isEmpty() || Ui.withText(special, "暂无专车行程") != null);
        // Special orders have no seat-count filter, so its button is hidden.
        assertEquals(View.GONE, special.findViewById(R.id.btn_type_count).getVisibility());
        for (String row : descriptions(specials)) {
            assertTrue(row, row.endsWith(" 专车"));
        }
    }

    @Test
    public void takeOrderThenOneMoreOnTheSameTrip() {
        CarpoolHomeActivity home = home();
        // the first recommended carpool order to Zunyi (a special one takes the whole car; Zunyi has
        // more passengers waiting on the way)
        CarpoolOrder first = null;
        for (CarpoolOrder o : call(InterCityCarpoolApi.getTripApi().homepage(LAT, LNG)).recommendOrdersRes) {
            // The ternary keeps the first match and ignores later ones. This needs at least one
            // recommended order of type 20 ending in Zunyi, otherwise first stays null.
            first = first == null && o.orderType == 20 && "遵义".equals(o.endPointCityName) ? o : first;
        }
        tapRow(home.findViewById(R.id.recommend_recyclerView), tail(first), first.startPoint.pointName);
        RouteDetailActivity detail = open(home);
        takeOn(detail, first.startPoint.pointName);
        CarpoolOrderDetailActivity order = openWhenStarted(detail);
        // Taking an order replaces the route detail with the order detail.
        assertTrue(detail.isFinishing());
        Ui.waitFor(order, "到达乘客上车点");
        CarpoolOrder taken = call(InterCityCarpoolApi.getTripApi().orderDetail(first.carpoolRequestId, 0, 0));
        // The order is expected at status 1, waiting for pickup, right after it is taken.
        assertEquals(1, taken.status);
        returnTo(home, detail);
        tapRow(home.findViewById(R.id.process_recyclerView), "等待上车", first.startPoint.pointName, first.endPoint.pointName, rowTime(first));
        // the detail screen is open already (singleTask): it takes the home's intent
        Intent again = Shadows.shadowOf(home).getNextStartedActivity();
        // The intent the home starts must carry the same order under "key_order".
        assertEquals(first.carpoolRequestId, ((CarpoolOrder) again.getSerializableExtra("key_order")).carpoolRequestId);
        deliver(order, again);

        tap(order, "再接一单");
        SeekPassengerActivity seek = open(order);
        RecyclerView passengers = seek.findViewById(R.id.recyclerView);
        // A row counts as loaded only once its first child shows more than one text, so the phone
        // tail can be read from it.
        TestBackend.waitUntil(() -> passengers.getChildCount() > 0 && Ui.texts(passengers.getChildAt(0)).size() > 1);
        String secondTail = firstStartingWith(Ui.texts(passengers.getChildAt(0)), "尾号");
        passengers.getChildAt(0).performClick();
        RouteDetailActivity more = open(seek);
        // the trip's order already taken: in the strip, and tapped, in its own dialog
        tapRow(more.findViewById(R.id.recyclerView), tail(first));
        Ui.waitFor(more, rowTime(first));
        more.findViewById(R.id.btn_close).performClick();
        takeOn(more, secondTail);
        // the detail screen is singleTask: the one open takes the intent and reloads
        TestBackend.waitUntil(() -> Shadows.shadowOf(more).peekNextStartedActivity() != null);
        deliver(order, Shadows.shadowOf(more).getNextStartedActivity());
        RecyclerView sameTrip = order.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> row(sameTrip, secondTail) != null);
        // The second order is read as the first entry of the first order's sameTripOrders, which
        // shows it was added to the same trip.
        CarpoolOrder second = call(InterCityCarpoolApi.getTripApi().orderDetail(first.carpoolRequestId, 0, 0)).sameTripOrders.get(0);
        assertEquals(secondTail, tail(second));
        assertEquals(1, second.status);
        // Both orders must share one line plan id.
        assertEquals(taken.linePlanId, second.linePlanId);
    }

    @Test
    public void takingAnOrderTakenMeanwhileIsRefused() {
        logIn();
        JsonObject pushed = push("b_city_carpool_assign_driver");
        CarpoolHomeActivity home = openHome();
        CarpoolOrder order = new CarpoolOrder();
        // Only the id and type are filled in from the push, which is enough for the route detail
        // to load the rest itself.
        order.carpoolRequestId = pushed.get("requestId").getAsLong();
        order.orderType = pushed.get("carpoolType").getAsInt();
        RouteDetailActivity.launch(home, order, null, RouteDetailActivity.FROM_MAIN);
        RouteDetailActivity detail = open(home);
        Ui.waitFor(detail, pushed.get("startPointName").getAsString());
        // The order is taken through the API after the detail has loaded, so the detail's own take
        // arrives too late.
        take(order.carpoolRequestId, order.orderType);
        takeOn(detail, pushed.get("startPointName").getAsString());
        TestBackend.waitUntil(() -> "订单已被其他司机接走".equals(ShadowToast.getTextOfLatestToast()));
        // A refused take must keep the detail open and start nothing.
        assertFalse(detail.isFinishing());
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void readMessagesAndOpenEachKind() {
        logIn();
        JsonObject firstAssigned = push("b_city_carpool_assign_driver");
        // The second-long pauses space the three messages apart in time; the list is expected
        // newest first, with the new-order push at 0, the taken assignment at 1 and the first
        // assignment at 2.
        pause(1100);
        takenOrder();
        pause(1100);
        JsonObject offered = push("b_carpool_come_new_order");
        JsonArray messages = driverMessages();
        // The last of the driver's messages in backend order is the new-order message that was
        // just pushed.
        JsonObject newOrder = messages.get(messages.size() - 1).getAsJsonObject();
        CarpoolHomeActivity home = openHome();
        messageIcon(home).performClick();
        MessageActivity read = open(home);
        RecyclerView list = read.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> list.getChildCount() >= 3);
        // The top row's last text must be that message's body.
        assertEquals(newOrder.get("message").getAsString(), Ui.texts(list.getChildAt(0)).get(Ui.texts(list.getChildAt(0)).size() - 1));
        JsonArray listed = driverMessages();
        // Opening the list must mark the driver's last three messages as read, with readStatus 1.
        for (int k = listed.size() - 3; k < listed.size(); k++) {
            assertEquals(1, listed.get(k).getAsJsonObject().get("readStatus").getAsInt());
        }

        // a new order: its route detail, to take it alone (1, 2) or on the running trip (3)
        list.getChildAt(0).performClick();
        RouteDetailActivity detail = openWhenStarted(read);
        int type = newOrder.get("type").getAsInt();
        // A type 3 message opens the detail from the route side with no driver order attached;
        // otherwise it opens from the main side, and the driver order it carries must match the
        // message's driverRequestId.
        assertEquals(type == 3 ? RouteDetailActivity.FROM_ROUTE : RouteDetailActivity.FROM_MAIN, detail.getIntent().getIntExtra("key_from", 0));
        CarpoolOrder driverOrder = (CarpoolOrder) detail.getIntent().getSerializableExtra("key_data");
        assertEquals(type == 3, driverOrder == null);
        if (driverOrder != null) {
            assertEquals(newOrder.get("driverRequestId").getAsLong(), driverOrder.carpoolRequestId);
        }
        Ui.waitFor(detail, offered.get("startPointName").getAsString());
        // an assigned order taken already: the closed page
        list.getChildAt(1).performClick();
        // The order of the first assignment was taken by takenOrder above, so its message opens
        // the closed page instead of a route detail.
        MessageCancelActivity closed = openWhenStarted(read);
        assertNotNull(Ui.withText(root(closed), "该乘客已被司机接单"));
        // an assigned order: its route detail, to take it alone
        list.getChildAt(2).performClick();
        RouteDetailActivity assigned = openWhenStarted(read);
        assertEquals(RouteDetailActivity.FROM_MAIN, assigned.getIntent().getIntExtra("key_from", 0));
        assertNull(assigned.getIntent().getSerializableExtra("key_data"));
        Ui.waitFor(assigned, firstAssigned.get("startPointName").getAsString());
    }

    /** Takes the order on its route detail once the detail shows the text, which the order's answer puts there. */
    private static void takeOn(RouteDetailActivity detail, String shown) {
        // Waiting for the order's text first makes sure the take button acts on loaded data.
        Ui.waitFor(detail, shown);
        tap(detail, "立即接单");
        Ui.waitFor(detail, "确认接单");
        tap(detail, "接单");
    }

    /**
     * Filters backendState's messages to the logged-in driver by comparing driverId against
     * driverState.
     */
    private static JsonArray driverMessages() {
        JsonArray mine = new JsonArray();
        for (com.google.gson.JsonElement m : backendState().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("driverId").getAsLong() == driverState().get("driverId").getAsLong()) {
                mine.add(m);
            }
        }
        return mine;
    }

    private static String tail(CarpoolOrder order) {
        // Same last-four-digit tail as the rows show; for example "13800001234" gives "尾号1234".
        return "尾号" + order.phoneNum.substring(7);
    }

    /**
     * Returns the first text with the prefix; fails and lists the texts seen if none has it.
     */
    private static String firstStartingWith(List<String> texts, String prefix) {
        for (String text : texts) {
            if (text.startsWith(prefix)) {
                return text;
            }
        }
        throw new AssertionError(prefix + " not in " + texts);
    }

    /** The view of the recommend screen's page (0 carpool, 1 special). */
    private static View page(RecommendRouteActivity recommend, int position) {
        Class<?> type = position == 0 ? RecommendCarpoolRouteFragment.class : RecommendSpecialRouteFragment.class;
        for (Fragment fragment : recommend.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The rows' "match · time · seats" lines. */
    private static List<String> descriptions(RecyclerView list) {
        // Only texts containing " • " are kept, and in child order, so index 0 is the top visible
        // row.
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            for (String text : Ui.texts(list.getChildAt(k))) {
                if (text.contains(" • ")) {
                    rows.add(text);
                }
            }
        }
        return rows;
    }

    /** Turns the wheel of the picker on top to the item and confirms. */
    private static void pick(Activity activity, int item) {
        // The picker is a view added to the activity's root, so the test waits for its wheel to
        // appear and then for it to disappear after confirming.
        TestBackend.waitUntil(() -> root(activity).findViewById(R.id.wheel_view) != null);
        ((WheelView) root(activity).findViewById(R.id.wheel_view)).setCurrentItem(item);
        root(activity).findViewById(R.id.confirm).performClick();
        TestBackend.waitUntil(() -> root(activity).findViewById(R.id.wheel_view) == null);
    }
}
