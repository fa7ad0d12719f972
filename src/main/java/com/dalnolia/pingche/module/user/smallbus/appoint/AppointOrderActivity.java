/*
 * Shows the user's appointment orders in a list with pull-to-refresh, sticky date headers and
 * loading, empty and error states. initData sets up the views and the adapter, then calls refresh,
 * which asks the presenter to query orders. The presenter answers through showOrdersSuccess or
 * showError. mOrders is handed to the adapter when it is built, and showError reads its size to
 * choose between keeping the list and showing the error view.
 */
package com.dalnolia.pingche.module.user.smallbus.appoint;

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
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointOrderActivity extends AppBaseActivity<AppointOrderContract.IAppointOrderView, AppointOrderContract.IAppointOrderPresenter>
        implements AppointOrderContract.IAppointOrderView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private AppointOrderAdapter mAdapter;
    /**
     * Created once per activity instance and passed unchanged on every refresh.
     */
    private AppointOrderCondition mCondition = new AppointOrderCondition();
    /**
     * The same list instance is given to AppointOrderAdapter; showError checks its size to decide
     * whether orders are on screen.
     */
    private List<AppointOrder> mOrders = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, AppointOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * The screen starts in the loading state; initData switches the state view to it before the
     * first request.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected AppointOrderContract.IAppointOrderPresenter initPresenter() {
        // mLifecycleProvider lets the presenter tie its requests to this activity's lifecycle.
        return new AppointOrderPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mStateView.switchStatus(getCurrentStatus());
        //下拉刷新
        mRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mAdapter = new AppointOrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both decorations use the adapter as their provider: it supplies the 10dp gap and the
        // start-time header for each row.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无预约订单", R.drawable.ic_empty_order));
        // The first load happens here, while the state view shows loading.
        refresh();
    }

    private void refresh() {
        mPresenter.queryOrders(mCondition);
    }

    @Override
    public void showOrdersSuccess(List<AppointOrder> appointOrders) {
        // Stops the refresh spinner whether the load came from a swipe or from initData.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(appointOrders);
    }

    @Override
    public void showError(String message) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(message);
        // After a failed refresh, orders already loaded stay on screen; only an empty list falls
        // back to the full-screen error view.
        if (mOrders.size() > 0) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
        } else {
            mStateView.switchStatus(Status.STATUS_ERROR);
            // Tapping the error view shows loading again and retries the same query.
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    refresh();
                }
            });
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_user_appoint_order_ui;
    }

    @Override
    protected String getPageTitle() {
        return "预约订单";
    }
}
