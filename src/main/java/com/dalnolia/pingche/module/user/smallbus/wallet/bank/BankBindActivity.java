/*
 * Collects a bank card for withdrawals and sends it through the presenter. The bank is picked in
 * BankActivity and comes back in onActivityResult. On submit, the three text fields are read,
 * trimmed and checked in order, then copied with the chosen bank's id, code and name into a
 * BankCardBody. A progress dialog stays up until the presenter answers. showBindSuccess closes the
 * screen; showError leaves the form open.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.Bank;
import com.dalnolia.pingche.module.user.smallbus.wallet.bank.list.BankActivity;
import com.dalnolia.pingche.network.smallbus.body.BankCardBody;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.mdroid.lib.core.base.Status;

/**
 * Binds a withdrawal bank card: the bank chosen in BankActivity, card number, holder and branch.
 * Opened with the bound card (its fields prefill the form) or null; WithdrawActivity re-queries
 * on resume and shows the new card.
 */
public class BankBindActivity extends AppBaseActivity<BankBindContract.IBankBindView, BankBindContract.IBankBindPresenter>
        implements BankBindContract.IBankBindView, View.OnClickListener {

    private TextView mBankNameView;
    private EditText mCardNumView;
    private EditText mRealNameView;
    private EditText mOpenBankView;
    /** The chosen bank; bankId, bankCode and bankName go into the request. */
    private Bank mBank;

    /**
     * The bank travels as a Serializable extra under key_data, the same key initData reads; pass
     * null to bind a first card.
     */
    public static void launch(Context context, Bank bank) {
        Intent intent = new Intent(context, BankBindActivity.class);
        intent.putExtra("key_data", bank);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_bank_bind_ui;
    }

    @Override
    protected String getPageTitle() {
        return "绑定银行卡";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BankBindContract.IBankBindPresenter initPresenter() {
        return new BankBindPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        mBank = (Bank) getIntent().getSerializableExtra("key_data");
        // A non-null bank means a card is already bound, so the toolbar shows the change title
        // instead of getPageTitle.
        requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), mBank == null ? getPageTitle() : "更换银行卡");
        mBankNameView = (TextView) findViewById(R.id.tv_bank_name);
        mCardNumView = (EditText) findViewById(R.id.et_card_num);
        mRealNameView = (EditText) findViewById(R.id.et_real_name);
        mOpenBankView = (EditText) findViewById(R.id.et_open_bank);
        findViewById(R.id.layout_bank).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // The form is prefilled only when a card was passed; its holder and branch are sent again
        // unless the user edits them.
        if (mBank != null) {
            mBankNameView.setText(mBank.bankName);
            mCardNumView.setText(mBank.bankCardNum);
            mRealNameView.setText(mBank.realName);
            mOpenBankView.setText(mBank.openAccountBank);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_bank) {
            BankActivity.launch(this);
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK and non-null data is accepted. A cancelled pick
        // keeps the previous bank and the typed fields.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            Bank bank = (Bank) data.getSerializableExtra("key_data");
            if (bank != null) {
                // Replacing mBank changes the bank id, code and name sent on submit, while the
                // card number field keeps what was typed.
                mBank = bank;
                mBankNameView.setText(bank.bankName);
            }
        }
    }

    private void submit() {
        String cardNum = mCardNumView.getText().toString().trim();
        String realName = mRealNameView.getText().toString().trim();
        String openBank = mOpenBankView.getText().toString().trim();
        // The checks run in this order and only the first failure is shown. For example, no bank
        // chosen plus an empty card number gives only the bank prompt. Fields are trimmed first,
        // so a value of only spaces counts as empty.
        if (mBank == null) {
            toastMsg("请选择银行");
        } else if (TextUtils.isEmpty(cardNum)) {
            toastMsg("请输入银行卡号");
        } else if (TextUtils.isEmpty(realName)) {
            toastMsg("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(openBank)) {
            toastMsg("请输入开户支行");
        } else {
            BankCardBody body = new BankCardBody();
            // The driver id comes from App, not from the passed card. The bank fields come from
            // mBank, which may be the bank picked after launch.
            body.driverId = App.getInstance().getDriverId();
            body.bankId = mBank.bankId;
            body.bankCode = mBank.bankCode;
            body.bankName = mBank.bankName;
            body.bankCardNum = cardNum;
            body.realName = realName;
            body.openAccountBank = openBank;
            // The dialog is dismissed in showBindSuccess or showError, the presenter's only two
            // answers.
            showProcessDialog();
            mPresenter.addDriverBankCard(body);
        }
    }

    @Override
    public void showBindSuccess() {
        dismissProcessDialog();
        toastMsg("绑定成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }
}
