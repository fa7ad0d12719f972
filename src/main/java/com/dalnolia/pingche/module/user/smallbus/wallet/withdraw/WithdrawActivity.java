/*
 * Withdrawal screen: the user types an amount on an in-page numeric keypad, sees live checks
 * against the wallet's limits, and sends the amount to a bank card. Each resume asks the presenter
 * for the withdrawable info, and the reply fills the balance, the daily count and the bank card,
 * and stores the card in mCondition. Keypad presses and the withdraw-all button build a string in
 * sb, which setInputView converts to fen and writes into mCondition.withdrawalAmount. A throttled
 * tap on the withdraw button runs the checks in doWithDraw and then hands mCondition to the
 * presenter, whose reply opens the record detail or shows an error.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.withdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding3.view.RxView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.Wallet;
import com.dalnolia.pingche.bean.apibean.Withdraw;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.module.user.smallbus.wallet.bank.BankBindActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.record.detail.WithdrawRecordDetailActivity;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.widget.InputNumView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Description:提现界面
 */
public class WithdrawActivity extends AppBaseActivity<WithdrawContract.IWithdrawView, WithdrawContract.IWithdrawPresenter> implements WithdrawContract.IWithdrawView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.et_input_money)
    EditText mInputMoneyView;
    @BindView(R.id.iv_bank_icon)
    ImageView mBankIconView;
    @BindView(R.id.input_num_view)
    InputNumView mInputNumView;
    @BindView(R.id.tv_withdraw_balance)
    TextView mWithdrawBalanceView;
    @BindView(R.id.tv_withdraw_count)
    TextView mWithdrawCountView;
    @BindView(R.id.tv_bank_name)
    TextView mBankNameView;
    @BindView(R.id.btn_withdraw)
    TextView mWithdrawBtn;
    @BindView(R.id.tv_tips)
    TextView mTipsView;
    @BindView(R.id.layout_balance_tips)
    View mLayoutBalanceTip;

    /**
     * Wallet passed in by launch; its couldWithdrawalAmount and withdrawalLimitAmountEveryTimes,
     * both in fen, bound the amount checks in setInputView and doWithDraw.
     */
    private Wallet mWallet;
    /**
     * Shared with the presenter: the bank comes from each query reply and the amount from
     * setInputView.
     */
    private WithdrawCondition mCondition = new WithdrawCondition();
    /**
     * Latest query reply; null until a query succeeds, and while it is null the withdraw-all
     * button only hides the keypad.
     */
    private Withdraw mWithdraw;
    /**
     * Keypad buffer that each key edits; its text is then pushed into the EditText, which is never
     * read back.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Callers must pass the wallet, since initData reads it back from the "key_data" extra and the
     * amount checks dereference it.
     */
    public static void launch(Context from, Wallet wallet) {
        Intent intent = new Intent(from, WithdrawActivity.class);
        intent.putExtra("key_data", wallet);
        from.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return WithdrawActivity.class.getName();
    }

    @Override
    protected WithdrawContract.IWithdrawPresenter initPresenter() {
        return new WithdrawPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_withdraw_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, "");
        SystemUtil.banKeyPan(this, mInputMoneyView);
        mInputNumView.setOnItemClickListener(this);
        mWallet = (Wallet) getIntent().getSerializableExtra("key_data");
        // throttleFirst lets the first tap through and drops further taps for 3 seconds, so rapid
        // taps cannot send the same withdrawal twice.
        Observable<Unit> resultObservable = RxView.clicks(mWithdrawBtn).throttleFirst(3, TimeUnit.SECONDS);
        // Bound to ON_DESTROY so the tap stream is disposed with the activity; errors in the
        // stream are ignored.
        resultObservable.observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        doWithDraw();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "提现";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the card and counters are reloaded after
        // returning from the bank binding screen.
        mPresenter.queryCouldWithdrawal(mCondition);
    }

    @OnClick({R.id.et_input_money, R.id.layout_bank, R.id.btn_withdraw_all})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bank:
                //银行卡
                BankBindActivity.launch(this, mCondition.bank);
                break;
            case R.id.et_input_money:
                //输入金额
                showInputNumDialog();
                break;
            case R.id.btn_withdraw_all:
                //全部提现
                mInputNumView.setVisibility(View.GONE);
                // The keypad is hidden even when no query reply has arrived yet, in which case
                // nothing is filled in.
                if (mWithdraw == null) {
                    break;
                }
                // Converts fen to yuan for display, e.g. 12345 fen becomes 123.45 in
                // NumberUtils.formatDouble's format.
                String allWithDrawStr = NumberUtils.formatDouble(mWithdraw.couldWithdrawalAmount / 100.0f);
                // Replaces the keypad buffer with the full amount, so later key presses edit it
                // rather than the earlier input.
                sb.delete(0, sb.length());
                sb.append(allWithDrawStr);
                setInputView(allWithDrawStr);
                break;
            default:
                break;
        }
    }

    /**
     * 提现
     */
    private void doWithDraw() {
        // Checks run in this order: a missing card is reported before the daily count, and the
        // count before the amount. The progress dialog is shown and the request sent only when all
        // of them pass.
        if (mCondition.bank == null) {
            showUnBindBankDialog();
        } else if (mWithdraw.todayCouldWithdrawalTimes == 0) {//今日提现次数已用完
            showWithdrawBeyondDialog();
        } else if (mCondition.withdrawalAmount > mWallet.couldWithdrawalAmount) {
            toastMsg("输入金额超过可提现金额");
        } else if (mCondition.withdrawalAmount < mWallet.withdrawalLimitAmountEveryTimes) {
            toastMsg("提现金额不得少于" + NumberUtils.formatDouble(mWallet.withdrawalLimitAmountEveryTimes / 100.0f) + "元");
        } else {
            //提现
            showProcessDialog();
            // The progress dialog is dismissed by whichever view callback the presenter's reply
            // triggers.
            mPresenter.withdrawalRequest(mCondition);
        }
    }

    /**
     * 未绑定银行卡
     */
    private void showUnBindBankDialog() {
        // The bind button passes the current card, null on this path, to the binding screen; on
        // return, onResume queries again.
        CenterDialog.create(this
                , ""
                , "您还未绑定银行卡，请先绑定再提现哦"
                , null
                , null
                , "立即绑定"
                , new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        BankBindActivity.launch(WithdrawActivity.this, mCondition.bank);
                    }
                }).show();
    }

    /**
     * 提现次数超出限制
     */
    private void showWithdrawBeyondDialog() {
        // Characters 5 and 6, the "1次", are coloured; start and end are tied to this exact text,
        // so changing the wording means changing them too.
        String value = "每天可提现1次，今天您已提现过啦，明天再来哦！";
        int start = 5;
        int end = 7;
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E))
                , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenterDialog.create(this
                , null
                , spannableString
                , null
                , null
                , "好的"
                , new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showInputNumDialog() {
        // bringToFront draws the keypad above its sibling views.
        mInputNumView.setVisibility(View.VISIBLE);
        mInputNumView.bringToFront();
    }

    @Override
    public void onItemClick(View view, int i) {
        // Key positions are fixed: 11 deletes, 10 appends 0, 9 adds the decimal point, and any
        // other position appends its item text.
        String item = (String) mInputNumView.getItems().get(i);
        Log.d("lgq", "onItemClick: " + item);
        // Delete removes the last character before the limits below are checked; on an empty
        // buffer it does nothing and the field is not refreshed.
        if (i == 11) {
            if (sb.length() == 0) {
                return;
            } else {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        //最多12个字符
        if (sb.length() >= 12) {
            return;
        }
        //最大2位小数
        int startIndex = sb.indexOf(".");
        if (startIndex >= 0) {
            int endIndex = sb.length() - 1;
            if (endIndex - startIndex == 2) {
                return;
            }
        }
        // The delete already happened above, so this branch only falls through to refresh the
        // field.
        if (i == 11) {
            //delete
        } else if (i == 10) {
            sb.append(0);
        } else if (i == 9) {
            //小数点
            if (sb.indexOf(".") >= 0) {
                return;
            }
            if (sb.length() == 0) {
                sb.append("0");
                sb.append(".");
            } else {
                sb.append(".");
            }
        } else {
            sb.append(item);
        }
        setInputView(sb.toString());
    }

    /**
     * Shows the text, converts it to fen in mCondition, and chooses between the warning line and
     * the balance line; the keypad and the withdraw-all button both end here.
     */
    private void setInputView(String inputNum) {
        mInputMoneyView.setText(inputNum);
        if (!TextUtils.isEmpty(inputNum)) {
            // Rounding removes floating-point error from the product: "12.34" gives 1234 fen. A
            // trailing point still parses, so "5." gives 500.
            int withdrawalAmount = (int) Math.round(Double.valueOf(inputNum) * 100);
            mCondition.withdrawalAmount = withdrawalAmount;
            Log.d("lgq", "withdrawalAmount: " + mCondition.withdrawalAmount + "分");
            // Uses the limits from mWallet; if the amount is over the balance, that warning is
            // shown rather than the minimum warning.
            if (withdrawalAmount > mWallet.couldWithdrawalAmount) {
                mTipsView.setVisibility(View.VISIBLE);
                mLayoutBalanceTip.setVisibility(View.GONE);
                mTipsView.setText("输入金额超过可提现金额");
            } else if (withdrawalAmount < mWallet.withdrawalLimitAmountEveryTimes) {
                mTipsView.setVisibility(View.VISIBLE);
                mLayoutBalanceTip.setVisibility(View.GONE);
                String amount = NumberUtils.formatDouble(mWallet.withdrawalLimitAmountEveryTimes / 100.0f);
                mTipsView.setText("提现金额不得少于" + amount + "元");
            } else {
                mTipsView.setVisibility(View.GONE);
                mLayoutBalanceTip.setVisibility(View.VISIBLE);
            }
        } else {
            mTipsView.setVisibility(View.GONE);
            mLayoutBalanceTip.setVisibility(View.VISIBLE);
        }
        try {
            // Puts the cursor after the last character; a failure is only printed.
            mInputMoneyView.setSelection(inputNum.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is enabled only while the field has text.
        if (TextUtils.isEmpty(inputNum)) {
            mWithdrawBtn.setEnabled(false);
        } else {
            mWithdrawBtn.setEnabled(true);
        }

    }

    @Override
    public void showWithdrawSuccess(Withdraw withdraw) {
        dismissProcessDialog();
        mWithdraw = withdraw;
        mCondition.bank = withdraw.userBankCardRes;
        setBalanceView(withdraw.couldWithdrawalAmount);
        setCountTip(withdraw.todayCouldWithdrawalTimes);
        if (withdraw.userBankCardRes != null) {
            // The name and icon are set only when a card exists; otherwise these views keep what
            // they showed before.
            mBankNameView.setText(withdraw.userBankCardRes.bankName + withdraw.userBankCardRes.getBankCardDesc());
            if (!TextUtils.isEmpty(withdraw.userBankCardRes.bankLogo)) {
                mBankIconView.setVisibility(View.VISIBLE);
                ImageLoader.load(mBankIconView, 0, withdraw.userBankCardRes.bankLogo);
            }
        }

    }

    private void setBalanceView(int couldWithdrawalAmount) {
        // Amounts arrive in fen, e.g. 5000 is shown as 50 yuan in NumberUtils.formatDouble2's
        // format.
        mWithdrawBalanceView.setText("可提现金额" + NumberUtils.formatDouble2(couldWithdrawalAmount / 100.0f) + "元，");
    }

    private void setCountTip(int todayCouldWithdrawalTimes) {
        String value = "今日还可提现" + todayCouldWithdrawalTimes + "次";
        SpannableString spannableString = new SpannableString(value);
        // The prefix is six characters long, so the span colours the count and the trailing "次":
        // in "今日还可提现2次" it covers characters 6 to 8.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E))
                , 6, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWithdrawCountView.setText(spannableString);
    }


    @Override
    public void showWithdrawFailed(String errMsg) {
        dismissProcessDialog();
        toastMsg(errMsg);
        finish();
    }

    @Override
    public void showError(String errMsg) {
        dismissProcessDialog();
        toastMsg(errMsg);
    }

    @Override
    public void showActionSuccess(WithdrawRecord record) {
        dismissProcessDialog();
        WithdrawRecordDetailActivity.launch(WithdrawActivity.this, record);
        finish();
    }
}
