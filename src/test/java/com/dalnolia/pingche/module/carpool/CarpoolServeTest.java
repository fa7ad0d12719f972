/*
 * Runs a driver's taken order through the order detail screen: the pickup warning and each status
 * step to completion, the driver's own cancellation, a cancellation pushed by the passenger, and
 * simulated navigation. After each tap, the order's status is read back through the orderDetail
 * API, so the screen is checked against the backend. The device position is moved through
 * TestBackend.placeDevice, and then the app's own LatLng is awaited, so any distance check sees
 * the new fix.
 */
package com.dalnolia.pingche.module.carpool;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.home.order.cancel.CancelOrderActivity;
import com.dalnolia.pingche.module.carpool.home.order.complete.CarpoolOrderCompleteActivity;
import com.dalnolia.pingche.module.simulation.SimulationNavigationActivity;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ColorUtils;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.utils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarpoolServeTest extends CarpoolTestBase {

    @Test
    public void serveOrderFromPickupToDropOff() {
        logIn();
        CarpoolOrder order = takenOrder();
        CarpoolOrderDetailActivity detail = openFromHome(openHome(), order);
        // The pickup button's text shows up once the detail has loaded, so the test waits for it
        // before reading the fare and hint views.
        Ui.waitFor(detail, "到达乘客上车点");
        // the fare shown, thanks fee included, is what the driver is paid
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_carpool_order_thank_fee).getVisibility());
        // The "元" suffix is stripped so the fare can be parsed, then formatted again for the
        // completion text.
        String fare = ((TextView) detail.findViewById(R.id.tv_order_price)).getText().toString().replace("元", "");
        // "请在<date><time> 前到起点": the time red, "起点" blue
        Spanned hint = (Spanned) ((TextView) detail.findViewById(R.id.tv_route_desc2)).getText();
        // Only spans that overlap the last two characters are fetched; exactly one colour span
        // must be there, it must be blue, and it must start at length − 2, so it covers the final
        // "起点".
        ForegroundColorSpan[] start = hint.getSpans(hint.length() - 2, hint.length(), ForegroundColorSpan.class);
        assertEquals(1, start.length);
        assertEquals(ColorUtils.getFontBlue(), start[0].getForegroundColor());
        assertEquals(hint.length() - 2, hint.getSpanStart(start[0]));

        // far from the pickup (at Zunyi station) the driver is warned first
        moveDevice(27.7022, 106.9262);
        tap(detail, "到达乘客上车点");
        Ui.waitFor(detail, "当前位置距离乘客上车点超过500米");
        tap(detail, "取消");
        TestBackend.waitUntil(() -> Ui.withText(root(detail), "当前位置距离乘客上车点超过500米") == null);
        // Cancelling the warning must leave the order at status 1; nothing is sent.
        assertEquals(1, status(order));

        moveDevice(order.startPoint.lat, order.startPoint.lng);
        tap(detail, "到达乘客上车点");
        Ui.waitFor(detail, "确认到达");
        // At the pickup point itself there must be no distance warning, only the confirm dialog.
        assertNull(Ui.withText(root(detail), "当前位置距离乘客上车点超过500米"));
        tap(detail, "确认到达");
        Ui.waitFor(detail, "乘客已上车");
        // Each tap moves the order one step on: confirming arrival gives 2, boarding gives 3, and
        // arriving at drop-off gives 5.
        assertEquals(2, status(order));
        tap(detail, "乘客已上车");
        Ui.waitFor(detail, "到达乘客下车点");
        assertEquals(3, status(order));
        tap(detail, "到达乘客下车点");
        CarpoolOrderCompleteActivity complete = openWhenStarted(detail);
        // Reaching the drop-off opens the completion screen and closes the detail.
        assertTrue(detail.isFinishing());
        assertEquals(5, status(order));
        // The paid amount is shown with two decimals, so a fare of "35" must appear as
        // "已收款35.00元".
        Ui.waitFor(complete, "已收款" + String.format("%.2f", Double.parseDouble(fare)) + "元");
        Ui.waitFor(complete, "行程结束");
    }

    @Test
    public void cancelOrderAfterReadingTheRules() {
        logIn();
        CarpoolOrder order = takenOrder();
        CarpoolOrderDetailActivity detail = openFromHome(openHome(), order);
        Ui.waitFor(detail, "到达乘客上车点");
        tap(detail, "取消订单");
        CancelOrderActivity cancel = openWhenStarted(detail);
        Ui.waitFor(cancel, "本次取消有责，当日有责取消订单3次或累计取消订单5次，将不可再接单哦。");
        // The rules button starts the in-app browser; only the started intent is checked.
        cancel.findViewById(R.id.btn_cancel_rule).performClick();
        assertEquals(AppBrowseActivity.class.getName(), Shadows.shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        // The short pause lets the rules tap settle before the refund button is clicked.
        pause(300);
        cancel.findViewById(R.id.btn_refund_ticket).performClick();
        TestBackend.waitUntil(cancel::isFinishing);
        // The driver's own cancellation is expected to leave status 4.
        assertEquals(4, status(order));
        // Going back to the detail makes it open the completion screen, which states the
        // cancellation and that the driver is at fault.
        returnTo(detail, cancel);
        CarpoolOrderCompleteActivity complete = openWhenStarted(detail);
        Ui.waitFor(complete, "行程已取消");
        Ui.waitFor(complete, "您已取消本次行程，本次取消有责");
    }

    @Test
    public void passengerCancelsAndTheOrderScreenSaysSo() {
        logIn();
        takenOrder();
        // the backend cancels the driver's earliest order waiting for its passenger
        CarpoolOrder earliest = earliestWaiting();
        CarpoolHomeActivity home = openHome();
        CarpoolOrderDetailActivity detail = openFromHome(home, earliest);
        // The waiting order may be at status 1 or 2, so the button to wait for depends on which
        // one: pickup arrival for 1, passenger boarded for 2.
        Ui.waitFor(detail, earliest.status == 1 ? "到达乘客上车点" : "乘客已上车");
        JsonObject pushed = push("citycarpool_cancel_order");
        // The push must name the same order that earliestWaiting found, so the screen being
        // checked is the one for the cancelled order.
        assertEquals(earliest.carpoolRequestId, pushed.get("requestId").getAsLong());
        // The cancellation card is added to the screen, so its view is waited for instead of being
        // assumed.
        TestBackend.waitUntil(() -> detail.findViewById(R.id.tv_on_station) != null);
        assertEquals(earliest.startPoint.pointName, ((TextView) detail.findViewById(R.id.tv_on_station)).getText().toString());
        View card = detail.findViewById(R.id.tv_on_station);
        // Walks up from the station text to the nearest ancestor that also holds the phone view,
        // so the phone read next comes from the same card.
        while (card.findViewById(R.id.tv_order_phone) == null) {
            card = (View) card.getParent();
        }
        assertEquals("尾号" + earliest.phoneNum.substring(7), ((TextView) card.findViewById(R.id.tv_order_phone)).getText().toString());
        tap(detail, "我知道了");
        CarpoolOrderCompleteActivity complete = openWhenStarted(detail);
        Ui.waitFor(complete, "乘客取消本次行程");
        // The cancelled order's row must also drop out of the home's trips list.
        TestBackend.waitUntil(() -> row(home.findViewById(R.id.process_recyclerView),
                earliest.startPoint.pointName, earliest.endPoint.pointName, rowTime(earliest)) == null);
    }

    @Test
    public void simulatedDriveReportsItsPositionsToTheOrderScreen() {
        logIn();
        // the car stands where no pickup is
        double lat = 26.70, lng = 106.60;
        TestBackend.placeDevice(lat, lng);
        CarpoolOrder order = takenOrder();
        // This stored flag is set before the detail opens, so its navigation button opens the
        // simulated drive.
        DBUtils.write("key_simulation", true);
        CarpoolOrderDetailActivity detail = openFromHome(openHome(), order);
        Ui.waitFor(detail, "到达乘客上车点");
        tap(detail, "导航");
        SimulationNavigationActivity drive = open(detail);
        LatLng pickup = new LatLng(order.startPoint.lat, order.startPoint.lng);
        // Straight-line distance in metres from the start point to the pickup, the baseline for
        // both checks below.
        float away = AMapUtils.calculateLineDistance(new LatLng(lat, lng), pickup);
        // two simulated seconds on, the order screen has the car nearer the pickup, and uploads it
        TestBackend.waitUntil(() -> AMapUtils.calculateLineDistance(App.getInstance().getLatLng(), pickup) < away - 50);
        TestBackend.waitUntil(() -> "navigation".equals(driverState().getAsJsonObject("position").get("source").getAsString()));
        JsonObject position = driverState().getAsJsonObject("position");
        // The position uploaded with source "navigation" must also be nearer than the start point
        // was.
        assertTrue(AMapUtils.calculateLineDistance(new LatLng(position.get("lat").getAsDouble(), position.get("lng").getAsDouble()), pickup) < away);

        drive.onBackPressed();
        // Back opens the exit dialog; the drive finishes only after its confirm is tapped.
        tap(drive, "退出导航");
        TestBackend.waitUntil(drive::isFinishing);
        // back on the order screen, the home reports the device's own fixes again
        returnTo(detail, drive);
        // Once the drive has finished, the uploaded source must go back to "location".
        TestBackend.waitUntil(() -> "location".equals(driverState().getAsJsonObject("position").get("source").getAsString()));
    }

    private static CarpoolOrder earliestWaiting() {
        // Reads the first page of up to 10 processing orders, in the backend's order, and returns
        // the first with status 1 or 2; fails if there is none.
        for (CarpoolOrder o : call(InterCityCarpoolApi.getTripApi().queryOrders(0, 10)).processingOrders) {
            if (o.status == 1 || o.status == 2) {
                return o;
            }
        }
        throw new AssertionError("no order waiting");
    }

    /** Opens the order from the home's list of trips. */
    private CarpoolOrderDetailActivity openFromHome(CarpoolHomeActivity home, CarpoolOrder order) {
        // A row is matched by start, end and time together, so several trips between the same
        // points stay apart.
        tapRow(home.findViewById(R.id.process_recyclerView), order.startPoint.pointName, order.endPoint.pointName, rowTime(order));
        return open(home);
    }

    private static void moveDevice(double lat, double lng) {
        // The device fix is set on the backend, and the method then waits until the app's LatLng
        // matches within 1e-6 degrees in both axes, so a tap that follows never sees the old
        // position.
        TestBackend.placeDevice(lat, lng);
        TestBackend.waitUntil(() -> Math.abs(App.getInstance().getLatLng().latitude - lat) < 1e-6
                && Math.abs(App.getInstance().getLatLng().longitude - lng) < 1e-6);
    }

    private static int status(CarpoolOrder order) {
        // Passing 0, 0 as the two trailing arguments, the same as every other orderDetail call
        // here, returns the order's current status.
        return call(InterCityCarpoolApi.getTripApi().orderDetail(order.carpoolRequestId, 0, 0)).status;
    }
}
