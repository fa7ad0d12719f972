/*
 * Shows a paged list of recommended trips for one order type, which the subclass picks through
 * getType, and lets the user filter by date and, for carpool only, by passenger count. Every query
 * goes through the presenter's queryRoutes with the one shared mCondition. Its pageIndex is set to
 * 1 on pull-to-refresh or a filter change, raised on load-more, and lowered again when a load-more
 * fails. The first lazy load fills in order type and location. Results come back through
 * showOrders, which appends or replaces the adapter data, or through showError. Tapping a row
 * opens the trip detail screen.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.LazyLoadFragment;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.bean.carpool.SeatNumPick;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.home.RecommendOrderAdapter;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.module.carpool.home.recommend.dialog.PassengerNumPickDialog;
import com.dalnolia.pingche.module.carpool.home.recommend.dialog.TimePickDialog;
import com.dalnolia.pingche.module.carpool.home.route.CarpoolRouteActivity;
import com.dalnolia.pingche.module.carpool.listener.OnSeatNumListener;
import com.dalnolia.pingche.module.carpool.listener.OnTimePickListener;
import com.dalnolia.pingche.module.user.CityConfig;
import com.dalnolia.pingche.utils.TimeUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecommendFragment extends LazyLoadFragment<RecommendRouteContract.IRecommendRouteView, RecommendRouteContract.IRecommendRoutePresenter>
    implements RecommendRouteContract.IRecommendRouteView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

  /**
   * Subclasses return one of these from getType. A getType returning any other value gets no empty
   * view and leaves mCondition.orderType at its default 0.
   */
  public static final int TYPE_CARPOOL = CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType();
  public static final int TYPE_SPECIAL = CarpoolOrderTypeEnum.SPECIAL.getType();

  @BindView(R.id.btn_type_date)
  TextView mTypeDateView;
  @BindView(R.id.btn_type_count)
  TextView mTypeCountView;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;

  private RecommendOrderAdapter mAdapter;
  /**
   * Set on the first lazyInitView so later calls skip the initial load.
   */
  private boolean mIsDataLoaded = false;
  /**
   * The single condition every query reads; filters and page persist between queries, so a
   * pull-to-refresh keeps the chosen date and seat filter.
   */
  private RecommendRouteCondition mCondition = new RecommendRouteCondition();
  private List<CarpoolOrder> mOrders = new ArrayList<>();

  @Override protected String getPageTitle() {
    return null;
  }

  @Override protected void initData(Bundle savedInstanceState) {

  }

  @Override protected void initView(View view) {
    super.initView(view);
    // With the count button hidden, the seat dialog can't open, so mCondition.seatNum stays null
    // for special trips.
    if (getType() == TYPE_SPECIAL) {
      mTypeCountView.setVisibility(View.GONE);
    }
    mRefreshLayout.setColorSchemeResources(R.color.blue_normal);
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // A pull restarts at page 1 and keeps the filters; because the adapter is not loading
        // more, showOrders replaces the list.
        mCondition.pageIndex = 1;
        mPresenter.queryRoutes(mCondition);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    mAdapter = new RecommendOrderAdapter(mOrders);
    mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
    mRecyclerView.setAdapter(mAdapter);
    if (getType() == TYPE_CARPOOL) {
      mAdapter.setEmptyView(ToolBarUtils.getEmptyView(mInflater, mRecyclerView, "暂无拼车行程",
        R.drawable.ic_empty_route));
    }
    if (getType() == TYPE_SPECIAL) {
      mAdapter.setEmptyView(ToolBarUtils.getEmptyView(mInflater, mRecyclerView, "暂无专车行程",
        R.drawable.ic_empty_route));
    }
    ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
    mAdapter.setOnLoadingMoreListener(this);
    mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        CarpoolOrder order = mOrders.get(position);
        RouteDetailActivity.launch(BaseRecommendFragment.this, order, null, RouteDetailActivity.FROM_MAIN);
      }
    });
  }

  @Override protected RecommendRouteContract.IRecommendRoutePresenter initPresenter() {
    return new RecommendRoutePresenter(mLifecycleProvider, getHandler());
  }

  /**
   * Order type must be set before the first query, since refresh sends the condition as it stands.
   */
  @Override protected void lazyInitView(View view) {
    if (!mIsDataLoaded) {
      mIsDataLoaded = true;
      if (getType() == TYPE_CARPOOL) {
        mCondition.orderType = CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType();
      }
      if (getType() == TYPE_SPECIAL) {
        mCondition.orderType = CarpoolOrderTypeEnum.SPECIAL.getType();
      }
      getHandler().sendAction(new Runnable() {
        @Override public void run() {
          refresh();
        }
      });
    }
  }

  public abstract int getType();

  @Override protected Status getCurrentStatus() {
    return Status.STATUS_LOADING;
  }

  /**
   * Does not touch pageIndex; its only caller is the first load, when it still has its default of
   * 1.
   */
  private void refresh() {
    mCondition.lat = App.getInstance().getLatLng().latitude;
    mCondition.lng = App.getInstance().getLatLng().longitude;
    // In simulation mode the device location is replaced by fixed coordinates.
    if (CityConfig.isSimulation()) {
      mCondition.lat = 27.722184;
      mCondition.lng = 107.031157;
    }
    mPresenter.queryRoutes(mCondition);
  }

  @Override protected int getContentView() {
    return R.layout.module_carpool_fragment_recommend_route_ui;
  }

  @Override public void requestMoreData() {
    // Advances the page before querying; a failed load-more steps it back.
    mCondition.pageIndex = mCondition.pageIndex + 1;
    mPresenter.queryRoutes(mCondition);
  }

  @OnClick({ R.id.btn_type_date, R.id.btn_type_count })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_type_count:
        showCountPickDialog();
        break;
      case R.id.btn_type_date:
        showTimePickDialog();
        break;
    }
  }

  private void showCountPickDialog() {
    // Builds one entry per count from 0 up to the user's seatNum, e.g. seatNum 4 gives 0, 1, 2, 3,
    // 4; entry 0 is the "不限" choice.
    List<SeatNumPick> list = new ArrayList<>();
    int seatNum = App.getInstance().getUser_2().seatNum;
    for (int i = 0; i < seatNum + 1; i++) {
      SeatNumPick seatNumPick = new SeatNumPick();
      seatNumPick.seatNum = i;
      list.add(seatNumPick);
    }
    PassengerNumPickDialog dialog = new PassengerNumPickDialog(mActivity, list, mCondition.seatNum);
    dialog.setListener(new OnSeatNumListener() {
      @Override public void onSeatNum(SeatNumPick seatNum) {
        mCondition.seatNum = seatNum.seatNum;
        // 0 is stored as null so the query carries no seat filter.
        if (mCondition.seatNum == 0) {
          mTypeCountView.setText("不限");
          mCondition.seatNum = null;
        } else {
          mTypeCountView.setText(seatNum.seatNum + "人");
        }
        // A new filter starts again at page 1 so showOrders replaces rather than appends.
        mCondition.pageIndex = 1;
        mPresenter.queryRoutes(mCondition);
      }
    });
    dialog.show();
  }

  private void showTimePickDialog() {
    List<PickTime> list = new ArrayList<>();
    // The first entry, timestamp 0, means no date filter; the loop adds now and the same time on
    // each of the next 14 days.
    PickTime time = new PickTime();
    time.timestamp = 0;
    list.add(time);
    long momin = System.currentTimeMillis();
    for (int i = 0; i < 15; i++) {
      PickTime pickTime = new PickTime();
      // The day offset is computed in int before widening: at i = 14 it is 1,209,600,000, below
      // Integer.MAX_VALUE, but a loop reaching i = 25 would overflow.
      pickTime.timestamp = momin + 24 * 60 * 60 * 1000 * i;
      list.add(pickTime);
    }
    TimePickDialog dialog = new TimePickDialog(mActivity, list, mCondition.pickTime);
    dialog.setListener(new OnTimePickListener() {
      @Override public void onTimePick(PickTime pickTime) {
        // Kept whole so it can be passed into the next dialog; date holds the day string that is
        // actually sent.
        mCondition.pickTime = pickTime;
        if (pickTime.timestamp == 0) {
          mTypeDateView.setText("不限");
          mCondition.date = null;
        } else {
          mTypeDateView.setText(pickTime.getFormatDate());
          mCondition.date = TimeUtil.getFormatTimeYMD(pickTime.timestamp);
        }
        mCondition.pageIndex = 1;
        mPresenter.queryRoutes(mCondition);
      }
    });
    dialog.show();
  }

  @Override public void showRoutes(List<CarpoolRecommendRoute> routes) {

  }

  @Override public void showOrders(List<CarpoolOrder> orders) {
    ToolBarUtils.stopRefresh(mRefreshLayout);
    switchStatus(Status.STATUS_NORMAL);
    if (mAdapter.isLoadingMore()) {
      // A full page (size equal to pageSize) means more may follow: with pageSize 10, 10 results
      // keep load-more on, 7 turn it off.
      mAdapter.loadMoreFinish(orders.size() == mCondition.pageSize, orders);
    } else {
      // Not loading more means a first load, refresh or filter change, so the data is replaced.
      mAdapter.setHasMore(orders.size() == mCondition.pageSize);
      mAdapter.resetData(orders);
    }
  }

  /**
   * Reports success by leaving the host activity with RESULT_OK after opening the route screen.
   */
  @Override public void showOrderSuccess(CarpoolOrder order) {
    dismissProcessDialog();
    CarpoolRouteActivity.launch(mActivity, order);
    mActivity.setResult(Activity.RESULT_OK);
    mActivity.finish();
  }

  @Override public void showOrderFailed(String message) {
    dismissProcessDialog();
    toastMsg(message);
  }

  @Override public void showError(String message) {
    ToolBarUtils.stopRefresh(mRefreshLayout);
    if (mAdapter.isLoadingMore()) {
      switchStatus(Status.STATUS_NORMAL);
      // Undoes the increment so the next load-more asks for the same page again.
      mCondition.pageIndex--;
      mAdapter.loadMoreFailure();
    } else {
      toastMsg(message);
      switchStatus(Status.STATUS_ERROR);
      setErrorView(initErrorView());
      // Retries with the unchanged condition, including its current page.
      mErrorView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          switchStatus(Status.STATUS_LOADING);
          mPresenter.queryRoutes(mCondition);
        }
      });
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 10001 closes the host activity on success; RouteDetailActivity.launch starts the
    // detail screen above with it (FROM_MAIN, 1000, only tells that screen where it was opened from).
    if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
      mActivity.finish();
    }
  }
}
