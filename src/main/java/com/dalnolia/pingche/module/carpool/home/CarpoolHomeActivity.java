/*
 * Runs a carpool driver's home screen. Creating the activity reconnects the push client and sets
 * up speech and sound, then builds the toolbar, pull-to-refresh, a draggable invite button and two
 * order lists, and asks the presenter for driver config and app updates. Location fixes feed the
 * shared condition object. The first good fix triggers a city lookup, which chains into a
 * current-address lookup, and also the first home-page load. Presenter answers return through the
 * view callbacks, which toggle section visibility and reset adapter data, and failures schedule
 * timed retries. Event-bus messages refresh the lists, raise notifications, queue assignment
 * popups one at a time, or tear down the push client on logout and token errors.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.base.DialogActivity;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.PushAssignDriverMsg;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.carpool.CheckMessgae;
import com.dalnolia.pingche.bean.localbean.PushNotification;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.listener.OnPositionListener;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.module.carpool.home.message.MessageActivity;
import com.dalnolia.pingche.module.carpool.home.order.CarpoolOrderDetailActivity;
import com.dalnolia.pingche.module.carpool.home.publish.PublishRouteActivity;
import com.dalnolia.pingche.module.carpool.home.recommend.RecommendRouteActivity;
import com.dalnolia.pingche.module.carpool.home.route.CarpoolRouteActivity;
import com.dalnolia.pingche.module.carpool.home.search.departure.SearchDepartureActivity;
import com.dalnolia.pingche.module.carpool.home.search.destination.SearchDestinationActivity;
import com.dalnolia.pingche.module.carpool.home.seek.SeekPassengerActivity;
import com.dalnolia.pingche.module.smallbus.share.ShareClientActivity;
import com.dalnolia.pingche.module.tts.SoundUtils;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.module.user.SmallBusUserInfoActivity;
import com.dalnolia.pingche.push.PushClient;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;
import com.dalnolia.pingche.widget.VDHLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the contract view the presenter reports to and the drag listener of the floating
 * invite layout, whose drag positions arrive in onPosition.
 */
