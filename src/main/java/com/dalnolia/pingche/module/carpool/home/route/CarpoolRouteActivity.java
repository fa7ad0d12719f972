/*
 * Runs the driver's screen for one carpool line plan: a map of the plan's stops, a bottom sheet
 * with the passenger orders, and one operation button whose action depends on the plan's current
 * tip status. The order passed to launch supplies the linePlanId, which goes into mCondition. The
 * trip query is made once the map has loaded. Each presenter answer comes back through
 * showLinePlanSuccess, which stores the plan in mCarpoolLinePlan and redraws the titles, texts,
 * buttons and list. The operation button, the navigation button and several dialogs read that
 * stored plan and send mCondition back to the presenter. Turn-by-turn driving uses the AMap
 * navigation page; around it, EventBus events switch the app's own location handling off and on
 * again.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CancelOrderEvent;
import com.dalnolia.pingche.bean.carpool.CarpoolLinePlan;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.carpool.DriverRouteInfoRes;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.enums.LinePlanStatusEnum;
import com.dalnolia.pingche.module.carpool.enums.OperationStatusEnum;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.home.route.dialog.CancelOrderDialog;
import com.dalnolia.pingche.module.carpool.home.route.dialog.RouteListDialog;
import com.dalnolia.pingche.module.carpool.home.seek.SeekPassengerActivity;
import com.dalnolia.pingche.module.carpool.listener.OnCancelOrderListener;
import com.dalnolia.pingche.module.simulation.OnLocationListener;
import com.dalnolia.pingche.module.simulation.SimulationInfo;
import com.dalnolia.pingche.module.simulation.SimulationNavigationActivity;
import com.dalnolia.pingche.module.tts.SoundUtils;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, as the click listener for the order list rows and their child
 * views, and as the callback passed to AmapNaviPage.showRouteActivity, which is how the navigation
 * page reaches onLocation, onExitPage and onArriveDestination.
 */
