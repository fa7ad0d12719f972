/*
 * Drives the driver wallet screens under Robolectric against the shared test backend, logging a
 * driver in and then reaching each screen the way a user would: user centre, wallet, withdraw
 * keypad, bank list and record lists. Assertions check both the text on screen and the backend's
 * own figures, fetched through blocking SmallBusApi calls, so a screen that shows the right words
 * but books the wrong amount still fails. The private helpers keep taps synchronous by idling the
 * main looper after each one. They wait until each screen's data has loaded before a test touches
 * it. They also hand activity results back by hand between the bind form and the bank list.
 */
package com.dalnolia.pingche.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.TestBackend;
import com.dalnolia.pingche.Ui;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.Bank;
import com.dalnolia.pingche.bean.apibean.Wallet;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.module.user.smallbus.wallet.WalletActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail.WalletBalanceDetailActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.CostBalanceRecordFragment;
import com.dalnolia.pingche.module.user.smallbus.wallet.bank.BankBindActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.bank.list.BankActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.record.detail.WithdrawRecordDetailActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.withdraw.WithdrawActivity;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.BankCardBody;
import com.dalnolia.pingche.network.smallbus.body.WithdrawBody;
import com.dalnolia.pingche.utils.NumberUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;


/** 我的钱包 from the user centre: balance records, withdrawing, bank cards and withdrawal records (on a tall screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WalletTest {

    @BeforeClass
    public static void startBackend() {
        // Called only to have the backend running before any test logs in; the returned server is
        // not needed here.
        TestBackend.server();
    }

    /** ButterKnife ignores taps until a main-looper post that a test ending early never runs. */
    @Before
    public void enableTaps() {
        TestBackend.enableTaps();
    }

    /** 全部明细 pages past twenty records to the older ones; a record opens its detail; 支出明细 holds costs only. */
    @Test
    public void balanceRecordsPageAndOpenTheirDetail() {
        TestBackend.login("13885100001", "贵A12345");
        // Twenty new trips push the driver's older records, among them the 乘客补偿费 one, off the
        // first page of twenty, so finding that record proves a further page was loaded.
        for (int i = 0; i < 20; i++) {
            // The nanoTime suffix keeps order numbers distinct across repeated calls in the same
            // JVM.
            finishTrip("SB9" + System.nanoTime(), 10.0, 8.0);
        }
        Activity wallet = wallet();
        RecyclerView all = (RecyclerView) wallet.findViewById(R.id.view_pager).findViewById(R.id.recyclerView);
        // Each poll scrolls to the current last item, which asks the list for its next page;
        // polling stops once the older compensation record is among the loaded rows.
        TestBackend.waitUntil(() -> {
            all.scrollToPosition(all.getAdapter().getItemCount() - 1);
            return Ui.withText(all, "乘客补偿费") != null;
        });
        Ui.tap(all, "乘客补偿费");
        Activity detail = TestBackend.next(wallet);
        assertTrue(detail instanceof WalletBalanceDetailActivity);
        List<String> texts = Ui.texts(root(detail));
        // The full list of texts is the failure message, so a miss shows everything the detail
        // screen rendered.
        assertTrue(texts.toString(), texts.contains("收入详情") && texts.contains("+5.00") && texts.contains("R2002")
                && texts.contains("乘客取消补偿"));

        Ui.tap(wallet, "支出明细");
        View cost = null;
        // The first recyclerView under the pager need not belong to the cost page, so the cost
        // list is looked up through its own fragment.
        for (Fragment page : ((FragmentActivity) wallet).getSupportFragmentManager().getFragments()) {
            if (page instanceof CostBalanceRecordFragment) {
                cost = page.getView().findViewById(R.id.recyclerView);
            }
        }
        // Copied into a final local so the lambda below can capture it.
        View costList = cost;
        TestBackend.waitUntil(() -> Ui.withText(costList, "退款") != null);
        // An income entry such as 车费入账 must not appear among the costs.
        assertEquals(null, Ui.withText(costList, "车费入账"));
    }

    /** 提现 with the keypad: the server books the withdrawal and the screen shows its record. */
    @Test
    public void driverWithdrawsWithTheKeypad() {
        TestBackend.login("13885100001", "贵A12345");
        // Read before withdrawing so the last assertion can check the drop in balance.
        int balance = SmallBusApi.getWalletApi().queryMyWallet().blockingFirst().data.balance;
        Activity wallet = wallet();
        // The balance shows "--" until the wallet figures arrive; 提现 is tapped only after that.
        TestBackend.waitUntil(() -> !"--".equals(((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString()));
        click(wallet.findViewById(R.id.btn_withdraw));
        Activity withdraw = TestBackend.next(wallet);
        Ui.waitFor(withdraw, "中国工商银行(尾号5678)");
        click(withdraw.findViewById(R.id.et_input_money));
        // The keypad keeps at most two decimals: after "12.50" the extra "9" is dropped, which the
        // next assertion checks.
        type(withdraw, "1", "2", ".", "5", "0", "9");
        assertEquals("12.50", ((EditText) withdraw.findViewById(R.id.et_input_money)).getText().toString());
        click(withdraw.findViewById(R.id.btn_withdraw));

        // The request goes to the backend first, so the test waits until the record screen has
        // actually been started.
        TestBackend.waitUntil(() -> Shadows.shadowOf(withdraw).peekNextStartedActivity() != null);
        Activity record = TestBackend.next(withdraw);
        assertTrue(record instanceof WithdrawRecordDetailActivity);
        List<String> texts = Ui.texts(root(record));
        assertTrue(texts.toString(), texts.contains("审核中") && texts.contains("12.50元") && texts.contains("银行卡 中国工商银行(尾号5678)"));
        // The withdraw screen closes itself once it opens the record.
        assertTrue(withdraw.isFinishing());
        // The first entry of the first page is taken as the withdrawal just made.
        WithdrawRecord last = SmallBusApi.getWalletApi().listWithdrawal(App.getInstance().getDriverId(), 0, 20).blockingFirst().data.get(0);
        assertEquals(10, last.status);
        // Amounts are in cents: 12.50 yuan typed is booked as 1250.
        assertEquals(1250, last.withdrawalAmount);
        // The balance drops by the same 1250 cents.
        assertEquals(balance - 1250, SmallBusApi.getWalletApi().queryMyWallet().blockingFirst().data.balance);
    }

    /** 全部提现 fills the whole amount; too much, too little and no withdrawals left today are refused. */
    @Test
    public void withdrawRefusesWhatTheRulesForbid() {
        // A separate driver, so binding a card and draining today's withdrawals does not affect
        // the other tests.
        TestBackend.login("13885100003", "贵A88888");
        // The card is bound through the API rather than the form, so the withdraw screen gets past
        // the card check and applies its amount rules.
        BankCardBody card = new BankCardBody();
        card.bankId = 1;
        card.bankCardNum = "6222020200133337777";
        card.realName = "张伟";
        card.openAccountBank = "工商银行贵阳分行";
        assertTrue(SmallBusApi.getWalletApi().addDriverBankCard(card).blockingFirst().isSuccess());
        Wallet wallet = SmallBusApi.getWalletApi().queryMyWallet().blockingFirst().data;
        // Tapped while the limits are still loading, 全部提现 is passed over.
        Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("key_data", wallet))
                .setup().get().findViewById(R.id.btn_withdraw_all).performClick();
        // A second screen, this time waited on until its limits have loaded.
        Activity withdraw = withdraw(wallet);
        EditText input = withdraw.findViewById(R.id.et_input_money);
        TextView tips = withdraw.findViewById(R.id.tv_tips);
        // Fills the withdrawable amount converted from cents, e.g. 12345 cents shows as
        // formatDouble(123.45).
        click(withdraw.findViewById(R.id.btn_withdraw_all));
        assertEquals(NumberUtils.formatDouble(wallet.couldWithdrawalAmount / 100.0), input.getText().toString());
        assertEquals(View.GONE, tips.getVisibility());
        click(input);
        clear(withdraw);
        // One yuan above the whole-yuan part: for 12345 cents that is 123 + 1 = 124, typed key by
        // key as "1", "2", "4" through split("").
        type(withdraw, String.valueOf(wallet.couldWithdrawalAmount / 100 + 1).split(""));
        assertEquals("输入金额超过可提现金额", tips.getText().toString());
        // Submitting the over-limit amount is also refused, with a toast of the same text.
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("输入金额超过可提现金额", ShadowToast.getTextOfLatestToast());
        clear(withdraw);
        // 9.99 is just under the 10-yuan minimum.
        type(withdraw, "9", ".", "9", "9");
        assertEquals("提现金额不得少于10元", tips.getText().toString());

        // The driver has already withdrawn as often as allowed today.
        int left = SmallBusApi.getWalletApi().queryCouldWithdrawal().blockingFirst().data.todayCouldWithdrawalTimes;
        // Uses up every withdrawal left today through the API, each at 1000 cents, i.e. exactly
        // the 10-yuan minimum.
        for (int i = 0; i < left; i++) {
            WithdrawBody body = new WithdrawBody();
            body.driverId = App.getInstance().getDriverId();
            body.withdrawalAmount = 1000;
            assertTrue(SmallBusApi.getWalletApi().withdrawalRequest(body).blockingFirst().isSuccess());
        }
        // A fresh screen reloads the count, which must now be zero.
        Activity again = withdraw(wallet);
        Ui.waitFor(again, "今日还可提现0次");
        click(again.findViewById(R.id.et_input_money));
        // 20 yuan is within the amount rules, so any refusal comes from the daily count alone.
        type(again, "2", "0");
        click(again.findViewById(R.id.btn_withdraw));
        assertNotNull(Ui.withText(root(again), "每天可提现1次，今天您已提现过啦，明天再来哦！"));
        // No record screen may be started after the refusal.
        assertEquals(null, Shadows.shadowOf(again).peekNextStartedActivity());
    }

    /** No card bound: 提现 asks to bind one; a bank is chosen, the card bound, and 提现 then shows it. */
    @Test
    public void driverBindsACardWhenNoneIsBound() {
        // A driver with no card bound, so 提现 must ask for one.
        TestBackend.login("13885100006", "贵A66666");
        Activity wallet = wallet();
        TestBackend.waitUntil(() -> !"--".equals(((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString()));
        click(wallet.findViewById(R.id.btn_withdraw));
        // The withdraw screen is built from the intent the wallet started, and its controller is
        // kept so the screen can be paused and resumed once the card is bound.
        ActivityController<?> controller = Robolectric.buildActivity(WithdrawActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup();
        Activity withdraw = controller.get();
        // This driver still has all three of today's withdrawals.
        Ui.waitFor(withdraw, "今日还可提现3次");
        click(withdraw.findViewById(R.id.et_input_money));
        type(withdraw, "2", "0");
        click(withdraw.findViewById(R.id.btn_withdraw));
        // The bind prompt appears instead of a request going to the backend.
        assertNotNull(Ui.withText(root(withdraw), "您还未绑定银行卡，请先绑定再提现哦"));
        Ui.tap(withdraw, "立即绑定");
        Activity bind = TestBackend.next(withdraw);
        assertTrue(bind instanceof BankBindActivity);

        chooseBank(bind, "中国建设银行");
        ((EditText) bind.findViewById(R.id.et_card_num)).setText("6217000010001234567");
        ((EditText) bind.findViewById(R.id.et_real_name)).setText("刘洋");
        ((EditText) bind.findViewById(R.id.et_open_bank)).setText("建设银行贵阳分行");
        click(bind.findViewById(R.id.btn_submit));
        // The form closes itself when the backend accepts the card.
        TestBackend.waitUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The backend now reports the new card as the one to withdraw to.
        Bank card = SmallBusApi.getWalletApi().queryCouldWithdrawal().blockingFirst().data.userBankCardRes;
        assertEquals("中国建设银行", card.bankName);
        assertEquals("6217000010001234567", card.bankCardNum);

        // After a pause and resume the withdraw screen shows the new card's bank and last four
        // digits.
        controller.pause().resume();
        Ui.waitFor(withdraw, "中国建设银行(尾号4567)");
    }

    /** The card form: a bank must be chosen, and the server refuses a card number that is not one. */
    @Test
    public void bankCardFormRefusesBadInput() {
        TestBackend.login("13885100002", "贵A23456");
        // A null Bank extra opens the form with no bank chosen.
        Activity bind = Robolectric.buildActivity(BankBindActivity.class,
                new Intent().putExtra("key_data", (Bank) null)).setup().get();
        ((EditText) bind.findViewById(R.id.et_card_num)).setText("1234");
        ((EditText) bind.findViewById(R.id.et_real_name)).setText("李明");
        ((EditText) bind.findViewById(R.id.et_open_bank)).setText("农行贵阳分行");
        click(bind.findViewById(R.id.btn_submit));
        // Refused on the device before anything is sent.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        chooseBank(bind, "中国农业银行");
        click(bind.findViewById(R.id.btn_submit));
        // The bad number is refused by the backend, and the toast arrives asynchronously, hence
        // the wait.
        TestBackend.waitUntil(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open and no card is stored for the driver.
        assertFalse(bind.isFinishing());
        assertEquals(null, SmallBusApi.getWalletApi().queryCouldWithdrawal().blockingFirst().data.userBankCardRes);
    }

    /** 提现记录: a failed withdrawal shows its reason and only the tail of the card. */
    @Test
    public void withdrawalRecordOpensItsDetail() {
        TestBackend.login("13885100001", "贵A12345");
        Activity wallet = wallet();
        // The record list relies on a failed withdrawal already held in this driver's backend
        // state.
        click(wallet.findViewById(R.id.btn_withdraw_record));
        Activity records = TestBackend.next(wallet);
        Ui.waitFor(records, "提现失败");
        Ui.tap(records, "提现失败");
        Activity detail = TestBackend.next(records);
        List<String> texts = Ui.texts(root(detail));
        // The detail shows the failed amount in yuan, the reason, and the card as bank name with
        // only its last four digits.
        assertTrue(texts.toString(), texts.contains("200.00元") && texts.contains("失败原因")
                && texts.contains("银行卡信息有误，款项已退回余额") && texts.contains("银行卡 中国工商银行(尾号5678)"));
    }

    /** The wallet as the user centre opens it, its figures loaded. */
    private static Activity wallet() {
        // The user-centre screen depends on the logged-in business type: 6 opens
        // SmallBusUserInfoActivity, any other value opens UserInfoActivity.
        Class<? extends Activity> type = App.getInstance().getBizType() == 6 ? SmallBusUserInfoActivity.class : UserInfoActivity.class;
        Activity centre = Robolectric.buildActivity(type).setup().get();
        // The entry appears only after the centre has loaded.
        Ui.waitFor(centre, "我的钱包");
        Ui.tap(centre, "我的钱包");
        Activity wallet = TestBackend.next(centre);
        assertTrue(wallet instanceof WalletActivity);
        return wallet;
    }

    /** The withdraw screen as the wallet's 提现 opens it, its limits loaded. */
    private static Activity withdraw(Wallet wallet) {
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("key_data", wallet)).setup().get();
        // The withdraw count text stays empty until the limits arrive from the backend.
        TestBackend.waitUntil(() -> ((TextView) withdraw.findViewById(R.id.tv_withdraw_count)).length() > 0);
        return withdraw;
    }

    /** 选择银行: the bank list opened for its result, a bank tapped, the result handed back. */
    private static void chooseBank(Activity bind, String name) {
        click(bind.findViewById(R.id.layout_bank));
        // The request the form made for its result, kept so the bank list can be built from the
        // same intent and the result delivered back against it.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(bind).getNextStartedActivityForResult();
        Activity banks = Robolectric.buildActivity(BankActivity.class, request.intent).setup().get();
        Ui.waitFor(banks, name);
        Ui.tap(banks, name);
        // Tapping a bank sets the result and closes the list.
        assertTrue(banks.isFinishing());
        // Robolectric does not carry results between activities, so the list's result code and
        // intent are passed to the form by hand.
        Shadows.shadowOf(bind).receiveResult(request.intent, Shadows.shadowOf(banks).getResultCode(),
                Shadows.shadowOf(banks).getResultIntent());
        assertEquals(name, ((TextView) bind.findViewById(R.id.tv_bank_name)).getText().toString());
    }

    /** Taps the keypad's 删除 until the amount is empty. */
    private static void clear(Activity withdraw) {
        EditText input = withdraw.findViewById(R.id.et_input_money);
        // The length is read once before the loop, because each 删除 shortens the field.
        for (int i = input.length(); i > 0; i--) {
            type(withdraw, "删除");
        }
        assertEquals(0, input.length());
    }

    /** Taps keys of the amount keypad. */
    private static void type(Activity withdraw, String... keys) {
        for (String key : keys) {
            // Keys are found by their label inside the keypad view, so "删除" and "." work like
            // digits.
            click(Ui.withText(withdraw.findViewById(R.id.input_num_view), key));
        }
    }

    /** Books a trip of the logged-in driver finished now and paid online, as the backend does when passengers get off. */
    private static void finishTrip(String orderNo, double fare, double income) {
        Object server = TestBackend.server();
        // The server's monitor is held while its state is read and changed.
        synchronized (server) {
            // The backend's private fields and methods are reached by reflection.
            JsonObject state = ReflectionHelpers.getField(server, "state");
            JsonObject driver = null;
            for (JsonElement d : state.getAsJsonArray("drivers")) {
                // Picks the backend driver whose ID matches the logged-in driver; if none matches,
                // driver stays null.
                if (d.getAsJsonObject().get("driverId").getAsInt() == App.getInstance().getDriverId()) {
                    driver = d.getAsJsonObject();
                }
            }
            // Books the trip through the backend's own finishOrder with the given fare and driver
            // income.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server, "users"), "finishOrder",
                    ClassParameter.from(JsonObject.class, driver), ClassParameter.from(String.class, orderNo),
                    ClassParameter.from(String.class, "贵阳北站"), ClassParameter.from(String.class, "喷水池"),
                    ClassParameter.from(double.class, fare), ClassParameter.from(double.class, income),
                    ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 1));
        }
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, so texts from every part of the screen are
        // collected.
        return activity.getWindow().getDecorView();
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted to the main looper, so the next assertion sees its effects.
        ShadowLooper.idleMainLooper();
    }
}
