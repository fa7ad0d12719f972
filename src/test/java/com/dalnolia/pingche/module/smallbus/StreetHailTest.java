/*
 * Walks a street-hail passenger through the app under Robolectric against the in-process
 * TestBackend. Before every test the small-bus driver is logged in, granted permissions, placed at
 * the route's start and given a fresh ready line. Each test then moves from the route screen
 * through confirmation to the cash desk. A screen is reached only after the previous one has
 * recorded a started intent, which nextScreen waits for before TestBackend.next builds it.
 * Expected fares are never fixed in the test: quote asks the same server for them and total
 * formats them as the confirm screen is expected to.
 */
package com.dalnolia.pingche.module.smallbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.bean.apibean.CarpoolInfo;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.PayInfo;
import com.dalnolia.pingche.module.smallbus.pick.cash.CashActivity;
import com.dalnolia.pingche.module.smallbus.pick.confirm.ConfirmRouteActivity;
import com.dalnolia.pingche.module.smallbus.pick.info.RouteInfoActivity;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.ConfirmRouteBody;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mdroid.lib.core.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A street-hail passenger (扬招): where from and where to, the quote, the match and the fare, in
 * cash or by the passenger's phone. The bus is online at 观山湖公园.
 */
@RunWith(RobolectricTestRunner.class)
public class StreetHailTest {
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 24.0 prints as "24" and 24.5
     * as "24.5". Fares must print exactly as the screens print them for the string equality checks
     * to hold.
     */
    private static final DecimalFormat YUAN = new DecimalFormat("#.##");

    /**
     * Runs once, before any test's online() logs in against the backend.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void online() {
        // The same start point that quote() prices from, so the start address the route screen
        // resolves and the quoted fare agree.
        TestBackend.login("13885100001", "贵A12345");
        TestBackend.grantPermissions();
        TestBackend.placeDevice(26.6225, 106.6317);
        // A current plan is stopped before ready starts a new one, so the passenger counts
        // asserted later come only from this test's own orders.
        ApiResult<LinePlan> plan = SmallBusApi.getLineApi().query().blockingFirst();
        // data carries a linePlanId only on success; with no current plan there is nothing to
        // stop.
        if (plan.isSuccess()) {
            ReasonBody body = new ReasonBody();
            body.linePlanId = plan.data.linePlanId;
            SmallBusApi.getLineApi().stop(body).blockingFirst();
        }
        SmallBusApi.getLineApi().ready(new ReadyBody()).blockingFirst();
    }

    @Test
    public void hailedPassengerIsQuotedMatchedAndPaysCash() {
        // setup() takes the activity through create, start and resume; the start address is filled
        // in asynchronously from the placed device, hence the wait.
        Activity info = Robolectric.buildActivity(RouteInfoActivity.class).setup().get();
        TestBackend.waitUntil(() -> "观山湖公园".equals(text(info, R.id.et_start_address)));
        ((EditText) info.findViewById(R.id.et_end_address)).setText("喷水池");
        tapRow(info, "喷水池");
        Activity confirm = nextScreen(info);
        assertTrue(confirm instanceof ConfirmRouteActivity);
        // The screen first prices one adult and no children, so it must show that quote's station
        // fare.
        TestBackend.waitUntil(() -> text(confirm, R.id.tv_total_price).equals(total(quote(1, 0).poiStationPrice.fixedPrice)));

        // Opens the passenger picker; the assertions below expect index 1 on the first wheel to
        // mean two adults and index 1 on the second to mean one child.
        tap(confirm, "成人1人");
        ((WheelView) confirm.findViewById(R.id.wheel_view1)).setCurrentItem(1);
        ((WheelView) confirm.findViewById(R.id.wheel_view2)).setCurrentItem(1);
        confirm.findViewById(R.id.confirm).performClick();
        // Fetched from the server after the change, so the expected total follows whatever the
        // backend prices three passengers at.
        CarpoolInfo family = quote(2, 1);
        TestBackend.waitUntil(() -> text(confirm, R.id.tv_total_price).equals(total(family.poiStationPrice.fixedPrice)));
        assertTrue(texts(confirm).contains("成人2人 儿童1人"));
        // A tap counts once the looper has run after the last one (ButterKnife's debounce).
        ShadowLooper.idleMainLooper();
        // No wait follows: switching to 专车 is expected to show the already-loaded shuttlePrice at
        // once instead of the station price.
        tap(confirm, "专车");
        assertEquals(total(family.shuttlePrice.fixedPrice), text(confirm, R.id.tv_total_price));

        // Matching and paying leads to the cash desk, which must show the chosen 专车 fare.
        confirm.findViewById(R.id.layout_match_pay).performClick();
        Activity cash = nextScreen(confirm);
        assertEquals("车费 " + YUAN.format(family.shuttlePrice.fixedPrice) + " 元", text(cash, R.id.tv_ticket_price));
        // Lets the debounce re-enable taps before the cash button is pressed.
        ShadowLooper.idleMainLooper();
        cash.findViewById(R.id.btn_cash).performClick();
        // The cash payment waits on a confirm dialog; its 确定 button sends it.
        tap(cash, "确定");
        TestBackend.waitUntil(() -> "付款成功".equals(ShadowToast.getTextOfLatestToast()));
        // After payment the cash desk starts one more screen, whose "action" extra must be the
        // empty string.
        assertEquals("", Shadows.shadowOf(cash).getNextStartedActivity().getStringExtra("action"));
        LinePlan plan = SmallBusApi.getLineApi().query().blockingFirst().data;
        // Two adults plus one child give three passengers on the line plan.
        assertEquals(3, plan.passengersNum);
        assertEquals(1, plan.status);
    }

    /** The cash desk shows the payment code at once and notices when the passenger has paid with it. */
    @Test
    public void passengerPaysWithThePaymentCode() throws Exception {
        // The same route that quote() uses, booked directly through the API so the test starts at
        // the cash desk without the route screens.
        ConfirmRouteBody body = new ConfirmRouteBody();
        body.startLat = 26.6225;
        body.startLng = 106.6317;
        body.endLat = 26.5834;
        body.endLng = 106.7135;
        body.adultNum = 2;
        // With no children the passenger count equals the adult count.
        body.passengerNum = 2;
        body.orderType = 1;
        body.paymentType = 1;
        PayInfo pay = SmallBusApi.getCarpoolApi().match(body).blockingFirst().data;
        // A plain Activity is enough to call CashActivity.launch from.
        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        CashActivity.launch(confirm, pay);
        Activity cash = TestBackend.next(confirm);
        ImageView code = cash.findViewById(R.id.iv_qrcode);
        // The code image is set asynchronously; until then the drawable is not a BitmapDrawable.
        TestBackend.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        // The code must carry the payment URL exactly, as the passenger's phone would read it.
        assertEquals(pay.paymentUrl, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // The passenger scans the code and pays on the pay page.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(pay.paymentUrl).build()).execute()) {
            // Fetching the URL plays the passenger's payment; the page must confirm it.
            assertTrue(page.body().string().contains("支付成功"));
        }
        // The cash desk learns of the payment by itself and shows the same toast as for cash.
        TestBackend.waitUntil(() -> "付款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Shadows.shadowOf(cash).getNextStartedActivity().getStringExtra("action"));
        // The booking was for two adults, so the line plan counts two passengers.
        assertEquals(2, SmallBusApi.getLineApi().query().blockingFirst().data.passengersNum);
    }

    /** A destination off the bus line is refused; it is kept in the history; a swipe down closes the list. */
    @Test
    public void refusesADestinationOffTheLineAndKeepsItInTheHistory() {
        Activity info = Robolectric.buildActivity(RouteInfoActivity.class).setup().get();
        TestBackend.waitUntil(() -> "观山湖公园".equals(text(info, R.id.et_start_address)));
        EditText end = info.findViewById(R.id.et_end_address);
        end.setText("遵义站");
        tapRow(info, "遵义站");
        // The refusal arrives as a toast once the server has answered, and the route screen must
        // not move on.
        TestBackend.waitUntil(() -> "下车点不在本线路服务范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(info).getNextStartedActivity());

        // An empty destination shows the history, where the refused address must still appear.
        end.setText("");
        RecyclerView list = info.findViewById(R.id.list);
        TestBackend.waitUntil(() -> Ui.withText(list, "遵义站") != null);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(info.findViewById(R.id.scroll_view));
        // The history opens in a fully expanded bottom sheet.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // One timestamp base so each event's time equals t plus its y; the drag runs at one pixel
        // per millisecond.
        long t = SystemClock.uptimeMillis();
        // DOWN at y = 100, ten MOVEs at y = 120, 140 … 300, and UP at 300 after 320 ms: a 200 px
        // downward swipe on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 300; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 100, 300, 0));
        // The sheet settles over the looper, so the test waits for the hidden state instead of
        // asserting at once.
        TestBackend.waitUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
        // With the sheet hidden the confirm button must be showing.
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_confirm).getVisibility());
    }

