/*
 * Runs the screen a driver sees on arriving at a stop of a line plan. It shows the current and
 * following station, lists this stop's passenger orders, counts down a wait and lets the driver
 * leave for the next station by button, by an F5 key press or, in auto-arrival mode, when the
 * countdown reaches zero. Launch extras are read in init, which fills the shared
 * NewArrivalCondition that every presenter request sends. Presenter results come back through the
 * IArrivalView callbacks: showStationOrders starts the countdown once and decides whether leaving
 * is allowed, showCountDown ticks it, and showLineSuccess or showArrivalNotNextStation hand a
 * result to the caller and finish. Event-bus notices can close the page, reload data or switch
 * auto-arrival on and off.
 */
package com.dalnolia.pingche.module.smallbus.wait;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.InitIndex;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.StationOrder;
import com.dalnolia.pingche.bean.apibean.StationOrderResult;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.network.statistic.MonitorBody;
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 到达站页面
 */
public class NewArrivalActivity extends AppBaseActivity<ArrivalContract.IArrivalView,
        ArrivalContract.IArrivalPresenter> implements ArrivalContract.IArrivalView
        , BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * Wait in seconds used when no appointment order exists and either no config is cached or the
     * config is not auto-arrival.
     */
    public static final int COUNT_DOWN_SECOND = 60;

    /**
     * Request code passed to startActivityForResult by both launch methods, so the caller can
     * match the result carrying key_type.
     */
    public static final int REQUEST_ARRIVAL = 1000;

    /**
     * With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task gets onNewIntent instead of
     * a new activity being created. This variant carries an operation code and no station, so
     * setLineView takes the next station from the plan.
     */
    public static void launch(Activity activity, LinePlan linePlan, int from, int operation) {
        Intent intent = new Intent(activity, NewArrivalActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_data", linePlan);
        intent.putExtra("key_from", from);
        intent.putExtra("key_operation", operation);
        activity.startActivityForResult(intent, REQUEST_ARRIVAL);
    }

    /**
     * Passes a chosen station but no operation extra, so init falls back to OPERATION_MANUAL.
     */
    public static void launch(Activity activity, LinePlan linePlan, Station station, int from) {
        Intent intent = new Intent(activity, NewArrivalActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_data", linePlan);
        intent.putExtra("key_station", station);
        intent.putExtra("key_from", from);
        activity.startActivityForResult(intent, REQUEST_ARRIVAL);
    }

    public static final String TAG = "SmallBusDriver";
    // 操作
    public static final int OPERATION_AUTO = 3000;
    /**
     * The OPERATION_* values share numbers with the FROM_* values (3000 and 3001). Each set is
     * compared only against its own field, mOperation or mFrom.
     */
    public static final int OPERATION_MANUAL = 3001;
    public static final int OPERATION_BLUETOOTH = 3002;

    //界面来源
    public static final int FROM_ARRIVAL = 3000;
    public static final int FROM_STATION = 3001;

    /**
     * Result types stored under key_type in the result intent: NORMAL by showLineSuccess, NOT by
     * showArrivalNotNextStation.
     */
    public static final int TYPE_ARRIVAL_NORMAL = 2000;
    public static final int TYPE_ARRIVAL_NOT = 2001;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_order_count)
    TextView mOrderCountView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_code)
    TextView mCodeView;
    @BindView(R.id.tv_station_desc)
    TextView mStationDescView;
    @BindView(R.id.tv_station_name_alis)
    TextView mStationNameAlisView;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;
    @BindView(R.id.tv_station_next)
    TextView mNextStationView;
    @BindView(R.id.tv_station_next_desc)
    TextView tvStationNextDesc;
    @BindView(R.id.tv_count_time)
    TextView mCountTimeView;
    @BindView(R.id.layout_tip)
    RelativeLayout mLayoutTip;

    @BindView(R.id.btn_arrival)
    TextView btnArrival;


    /**
     * Request parameters shared by every presenter call. linePlanId, stationId, index,
     * countDownTime and ticketId are set at different steps and stay set, so a later call carries
     * values left by earlier ones, for example the ticketId of the last cancelled order.
     */
    private NewArrivalCondition mCondition = new NewArrivalCondition();
    private InitIndex mInitIndex;
    private LinePlan mLinePlan;
    private Station mStation;

    /**
     * Stays null until the first showStationOrders. initCountDown reads it and is only called
     * after a non-null result has been stored.
     */
    private StationOrderResult mStationOrderResult;
    private NewStationOrderAdapter mAdapter;
    /**
     * The adapter is built on this list, and item-click positions are looked up in it.
     */
    private List<StationOrder> mStationOrders = new ArrayList<>();

    private int mFrom = FROM_ARRIVAL;//界面来源
    private int mOperation = OPERATION_MANUAL;
    /**
     * Stays true until the countdown reaches zero once. After that, showStationOrders enables
     * every order and allows leaving.
     */
    private boolean isFirstCountDown = true;
    /**
     * Set when every order is checked or the countdown has ended; it lets the arrival button
     * proceed even when it is not selected.
     */
    private boolean isTotalChecked = false;
    private boolean isAutoArrival = false;
    private boolean isLastStation = false;
    private boolean isFirstSoundPlay = true;
    /**
     * Ensures initCountDown runs once per intent, on the first non-null order result.
     */
    private boolean isFirst = true;
    /**
     * Not reset by onNewIntent, so the initial arrival request is sent once per activity instance,
     * not once per intent.
     */
    private boolean isInit = true;

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_smallbus_new_arrival;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    public String getClassName() {
        return NewArrivalActivity.class.getName();
    }

    @Override
    protected ArrivalContract.IArrivalPresenter initPresenter() {
        return new ArrivalPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Resets the per-visit flags, then reruns init with the new extras. isInit, isAutoArrival and
     * isLastStation keep their values from the previous visit.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            isFirst = true;
            isFirstCountDown = true;
            isFirstSoundPlay = true;
            isTotalChecked = false;
            init(intent);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true);
        requestBaseInitWithNoBack(mToolbar, "到达站点");
        init(getIntent());
    }

    private void init(Intent intent) {
        //线路计划
        mLinePlan = (LinePlan) intent.getSerializableExtra("key_data");
        //从点击站点过来的，可以获取站点信息
        mStation = (Station) intent.getSerializableExtra("key_station");
        mFrom = intent.getIntExtra("key_from", FROM_ARRIVAL);
        mOperation = intent.getIntExtra("key_operation", OPERATION_MANUAL);
        // Cached server config; it may be null, and initCountDown and the Bluetooth-disconnect
        // handling both allow for that.
        mInitIndex = (InitIndex) DBUtils.read("key_init_config");

        // A missing plan finishes the page before any field that depends on it is used.
        if (mLinePlan == null) {
            toastMsg("获取班次信息失败");
            finish();
            return;
        }
        Log.d(TAG, "init: " + mLinePlan.toString());

        mCondition.linePlanId = mLinePlan.linePlanId;
        mCodeView.setText(mLinePlan.code);
        // mFrom must already be read at this point, because setLineView branches on it to choose
        // the stationId.
        setLineView(mLinePlan);

        // Binds the button click stream on every init, including inits triggered by onNewIntent.
        doArrival();
        //订单列表
        mAdapter = new NewStationOrderAdapter(mStationOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);

        if (isInit) {
            Log.d(TAG, "init: ");
            isInit = false;
            //首次进入时进行一次到站操作

            mPresenter.arrival(mCondition);
        }

        // The result of this query arrives in showStationOrders, which is what starts the
        // countdown.
        mPresenter.queryStationOrders(mCondition);

    }

    /**
     * Picks the countdown length. If appointment orders exist, the server's waitTime is always
     * used. Otherwise Bluetooth uses 35, an auto-arrival config uses parkingTime, and anything
     * else uses 60. Example: a manual trigger with a non-auto config and no appointment counts
     * down 60 seconds. It also uploads a monitor log labelled by trigger.
     */
    private void initCountDown() {
        if (mOperation == OPERATION_BLUETOOTH) {
            if (mStationOrderResult.isExistAppointmentOrder()) {
                mCondition.countDownTime = mStationOrderResult.waitTime;
            } else {
                mCondition.countDownTime = 35;
            }
            mPresenter.countDown(mCondition);
            MonitorBody body = new MonitorBody();
            body.type = "蓝牙触发到站页面";
            uploadMonitorLog(body);
        } else {
            if (mInitIndex != null) {
                if (mInitIndex.arrivalType == InitIndex.AUTO_ARRIVAL) {
                    // The flag makes showCountDown call gotoNextStation by itself at zero, and the
                    // tip layout tells the driver about it.
                    isAutoArrival = true;
                    mLayoutTip.setVisibility(View.VISIBLE);

                    if (mStationOrderResult.isExistAppointmentOrder()) {
                        mCondition.countDownTime = mStationOrderResult.waitTime;
                    } else {
                        mCondition.countDownTime = mInitIndex.parkingTime;
                    }
                    mPresenter.countDown(mCondition);
                } else {
                    if (mStationOrderResult.isExistAppointmentOrder()) {
                        mCondition.countDownTime = mStationOrderResult.waitTime;
                    } else {
                        mCondition.countDownTime = COUNT_DOWN_SECOND;
                    }
                    mPresenter.countDown(mCondition);
                }
                MonitorBody body = new MonitorBody();
                // The log label follows how the page was opened (mOperation), not the configured
                // arrival type.
                if (mOperation == OPERATION_AUTO) {
                    body.type = "自动触发到站页面";
                } else {
                    body.type = "手动触发到站页面";
                }
                uploadMonitorLog(body);
            } else {
                if (mStationOrderResult.isExistAppointmentOrder()) {
                    mCondition.countDownTime = mStationOrderResult.waitTime;
                } else {
                    mCondition.countDownTime = COUNT_DOWN_SECOND;
                }
                mPresenter.countDown(mCondition);
                MonitorBody body = new MonitorBody();
                body.type = "手动触发到站页面";
                uploadMonitorLog(body);
            }
        }
    }

    /**
     * Also called from showLinePlan with a refreshed plan. When opened from the station list with
     * no station extra, stationId keeps its previous value.
     */
    private void setLineView(LinePlan mLinePlan) {
        //下一站信息等于到达信息
        if (mFrom == FROM_ARRIVAL) {
            // The stationId sent with order queries is the next station when opened from the
            // arrival flow, and the chosen station (below) when opened from the station list.
            mCondition.stationId = mLinePlan.nextStationId;
            mStationDescView.setText("到达站点");
            tvStationNextDesc.setVisibility(View.VISIBLE);
            mNextStationView.setVisibility(View.VISIBLE);
            btnArrival.setVisibility(View.VISIBLE);

            //不为空说明还没到达目的站
            if (!TextUtils.isEmpty(mLinePlan.nextStationName)) {
                mStationNameView.setText(mLinePlan.nextStationName);
                if (TextUtils.isEmpty(mLinePlan.nextStationAliasName)) {
                    mStationNameAlisView.setVisibility(View.GONE);
                } else {
                    mStationNameAlisView.setVisibility(View.VISIBLE);
                    mStationNameAlisView.setText(mLinePlan.nextStationAliasName);
                }
            } else {
                // An empty next-station name leaves the alias view as it was.
                mStationNameView.setText("已到达目的站");
            }

            //不为空说明还有下一站
            if (!TextUtils.isEmpty(mLinePlan.secondStationName)) {
                mNextStationView.setText(mLinePlan.secondStationName);
                mNextStationView.setTextColor(getResources().getColor(R.color.red_FF502E));
            } else {
                mNextStationView.setText("暂无");
                mNextStationView.setTextColor(getResources().getColor(R.color.text_gray));
            }
        } else if (mStation != null) {
            mCondition.stationId = mStation.stationId;
            mCondition.index = mStation.index;
        }

        // An empty second station means the stop being shown is the last one. The button is
        // pre-selected so one press proceeds, and the auto-arrival tip is hidden.
        if (TextUtils.isEmpty(mLinePlan.secondStationName)) {
            isLastStation = true;
            btnArrival.setText("确认到站");
            btnArrival.setSelected(true);
            mLayoutTip.setVisibility(View.GONE);
        }

    }

    /**
     * throttleFirst lets one click through and then ignores further clicks for 5 seconds, so
     * repeated presses or F5 keys do not send duplicate gotoNextStation requests. bindUntilEvent
     * disposes the stream at ON_DESTROY.
     */
    private void doArrival() {
        RxView.clicks(btnArrival)
                .throttleFirst(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Object>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Leaving is allowed when the button is selected (last station, countdown
                        // ended, all orders checked, or a failed next-station request) or when
                        // every order is checked. Otherwise a voice prompt refuses.
                        if (btnArrival.isSelected() || isTotalChecked) {
                            showProcessDialog();
                            mPresenter.gotoNextStation(mCondition);
                            MonitorBody body = new MonitorBody();
                            body.type = "手动到站";
                            uploadMonitorLog(body);
                        } else {
                            TTs.getInstance().speakText("本站还有乘客未验票，不可去下一站");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer keeps RxJava from sending stream errors to its
                    // global handler; here they are dropped.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        //打电话
        if (view.getId() == R.id.btn_call) {
            // The position indexes mStationOrders, the list the adapter was built on.
            StationOrder order = mStationOrders.get(position);
            if (!TextUtils.isEmpty(order.phoneNum)) {
                SystemUtil.callService(this, order.phoneNum);
            } else {
                toastMsg("暂无手机号码");
            }
        }

        //取消订单
        if (view.getId() == R.id.btn_cancel) {
            showCancelDialog(mStationOrders.get(position));
        }
    }

    /**
     * Shows cancel terms based on order status. Status 1 shows two lines with the third hidden.
     * Status 2 shows three lines and colours the characters at indexes 5 to 7 of the first. Other
     * statuses leave the layout's default text.
     */
    private void showCancelDialog(final StationOrder order) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content, null);
        TextView textView1 = view.findViewById(R.id.tv_text_1);
        TextView textView2 = view.findViewById(R.id.tv_text_2);
        final TextView textView3 = view.findViewById(R.id.tv_text_3);

        //普通订单
        if (order.status == 1) {
            textView3.setVisibility(View.GONE);
            textView1.setText("1、取消后将收取乘客费用的20%");
            textView2.setText("2、取消后将删除该乘客下车点");
        }

        //验票状态
        if (order.status == 2) {
            textView3.setVisibility(View.VISIBLE);

            SpannableString spannableString = new SpannableString("1、该乘客已验票，请确认乘客是否已上车");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF502E);
            spannableString.setSpan(colorSpan, 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView1.setText(spannableString);
            textView2.setText("2、取消后将收取乘客费用的20%");
            textView3.setText("3、取消后将删除该乘客下车点");
        }



        final CenterDialog centerDialog = new CenterDialog.Builder(this)
                .contentView(view)
                .build();
        centerDialog.show();
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.getDialog().dismiss();
                showProcessDialog();
                // The ticket id is written into the shared condition before the request and stays
                // there for later calls.
                mCondition.ticketId = order.ticketId;
                mPresenter.cancelPassengerOrder(mCondition);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.getDialog().dismiss();
            }
        });
    }

    /**
     * Reruns both the general query and the order query so the view reflects the cancelled order.
     */
    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        toastMsg("您已取消乘客订单");
        mPresenter.query(mCondition);
        mPresenter.queryStationOrders(mCondition);

        MonitorBody body = new MonitorBody();
        body.type = "取消乘客订单";
        uploadMonitorLog(body);
    }

    @Override
    public void showCancelFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showLinePlan(LinePlan linePlan, int operation) {
        // A null plan is ignored and the current one is kept.
        if (linePlan != null) {
            mLinePlan = linePlan;
            setLineView(mLinePlan);

        }
    }

    /**
     * Positive ticks only update the label; while the button is disabled, its selection is set to
     * isLastStation. Zero is handled only on the first time it arrives: the presenter's timer is
     * disposed, the button is selected and, in auto mode, the page moves on. Example: with 60
     * seconds in manual mode, at zero the button becomes selected and the driver can press it to
     * leave.
     */
    @Override
    public void showCountDown(int time) {

        if (time > 0) {
            mCountTimeView.setText(time + "\"");
            if (!btnArrival.isEnabled()) {
                btnArrival.setSelected(isLastStation);
            }
        }

        if (time == 0 && isFirstCountDown) {
            mPresenter.disposable();
            mCountTimeView.setText(time + "\"");
            btnArrival.setSelected(true);
            isFirstCountDown = false;
            if (isAutoArrival) {
                showProcessDialog();
                mPresenter.gotoNextStation(mCondition);
                MonitorBody body = new MonitorBody();
                body.type = "自动到站";
                uploadMonitorLog(body);
            }
        }

    }

    /**
     * Stores the result even when it is null, but returns before touching the view in that case.
     */
    @Override
    public void showStationOrders(StationOrderResult result) {
        mStationOrderResult = result;

        if (result == null) {
            return;
        }

        if (isFirst) {
            isFirst = false;
            initCountDown();
        }

        // An empty or null order list becomes an empty list, so resetData and the loops below get
        // a non-null list.
        if (ValidateUtils.isEmptyList(result.userInfoList)) {
            result.userInfoList = new ArrayList<>();
        }

        mOrderCountView.setText("本站订单");
        mAdapter.resetData(result.userInfoList);

        //预约订单视为已验票
        for (StationOrder stationOrder : mStationOrders) {
            if (stationOrder.orderMode == 2) {
                stationOrder.status = 2;
            }
        }

        int count = 0;
        for (StationOrder stationOrder : mStationOrders) {
            if (stationOrder.status == 2) {
                count++;
            }
        }

        // An empty list passes, because 0 checked equals size 0. Example: with 3 orders and 2
        // checked, the button stays unselected until the countdown has reached zero.
        if (count == mStationOrders.size() || !isFirstCountDown) {
            for (StationOrder stationOrder : mStationOrders) {
                stationOrder.isEnable = true;
            }
            mAdapter.notifyDataSetChanged();
            btnArrival.setSelected(true);
            isTotalChecked = true;
        }

        //第一次到站播报语音
        if (isFirstSoundPlay) {
            isFirstSoundPlay = false;

            int upCount = 0;
            int upCountPerson = 0;
            int downCountPerson = 0;
            for (StationOrder stationOrder : mStationOrders) {
                if (stationOrder.type == 1) {
                    upCount++;
                    upCountPerson += stationOrder.adultNum + stationOrder.childrenNum;
                }
            }
            for (StationOrder stationOrder : mStationOrders) {
                if (stationOrder.type == 2) {
                    downCountPerson += stationOrder.adultNum + stationOrder.childrenNum;
                }
            }

            String msg = "已到站，请提醒乘客带好随身物品下车。";
            if (upCount > 0) {
                msg = "已到站，本站有" + upCountPerson + "人上" + downCountPerson + "下，请等待乘客上下车。";
            }
            TTs.getInstance().speakText(msg);
        }

    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * Returns the new plan with TYPE_ARRIVAL_NORMAL to the caller and closes. In Bluetooth mode
     * the next station's name is spoken first.
     */
    @Override
    public void showLineSuccess(LinePlan linePlan, int arrivalCode, int operation) {
        //蓝牙触发时播报下一站
        if (mOperation == OPERATION_BLUETOOTH) {
            if (!TextUtils.isEmpty(linePlan.nextStationName)) {
                TTs.getInstance().speakText("现在去往下一站" + linePlan.nextStationName);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("key_data", linePlan);
        intent.putExtra("key_type", TYPE_ARRIVAL_NORMAL);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The result carries only key_type, with no plan.
     */
    @Override
    public void showArrivalNotNextStation(String msg, int operation) {
        Intent intent = new Intent();
        intent.putExtra("key_type", TYPE_ARRIVAL_NOT);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    /**
     * Re-selects the button so the driver can retry right away.
     */
    @Override
    public void showNextStationFailed(String msg) {
        btnArrival.setSelected(true);
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * An empty message schedules another arrival request after 2000 ms. This repeats for as long
     * as failures come back with empty messages. A non-empty message is shown and nothing is
     * retried.
     */
    @Override
    public void showArrivalFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mPresenter.arrival(mCondition);
                }
            }, 2000);
        } else {
            toastMsg(msg);
        }
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        //子线程回调，切换到Ui线程，关闭界面
        if (event.getType() == EventType.TYPE_ROUTE_CANCEL) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        // A token error closes the page the same way a route cancel does.
        if (event.getType() == EventType.TYPE_TOKEN_ERROR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }


        // A route or navigation change also closes the page, since the stop shown may no longer
        // apply.
        if (event.getType() == EventType.TYPE_ROUTE_NAVI_CHANGED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        // These events refresh data through the shared condition. The null check covers events
        // that arrive while no presenter exists.
        if (event.getType() == EventType.TYPE_GRAP_DISMISS || event.getType() == EventType.TYPE_PASSENGER) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) {
                        mPresenter.query(mCondition);
                    }
                }
            });
        }

        // A connected button disables auto-arrival but leaves the tip layout as it was.
        if (event.getType() == EventType.TYPE_SMALLBUS_BLUETOOTH_CONNECT) {
            isAutoArrival = false;
        }

        // On disconnect, auto-arrival follows the cached config again. A missing config means
        // manual mode.
        if (event.getType() == EventType.TYPE_SMALLBUS_BLUETOOTH_DISCONNECT) {
            if (mInitIndex != null) {
                if (mInitIndex.arrivalType == InitIndex.AUTO_ARRIVAL) {
                    isAutoArrival = true;
                    mLayoutTip.setVisibility(View.VISIBLE);
                } else {
                    isAutoArrival = false;
                }
            } else {
                isAutoArrival = false;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The exit log is uploaded before super.onDestroy runs.
        MonitorBody body = new MonitorBody();
        body.type = "退出到站页面";
        uploadMonitorLog(body);
        super.onDestroy();
    }

    //拦截系统的操作
    @Override
    public void onBackPressed() {

    }

    //接收外部按键的到站指令
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // F5 is routed through the arrival button, so it passes the same 5-second throttle and
        // checks as a tap. Returning true consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_F5) {
                Log.d(TAG, "Arrival onKeyDown: ");
                doOperation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doOperation() {
        btnArrival.performClick();
    }


    /**
     * Set on each initBluetooth call from the system Bluetooth service.
     */
    private BluetoothManager manager;

    /**
     * Returns true if any connected GATT device's name equals a fixed string. Any RuntimeException
     * thrown during the scan is logged and the method returns false.
     */
    private boolean initBluetooth() {
        boolean connect = false;
        // 初始化蓝牙manager
        manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            try {
                List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
                if (ValidateUtils.isEmptyList(devices)) {
                    Log.d(TAG, "initBluetooth: 无连接的蓝牙设备");
                }
                // 查找第一个已连接的按键设备
                if (ValidateUtils.isNotEmptyList(devices)) {
                    for (BluetoothDevice device : devices) {
                        if (device.getName().equals("SuperButton")) {
                            Log.d(TAG, "已连接的: " + device.getName() + " " + device.getAddress() + " " + device.getUuids()[0].toString());
                            connect = true;
                            break;
                        }
                    }
                }
            } catch (RuntimeException runtimeException) {
                Log.d(TAG, "initBluetooth: " + runtimeException.getMessage());
            }
        }
        return connect;
    }
}