public class CarpoolRouteActivity extends AppLocationActivity<CarpoolRouteContract.ICarpoolRouteView,
    CarpoolRouteContract.ICarpoolRoutePresenter> implements CarpoolRouteContract.ICarpoolRouteView,
    BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
    BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, OnLocationListener {

  @BindView(R.id.map_view)
  MapView mMapView;
  @BindView(R.id.tv_route_desc1)
  TextView mRouteDescView1;
  @BindView(R.id.tv_route_desc2)
  TextView mRouteDescView2;
  @BindView(R.id.layout_publish_route)
  View mPublishRouteView;
  @BindView(R.id.layout_operation)
  View mLayoutOperation;
  @BindView(R.id.btn_operation)
  TextView mBtnOperation;
  @BindView(R.id.tv_route_desc3)
  TextView mRouteDescView3;
  @BindView(R.id.tv_order_time)
  TextView mTimeView;
  @BindView(R.id.tv_start_address)
  TextView mStartAddressView;
  @BindView(R.id.tv_end_address)
  TextView mEndAddressView;
  @BindView(R.id.tv_order_count)
  TextView mOderCountView;
  @BindView(R.id.tv_order_desc)
  TextView mDescView;
  @BindView(R.id.tv_order_more)
  TextView mBtnMore;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.scroll_view)
  NestedScrollView mScrollView;
  @BindView(R.id.btn_navi)
  TextView mNaviView;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  /**
   * Returned by requestBaseInitWithBack; showLinePlanSuccess rewrites its text from the plan
   * status, replacing the getPageTitle text.
   */
  private TextView mTitleView;

  /**
   * Built over mOrders in initData; showLinePlanSuccess refills it through resetData with the
   * plan's intercity orders.
   */
  private CarpoolRouteOrderAdapter mAdapter;

  private AMap mAMap;
  /**
   * Controls mScrollView as a bottom sheet; its callback keeps the sheet from staying hidden or
   * growing past the screen height minus 65dp.
   */
  private BottomSheetBehavior<NestedScrollView> mBottomSheetBehavior;

  /**
   * Request code 10001 is used for the launch; the caller receives RESULT_OK when executeFinish
   * closes this screen.
   */
  public static void launch(Activity activity, CarpoolOrder order) {
    Intent intent = new Intent(activity, CarpoolRouteActivity.class);
    intent.putExtra("key_order", order);
    activity.startActivityForResult(intent, 10001);
  }

  /**
   * Request object reused by every presenter call: initData sets linePlanId, and the operation
   * button copies the current tip status into it before dispatching.
   */
  private CarpoolRouteCondition mCondition = new CarpoolRouteCondition();
  /**
   * Null until the first showLinePlanSuccess; the click handlers, the navigation methods and the
   * dialogs read currentTipsInfo, nextPointInfo and prePointInfo from it, so they rely on a plan
   * having arrived.
   */
  private CarpoolLinePlan mCarpoolLinePlan;
  private CarpoolOrder mOrder;
  /**
   * Last device position with positive latitude and longitude; stays null until one arrives, and
   * the current-location button does nothing while it is null.
   */
  private LatLng mLatLng;
  /**
   * Passed to the adapter at construction; both list click handlers index into it by the clicked
   * position.
   */
  private List<CarpoolOrder> mOrders = new ArrayList<>();

  // 起点标记
  private Marker mStartMarker;
  // 终点标记
  private Marker mEndMarker;
  /**
   * The label markers drawn at the first and last plan points; each add method removes the
   * previous one, and onDestroy removes both.
   */
  private Marker mStartTextMarker;
  private Marker mEndTextMarker;
  /**
   * Makes initMapView run only for the first plan received, so later refreshes keep the markers,
   * the polyline and the camera as the user left them.
   */
  private boolean isFirstMap = true;
  private CenterDialog mStartDialog;
  private boolean isSimulationNavi = false;
  /**
   * Number of cancel-order dialogs still open; the trip is re-queried only when the last one
   * reports back.
   */
  private int mCountDialog;


  @Override
  public String getClassName() {
    return CarpoolRouteActivity.class.getName();
  }

  @Override
  protected int getContentView() {
    return R.layout.module_carpool_activity_route_ui;
  }

  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  @Override
  protected CarpoolRouteContract.ICarpoolRoutePresenter initPresenter() {
    // The presenter receives the lifecycle provider and this screen's handler, and it answers
    // through the ICarpoolRouteView callbacks below.
    return new CarpoolRoutePresenter(mLifecycleProvider, getHandler());
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    requestStatusBarLight();
    mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());
    // The order arrives as a Serializable extra under the same key that launch writes.
    mOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_order");
    // Without an order the method returns after a toast, so the map, list and bottom sheet are not
    // set up and no trip query is made.
    if (mOrder == null) {
      toastMsg("获取订单信息失败");
      return;
    }
    // The MapView needs the activity lifecycle forwarded to it; this call pairs with onResume,
    // onPause, onSaveInstanceState and onDestroy further down.
    mMapView.onCreate(savedInstanceState);
    mAMap = mMapView.getMap();
    setMapView(mAMap);
    LinearLayoutManager manager1 = new LinearLayoutManager(this);
    manager1.setSmoothScrollbarEnabled(true);
    manager1.setAutoMeasureEnabled(true);
    mAdapter = new CarpoolRouteOrderAdapter(mOrders);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // This second call replaces the layout manager set on the line above, so manager1 is the one
    // in use.
    mRecyclerView.setLayoutManager(manager1);
    // Nested scrolling is turned off so the NestedScrollView bottom sheet does the scrolling and
    // the list moves with it.
    mRecyclerView.setNestedScrollingEnabled(false);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnRecyclerViewItemChildClickListener(this);
    mAdapter.setOnRecyclerViewItemClickListener(this);
    mCondition.linePlanId = mOrder.linePlanId;

    // The first trip query waits for the map to load, so the markers and camera move in
    // initMapView run against a ready map.
    mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
        showProcessDialog();
        mPresenter.queryTripDetail(mCondition);
      }
    });

    // Caps the sheet at the screen height minus 65dp; for example, a 1920px-tall screen at density
    // 3 gives 1920 - 195 = 1725px.
    ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
    layoutParams.height =
        getResources().getDisplayMetrics().heightPixels - AndroidUtils.dp2px(App.getInstance(), 65);
    mScrollView.setLayoutParams(layoutParams);
    mBottomSheetBehavior = BottomSheetBehavior.from(mScrollView);
    mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {

        // Outside of dragging, any settled or settling state re-applies the same cap in case the
        // sheet has measured taller than screen height minus 65dp.
        if (newState != BottomSheetBehavior.STATE_DRAGGING) {
          ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
          int height = getResources().getDisplayMetrics().heightPixels;
          int dp2px = AndroidUtils.dp2px(App.getInstance(), 65);
          int height1 = bottomSheet.getHeight();
          int i = height - dp2px;
          if (height1 > i) {
            layoutParams.height = i;
            bottomSheet.setLayoutParams(layoutParams);
          }
        }

        // Hiding is not allowed as a resting state: a hidden sheet is sent straight back to
        // collapsed.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
          mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      }
    });

    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
  }

  @Override
  public void onMyLocationChange(Location location) {
    // Only strictly positive coordinates are kept, so fixes at 0,0 or in southern or western
    // hemispheres never update mLatLng.
    if (location.getLatitude() > 0 && location.getLongitude() > 0) {
      LatLng originPoint2 = new LatLng(location.getLatitude(), location.getLongitude());
      mLatLng = originPoint2;
    }
  }

  @Override
  public void onItemClick(View itemView, int position) {
    // A row click opens the detail screen for the order at that position in mOrders.
    CarpoolOrderDetailActivity.launch(this, mOrders.get(position));
  }

  @Override
  public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
    // The two checks are separate ifs keyed on the clicked child view's id: the call button dials
    // the order's phone number, and the price view opens its fee detail.
    CarpoolOrder carpoolOrder = mOrders.get(position);
    if (view.getId() == R.id.btn_call) {
      SystemUtil.callService(this, carpoolOrder.phoneNum);
    }
    if (view.getId() == R.id.tv_carpool_order_price) {
      Actions.goToFeeDetail(this, carpoolOrder);
    }
  }

  @OnClick({
      R.id.btn_operation, R.id.btn_cur_location, R.id.btn_navi,
      R.id.tv_order_more, R.id.tv_show_route})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_show_route:
        showProcessDialog();
        mPresenter.queryDriverBusRouteInfo(mCondition);
        break;
      case R.id.btn_cur_location:
        if (mLatLng != null) {
          // Zoom level 16 around the last accepted position.
          mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16));
        }
        break;
      case R.id.btn_navi:
        doNavigation();
        break;
      case R.id.btn_operation:
        // The status is copied first so that whichever presenter call follows carries the status
        // it was made for.
        mCondition.status = mCarpoolLinePlan.currentTipsInfo.status;

        // WAITING does not call the presenter directly; the start dialog must be confirmed first.
        if (mCarpoolLinePlan.currentTipsInfo.status == OperationStatusEnum.WAITING.getStatus()) {
          doStart();
        }
        if (mCarpoolLinePlan.currentTipsInfo.status
            == OperationStatusEnum.ARRIVAL_ON_STATION.getStatus()) {
          // Arrival at a pickup point first asks the presenter whether the driver is within range,
          // and showCanClickArrival or showCanClickArrivalFailed picks the dialog.
          showProcessDialog();
          mPresenter.arrivalStationInRange(mCondition);
        }
        if (mCarpoolLinePlan.currentTipsInfo.status == OperationStatusEnum.ON_BOARD.getStatus()) {
          confirmOnStation();
        }
        // Drop-off arrival shows the fare dialog, plays the cash ring and speaks the notice; the
        // arrival request is sent only after the dialog is confirmed.
        if (mCarpoolLinePlan.currentTipsInfo.status == OperationStatusEnum.ARRIVAL_OFF_STATION.getStatus()) {
          showArrivalOffStationDialog(mCarpoolLinePlan.currentTipsInfo.isLastStation());
          SoundUtils.getInstance(this).playCashRing();
          TTs.getInstance().speakText(
              "已到达" + mCarpoolLinePlan.currentTipsInfo.getPassengerInfo() + "的下车点，行程结束，请提醒乘客带好随身物品下车");
        }

        // Both "go to pick up" and "go to drop off" advance to the next station through the same
        // presenter call; showNextStationSuccess then opens navigation.
        if (mCarpoolLinePlan.currentTipsInfo.status
            == OperationStatusEnum.PICK_CLIENT.getStatus()) {
          doGotoNextStation();
        }

        if (mCarpoolLinePlan.currentTipsInfo.status
            == OperationStatusEnum.SEND_CLIENT.getStatus()) {
          doGotoNextStation();
        }
        break;
      case R.id.tv_order_more:
        // A new order carrying only the linePlanId is enough to open the passenger search for this
        // plan.
        CarpoolOrder order = new CarpoolOrder();
        order.linePlanId = mCondition.linePlanId;
        SeekPassengerActivity.launch(this, order, SeekPassengerActivity.FROM_ROUTE);
        break;
    }
  }

  /**
   * Builds the drop-off message with the fare in red; the message text and the confirm label
   * differ when this is the last station.
   */
  private void showArrivalOffStationDialog(boolean isLastStation) {

    StringBuilder builder = new StringBuilder();
    SpannableString spannableString;
    String confirm = "";
    if (isLastStation) {
      // The fare is divided by 100 before formatting, so a price of 2550 becomes 25.5 (before
      // formatDouble).
      String price = NumberUtils.formatDouble(mCarpoolLinePlan.currentTipsInfo.price / 100f);
      builder.append("到达")
          .append(mCarpoolLinePlan.currentTipsInfo.passengerInfo)
          .append("下车点，本次行程结束")
          .append("\n")
          .append("已收款")
          .append(price)
          .append("元");
      spannableString = new SpannableString(builder.toString());
      // The red span starts right after "已收款": "到达" is 2 characters, passengerInfo is n,
      // "下车点，本次行程结束" is 10, "\n" is 1 and "已收款" is 3, so the offset is n + 16; with n = 4 the span
      // runs from 20 to the end, covering the price and "元".
      spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), mCarpoolLinePlan.currentTipsInfo.passengerInfo.length() + 2 + 14, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      confirm = "好的";
    } else {
      String price = NumberUtils.formatDouble(mCarpoolLinePlan.currentTipsInfo.price / 100f);
      builder.append("到达")
          .append(mCarpoolLinePlan.currentTipsInfo.passengerInfo)
          .append("下车点")
          .append("\n")
          .append("已收款")
          .append(price)
          .append("元");
      spannableString = new SpannableString(builder.toString());
      // The shorter text has "下车点", "\n" and "已收款" (7 characters) after the passenger info, so the
      // red span starts at n + 2 + 7, again exactly at the price.
      spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), mCarpoolLinePlan.currentTipsInfo.passengerInfo.length() + 2 + 7, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      confirm = "好的，继续行程";
    }

    CenterDialog.create(this, spannableString, null, null, null,
        confirm, new IDialog.OnClickListener() {
          @Override
          public void onClick(DialogPlus dialog, View view) {
            dialog.dismiss();
            // The arrival request is sent only from this confirm button; the dialog has no cancel
            // button.
            doArrival();
          }
        }).show();
  }


  private void doNavigation() {
    doNavi();
  }

  private void doNavi() {
    // The app's own location handling is switched off while the navigation page runs; onExitPage
    // and onResume post the matching enable event.
    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_DISABLE));
    // The plan's next point is given to AmapNaviParams as the destination, with start and way
    // points left null, and the route page opens in driver mode.
    Poi start = new Poi(mCarpoolLinePlan.nextPointInfo.pointName, new LatLng(mCarpoolLinePlan.nextPointInfo.lat, mCarpoolLinePlan.nextPointInfo.lng), "");
    AmapNaviParams params = new AmapNaviParams(null, null, start, AmapNaviType.DRIVER, AmapPageType.ROUTE);
    // Passing this as the callback makes the navigation page call onLocation, onExitPage and
    // onArriveDestination on this screen.
    AmapNaviPage.getInstance().showRouteActivity(this, params, this);
  }

  private void doSimulationNavi() {
    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_DISABLE));
    SimulationInfo prePointInfo = null;
    if (mCarpoolLinePlan.prePointInfo != null) {
      prePointInfo = new SimulationInfo();
      prePointInfo.lat = mCarpoolLinePlan.prePointInfo.lat;
      prePointInfo.lng = mCarpoolLinePlan.prePointInfo.lng;
      prePointInfo.stationName = mCarpoolLinePlan.prePointInfo.pointName;
    }
    SimulationInfo nextPointInfo = new SimulationInfo();
    nextPointInfo.lat = mCarpoolLinePlan.nextPointInfo.lat;
    nextPointInfo.lng = mCarpoolLinePlan.nextPointInfo.lng;
    nextPointInfo.stationName = mCarpoolLinePlan.nextPointInfo.pointName;
    SimulationNavigationActivity.launch(this, prePointInfo, nextPointInfo);
  }

  @Override
  public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    // Every navigation fix updates the app-wide position and is uploaded with its bearing, speed
    // and accuracy under the "navigation" tag.
    App.getInstance().setLatLng(
        new LatLng(aMapNaviLocation.getCoord().getLatitude(),
            aMapNaviLocation.getCoord().getLongitude()));
    sendUploadLocation(aMapNaviLocation.getCoord().getLatitude(),
        aMapNaviLocation.getCoord().getLongitude(), aMapNaviLocation.getBearing(), aMapNaviLocation.getSpeed(), aMapNaviLocation.getAccuracy(), "navigation");
  }

  @Override
  public void onLocation(AMapNaviLocation aMapNaviLocation) {
    onLocationChange(aMapNaviLocation);
  }

  @Override
  public void onExitPage(int i) {
    // Leaving the navigation page re-enables location handling and re-queries the trip, so the
    // screen reflects anything that changed while navigating.
    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_ENABLE));
    Log.d("lgq", "onExitPage: " + i);
    mPresenter.queryTripDetail(mCondition);
  }

  @Override
  public void onArriveDestination(boolean fromNavi) {
    // Reaching the destination closes the route page.
    AmapNaviPage.getInstance().exitRouteActivity();
  }


  private void confirmOnStation() {
    showProcessDialog();
    mPresenter.confirmPassengerGetOn(mCondition);
  }

  private void doGotoNextStation() {
    showProcessDialog();
    mPresenter.gotoNextStation(mCondition);
  }

  private void doStart() {
    showStartDialog();
  }

  /**
   * The dialog is not cancelable by back or outside taps; only its two buttons close it, and only
   * "确认出发" calls the presenter's start.
   */
  private void showStartDialog() {
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_start_route, null, false);
    mStartDialog = new CenterDialog.Builder(this)
        .cancelable(false)
        .contentView(view)
        .footer()
        .build();
    mStartDialog.setNegative("取消", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
      }
    });
    mStartDialog.setPositive("确认出发", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
        showProcessDialog();
        mPresenter.start(mCondition);
      }
    });
    TextView stationView = view.findViewById(R.id.tv_station_name);
    // The station name is filled from the next point only when a plan is stored; otherwise the
    // layout's own text stays.
    if (mCarpoolLinePlan != null) {
      stationView.setText(mCarpoolLinePlan.nextPointInfo.pointName);
    }
    mStartDialog.show();
  }

  private void doArrival() {
    showProcessDialog();
    mPresenter.arrival(mCondition);
  }

  private void setPublishView(CarpoolOrder order) {
    // Fills the publish card from the driver's trip; the order count view is always hidden here.
    mTimeView.setText(order.getTimeStr());
    mStartAddressView.setText(order.startPoint.pointName);
    mEndAddressView.setText(order.endPoint.pointName);
    mOderCountView.setVisibility(View.GONE);
  }

  @Override
  public void showStartSuccess(CarpoolLinePlan mCarpoolLinePlan) {
    // The announcement is spoken before the screen refreshes, and navigation to the next point
    // opens straight after.
    TTs.getInstance().speakText("系统将通知所有乘客本次行程信息");
    dismissProcessDialog();
    showLinePlanSuccess(mCarpoolLinePlan);
    doNavigation();
  }

  @Override
  public void showStartFailed(int result, String msg) {
    dismissProcessDialog();
    // Result 10037 gets a blocking dialog whose only button closes this screen; every other
    // failure code is just shown as a toast.
    if (result == 10037) {
      CenterDialog.create(this, false, "提示", msg, null,
          null, "返回首页", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
              dialog.dismiss();
              finish();
            }
          }).show();
    } else {
      toastMsg(msg);
    }
  }

  @Override
  public void showNextStationSuccess(CarpoolLinePlan mCarpoolLinePlan) {
    dismissProcessDialog();
    // Same sequence as a start: refresh from the returned plan, then open navigation toward its
    // new next point.
    showLinePlanSuccess(mCarpoolLinePlan);
    doNavigation();
  }

  @Override
  public void showOperationSuccess(int operation) {

    // Speaks a confirmation for the operation just done, built from the stored plan's passenger
    // info; a drop-off arrival says nothing here because its speech is given when the button is
    // pressed.
    if (operation == OperationStatusEnum.ARRIVAL_ON_STATION.getStatus()) {
      TTs.getInstance()
          .speakText("到达" + mCarpoolLinePlan.currentTipsInfo.getPassengerInfo() + "的上车点");
    }

    if (operation == OperationStatusEnum.ON_BOARD.getStatus()) {
      TTs.getInstance()
          .speakText(mCarpoolLinePlan.currentTipsInfo.getPassengerInfo() + "的乘客已上车");
    }

    if (operation == OperationStatusEnum.ARRIVAL_OFF_STATION.getStatus()) {

    }

    if (operation == OperationStatusEnum.PICK_CLIENT.getStatus()) {
      TTs.getInstance()
          .speakText("现在去接" + mCarpoolLinePlan.currentTipsInfo.getPassengerInfo() + "的乘客");
    }

    if (operation == OperationStatusEnum.SEND_CLIENT.getStatus()) {
      TTs.getInstance()
          .speakText("现在去送" + mCarpoolLinePlan.currentTipsInfo.getPassengerInfo() + "的乘客");
    }
  }

  @Override
  public void showLinePlanSuccess(CarpoolLinePlan mCarpoolLinePlan) {
    // Every presenter answer that carries a plan ends up here, so this stored copy is what all
    // later clicks and dialogs read.
    this.mCarpoolLinePlan = mCarpoolLinePlan;
    setCountView(mCarpoolLinePlan);
    // Any running wait countdown is stopped first; only the ON_BOARD branch below starts a new
    // one, so the timer never outlives that state.
    mPresenter.countDownDisposable();
    mAdapter.resetData(mCarpoolLinePlan.interCityTrips.intercityOrders);
    if (isFirstMap) {
      isFirstMap = false;
      initMapView(mCarpoolLinePlan);
    }
    // The publish card is shown only when the plan has a driver trip.
    if (mCarpoolLinePlan.driverCarpoolTripRes == null) {
      mPublishRouteView.setVisibility(View.GONE);
    } else {
      mPublishRouteView.setVisibility(View.VISIBLE);
      setPublishView(mCarpoolLinePlan.driverCarpoolTripRes);
    }
    dismissProcessDialog();

    //等待出发
    if (mCarpoolLinePlan.lineplanStatus == LinePlanStatusEnum.READY.getStatus()) {
      // READY and DRIVING both show the sheet and the operation area and fill the seat text;
      // DRIVING then hides the more button, overriding what setRouteDesc set.
      mTitleView.setText("等待出发");
      mScrollView.setVisibility(View.VISIBLE);
      mLayoutOperation.setVisibility(View.VISIBLE);
      mBtnMore.setVisibility(View.VISIBLE);
      setRouteDesc(mCarpoolLinePlan);
    }
    //出发
    if (mCarpoolLinePlan.lineplanStatus == LinePlanStatusEnum.DRIVING.getStatus()) {
      mTitleView.setText("进行中");
      mScrollView.setVisibility(View.VISIBLE);
      mLayoutOperation.setVisibility(View.VISIBLE);
      setRouteDesc(mCarpoolLinePlan);
      mBtnMore.setVisibility(View.GONE);
    }
    //已取消
    if (mCarpoolLinePlan.lineplanStatus
        == LinePlanStatusEnum.EMERGENCY.getStatus()) {
      mTitleView.setText("行程已取消");
      mScrollView.setVisibility(View.GONE);
      mLayoutOperation.setVisibility(View.GONE);
      mBtnMore.setVisibility(View.GONE);
      executeFinish();
      return;
    }

    //已完成
    if (mCarpoolLinePlan.lineplanStatus
        == LinePlanStatusEnum.COMPLETED.getStatus()) {
      mTitleView.setText("已完成");
      mScrollView.setVisibility(View.GONE);
      mLayoutOperation.setVisibility(View.GONE);
      mBtnMore.setVisibility(View.GONE);
      toastMsg("本次行程结束");
      executeFinish();
      return;
    }

    // The tip status chooses the button label and the three description lines; each later branch
    // sets again the sizes, colors and visibility that earlier states may have changed.
    if (this.mCarpoolLinePlan.currentTipsInfo.status
        == OperationStatusEnum.WAITING.getStatus()) {
      mNaviView.setVisibility(View.GONE);
      mBtnOperation.setText("出发并通知乘客");
      mRouteDescView1.setTextColor(ColorUtils.getFontGray());

      // The forecast arrival time is converted to milliseconds and formatted twice, once as a date
      // and once as hours and minutes.
      long mills = TimeUtil.getMills(mCarpoolLinePlan.currentTipsInfo.forecastArriveTime);
      String endDate = TimeUtil.getFormatDate(mills);
      String endTime = TimeUtil.getFormatTimeHHmm(mills);

      String text = "请在 " + endDate + endTime + " 前";
      SpannableString spannableString = new SpannableString(text);
      // "请在 " is 3 characters, so the red span starts at 3 and ends after the date and time; with
      // a 5-character date and a 5-character time it covers 3 to 13, leaving " 前" uncolored.
      spannableString.setSpan(new ForegroundColorSpan(
          ColorUtils.getFontRed()), 3, endDate.length() + 3 + endTime.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mRouteDescView1.setText(spannableString);
      mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      mRouteDescView2.setTextColor(ColorUtils.getFontGray());
      mRouteDescView2.setText("到达" + mCarpoolLinePlan.currentTipsInfo.passengerInfo + "上车点");
      mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      mRouteDescView3.setVisibility(View.VISIBLE);
      mRouteDescView3.setText(mCarpoolLinePlan.currentTipsInfo.stationName);
      mRouteDescView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mRouteDescView3.setTextColor(ColorUtils.getFontBlue());
    }

    if (this.mCarpoolLinePlan.currentTipsInfo.status
        == OperationStatusEnum.ARRIVAL_ON_STATION.getStatus()) {
      mNaviView.setVisibility(View.VISIBLE);
      mBtnOperation.setText("到达" + mCarpoolLinePlan.currentTipsInfo.passengerInfo + "上车点");
      mRouteDescView1.setText(mCarpoolLinePlan.currentTipsInfo.stationName);
      mRouteDescView1.setTextColor(ColorUtils.getFontBlue());
      mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mRouteDescView2.setTextColor(ColorUtils.getFontGray());
      mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      mRouteDescView2.setText("接" + mCarpoolLinePlan.currentTipsInfo.passengerInfo);
      mRouteDescView3.setVisibility(View.GONE);
    }

    if (this.mCarpoolLinePlan.currentTipsInfo.status
        == OperationStatusEnum.ON_BOARD.getStatus()) {
      mNaviView.setVisibility(View.VISIBLE);
      mBtnOperation.setText("确认" + mCarpoolLinePlan.currentTipsInfo.passengerInfo + "已上车");
      mRouteDescView1.setText("已到达");
      mRouteDescView1.setTextColor(ColorUtils.getFontGray());
      mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      mRouteDescView2.setTextColor(ColorUtils.getFontBlue());
      mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mRouteDescView2.setText(mCarpoolLinePlan.currentTipsInfo.stationName);
      mRouteDescView3.setVisibility(View.VISIBLE);
      // The trailing "0" is a placeholder until the countdown's first tick reaches showCountDown.
      mRouteDescView3
          .setText("等候" + mCarpoolLinePlan.currentTipsInfo.passengerInfo + "上车，已等待0");
      mRouteDescView3.setTextColor(ColorUtils.getFontGray());
      mRouteDescView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      // Starts the presenter's repeating countdown, which calls showCountDown on each tick while
      // the passenger is boarding.
      mPresenter.countDown(mCondition);
    }

    if (this.mCarpoolLinePlan.currentTipsInfo.status
        == OperationStatusEnum.ARRIVAL_OFF_STATION.getStatus()) {
      mNaviView.setVisibility(View.VISIBLE);
      mBtnOperation.setText("到达" + mCarpoolLinePlan.currentTipsInfo.passengerInfo + "下车点");
      mRouteDescView1.setText(mCarpoolLinePlan.currentTipsInfo.stationName);
      mRouteDescView1.setTextColor(ColorUtils.getFontBlue());
      mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mRouteDescView2.setTextColor(ColorUtils.getFontGray());
      mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      mRouteDescView2.setText("送" + mCarpoolLinePlan.currentTipsInfo.passengerInfo);
      mRouteDescView3.setVisibility(View.GONE);
    }

    if (this.mCarpoolLinePlan.currentTipsInfo.status
        == OperationStatusEnum.SEND_CLIENT.getStatus()) {
      mNaviView.setVisibility(View.VISIBLE);
      mBtnOperation.setText("去送" + mCarpoolLinePlan.currentTipsInfo.passengerInfo);
      mRouteDescView1.setText(mCarpoolLinePlan.currentTipsInfo.stationName);
      mRouteDescView1.setTextColor(ColorUtils.getFontBlue());
      mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mRouteDescView2.setTextColor(ColorUtils.getFontGray());
      mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      mRouteDescView2.setText("送" + mCarpoolLinePlan.currentTipsInfo.passengerInfo);
      mRouteDescView3.setVisibility(View.GONE);
    }

    if (this.mCarpoolLinePlan.currentTipsInfo.status
        == OperationStatusEnum.PICK_CLIENT.getStatus()) {
      mNaviView.setVisibility(View.VISIBLE);
      mBtnOperation.setText("去接" + mCarpoolLinePlan.currentTipsInfo.passengerInfo);
      mRouteDescView1.setText(mCarpoolLinePlan.currentTipsInfo.stationName);
      mRouteDescView1.setTextColor(ColorUtils.getFontBlue());
      mRouteDescView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mRouteDescView2.setTextColor(ColorUtils.getFontGray());
      mRouteDescView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      mRouteDescView2.setText("接" + mCarpoolLinePlan.currentTipsInfo.passengerInfo);
      mRouteDescView3.setVisibility(View.GONE);
    }
  }

  /**
   * Takes the first and last entries of pointInfos as start and end, so the list must hold at
   * least one point.
   */
  private void initMapView(CarpoolLinePlan mCarpoolLinePlan) {
    CarpoolPoint start = mCarpoolLinePlan.pointInfos.get(0);
    CarpoolPoint end = mCarpoolLinePlan.pointInfos.get(mCarpoolLinePlan.pointInfos.size() - 1);
    addStartTextMarker(new LatLng(start.lat, start.lng), start, end);
    addEndTextMarker(new LatLng(end.lat, end.lng), start, end);
    addPointMarker(mAMap, mCarpoolLinePlan.pointInfos);
    addWayPointPolyline(mAMap, mCarpoolLinePlan.pointInfos);

    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    for (CarpoolPoint carpoolPoint : mCarpoolLinePlan.pointInfos) {
      boundsBuilder.include(new LatLng(carpoolPoint.lat, carpoolPoint.lng));
    }
    // Fits all plan points with 1/5 of the width as left and right padding, 1/6 of the height at
    // the top and height / 1.8 at the bottom, which keeps the stops above the bottom sheet; a
    // 1080x1920 screen gives 216, 216, 320 and 1066.
    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(),
        AndroidUtils.getWidth(this) / 5,
        AndroidUtils.getWidth(this) / 5,
        AndroidUtils.getHeight(this) / 6,
        (int) (AndroidUtils.getHeight(this) / 1.8)));
  }

  @Override
  public void showCountDown(Long time) {
    // The tick value is ignored; the waiting time is measured from the plan's actual arrival time
    // to now, so it stays correct even if ticks are missed.
    int second = (int) ((System.currentTimeMillis() -
        TimeUtil.getMills(mCarpoolLinePlan.currentTipsInfo.actualArriveTime)) / 1000);
    int min = second / 60;
    String countTime = "";
    // For example, 125 seconds gives min 2 and "2′5″", while 45 seconds gives "45″".
    if (min > 0) {
      countTime = min + "′" + (second - min * 60) + "″";
    } else {
      countTime = (second - min * 60) + "″";
    }
    String text = "等候" + mCarpoolLinePlan.currentTipsInfo.passengerInfo + "上车，已等待" + countTime;
    SpannableString spannableString = new SpannableString(text);
    // The red span starts after "等候" (2 characters), passengerInfo (n) and "上车，已等待" (6), so it
    // covers exactly the elapsed time.
    spannableString.setSpan(new ForegroundColorSpan(
        ColorUtils.getFontRed()), mCarpoolLinePlan.currentTipsInfo.passengerInfo.length() + 2 + 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mRouteDescView3.setText(spannableString);
  }

  @Override
  public void showRouteInfo(DriverRouteInfoRes res) {
    dismissProcessDialog();
    // A null response only closes the progress dialog; no route list is shown.
    if (res != null) {
      new RouteListDialog(this, res).show();
    }
  }

  @Override
  public void executeFinish() {
    // RESULT_OK lets the launching screen know the trip view closed on its own.
    setResult(Activity.RESULT_OK);
    finish();
  }

  /**
   * Only the two known order types change the more button; any other type leaves it as it was.
   */
  private void setCountView(CarpoolLinePlan mCarpoolLinePlan) {
    CarpoolRecommendRoute interCityTrips = mCarpoolLinePlan.interCityTrips;
    if (interCityTrips.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
      mBtnMore.setVisibility(View.VISIBLE);
    }

    if (interCityTrips.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
      mBtnMore.setVisibility(View.GONE);
    }
  }

  /**
   * For intercity carpools the seat count comes from the driver trip when present, otherwise from
   * the logged-in user; with 4 seats and 1 passenger the text reads "可拼4座，还剩3座", and the more
   * button shows only while seats remain.
   */
  private void setRouteDesc(CarpoolLinePlan mCarpoolLinePlan) {
    CarpoolRecommendRoute interCityTrips = mCarpoolLinePlan.interCityTrips;
    if (interCityTrips.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()) {
      if (mCarpoolLinePlan.driverCarpoolTripRes != null) {
        if (interCityTrips.seatNum > interCityTrips.totalPassenageNum) {
          mDescView.setText("可拼" + interCityTrips.seatNum + "座，还剩" + (interCityTrips.seatNum - interCityTrips.totalPassenageNum) + "座");
          mBtnMore.setVisibility(View.VISIBLE);
        } else {
          mDescView.setText("可拼" + interCityTrips.seatNum + "座，已拼满");
          mBtnMore.setVisibility(View.GONE);
        }
      } else {
        if (App.getInstance().getUser_2().seatNum > interCityTrips.totalPassenageNum) {
          mDescView.setText("可拼" + App.getInstance().getUser_2().seatNum + "座，还剩" + (App.getInstance().getUser_2().seatNum - interCityTrips.totalPassenageNum) + "座");
          mBtnMore.setVisibility(View.VISIBLE);
        } else {
          mDescView.setText("可拼" + App.getInstance().getUser_2().seatNum + "座，已拼满");
          mBtnMore.setVisibility(View.GONE);
        }
      }
    }

    // A special-car order always shows the user's seat count with "专车" and hides the more button.
    if (interCityTrips.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()) {
      mDescView.setText("可拼" + App.getInstance().getUser_2().seatNum + "座，专车");
      mBtnMore.setVisibility(View.GONE);
    }
    mDescView.setTextColor(ColorUtils.getFontGray());
  }


  @Override
  public void showOperationFailed(String msg) {
    // An operation failure only closes the progress dialog and shows a toast; unlike showError,
    // this screen stays open.
    dismissProcessDialog();
    toastMsg(msg);
  }

  @Override
  public void showError(String msg) {
    dismissProcessDialog();
    toastMsg(msg);
    // A general error closes the screen after the toast.
    finish();
  }

  @Override
  public void showCanClickArrival(ArrivalRange arrivalRange) {
    dismissProcessDialog();
    // isAllowRange equal to 1 gets the "more than 500 m" dialog, while any other value gets the
    // plain confirmation; both let the driver confirm arrival.
    if (arrivalRange.isAllowRange == 1) {
      showClickArrivalFailedDialog();
    } else {
      showClickArrivalDialog(arrivalRange.viaPointType);
    }
  }

  private void showClickArrivalDialog(int type) {

    String msg = "到达后请等候乘客上车";
    // For via point type 1 the dialog shows only its title, with no body text.
    if (type == 1) {
      msg = null;
    }
    CenterDialog.create(this, "确认到达乘客上车点？", msg, "取消", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
      }
    }, "确认到达", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
        doArrival();
      }
    }).show();
  }

  @Override
  public void showCanClickArrivalFailed(String msg) {
    dismissProcessDialog();
    showClickArrivalFailedDialog();
  }

  private void showClickArrivalFailedDialog() {
    SpannableString msg = new SpannableString("当前位置距离乘客上车点超过500米");
    // Characters 11 to 17 are "超过500米", which are painted red.
    msg.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    CenterDialog.create(this, "确认到达乘客上车点？", msg, "取消", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
      }
    }, "确认到达", new IDialog.OnClickListener() {
      @Override
      public void onClick(DialogPlus dialog, View view) {
        dialog.dismiss();
        doArrival();
      }
    }).show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result for request code 10001 re-queries the trip, whatever the result code.
    if (requestCode == 10001) {
      mPresenter.queryTripDetail(mCondition);
    }

    // A RESULT_OK for request code 10002 is handled like leaving the navigation page: location is
    // re-enabled and the trip re-queried.
    if (resultCode == RESULT_OK && requestCode == 10002) {
      onExitPage(1000);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back to the foreground always re-enables location handling, which covers returns from
    // the navigation page as well.
    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOCATION_ENABLE));
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    // The map is destroyed first, then any markers still referenced are removed and cleared, and
    // the navigation page singleton is destroyed before the base class finishes.
    if (mMapView != null) {
      mMapView.onDestroy();
    }
    if (mStartMarker != null) {
      mStartMarker.remove();
      mStartMarker = null;
    }
    if (mEndMarker != null) {
      mEndMarker.remove();
      mEndMarker = null;
    }
    if (mStartTextMarker != null) {
      mStartTextMarker.remove();
      mStartTextMarker = null;
    }
    if (mEndTextMarker != null) {
      mEndTextMarker.remove();
      mEndTextMarker = null;
    }

    AmapNaviPage.destroy();
    super.onDestroy();
  }

  /**
   * Draws the start label as a flat marker from an inflated view, replacing any previous one; the
   * bottom text view gets a bold 5px stroke paint and both text views show the point name.
   */
  @SuppressLint("InflateParams")
  protected void addStartTextMarker(LatLng latLng, CarpoolPoint startPoint, CarpoolPoint endPoint) {
    if (mStartTextMarker != null) {
      mStartTextMarker.remove();
    }
    MarkerOptions options = new MarkerOptions();
    options.position(latLng);
    View markerView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
    TextView bottomView = markerView.findViewById(R.id.tv_bottom);
    Paint paint = bottomView.getPaint();
    paint.setFakeBoldText(true);//设置加粗
    paint.setStrokeWidth(5);
    paint.setStyle(Paint.Style.STROKE);
    bottomView.setText(startPoint.pointName);
    TextView textView = markerView.findViewById(R.id.tv_desc);
    textView.setText(startPoint.pointName);
    options.icon(BitmapDescriptorFactory.fromView(markerView));
    options.setFlat(true);
    // When the start lies at or east of the end, the right-middle of the label sits on the point
    // so the label extends west; otherwise it extends east.
    if (startPoint.lng >= endPoint.lng) {
      options.anchor(1.0f, 0.5f);
    } else {
      options.anchor(0.0f, 0.5f);
    }
    // zIndex 90 keeps the label above markers drawn at a lower z-index.
    options.zIndex(90.0f);
    mStartTextMarker = mAMap.addMarker(options);
  }

  /**
   * Works the same way as addStartTextMarker, but for the end point, with the anchor test
   * reversed.
   */
  @SuppressLint("InflateParams")
  protected void addEndTextMarker(LatLng latLng, CarpoolPoint startPoint, CarpoolPoint endPoint) {
    if (mEndTextMarker != null) {
      mEndTextMarker.remove();
    }
    MarkerOptions options = new MarkerOptions();
    options.position(latLng);
    View markerView = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
    TextView bottomView = markerView.findViewById(R.id.tv_bottom);
    Paint paint = bottomView.getPaint();
    paint.setFakeBoldText(true);//设置加粗
    paint.setStrokeWidth(5);
    paint.setStyle(Paint.Style.STROKE);
    bottomView.setText(endPoint.pointName);
    TextView textView = markerView.findViewById(R.id.tv_desc);
    textView.setText(endPoint.pointName);
    options.icon(BitmapDescriptorFactory.fromView(markerView));
    options.setFlat(true);
    // The end label extends west when the end lies at or east of the start, and east otherwise.
    if (startPoint.lng <= endPoint.lng) {
      options.anchor(1.0f, 0.5f);
    } else {
      options.anchor(0.0f, 0.5f);
    }
    options.zIndex(90.0f);
    mEndTextMarker = mAMap.addMarker(options);
  }

  @Override
  public void onMarkClick(Marker marker) {
    // Only markers carrying a CarpoolPoint as their object get a name label when tapped; other
    // markers are ignored here.
    if (marker.getObject() instanceof CarpoolPoint) {
      CarpoolPoint point = (CarpoolPoint) marker.getObject();
      addPointTextMarker(mAMap, new LatLng(point.lat, point.lng), point);
    }
  }

  @Override
  protected String getPageTitle() {
    // Initial title only; showLinePlanSuccess replaces it with the plan's status text.
    return "等待上车";
  }

  @Override
  public void doNotify(EventBusEvent event) {
    super.doNotify(event);

    // A cancel-order event opens a dialog for the cancelled order, in addition to the base class
    // handling.
    if (event.getType() == EventType.TYPE_CARPOOL_CANCEL_ORDER) {
      CancelOrderEvent extra = (CancelOrderEvent) event.getExtra();
      showCancelOrderDialog(extra);
    }
  }

  private void showCancelOrderDialog(CancelOrderEvent extra) {
    // Each open dialog adds one to the count; for example, two events raise it to 2, the first
    // callback drops it to 1 without a query, and the second drops it to 0 and re-queries once.
    mCountDialog ++;
    CancelOrderDialog dialog = new CancelOrderDialog(this, extra);
    dialog.setListener(new OnCancelOrderListener() {
      @Override
      public void onCancelOrder(CancelOrderEvent event) {
        mCountDialog --;
        // The count is clamped at zero so an extra callback cannot leave it negative, and the
        // re-query runs only when no dialog is still waiting.
        if (mCountDialog <= 0){
          mCountDialog = 0;
          mPresenter.queryTripDetail(mCondition);
        }
      }
    });
    dialog.show();
  }
}