    /** The server's quote from 观山湖公园 to 喷水池. */
    private static CarpoolInfo quote(int adults, int children) {
        // Argument order: start lat/lng, end lat/lng, total passengers, 1, adults, children;
        // quote(2, 1) therefore asks for 3 passengers.
        return SmallBusApi.getCarpoolApi().queryRouteInfo(26.6225, 106.6317, 26.5834, 106.7135, adults + children, 1,
                adults, children).blockingFirst().data;
    }

    /**
     * Builds the confirm screen's total line: total(24.0) gives "合计金额：24元".
     */
    private static String total(double price) {
        return "合计金额：" + YUAN.format(price) + "元";
    }

    /**
     * Copies the bitmap's ARGB pixels row by row with a stride of its width, binarizes them and
     * reads one QR code; a bitmap with no readable code makes decode throw and fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Throws if the id is absent or not a TextView, failing the test at the lookup.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        // Every text shown anywhere in the activity's window, including views outside its content
        // layout.
        return Ui.texts(activity.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        // Ui.withText yields nothing for an absent text, so call this only once the text is on
        // screen.
        Ui.withText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the row of the address list that shows the text, once it is there. */
    private static void tapRow(Activity activity, String text) {
        // The row's click listener sits on the item's root, the direct child of the RecyclerView,
        // not on the text view found.
        View list = activity.findViewById(R.id.list);
        TestBackend.waitUntil(() -> Ui.withText(list, text) != null);
        View view = Ui.withText(list, text);
        // Climbs until the parent is the list; the text must lie inside the list for the climb to
        // stop.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Activity nextScreen(Activity from) {
        // peek leaves the intent in place so TestBackend.next can take and build it afterwards.
        TestBackend.waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return TestBackend.next(from);
    }
}
