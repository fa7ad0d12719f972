/*
 * Runs a simulated drive between two stations on the AMap navigation view. launch passes start and
 * end SimulationInfo extras; initData reads them and a stored speed, sets up the view and map, and
 * waits for the map to load before doNavi requests a route. A successful route starts emulator
 * navigation, and its location updates go through LocationProvider to registered listeners.
 * Leaving normally goes through doQuit, which stops navigation and returns RESULT_OK; a
 * cancel-order event instead finishes the page directly.
 */
package com.dalnolia.pingche.module.simulation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bus.EventType;

import java.util.ArrayList;
import java.util.List;

// 模拟导航
public class SimulationNavigationActivity extends AppLocationActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.navi_view)
  AMapNaviView mAMapNaviView;
  @BindView(R.id.overview_button_view)
  TextView mOverviewButtonView;
  private AMap mAMap;
  private AMapNavi mAMapNavi;
  //选择的终点
  private SimulationInfo mSimulationInfo;
  // 模拟行程使用的速度
  private int SPEED = 120;
  //选择的起点
  private SimulationInfo mStartSimulationInfo;

  /**
   * Starts this page for a result with request code 10002; the start info may be null, but doNavi
   * reads the end info's fields unconditionally, so it must be non-null.
   */
  public static void launch(Activity activity, SimulationInfo startSimulationInfo , SimulationInfo simulationInfo) {
    Intent intent = new Intent(activity, SimulationNavigationActivity.class);
    intent.putExtra("key_start_address" , startSimulationInfo);
    intent.putExtra("key_end_address" , simulationInfo);
    activity.startActivityForResult(intent, 10002);
  }

  // 导航起点与终点
  protected List<NaviLatLng> sList = new ArrayList<>();
  /**
   * doNavi clears a list before adding its single point, so calling it again never piles up
   * points.
   */
  protected List<NaviLatLng> eList = new ArrayList<>();

  @Override
  protected int getContentView() {
    return R.layout.module_simulation_navigation_ui;
  }

  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  @Override
  protected String getPageTitle() {
    return "模拟导航";
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    requestStatusBarLight();
    mStartSimulationInfo = (SimulationInfo)getIntent().getSerializableExtra("key_start_address");
    mSimulationInfo = (SimulationInfo) getIntent().getSerializableExtra("key_end_address");
    // Speed stored under this key, or 120 when nothing is saved; it is handed to
    // setEmulatorNaviSpeed further down.
    SPEED = DBUtils.read("key_simulation_speed", 120);

    requestBaseInitWithNoBack(mToolbar, getPageTitle());
    // This activity drives the navi view's lifecycle: onCreate here, then onResume, onPause,
    // onSaveInstanceState and onDestroy in the overrides below.
    mAMapNaviView.onCreate(savedInstanceState);
    // 设置导航界面样式
    AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
    //设置模拟路口放大图是否显示
    viewOptions.setModeCrossDisplayShow(false);
    //设置实时路口放大图是否显示
    viewOptions.setRealCrossDisplayShow(false);
    // 设置导航界面路况光柱条是否显示
    viewOptions.setTrafficBarEnabled(false);
    // 设置导航界面实时路况条是否显示
    viewOptions.setTrafficLayerEnabled(false);
    // 设置摄像头bubble是否显示
    viewOptions.setCameraBubbleShow(false);
    // 设置导航界面路线列表按钮是否显示
    viewOptions.setRouteListButtonShow(false);
    // 设置菜单按钮是否显示
    viewOptions.setSettingMenuEnabled(false);

    //保持屏幕常亮
    viewOptions.setScreenAlwaysBright(true);
    //是否自动夜间模式
    viewOptions.setAutoNaviViewNightMode(false);
    //是否自动画路线，如果不画需要自己去实现画法
    viewOptions.setAutoDrawRoute(true);
    //设置自车尾部线的颜色（色值带透明度）
    viewOptions.setLeaderLineEnabled(Color.RED);
    viewOptions.setWayPointBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_off_station));
    //设置是否自动缩放
    viewOptions.setAutoChangeZoom(true);
    //隐藏导航界面自带布局
    viewOptions.setLayoutVisible(false);
    //设置走过的路线是否置灰
    viewOptions.setAfterRouteAutoGray(true);

    // Applies all of the option changes made above in one call.
    mAMapNaviView.setViewOptions(viewOptions);


    mAMap = mAMapNaviView.getMap();
    // Rotation is disabled, and pinch zoom scales around the map centre rather than around the
    // touch point.
    mAMap.getUiSettings().setRotateGesturesEnabled(false);
    mAMap.getUiSettings().setGestureScaleByMapCenter(true);

    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.radiusFillColor(0x00FFFFFF);
    myLocationStyle.strokeColor(0x00FFFFFF);
    // Follow mode keeps the camera on the current location, which is refreshed every 1000 ms with
    // the custom icon below.
    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
    myLocationStyle.showMyLocation(true);
    myLocationStyle.interval(1000);
    myLocationStyle.myLocationIcon(
        BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle)); //自定义定位蓝点图标
    mAMap.setMyLocationStyle(myLocationStyle);
    //默认移动到深圳
    mAMap.moveCamera(CameraUpdateFactory
        .newLatLngZoom(new LatLng(22.543672, 114.059616), 18));
    mAMap.setMyLocationEnabled(true);

    /**
     * 导航模式
     */
    mAMapNaviView.setNaviMode(0);
    mAMapNavi = AMapNavi.getInstance(getApplicationContext());
    // This activity is the navi listener and receives route results, location changes and the end
    // of emulation; onDestroy removes it again.
    mAMapNavi.addAMapNaviListener(this);
    mAMapNavi.setUseInnerVoice(true);
    // Emulator speed comes from SPEED as read in initData, for example 120 when no value is
    // stored.
    mAMapNavi.setEmulatorNaviSpeed(SPEED);

    // Route calculation waits for the map to load, so doNavi runs only after this callback.
    mAMapNaviView.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
        doNavi();
      }
    });
    mAMapNaviView.setOnMapTouchListener(new AMap.OnMapTouchListener() {
      @Override
      public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
          return;
        }
      }
    });
    NaviSetting.setUseOfflineVoice(true);

    NaviSetting.setIgnoreWifi(true);

  }

  // 算路策略
  private static final int strategy = 10;

  /**
   * Builds one-point lists and requests a driving route with strategy 10, passing an empty list
   * for way points. Without a start point it uses the overload that takes no start list; otherwise
   * the start list is passed as well. The result arrives later in onCalculateRouteSuccess or
   * onCalculateRouteFailure.
   */
  private void doNavi() {
    {
      NaviLatLng endLatLng = new NaviLatLng(mSimulationInfo.lat, mSimulationInfo.lng);
      eList.clear();
      eList.add(endLatLng);
      if(mStartSimulationInfo == null){
        mAMapNavi.calculateDriveRoute(eList, new ArrayList<NaviLatLng>(), strategy);
      }else {
        NaviLatLng startLatLng = new NaviLatLng(mStartSimulationInfo.lat, mStartSimulationInfo.lng);
        sList.clear();
        sList.add(startLatLng);
        mAMapNavi.calculateDriveRoute(sList, eList, new ArrayList<NaviLatLng>(), strategy);
      }
    }
  }

  @Override
  public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    // Sends each navigation location to every OnLocationListener registered with the shared
    // LocationProvider.
    LocationProvider.getInstance(this).update(aMapNaviLocation);
  }

  @OnClick(R.id.overview_button_view)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.overview_button_view:
        // The button text doubles as state: while it reads 全览, a tap shows the whole route and
        // relabels the button 导航; the next tap restores the locked following view and the label
        // 全览.
        if (mOverviewButtonView.getText().equals("全览")) {
          mOverviewButtonView.setText("导航");
          mAMapNaviView.displayOverview();
        } else {
          mOverviewButtonView.setText("全览");
          mAMapNaviView.recoverLockMode();
        }
        break;
      default:
    }
  }

  @Override
  public void onCalculateRouteSuccess(AMapCalcRouteResult routeResult) {
    if (null != mAMapNavi) {
      // A route was found, so driving along it starts in emulator mode at the configured speed.
      mAMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
    }
  }

  @Override
  public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    // With no route there is nothing to simulate, so the page closes through doQuit, which still
    // reports RESULT_OK.
    toastMsg("导航规划失败");
    doQuit();
  }

  @Override
  public void onEndEmulatorNavi() {
    // Shown when the emulated trip ends; its quit button calls doQuit, and no second action is
    // supplied.
    CenterDialog.create(
        this,
        false,
        "导航结束",
        "是否退出导航？",
        null,
        null,
        "退出导航",
        new IDialog.OnClickListener() {
          @Override
          public void onClick(DialogPlus dialog, View view) {
             doQuit();
          }
        }).show();
  }

  @Override
  public void onBackPressed() {
    // Back does not leave directly but asks for confirmation: cancel only dismisses the dialog,
    // while quit dismisses it and then calls doQuit.
    CenterDialog.create(
        this,
        true,
        "退出导航",
        "是否退出导航？",
        "取消",
        new IDialog.OnClickListener() {
          @Override
          public void onClick(DialogPlus dialog, View view) {
            dialog.dismiss();
          }
        },
        "退出导航",
        new IDialog.OnClickListener() {
          @Override
          public void onClick(DialogPlus dialog, View view) {
            dialog.dismiss();
            doQuit();
          }
        }).show();
  }

  /**
   * Shared exit path: stop emulation, report RESULT_OK to the caller of launch, then close the
   * page.
   */
  private void doQuit(){
    stopNavi();
    setResult(RESULT_OK);
    finish();
  }

  private void stopNavi() {
    if (mAMapNavi != null) {
      mAMapNavi.stopNavi();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mAMapNaviView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mAMapNaviView.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mAMapNaviView.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    // The navi listener is detached before stopNavi and destroy run; the references are cleared
    // afterwards.
    if (mAMapNaviView != null) {
      mAMapNaviView.onDestroy();
      mAMapNavi.removeAMapNaviListener(this);
    }
    stopNavi();
    if (mAMapNavi != null) {
      mAMapNavi.destroy();
    }
    if (mAMapNaviView != null) {
      mAMapNaviView.onDestroy();
    }
    mAMap = null;
    mAMapNaviView = null;
    mAMapNavi = null;
    super.onDestroy();
  }

  private Runnable mResumeNavi = new Runnable() {
    @Override
    public void run() {
      if (mAMapNavi != null) {
        mAMapNaviView.recoverLockMode();
      }
    }
  };

  @Override
  public void doNotify(EventBusEvent event) {
    super.doNotify(event);
    // A cancelled carpool order closes the page at once, without calling stopNavi or setting a
    // result here; cleanup then runs in onDestroy.
    if(event.getType() == EventType.TYPE_CARPOOL_CANCEL_ORDER){
      finish();
      return;
    }
  }
}
