/*
 * Shows the list of supported banks fetched by the presenter and returns the tapped one to the
 * caller as an activity result. initData sets up the toolbar, loading state and adapter, then asks
 * the presenter to query. The presenter answers through showBankSuccess or showError, which switch
 * the state view, and showError wires a tap-to-retry that repeats the same query. A tap on a row
 * puts that bank under "key_data" with RESULT_OK and finishes the screen.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.apibean.Bank;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class BankActivity extends AppBaseActivity<BankContract.IBankView, BankContract.IBankPresenter>
        implements BankContract.IBankView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter in initData; onItemClick reads rows from this same
     * instance by position.
     */
    private List<Bank> mBanks = new ArrayList<>();
    private BankAdapter mBankAdapter;
    /**
     * Has no fields of its own here; the same instance is reused for the first query and every
     * retry.
     */
    private BankCondition mCondition = new BankCondition();

    /**
     * Started for a result with request code 1000, so the calling activity receives the chosen
     * bank in its onActivityResult under that code.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BankActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public String getClassName() {
        return BankActivity.class.getName();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected BankContract.IBankPresenter initPresenter() {
        return new BankPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_bank_list_ui;
    }

    @Override
    protected void initData(Bundle savedState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // Loading state is shown before the adapter exists, so the list stays hidden until the
        // first answer arrives.
        mStateView.switchStatus(Status.STATUS_LOADING);
        mBankAdapter = new BankAdapter(mBanks);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter doubles as the divider's size provider, which is why it must be built before
        // this line.
        mRecyclerView.addItemDecoration(new DrawableDivider(mBankAdapter));
        mRecyclerView.setAdapter(mBankAdapter);
        mBankAdapter.setOnRecyclerViewItemClickListener(this);
        // The query is issued last, after the adapter and click listener are attached, so a quick
        // answer finds them ready.
        mPresenter.query(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "选择银行";
    }

    @Override
    public void showBankSuccess(List<Bank> banks) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mBankAdapter.resetData(banks);
    }

    @Override
    public void showError(String message) {
        mStateView.switchStatus(Status.STATUS_ERROR);
        // Each error sets a new listener that replaces the previous one, so repeated failures do
        // not stack retries.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                mPresenter.query(mCondition);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mBanks directly, and the bank goes into the intent as an extra, so Bank
        // must be Serializable or Parcelable for putExtra to accept it.
        Bank bank = mBanks.get(position);
        Intent intent = new Intent();
        intent.putExtra("key_data", bank);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
