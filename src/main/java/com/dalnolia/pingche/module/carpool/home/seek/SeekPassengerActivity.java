/*
 * Shows a driver the passenger orders that could join one trip, in one of two modes taken from the
 * launch intent. FROM_MAIN searches by the trip's carpool request id and offers a toolbar button
 * to cancel the trip. FROM_ROUTE searches by line plan id for one more order. initData wires the
 * toolbar, pull-to-refresh and paged list, puts the matching id into the shared
 * SeekPassengerCondition, and loads page one. The presenter answers through the view callbacks,
 * and tapping an order opens RouteDetailActivity, whose result either closes this screen or
 * reloads the list.
 */
package com.dalnolia.pingche.module.carpool.home.seek;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.SearchPassengerRes;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.carpool.home.RecommendOrderAdapter;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.module.carpool.home.route.CarpoolRouteActivity;
import com.dalnolia.pingche.module.carpool.home.seek.view.SeekRouteView;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeekPassengerActivity extends AppBaseActivity<SeekPassengerContract.ISeekPassengerView, SeekPassengerContract.ISeekPassengerPresenter>
    implements SeekPassengerContract.ISeekPassengerView, BaseRecyclerViewAdapter.OnLoadingMoreListener {
    /**
     * Mode values. launch stores the chosen one under "key_from", and initData falls back to
     * FROM_MAIN when the extra is absent.
     */
    public static final int FROM_MAIN = 0X01;//寻客首页进入
    public static final int FROM_ROUTE = 0X02;//行程详情进入

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;
    @BindView(R.id.route_view)
    SeekRouteView mSeekRouteView;
    @BindView(R.id.tv_label)
    TextView mLabelView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;


    /**
     * Added to the toolbar in initData and hidden at first. Only a successful search in FROM_MAIN
     * mode makes it visible, so FROM_ROUTE never shows it.
     */
    private TextView btnCancelOrder;
    private RecommendOrderAdapter mAdapter;
    /**
     * Handed to RecommendOrderAdapter at construction. Item clicks look up the tapped order here
     * by adapter position.
     */
    private List<CarpoolOrder> mOrders = new ArrayList<>();
    /**
     * One query object reused for every request. refresh sets pageIndex to 1, requestMoreData
     * increments it, and showError decrements it after a failed load-more.
     */
    private SeekPassengerCondition mCondition = new SeekPassengerCondition();
    private int mFrom = FROM_MAIN;//寻客进入模式
    private CarpoolOrder mCarpoolOrder;//mFrom == FROM_MAIN(行程)  mFrom == FROM_ROUTE(对应行程下面的订单)

    /**
     * Request code 10001 is the same code onActivityResult checks. initData reads the order back
     * with getSerializableExtra.
     */
    public static void launch(Activity context, CarpoolOrder order, int from) {
        Intent intent = new Intent(context, SeekPassengerActivity.class);
        intent.putExtra("key_data", order);
        intent.putExtra("key_from", from);
        context.startActivityForResult(intent, 10001);
    }

    @Override
    public String getClassName() {
        return SeekPassengerActivity.class.getName();
    }

    @Override
    protected Status getCurrentStatus() {
        // Initial status for the state view. initData applies it before the first search, and the
        // error view's retry switches back to loading the same way.
        return Status.STATUS_LOADING;
    }

    @Override
    protected SeekPassengerContract.ISeekPassengerPresenter initPresenter() {
        return new SeekPassengerPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an order the method returns early, so no views are wired and no search is
        // started.
        mCarpoolOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_data");
        if (mCarpoolOrder == null) {
            toastMsg("获取行程信息失败");
            return;
        }
        mFrom = getIntent().getIntExtra("key_from", FROM_MAIN);
        requestStatusBarLight();
        // The base title is replaced in FROM_ROUTE mode, and any other mode value keeps the page
        // title set here.
        TextView textView = requestBaseInitWithBack(mToolbar, getPageTitle());
        if (mFrom == FROM_MAIN) {
            textView.setText(getPageTitle());
        }
        if (mFrom == FROM_ROUTE) {
            textView.setText("再接一单");
        }
        btnCancelOrder = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "取消行程");
        btnCancelOrder.setVisibility(View.GONE);
        btnCancelOrder.setTextColor(ColorUtils.getFontDark());
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });

        mStateView.switchStatus(getCurrentStatus());

        mRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mAdapter = new RecommendOrderAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnLoadingMoreListener(this);
        View emptyView = getEmptyView();
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both modes pass driverCarpoolTripRes from the latest search result. In
                // FROM_ROUTE the trip's linePlanId is first copied onto the tapped order, so the
                // detail screen gets the plan the order would join.
                CarpoolOrder item = mOrders.get(position);
                if (mFrom == FROM_MAIN) {//一单推荐
                    RouteDetailActivity.launch(SeekPassengerActivity.this, item, mSearchPassengerRes.driverCarpoolTripRes, RouteDetailActivity.FROM_MAIN);
                }
                if (mFrom == FROM_ROUTE) {//再接一单
                    item.linePlanId = mCarpoolOrder.linePlanId;
                    RouteDetailActivity.launch(SeekPassengerActivity.this, item, mSearchPassengerRes.driverCarpoolTripRes, RouteDetailActivity.FROM_ROUTE);
                }
            }
        });

        // Only one id is set per mode. FROM_MAIN's carpoolRequestId feeds searchPassengers and
        // cancelRoute, while FROM_ROUTE's linePlanId feeds searchMorePassengers.
        if(mFrom==FROM_MAIN)
            mCondition.carpoolRequestId = mCarpoolOrder.carpoolRequestId;
        if(mFrom==FROM_ROUTE)
            mCondition.linePlanId = mCarpoolOrder.linePlanId;

        refresh();
    }

    @Override
    protected String getPageTitle() {
        return "正在寻找乘客";
    }

    /**
     * Resets to the first page and picks the search call by mode. Unless the adapter is mid
     * load-more, the answer replaces the whole list.
     */
    private void refresh() {
        mCondition.pageIndex = 1;
        if (mFrom == FROM_MAIN)
            mPresenter.searchPassengers(mCondition);
        if (mFrom == FROM_ROUTE)
            mPresenter.searchMorePassengers(mCondition);

    }

    /**
     * The empty-state text depends on mode. The animated image is loaded through Glide with the
     * application instance.
     */
    public View getEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_seek_passenger_empty, mRecyclerView, false);
        TextView descView = view.findViewById(R.id.desc);
        if (mFrom == FROM_MAIN)
            descView.setText("暂无顺路行程推荐...");
        if (mFrom == FROM_ROUTE)
            descView.setText("正在寻找乘客...");
        ImageView ivEmpty = view.findViewById(R.id.empty);
        Glide.with(App.getInstance()).asGif().load(R.drawable.ic_seek_paseenger).into(ivEmpty);
        return view;
    }

    /**
     * Latest search result, kept so item clicks can pass its trip data to the detail screen.
     */
    private SearchPassengerRes mSearchPassengerRes;

    @Override
    public void showSearchSuccess(SearchPassengerRes data) {
        // Handles answers for both first-page and load-more requests from either search call.
        dismissProcessDialog();
        if(mFrom==FROM_MAIN)
        btnCancelOrder.setVisibility(View.VISIBLE);
        mSearchPassengerRes = data;
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // When trip data is present, FROM_MAIN renders it with updateView and FROM_ROUTE with
        // updateViewMore. When it is absent, the route summary is hidden.
        if (data.driverCarpoolTripRes != null) {
            mSeekRouteView.setVisibility(View.VISIBLE);
            if (mFrom == FROM_MAIN)
                mSeekRouteView.updateView(data.driverCarpoolTripRes);
            if (mFrom == FROM_ROUTE)
                mSeekRouteView.updateViewMore(data.driverCarpoolTripRes);
        } else
            mSeekRouteView.setVisibility(View.GONE);
        List<CarpoolOrder> carpoolOrders = data.interCityTrips;
        // A null list is treated as empty, so the size checks and adapter calls below always get a
        // list.
        if (carpoolOrders == null)
            carpoolOrders = new ArrayList<>();
        // The flag is set on every order before the adapter receives it.
        for (CarpoolOrder carpoolOrder : carpoolOrders)
            carpoolOrder.isShowConvenientIndex = true;
        if (ValidateUtils.isEmptyList(carpoolOrders)) {
            mLabelView.setVisibility(View.VISIBLE);
            mRecyclerView.setBackgroundResource(R.drawable.bg_corner3_white);
        } else {
            mLabelView.setVisibility(View.VISIBLE);
            mRecyclerView.setBackgroundResource(R.color.window_background);
        }

        // Paging rule, with pageSize 10: a page of 10 keeps hasMore true, so scrolling can request
        // the next page; a page of 7 sets it false. Mid load-more the page is appended with
        // loadMoreFinish, otherwise resetData replaces the list.
        if (mAdapter.isLoadingMore())
            mAdapter.loadMoreFinish(carpoolOrders.size() != mCondition.pageSize ? false : true, carpoolOrders);
        else {
            mAdapter.setHasMore(carpoolOrders.size() != mCondition.pageSize ? false : true);
            mAdapter.resetData(carpoolOrders);
        }
    }

    @Override
    public void showOrderSuccess(CarpoolOrder resData) {
        toastMsg("接单成功");
        dismissProcessDialog();
        // FROM_MAIN moves on to the trip screen and closes. FROM_ROUTE returns RESULT_OK to the
        // caller.
        if (mFrom == FROM_MAIN) { //一单推荐接单成功 进入行程
            CarpoolRouteActivity.launch(this, resData);
            finish();
        }
        if (mFrom == FROM_ROUTE) { //返回行程详情
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showOrderFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // After a failed order the first page is reloaded, so the list shows what the server now
        // returns.
        refresh();
    }

    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        // RESULT_OK tells the caller the trip was cancelled before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showOperationFailed(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_actiivty_seek_passenger_ui;
    }

    /**
     * Confirming shows the progress dialog and sends the shared condition to cancelRoute. The
     * answer arrives in showCancelSuccess or showOperationFailed, and both dismiss the progress
     * dialog.
     */
    private void showCancelDialog() {
        CenterDialog.create(this, "取消行程？", "临近出发时间会有更多顺路订单，您可以再等等！", "确认取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProcessDialog();
                mPresenter.cancelRoute(mCondition);
            }
        }, "再等等", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void requestMoreData() {
        // The index is raised before the request. If the request fails, showError lowers it again:
        // a failed page 2 returns pageIndex to 1, so the next load-more asks for page 2 again.
        mCondition.pageIndex++;
        if (mFrom == FROM_MAIN)
            mPresenter.searchPassengers(mCondition);
        if (mFrom == FROM_ROUTE)
            mPresenter.searchMorePassengers(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10001, RESULT_OK is passed on whatever resultCode arrived. Non-null data
        // closes this screen, and null data reloads page one.
        if (requestCode == 10001) {
            setResult(RESULT_OK);
            if (data != null)//有返回数据时关闭页面，否则刷新
                finish();
            else
                refresh();
        }
    }

    @Override
    public void showError(String error) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A failed load-more keeps the shown list and only rolls back the page. A failed first
        // page shows the error view, whose tap reloads.
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mCondition.pageIndex--;
            mAdapter.loadMoreFailure();
        } else {
            toastMsg(error);
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    refresh();
                }
            });
        }
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_CARPOOL_NEW_ORDER) {
            // New-order events reload page one, but only once a presenter exists.
            if (mPresenter != null) refresh();
        }
    }
}
