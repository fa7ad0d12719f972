/*
 * Base class for the balance record list tabs; each subclass only chooses the record type through
 * getType. The fragment owns one BalanceRecordCondition that is sent to the presenter on first
 * lazy load, pull-to-refresh, load-more and error retry. The presenter replies through
 * showBalanceRecords or showError. mCondition.index follows the page last requested: refresh
 * resets it to 0 and load-more advances it.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter.OnLoadingMoreListener;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.LazyLoadFragment;
import com.dalnolia.pingche.bean.apibean.BalanceRecord;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail.WalletBalanceDetailActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.BalanceRecordContract.IBalanceRecordPresenter;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.BalanceRecordContract.IBalanceRecordView;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBalanceRecordFragment extends LazyLoadFragment<IBalanceRecordView, IBalanceRecordPresenter>
        implements IBalanceRecordView, OnRecyclerViewItemClickListener, OnLoadingMoreListener {
    /**
     * TYPE_ALL equals the -1 default of BalanceRecordCondition.type. getType's value is copied
     * into the condition and sent as the API's type parameter.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_COST = 2;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * onItemClick looks up the clicked record by position in mRecords, the list given to the
     * adapter in initView.
     */
    private BalanceRecordAdapter mAdapter;
    private List<BalanceRecord> mRecords = new ArrayList<>();
    private BalanceRecordCondition mCondition = new BalanceRecordCondition();
    /**
     * Guards lazyInitView so the first query runs only once per fragment instance, even if the
     * lazy hook fires again.
     */
    private boolean mIsDataLoaded = false;
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected IBalanceRecordPresenter initPresenter() {
        return new BalanceRecordPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0. When the adapter is not loading more,
                // showBalanceRecords replaces the list instead of appending to it.
                mCondition.index = 0;
                mPresenter.queryBalances(mCondition);
            }
        });
        mAdapter = new BalanceRecordAdapter(mRecords);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(mInflater, mRecyclerView, "暂无余额明细",
                R.drawable.ic_empty_order));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnLoadingMoreListener(this);
    }

    public abstract int getType();
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void lazyInitView(View view) {
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
            // type is set only here, just before the first query. Every later refresh, retry and
            // load-more reuses it.
            mCondition.type = getType();
            mPresenter.queryBalances(mCondition);
        }
    }

    @Override
    public void requestMoreData() {
        // index advances before the request; a failed load-more steps it back, so the next
        // attempt asks for the same page again.
        mCondition.index++;
        mPresenter.queryBalances(mCondition);
    }

    @Override
    public void onItemClick(View view, int position) {
        BalanceRecord record = mRecords.get(position);
        WalletBalanceDetailActivity.launch(getActivity(), record);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_fragment_user_smallbus_wallet_balance_ui;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void showBalanceRecords(List<BalanceRecord> records) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        switchStatus(Status.STATUS_NORMAL);
        // A full page means more may follow. With size 20, a page of 20 keeps load-more on and a
        // page of 7 turns it off. During load-more the page is appended through loadMoreFinish;
        // otherwise it replaces the current data.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(records.size() == mCondition.size, records);
        } else {
            mAdapter.setHasMore(records.size() == mCondition.size);
            mAdapter.resetData(records);
        }
    }

    @Override
    public void showError(String message) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A failed load-more keeps the current list on screen and tells the adapter that the
        // load-more failed. A failed first load or refresh shows a toast and swaps in the error
        // view instead.
        if (mAdapter.isLoadingMore()) {
            switchStatus(Status.STATUS_NORMAL);
            mCondition.index--;
            mAdapter.loadMoreFailure();
        } else {
            toastMsg(message);
            switchStatus(Status.STATUS_ERROR);
            setErrorView(initErrorView());
            // The retry resends mCondition unchanged, so it asks again for the same type and page
            // that failed.
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchStatus(Status.STATUS_LOADING);
                    mPresenter.queryBalances(mCondition);
                }
            });
        }
    }
}