public class CarpoolHomeActivity extends AppLocationActivity<CarpoolHomeContract.ICarpoolHomeView, CarpoolHomeContract.ICarpoolHomePresenter> implements OnPositionListener, CarpoolHomeContract.ICarpoolHomeView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_start_address)
    TextView mStartAddressView;
    /**
     * Floating invite button: a tap opens the share screen, a drag moves it through onPosition,
     * and showInitConfig decides whether it is shown at all.
     */
    @BindView(R.id.layout_invite)
    VDHLayout mLayoutInvite;
    /**
     * Added to the toolbar at runtime instead of bound; its icon switches between the plain and
     * the dotted image to signal unread messages.
     */
    private ImageView mMessageView;

    @BindView(R.id.layout_process)
    View mLayoutProcess;
    @BindView(R.id.tv_label_process_route)
    View mLabelProcessRoute;
    private ProcessRouteAdapter mProcessRouteAdapter;
    @BindView(R.id.process_recyclerView)
    RecyclerView mProcessRecyclerView;

    @BindView(R.id.layout_recommend)
    View mLayoutRecommend;
    private RecommendRouteAdapter mRecommendRouteAdapter;
    @BindView(R.id.recommend_recyclerView)
    RecyclerView mRecommendRecyclerView;

    private RecommendOrderAdapter mRecommendOrderAdapter;

    /**
     * 第一次定位标识，第一次定位完成后为false
     */
    private boolean isFirstLocation = true;
    /**
     * One condition object is passed to every presenter query; onLocationChanged writes lat and
     * lng into it, so queries sent before the first fix carry coordinates no fix has set yet.
     */
    private CarpoolHomeCondition mCondition = new CarpoolHomeCondition();
    /**
     * Backing list handed to the process adapter; the item click handler reads from it by the
     * clicked position.
     */
    private List<CarpoolOrder> mProcessLinePlans = new ArrayList<>();

    private List<CarpoolOrder> mRecommendOrders = new ArrayList<>();
    private List<CarpoolRecommendRoute> mRecommendLinePlans = new ArrayList<>();
    /**
     * Decides whether each location fix is uploaded; it is set true on resume and on the
     * location-enable event, and false on the location-disable event.
     */
    private boolean isUploadLocation = true;

    private SearchAddress mStartAddress;
    private SearchAddress mEndAddress;
    /**
     * Stays null until showCurrentCity runs, and is passed as it stands to both address search
     * screens.
     */
    private OperationCity mOperationCity;
    /**
     * Elapsed-realtime stamp of the last back press that showed the exit hint; starts at zero.
     */
    private long mBackTime;
    /**
     * Non-null while an assignment popup is on screen; showAssignDriver sets it and the dismiss
     * event clears it.
     */
    private AssignDriverFragment mAssignFragment;

    public CarpoolHomeActivity() {
    }

    /**
     * Starts the home screen, putting the given string under the extra key "action".
     */
    public static void launch(Context context, String action) {
        Intent intent = new Intent(context, CarpoolHomeActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return CarpoolHomeActivity.class.getName();
    }

    @Override
    protected CarpoolHomeContract.ICarpoolHomePresenter initPresenter() {
        return new CarpoolHomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The quit flag is cleared before connecting; quit() destroys this same client on destroy,
        // logout and token errors.
        PushClient.getInstance().setQuit(false);
        PushClient.getInstance().connect();
        // Both calls fetch singletons at start-up so speech and sound are ready before the first
        // push needs them; the speech instance is destroyed again in onDestroy.
        TTs.getInstance();
        SoundUtils.getInstance(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        TextView centerTitle = UIUtil.setCenterTitle(mToolbar, "优点出行拼车司机");
        centerTitle.setTextColor(Color.parseColor("#333333"));
        centerTitle.getPaint().setFakeBoldText(false);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.text_size_18));
        mToolbar.setNavigationIcon(R.drawable.ic_avator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallBusUserInfoActivity.launch(CarpoolHomeActivity.this);
            }
        });
        mMessageView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, R.drawable.ic_message);
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the messages page resets the icon to the plain image, clearing any
                // unread dot set by showCheckMessage or a push event.
                mMessageView.setImageResource(R.drawable.ic_message);
                MessageActivity.launch(CarpoolHomeActivity.this);
            }
        });

        // The invite layout reports its drag coordinates to this activity, which clamps them in
        // onPosition.
        mLayoutInvite.setListener(this);

        mRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        initProcessView();
        initRecommendView();

        // Location results arrive in onLocationChanged, where the first successful fix starts the
        // city lookup and the first home-page load.
        requestLocationWithCheck();

        // The answer comes back in showInitConfig; on failure showInitFailed re-sends this query
        // after three seconds.
        mPresenter.queryDriverConfig(mCondition);

        // A found version is handled in showUpdateSuccess.
        mPresenter.checkUpdate();

    }

    /**
     * Single entry point for reloading the home page with the current condition; pull-to-refresh,
     * error retries, returns from other screens and several event-bus messages all call it.
     */
    private void refresh() {
        mPresenter.homePage(mCondition);
    }

    private void initProcessView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure together with disabled nested scrolling makes the list measure its full
        // content and pass scroll gestures to any scrolling parent.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mProcessRouteAdapter = new ProcessRouteAdapter(mProcessLinePlans);
        mProcessRecyclerView.setLayoutManager(layoutManager);
        mProcessRecyclerView.setNestedScrollingEnabled(false);
        mProcessRecyclerView.addItemDecoration(new DrawableDivider(mProcessRouteAdapter));
        mProcessRecyclerView.setAdapter(mProcessRouteAdapter);
        mProcessRouteAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mProcessLinePlans; every other order, whatever its type or
                // status, goes to the order detail screen.
                CarpoolOrder planResp = mProcessLinePlans.get(position);
                // 司机发布且尚未开始的行程进入找乘客页
                if (planResp.orderManType == 20 && planResp.status == 0) {
                    SeekPassengerActivity.launch(CarpoolHomeActivity.this, planResp, SeekPassengerActivity.FROM_MAIN);
                } else {
                    CarpoolOrderDetailActivity.launch(CarpoolHomeActivity.this, planResp);
                }
            }
        });
        View emptyView = LayoutInflater.from(this).inflate(R.layout.lib_content_route_empty, mProcessRecyclerView, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // The empty view fills the screen height minus 240 dp, for example 1920 px − 240 dp × 3 =
        // 1200 px on a density-3 screen.
        layoutParams.height = AndroidUtils.getHeight(this) - AndroidUtils.dp2px(this, 240);
        emptyView.setLayoutParams(layoutParams);
        ImageView imageView = emptyView.findViewById(R.id.empty);
        imageView.setImageResource(R.drawable.ic_empty_recommend_route);
        // The adapter shows this view when it has no rows, which is what showRouteEmpty relies on.
        mProcessRouteAdapter.setEmptyView(emptyView);

    }

    private void initRecommendView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecommendOrderAdapter = new RecommendOrderAdapter(mRecommendOrders);
        mRecommendRecyclerView.setLayoutManager(layoutManager);
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mRecommendOrderAdapter));
        mRecommendRecyclerView.setAdapter(mRecommendOrderAdapter);
        mRecommendOrderAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CarpoolOrder planResp = mRecommendOrders.get(position);
                // Every recommended order opens route detail with the third argument null and the
                // home-screen origin flag.
                RouteDetailActivity.launch(CarpoolHomeActivity.this, planResp, null, RouteDetailActivity.FROM_MAIN);
            }
        });
    }

    @Override
    public void showProcessRouteSuccess(List<CarpoolOrder> datas) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (ValidateUtils.isEmptyList(datas)) {
            mLayoutProcess.setVisibility(View.GONE);
            mLabelProcessRoute.setVisibility(View.GONE);
        } else {
            mLayoutProcess.setVisibility(View.VISIBLE);
            mLabelProcessRoute.setVisibility(View.VISIBLE);
        }
        mProcessRouteAdapter.resetData(datas);
    }

    @Override
    public void showRouteEmpty() {
        mLayoutProcess.setVisibility(View.VISIBLE);
        mLabelProcessRoute.setVisibility(View.GONE);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mProcessRouteAdapter.resetData(new ArrayList<>());
        mLayoutRecommend.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendOrderSuccess(List<CarpoolOrder> datas) {
        // The refresh spinner is stopped on every result, so a pull-to-refresh ends whichever
        // section answers.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (ValidateUtils.isEmptyList(datas)) {
            mLayoutRecommend.setVisibility(View.GONE);

        } else {
            mLayoutRecommend.setVisibility(View.VISIBLE);
        }
        mRecommendOrderAdapter.resetData(datas);
    }

    @OnClick({R.id.tv_end_address, R.id.tv_start_address, R.id.btn_more_route, R.id.layout_invite})
    public void onClick(View view) {
        // A tap on the invite layout is handled here, while a drag of the same layout goes through
        // onPosition.
        switch (view.getId()) {
            case R.id.btn_more_route:
                RecommendRouteActivity.launch(this);
                break;
            case R.id.tv_start_address:
                // mOperationCity may still be null here if no city has been resolved yet.
                SearchDepartureActivity.launch(this, mOperationCity);
                break;
            case R.id.tv_end_address:
                SearchDestinationActivity.launch(this, mOperationCity);
                break;
            case R.id.layout_invite:
                ShareClientActivity.launch(this);
                break;
        }
    }

    @Override
    protected void requestLocation() {
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a good fix; its coordinates are stored app-wide in App and
        // locally in the condition used by later queries.
        if (aMapLocation.getErrorCode() == 0) {
            mAMapLocation = aMapLocation;
            App.getInstance().setLatLng(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();

            if (isUploadLocation) {
                // Bearing, speed and accuracy go up together with the position, tagged "location".
                sendUploadLocation(mAMapLocation.getLatitude(),
                        mAMapLocation.getLongitude(),
                        mAMapLocation.getBearing(),
                        mAMapLocation.getSpeed(),
                        mAMapLocation.getAccuracy(),
                        "location");
            }
            // Only the first good fix triggers the city query and the first home-page load; later
            // fixes just update coordinates and upload.
            if (isFirstLocation) {
                isFirstLocation = false;
                mPresenter.queryCurrentCity(mCondition);
                refresh();
            }

        } else {
            // A failed fix restarts locating by stopping and then starting updates again.
            deactivate();
            activate();
        }
    }

    @Override
    public void showCurrentCity(OperationCity mCurrentCity) {
        // The city is stored before the address lookup so the search screens opened later receive
        // it; the lookup reuses the same condition and so the same coordinates.
        mOperationCity = mCurrentCity;
        mPresenter.searchCurrentAddress(mCondition);
    }

    @Override
    public void showCurrentAddress(List<SearchAddress> searchAddresses) {
        // The first result becomes the start address; an empty or null list leaves the current
        // start text unchanged.
        if (ValidateUtils.isNotEmptyList(searchAddresses)) {
            mStartAddress = searchAddresses.get(0);
            mStartAddressView.setText(mStartAddress.name);
            // Marks the start view selected, the same state set when the user picks a start
            // address by hand in onActivityResult.
            mStartAddressView.setSelected(true);
        }
    }

    @Override
    public void showCheckMessage(CheckMessgae checkMessgae) {

        if (checkMessgae.isExistNewMessage()) {
            mMessageView.setImageResource(R.drawable.ic_message_dot);
        } else {
            mMessageView.setImageResource(R.drawable.ic_message);
        }
    }

    @Override
    public void showOrderSuccess(CarpoolOrder data) {
        // A created order reloads the home lists, closes the progress dialog and opens the route
        // screen for the new order.
        refresh();
        dismissProcessDialog();
        CarpoolRouteActivity.launch(this, data);
    }

    @Override
    public void showError(String msg) {
        // Stops the spinner and closes any progress dialog so the screen does not stay busy after
        // a failure.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        toastMsg(msg);
        // Another refresh runs after 5000 ms; if that one fails too and lands here, a further
        // retry is scheduled in the same way.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 5000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search results are read only on RESULT_OK, and the intent is expected to hold a
        // SearchAddress under "key_data".
        if (resultCode == RESULT_OK) {
            if (requestCode == SearchDepartureActivity.TYPE_SEARCH_START) {
                mStartAddress = (SearchAddress) data.getSerializableExtra("key_data");
                mStartAddressView.setText(mStartAddress.name);
                mStartAddressView.setSelected(true);
            }
            if (requestCode == SearchDestinationActivity.TYPE_SEARCH_END) {
                mEndAddress = (SearchAddress) data.getSerializableExtra("key_data");
                // The publish screen opens only once a start address is known, either from the
                // current-address lookup or from a manual pick; otherwise the chosen end is just
                // kept.
                if (mStartAddress != null && mEndAddress != null) {
                    PublishRouteActivity.launch(this, mStartAddress, mEndAddress);
                }
            }
            // 更新路线
            if (requestCode == 10000) {
                refresh();
            }
        }
        // This check sits outside the RESULT_OK block, so request 10001 refreshes whatever result
        // the other screen returned.
        if (requestCode == 10001) {
            refresh();
        }
    }

    @Override
    public void onPosition(int x, int y) {
        // Guards against drag callbacks arriving while the invite view is not bound.
        if (mLayoutInvite == null)
            return;

        // Clamps the drag position so the button keeps 12 dp from the left, top and right edges
        // and 70 dp from the bottom. For example, on a 1080×1920 px window at density 3 with a
        // 200×200 px button, x is held to 36..844 and y to 36..1510, so a drag to x=900 lands at
        // 844.
        int deviceWidth = getWindow().getDecorView().getWidth();
        int deviceHeight = getWindow().getDecorView().getHeight();

        //左边边缘
        if (x < AndroidUtils.dp2px(App.getInstance(), 12f)) {
            x = AndroidUtils.dp2px(App.getInstance(), 12f);
        }
        //右边边缘
        if (x > deviceWidth - AndroidUtils.dp2px(App.getInstance(), 12f) - mLayoutInvite.getWidth()) {
            x = deviceWidth - AndroidUtils.dp2px(App.getInstance(), 12f) - mLayoutInvite.getWidth();
        }
        //上面边缘
        if (y < AndroidUtils.dp2px(App.getInstance(), 12f)) {
            y = AndroidUtils.dp2px(App.getInstance(), 12f);
        }
        //下面边边
        if (y > deviceHeight - mLayoutInvite.getHeight() - AndroidUtils.dp2px(App.getInstance(), 70f)) {
            y = deviceHeight - mLayoutInvite.getHeight() - AndroidUtils.dp2px(App.getInstance(), 70f);
        }

        mLayoutInvite.setX(x);
        mLayoutInvite.setY(y);
    }

    @Override
    protected void onDestroy() {
        // Location updates, speech and the push client are stopped before the base teardown runs.
        deactivate();
        TTs.getInstance().destroy();
        quit();
        super.onDestroy();
    }

    @Override
    public void showInitConfig(DriverConfig data) {
        // 是否允许拟邀约显示到首页
        if (data.supportInvitePassenger == 1) {
            // A value of 1 shows the invite button; any other value hides it.
            mLayoutInvite.setVisibility(View.VISIBLE);
        } else {
            mLayoutInvite.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInitFailed(String msg) {
        // Config failures retry every 3000 ms for as long as the presenter keeps reporting them.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mPresenter.queryDriverConfig(mCondition);
            }
        }, 3000);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_home_ui;
    }

    @Override
    public void onBackPressed() {
        // Elapsed realtime is monotonic, so changing the wall clock cannot break the double-press
        // check. Example: a press at 10000 ms shows the hint; a second press at 11500 ms is 1500
        // ms later and closes the screen, while one at 12500 ms is 2500 ms later and shows the
        // hint again.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mBackTime > 2000) {
            Toost.message("再按一次退出应用");
            mBackTime = currentTime;
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen turns uploads back on and checks for new messages, so the
        // toolbar dot matches messages that arrived while away.
        isUploadLocation = true;
        mPresenter.checkNewMessage(mCondition);
    }

    @Override
    public void doNotify(EventBusEvent eventBusEvent) {
        super.doNotify(eventBusEvent);
        // Each event type is tested by its own if, not an else chain, and the handlers do not
        // depend on one another.
        if (eventBusEvent.getType() == EventType.TYPE_LOGIN_OUT) {
            quit();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (eventBusEvent.getType() == EventType.TYPE_LOCATION_ENABLE) {
            isUploadLocation = true;
        }
        if (eventBusEvent.getType() == EventType.TYPE_LOCATION_DISABLE) {
            isUploadLocation = false;
        }
        if (eventBusEvent.getType() == EventType.TYPE_TOKEN_ERROR) {
            // Token handling is posted to the main thread because it destroys the push client,
            // ends the session and launches a dialog activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doTokenError();
                }
            });
        }
        if (eventBusEvent.getType() == EventType.TYPE_CARPOOL_NEW_ORDER) {
            refresh();
            Log.d("carpool", "doNotify: 您有新的顺路订单");
            // A new matching order refreshes the lists, raises a local notification and marks the
            // message icon with a dot.
            PushNotification notification = new PushNotification();
            notification.title = "有新的顺路订单来啦，来看看吧~";
            Actions.normalMode(this, notification);
            mMessageView.setImageResource(R.drawable.ic_message_dot);
        }
        if (eventBusEvent.getType() == EventType.TYPE_CARPOOL_ASSIGN_DRIVE) {
            refresh();
            // The list refresh runs even when the extra is missing; the notification, dot and
            // popup need the message.
            PushAssignDriverMsg msg = (PushAssignDriverMsg) eventBusEvent.getExtra();
            if (msg != null) {
                PushNotification notification = new PushNotification();
                notification.title = "乘客" + msg.getFormatPhoneNum4() + "指定邀请您接单，赶紧去处理吧！";
                Actions.normalMode(this, notification);
                mMessageView.setImageResource(R.drawable.ic_message_dot);
                showAssignDriver(msg);
            }
        }
        // The assignment popup has closed: the next queued assignment is shown.
        if (eventBusEvent.getType() == EventType.TYPE_ASSIGN_DRIVER_DISMISS) {
            // Clearing the field first lets showAssignDriver display the next message instead of
            // putting it back into the queue.
            mAssignFragment = null;
            PushAssignDriverMsg next = PushAssignMessageQueue.getInstance().poll();
            if (next != null) {
                showAssignDriver(next);
            }
        }
        if (eventBusEvent.getType() == EventType.TYPR_CARPOOL_REFRESH_HOME) {
            refresh();
        }
        if (eventBusEvent.getType() == EventType.TYPE_CARPOOL_CANCEL_ORDER) {
            refresh();
        }
    }

    /** One assignment popup at a time; the others wait in the queue. */
    private void showAssignDriver(PushAssignDriverMsg msg) {
        // While a popup is open, new assignments wait in the shared queue; each dismiss event
        // polls the next one. Three assignments arriving together give one shown popup and two
        // queued, each shown in turn as the previous one closes.
        if (mAssignFragment != null) {
            PushAssignMessageQueue.getInstance().putQueue(msg);
            return;
        }
        mAssignFragment = AssignDriverFragment.newInstance(msg);
        mAssignFragment.show(getSupportFragmentManager(), "assign_driver");
    }

    private void quit() {
        // Shared teardown for destroy, logout and token errors; the push client is reconnected
        // only in onCreate.
        PushClient.getInstance().destroy();
    }

    private void doTokenError() {
        // The push client is stopped before the session is cleared, and then the dialog screen is
        // opened with code 3.
        quit();
        App.getInstance().logout();
        DialogActivity.launch(this, 3);
    }

    @Override
    public void showUpdateSuccess(Version version) {
        // A version without an Android package URL is ignored; types other than forced or normal
        // update show no prompt.
        if (TextUtils.isEmpty(version.androidPackageUrl)) {
            return;
        }

        // 1：强制更新，2：普通更新
        if (version.type == Version.TYPE_FORCE_UPDATE) {
            Actions.updateTip(this, version, true);
        } else if (version.type == Version.TYPE_UPDATE) {
            Actions.updateTip(this, version, false);
        }
    }
}
