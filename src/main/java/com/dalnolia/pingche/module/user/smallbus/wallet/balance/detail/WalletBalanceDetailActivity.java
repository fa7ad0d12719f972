/*
 * Shows one wallet balance record passed in through the launching Intent. launch stores the record
 * as an extra under "key_data", and initData reads it back once and fills the amount, type, trade,
 * date, number and remark views according to the record's tradeType. The presenter has no logic
 * for this screen; all work happens in initData, after the bound views are available.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.BalanceRecord;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail.WalletBalanceDetailContract.IWalletBalanceDetailPresenter;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail.WalletBalanceDetailContract.IWalletBalanceDetailView;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.widget.MoreItemView40;

/**
 * 交易详情
 */
public class WalletBalanceDetailActivity extends AppBaseActivity<IWalletBalanceDetailView, IWalletBalanceDetailPresenter>
        implements IWalletBalanceDetailView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_money)
    TextView mMoneyView;
    @BindView(R.id.item_balance_type)
    MoreItemView40 mTypeView;
    @BindView(R.id.item_balance_trade)
    MoreItemView40 mTradeView;
    @BindView(R.id.item_balance_date)
    MoreItemView40 mDateView;
    @BindView(R.id.item_balance_no)
    MoreItemView40 mNoView;
    @BindView(R.id.tv_remark)
    TextView mRemarkView;
    private BalanceRecord mBalanceRecord;

    private TextView mTitleView;

    /**
     * The record must be Serializable-compatible because initData reads it with
     * getSerializableExtra. The "key_data" key here and in initData must stay the same.
     */
    public static void launch(Context context, BalanceRecord record) {
        context.startActivity(new Intent(context, WalletBalanceDetailActivity.class).putExtra("key_data", record));
    }

    @Override
    public String getClassName() {
        return WalletBalanceDetailActivity.class.getName();
    }

    @Override
    protected IWalletBalanceDetailPresenter initPresenter() {
        return new WalletBalanceDetailPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    protected void initData(Bundle bundle) {
        ToolBarUtils.requestStatusBarLight(this, true, -1);
        // The toolbar starts with the income title. It is overwritten below only when tradeType
        // matches one of the handled codes.
        mTitleView = requestBaseInitWithBack(mToolbar, "收入详情");
        mBalanceRecord = (BalanceRecord) getIntent().getSerializableExtra("key_data");
        // With no record the screen shows a toast and returns early. Every detail view then keeps
        // its layout default.
        if (mBalanceRecord == null) {
            toastMsg("获取详情失败");
            return;
        }
        mDateView.setDesc(mBalanceRecord.tradeTime);
        mNoView.setDesc(mBalanceRecord.recordNo);
        // These checks are separate ifs over distinct codes, so at most one branch runs. A code
        // outside 10, 11, 20 and 30–32 leaves the title, amount, type and trade views unset. Codes
        // 10 and 11 show as income with "+" and red; the others show as spending with "-" and
        // green.
        if (mBalanceRecord.tradeType == 10) {
            mTitleView.setText("收入详情");
            // tradeAmount is divided by 100 as a float before formatting. A tradeAmount of 1250
            // becomes 12.5, goes to NumberUtils.formatDouble2, and is then prefixed with "+".
            mMoneyView.setText("+" + NumberUtils.formatDouble2(mBalanceRecord.tradeAmount * 1.0f / 100));
            mMoneyView.setTextColor(getResources().getColor(R.color.red_FF502E));
            mTypeView.setDesc("收入");
            mTradeView.setDesc("车费收入");
        }
        if (mBalanceRecord.tradeType == 11) {
            mTitleView.setText("收入详情");
            mMoneyView.setText("+" + NumberUtils.formatDouble2(mBalanceRecord.tradeAmount * 1.0f / 100));
            mMoneyView.setTextColor(getResources().getColor(R.color.red_FF502E));
            mTypeView.setDesc("收入");
            mTradeView.setDesc("乘客补偿费");
        }
        if (mBalanceRecord.tradeType == 20) {
            mTitleView.setText("支出详情");
            mMoneyView.setText("-" + NumberUtils.formatDouble2(mBalanceRecord.tradeAmount * 1.0f / 100));
            mMoneyView.setTextColor(getResources().getColor(R.color.green_70BC14));
            mTypeView.setDesc("支出");
            mTradeView.setDesc("车费退款");
        }
        // Codes 30, 31 and 32 all display the same way, as a withdrawal to a bank card.
        if (mBalanceRecord.tradeType == 30 || mBalanceRecord.tradeType == 31 || mBalanceRecord.tradeType == 32) {
            mTitleView.setText("支出详情");
            mMoneyView.setText("-" + NumberUtils.formatDouble2(mBalanceRecord.tradeAmount * 1.0f / 100));
            mMoneyView.setTextColor(getResources().getColor(R.color.green_70BC14));
            mTypeView.setDesc("支出");
            mTradeView.setDesc("提现到银行卡");
        }
        // A null or empty remark keeps whatever text the layout gives the remark view.
        if (!TextUtils.isEmpty(mBalanceRecord.remark))
            mRemarkView.setText(mBalanceRecord.remark);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_balance_record_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "收入详情";
    }

    /**
     * Errors are ignored here, since WalletBalanceDetailPresenter defines no requests that could
     * report one.
     */
    @Override
    public void showError(String error) {

    }
}
