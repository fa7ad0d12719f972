/*
 * Shows the wallet's balance, withdrawable and under-review amounts, which arrive in fen and are
 * shown in yuan. It is re-queried on each resume. Two tab labels and a two-page ViewPager stay in
 * step both ways: a tap sets the page, and a page change recolours the tabs. The withdraw button
 * needs the loaded wallet and passes it on to WithdrawActivity, while the record button opens
 * without it.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.Wallet;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.AllBalanceRecordFragment;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.CostBalanceRecordFragment;
import com.dalnolia.pingche.module.user.smallbus.wallet.record.WithdrawRecordActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.withdraw.WithdrawActivity;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.mdroid.lib.core.base.Status;

/**
 * 我的钱包: balance figures (fen), withdraw, withdrawal records, and the balance records in two
 * tabs (all, cost) over a ViewPager.
 */
public class WalletActivity extends AppBaseActivity<WalletContract.IWalletView, WalletContract.IWalletPresenter>
        implements WalletContract.IWalletView, View.OnClickListener {

    private TextView mBalanceView;
    private TextView mCouldWithdrawView;
    private TextView mWithdrawingView;
    private TextView[] mTabs;
    private ViewPager mViewPager;
    /**
     * Stays null until the first showWallet, and the withdraw button checks it.
     */
    private Wallet mWallet;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_ui;
    }

    @Override
    protected String getPageTitle() {
        return "我的钱包";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected WalletContract.IWalletPresenter initPresenter() {
        return new WalletPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), getPageTitle());
        mBalanceView = (TextView) findViewById(R.id.tv_balance);
        mCouldWithdrawView = (TextView) findViewById(R.id.tv_could_withdraw);
        mWithdrawingView = (TextView) findViewById(R.id.tv_withdrawing);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_record).setOnClickListener(this);
        // The order of this array is the page order: index 0 is all, index 1 is cost. selectTab
        // relies on that.
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_all), (TextView) findViewById(R.id.tab_cost)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter asks for a page only when the fragment manager does not already hold
                // one, so these fragments are created once per pager page.
                return position == 0 ? new AllBalanceRecordFragment() : new CostBalanceRecordFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Keeps the highlighted tab correct when the user swipes instead of tapping.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Page 0 shows first, and onPageSelected does not fire for the first page, so the
        // highlight is set by hand here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab gets the main colour and every other tab gets grey, so exactly one
            // tab is highlighted.
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.main_color_normal : R.color.text_gray));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried so the figures are fresh after a withdrawal.
        mPresenter.queryMyWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw:
                // WithdrawActivity reads its limits from the wallet, so it opens only once loaded.
                if (mWallet == null) {
                    // While the wallet is missing, each tap starts another query, and the user
                    // taps again once it arrives.
                    toastMsg("正在获取钱包信息，请稍后");
                    mPresenter.queryMyWallet();
                } else {
                    WithdrawActivity.launch(this, mWallet);
                }
                break;
            case R.id.btn_withdraw_record:
                WithdrawRecordActivity.launch(this);
                break;
            case R.id.tab_all:
                // Moving the pager fires onPageSelected, which recolours the tabs, so the click
                // does not set colours itself.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_cost:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void showWallet(Wallet wallet) {
        mWallet = wallet;
        // Amounts are integer fen divided by 100.0 into yuan, so 12345 fen becomes 123.45 before
        // formatting.
        mBalanceView.setText(NumberUtils.formatDouble2(wallet.balance / 100.0));
        mCouldWithdrawView.setText("可提现金额：" + NumberUtils.formatDouble2(wallet.couldWithdrawalAmount / 100.0) + "元");
        mWithdrawingView.setText("审核中金额：" + NumberUtils.formatDouble2(wallet.withdrawalIngAmount / 100.0) + "元");
    }

    @Override
    public void showError(String msg) {
        // No progress dialog is shown here. A failed query leaves mWallet as it was, so withdraw
        // stays blocked until one succeeds.
        toastMsg(msg);
    }
}
