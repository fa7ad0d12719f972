/*
 * Lists carpool trip orders in one list, with in-progress orders first and finished orders after
 * them, paged in blocks of mCondition.size. initData wires the toolbar, state view,
 * pull-to-refresh and the adapter, then asks the presenter for the first page; the presenter
 * answers through showOrders or showError. Refresh, load-more and error retry all send the same
 * mCondition, whose index is reset to 0 on refresh and set to the number of completed orders
 * already held on load-more. mCompletedOrders keeps the finished orders received so far, so the
 * next page offset can be worked out.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import android.content.Context;
import android.content.Intent;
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
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolOrderListRes;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.home.order.complete.CarpoolOrderCompleteActivity;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺风车订单
 */
public class CarpoolOrderActivity extends AppBaseActivity<CarpoolOrderContract.ICarpoolOrderView, CarpoolOrderContract.ICarpoolOrderPresenter>
        implements CarpoolOrderContract.ICarpoolOrderView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CarpoolOrderAdapter mAdapter;
    /**
     * Shared paging request: refresh, load-more and retry all change or resend this one object
     * instead of building a new one.
     */
    private CarpoolOrderCondition mCondition = new CarpoolOrderCondition();
    private List<CarpoolOrder> mOrders = new ArrayList<>();
    /**
     * Holds only the finished orders, without the in-progress ones. Its size is the offset for the
     * next page.
     */
    private List<CarpoolOrder> mCompletedOrders = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, CarpoolOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "行程订单";
    }

    @Override
    protected Status getCurrentStatus() {
        // The state view starts in the loading state until the first reply arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_user_order_ui;
    }

    @Override
    protected CarpoolOrderContract.ICarpoolOrderPresenter initPresenter() {
        return new CarpoolOrderPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mStateView.switchStatus(getCurrentStatus());
        mRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again at offset 0. Because the adapter is not loading more,
                // showOrders takes its replace branch and rebuilds the whole list.
                mCondition.index = 0;
                mPresenter.queryOrders(mCondition);
            }
        });
        mAdapter = new CarpoolOrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无行程订单", R.drawable.ic_empty_route));
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnLoadingMoreListener(this);
        // The first query runs only after the adapter and its listeners are set, so the reply
        // always has a list to fill.
        mPresenter.queryOrders(mCondition);
    }

    @Override
    public void requestMoreData() {
        // Only finished orders are paged. For example, after a first page of 10 finished orders
        // and 3 in-progress ones, index becomes 10, not 13.
        mCondition.index = mCompletedOrders.size();
        mPresenter.queryOrders(mCondition);
    }

    @Override
    public void showOrders(CarpoolOrderListRes res) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // Load-more replies are added to the end of the list. Any other reply (first load,
        // refresh, retry) replaces the whole list.
        if (mAdapter.isLoadingMore()) {
            mCompletedOrders.addAll(res.complatedOrders);
            // More pages are assumed only when a full page came back. With size 10, a reply of 7
            // orders ends paging and a reply of 10 keeps it open.
            mAdapter.loadMoreFinish(res.complatedOrders.size() == mCondition.size, res.complatedOrders);
        } else {
            mCompletedOrders.clear();
            mCompletedOrders.addAll(res.complatedOrders);
            // In-progress orders go before finished ones, so the adapter's header ids can split
            // the list at the count of itemType 1 rows.
            List<CarpoolOrder> lst = new ArrayList<>();
            lst.addAll(res.processingOrders);
            lst.addAll(res.complatedOrders);
            mAdapter.setHasMore(res.complatedOrders.size() == mCondition.size);
            mAdapter.resetData(lst);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from mOrders, the list passed to the adapter when it was built, so position
        // indexes the rows as they are shown.
        CarpoolOrder order = mOrders.get(position);
        // Orders whose status is at or above CANCELED open the completion page; lower statuses
        // open the detail page.
        if (order.status >= OrderStatusEnum.CANCELED.getStatus()) {
            CarpoolOrderCompleteActivity.launch(this, order);
        } else {
            CarpoolOrderDetailActivity.launch(this, order);
        }
    }

    @Override
    public void showError(String msg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A failed load-more keeps the current list and only marks the adapter's load-more as
        // failed. A failed first load or refresh shows a toast and the error view.
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
        } else {
            toastMsg(msg);
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    // A retry resends mCondition unchanged, so the same page is asked for again.
                    mPresenter.queryOrders(mCondition);
                }
            });
        }
    }
}
