/*
 * Shows a paged list of orders for one bill's date, either as today's takings or as the order
 * history. The type passed to launch only picks the toolbar title and the empty-list text.
 * initData reads the extras, wires the adapter with dividers, an empty view and the load-more
 * listener, then calls list() for page 0. list() fetches one page off the main thread and hands it
 * to showBillDetails or showError, which branch on whether the adapter is loading more, so the
 * first page replaces the rows and later pages append. index is the shared page cursor:
 * requestMoreData raises it, a failed load-more lowers it, and the error-view retry resets it to
 * 0.
 */
package com.dalnolia.pingche.module.order.today;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.apibean.Bill;
import com.dalnolia.pingche.bean.apibean.Order;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日流水、订单记录
 */

public class OrderRecordActivity extends AppBaseActivity implements
        BaseRecyclerViewAdapter.OnLoadingMoreListener {

    /**
     * Type values for launch; any other value gets the order-history title and empty text, because
     * initData only tests for TYPE_TODAY.
     */
    public static final int TYPE_TODAY = 10;//今日流水
    public static final int TYPE_HISTORY = 11;//订单记录

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;

    private OrderRecordAdapter mAdapter;
    private List<Order> mOrders = new ArrayList<>();
    /**
     * Zero-based page number sent with each request; size is the page length and also the test for
     * whether another page may exist.
     */
    private int index = 0;
    private int size = 20;
    private int mType;
    private Bill mBill;

    /**
     * The bill goes in as a Serializable extra, and list() reads its date to pick the orders, so a
     * bill must be passed.
     */
    public static void launch(Context context, int type, Bill bill) {
        Intent intent = new Intent(context, OrderRecordActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_data", bill);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return OrderRecordActivity.class.getName();
    }

    @Override
    protected Status getCurrentStatus() {
        // Initial state that initData switches to and keeps until the first page or an error
        // arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_order_record_ui;
    }

    @Override
    protected String getPageTitle() {
        // No base title here; initData sets the toolbar title through requestBaseInitWithBack
        // according to the type.
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //状态栏白色
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        mStateView.switchStatus(getCurrentStatus());

        // A missing type extra falls back to TYPE_TODAY.
        mType = getIntent().getIntExtra("key_type", TYPE_TODAY);
        mBill = (Bill) getIntent().getSerializableExtra("key_data");
        if (mType == TYPE_TODAY) {
            requestBaseInitWithBack(mToolbar, "今日流水");
        } else {
            requestBaseInitWithBack(mToolbar, "订单记录");
        }
        mAdapter = new OrderRecordAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        //设置加载更多监听
        mAdapter.setOnLoadingMoreListener(this);
        if (mType == TYPE_TODAY) {
            mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                    mRecyclerView, "暂无今日流水", R.drawable.ic_empty_order));
        } else {
            mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                    mRecyclerView, "暂无订单记录", R.drawable.ic_empty_order));
        }
        //加载数据
        list();
    }

    @Override
    public void requestMoreData() {
        // Advances the page before fetching; on failure the index is rolled back, so a later
        // load-more asks for the failed page again.
        index++;
        list();
    }

    /**
     * 拉订单列表
     */
    public void list() {
        // Both types call the same endpoint for the bill's date, with index and size choosing the
        // page. The request runs on the IO scheduler, the result is delivered through this
        // activity's handler, and the subscription is disposed on ON_DESTROY, so a late response
        // does not reach a destroyed screen.
        SmallBusApi.getOrderApi().listBillDetail(mBill.date, index, size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Order>>>() {
                               @Override
                               public void accept(ApiResult<List<Order>> result) throws Exception {
                                   if (result.isSuccess()) {
                                       showBillDetails(result.data);
                                   } else {
                                       showError(result.getMessage());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    /**
     * 显示账单详情
     */
    private void showBillDetails(List<Order> orders) {
        // The adapter's loading-more flag separates an appended page from a first load or retry. A
        // page exactly as long as size means more may follow: with size 20, a page of 20 keeps
        // load-more on, while a page of 13 ends it.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(orders.size() == size, orders);
        } else {
            mAdapter.setHasMore(orders.size() == size);
            mAdapter.resetData(orders);
        }
    }

    /**
     * A failed load-more keeps the list on screen, marks only the footer as failed and undoes the
     * index step from requestMoreData. A failed first load replaces the list with the error view.
     */
    private void showError(String msg) {
        toastMsg(msg);
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
            index--;
        } else {
            mStateView.switchStatus(Status.STATUS_ERROR);
            // Tapping the error view shows the loading state again and restarts from page 0.
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    index = 0;
                    list();
                }
            });
        }
    }
}
