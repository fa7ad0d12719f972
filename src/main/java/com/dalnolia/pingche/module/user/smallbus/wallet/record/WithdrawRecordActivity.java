/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped record. One WithdrawRecordCondition holds the page index and
 * size: refresh resets the index to 0, load-more increments it, and every request goes through the
 * presenter's listWithdrawal. showRecords appends a page or replaces the list, depending on
 * whether the adapter is loading more. showError steps the index back after a failed load-more,
 * and otherwise shows an error page that can retry.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.module.user.smallbus.wallet.record.detail.WithdrawRecordDetailActivity;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends AppBaseActivity<WithdrawRecordContract.IWithdrawRecordView, WithdrawRecordContract.IWithdrawRecordPresenter>
        implements WithdrawRecordContract.IWithdrawRecordView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener
        , BaseRecyclerViewAdapter.OnLoadingMoreListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private WithdrawRecordAdapter mAdapter;
    private List<WithdrawRecord> mRecords = new ArrayList<>();
    /**
     * Shared paging state whose index names the page being requested or last loaded; refresh,
     * load-more and error handling all read or adjust it.
     */
    private WithdrawRecordCondition mCondition = new WithdrawRecordCondition();

    public static void launch(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return WithdrawRecordActivity.class.getName();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected WithdrawRecordContract.IWithdrawRecordPresenter initPresenter() {
        return new WithdrawRecordPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_withdraw_record_ui;
    }

    @Override
    protected void initData(Bundle savedState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // getCurrentStatus returns STATUS_LOADING, so the screen starts in its loading state until
        // the first page answers.
        mStateView.switchStatus(getCurrentStatus());
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page and drops any deeper page the user had
                // reached; its answer replaces the list in showRecords unless a load-more is in
                // progress.
                mCondition.index = 0;
                mPresenter.listWithdrawal(mCondition);
            }
        });
        mAdapter = new WithdrawRecordAdapter(mRecords);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Displayed by the adapter when it holds no records, with a message and an empty-orders
        // icon.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),mRecyclerView,"最近3个月没有提现记录",R.drawable.ic_empty_order));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        // requestMoreData below is the adapter's callback for fetching the next page.
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The first request uses the condition's defaults, index 0 and size 20.
        mPresenter.listWithdrawal(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "提现记录";
    }

    @Override
    public void requestMoreData() {
        // Moves to the next page before asking; if that request fails, showError steps the index
        // back.
        mCondition.index++;
        mPresenter.listWithdrawal(mCondition);
    }

    @Override
    public void showRecords(List<WithdrawRecord> records) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // hasMore is true only when a full page came back. With size 20, a page of 20 records
        // keeps load-more on, while a page of 7 or 0 turns it off. A fresh load uses the same rule
        // but replaces the data instead of appending.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(records.size() != mCondition.size ? false : true, records);
        } else {
            mAdapter.setHasMore(records.size() != mCondition.size ? false : true);
            mAdapter.resetData(records);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from mRecords, the same list instance handed to the adapter.
        WithdrawRecordDetailActivity.launch(this,mRecords.get(position));
    }

    @Override
    public void showError(String message) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A failed load-more keeps the records already shown, rolls the index back so the next
        // attempt asks for the same page, and lets the adapter show its failure state.
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mCondition.index--;
            mAdapter.loadMoreFailure();
        } else {
            // A failed first load or refresh replaces the list with the error page, and tapping it
            // retries with the condition unchanged; for example, a failed refresh retries page 0.
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    mPresenter.listWithdrawal(mCondition);
                }
            });
        }
    }

}
