/*
 * Shows one stop of a line plan with the passenger orders at that stop, and in arrival mode sends
 * the arrival to the server. launch stores the plan, stop, source and operation mode as extras,
 * and initData copies them into mCondition, the one request object every presenter call reads. A
 * button tap or the end of an automatic countdown calls the presenter's arrival. The presenter
 * answers through showLineSuccess, showArrivalNotNextStation or showArrivalFailed, and the first
 * two return a result to the caller and close the screen. A polling query started in initData
 * keeps the passenger list fresh until the screen is destroyed.
 */
package com.dalnolia.pingche.module.smallbus.arrival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;
import com.mdroid.lib.core.base.Status;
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
import com.dalnolia.pingche.utils.SystemUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 传入参数FROM：FROM_ARRIVAL 或 FROM_STATION
 */
public class ArrivalActivity extends AppBaseActivity<IArrivalContract.IArrivalView, IArrivalContract.IArrivalPresenter> implements
    IArrivalContract.IArrivalView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Request code used by both launch overloads, so the caller reads the outcome in
     * onActivityResult under this code.
     */
    public static final int REQUEST_ARRIVAL = 1000;

    /**
     * FROM_ARRIVAL confirms arrival at the plan's next stop; FROM_STATION only shows a given stop
     * and hides the arrival controls.
     */
    public static final int FROM_ARRIVAL = 3000;
    public static final int FROM_STATION = 3001;

    /**
     * Values of the key_type result extra: NORMAL comes with the updated plan after a confirmed
     * arrival, and NOT means the server rejected the stop as not the next one, so no plan is
     * returned.
     */
    public static final int TYPE_ARRIVAL_NORMAL = 2000;
    public static final int TYPE_ARRIVAL_NOT = 2001;

    /**
     * Read from its own key_operation extra, so sharing numbers with the FROM_ values causes no
     * mix-up. Only AUTO can start the countdown, and only when the stored config asks for
     * automatic arrival.
     */
    public static final int OPERATION_AUTO = 3000;
    public static final int OPERATION_MANUAL = 3001;


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_code)
    TextView mCodeView;
    @BindView(R.id.tv_station_desc)
    TextView mStationDescView;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;
    @BindView(R.id.btn_arrival)
    TextView btnArrival;
    @BindView(R.id.tv_station_next)
    TextView mNextStationView;
    @BindView(R.id.tv_station_next_desc)
    TextView tvStationNextDesc;

    @BindView(R.id.tv_order_count)
    TextView mOrderCountView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private StationOrderAdapter mAdapter;
    /**
     * Filled in initData and passed to every presenter call, so the poll, the countdown and the
     * arrival request all read its fields as they currently stand.
     */
    private ArrivalCondition mCondition = new ArrivalCondition();
    private LinePlan mLinePlan;
    private List<StationOrder> mStationOrders = new ArrayList<>();
    //激活页面的来源（FROM_ARRIVAL 或 FROM_STATION）
    private int mFrom = FROM_ARRIVAL;
    private int mOperation = OPERATION_MANUAL;
    /**
     * Config read from local storage; when it is null, no countdown starts.
     */
    private InitIndex mInitIndex;
    private Station mStation;

    /**
     * Arrival-mode launcher: no station is passed because the stop is taken from the plan's next
     * station. CLEAR_TOP with SINGLE_TOP removes screens above an existing instance and reuses
     * that instance instead of stacking a second one.
     */
    public static void launch(Activity activity, LinePlan linePlan, int from, int operation) {
        Intent intent = new Intent(activity, ArrivalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_data", linePlan);
        intent.putExtra("key_from", from);
        intent.putExtra("key_operation", operation);
        activity.startActivityForResult(intent, REQUEST_ARRIVAL);
    }

    /**
     * Stop-view launcher; use it whenever from is FROM_STATION, because that path reads the
     * station's id, index and name.
     */
    public static void launch(Activity activity, LinePlan linePlan, Station station, int from) {
        Intent intent = new Intent(activity, ArrivalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_data", linePlan);
        intent.putExtra("key_station", station);
        intent.putExtra("key_from", from);
        activity.startActivityForResult(intent, REQUEST_ARRIVAL);
    }

    @Override
    public String getClassName() {
        return ArrivalActivity.class.getName();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_smallbus_arrival;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected IArrivalContract.IArrivalPresenter initPresenter() {
        return new ArrivalPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.d("lgq", "initData: ");
        ToolBarUtils.requestStatusBarLight(this, true);
        TextView toolbarView = requestBaseInitWithBack(mToolbar, "");
        mLinePlan = ((LinePlan) getIntent().getSerializableExtra("key_data"));
        mStation = ((Station) getIntent().getSerializableExtra("key_station"));
        mFrom = getIntent().getIntExtra("key_from", FROM_ARRIVAL);
        mOperation = getIntent().getIntExtra("key_operation", OPERATION_MANUAL);
        mInitIndex = (InitIndex) DBUtils.read("key_init_config");
        // Without a plan there is nothing to show or confirm, so the screen closes before any
        // setup.
        if (mLinePlan == null) {
            toastMsg("获取班次信息失败");
            finish();
            return;
        }

        mCondition.linePlanId = mLinePlan.linePlanId;
        mCodeView.setText(mLinePlan.code);

        if (mFrom == FROM_ARRIVAL) {
            toolbarView.setText("确认到站");
            // The arrival target is the plan's next stop; when the plan has no next stop name, a
            // fixed text is shown in its place.
            mCondition.stationId = mLinePlan.nextStationId;
            mStationDescView.setText("到达站点");
            tvStationNextDesc.setVisibility(View.VISIBLE);
            mNextStationView.setVisibility(View.VISIBLE);
            btnArrival.setVisibility(View.VISIBLE);
            //设置下一站 和当前站名称
            if (!TextUtils.isEmpty(mLinePlan.nextStationName)) {
                mStationNameView.setText(mLinePlan.nextStationName);
            } else {
                mStationNameView.setText("已到达目的站");
            }

            if (!TextUtils.isEmpty(mLinePlan.secondStationName)) {
                mNextStationView.setText(mLinePlan.secondStationName);
                mNextStationView.setTextColor(getResources().getColor(R.color.red_FF502E));
            } else {
                mNextStationView.setText("暂无新的站点");
                mNextStationView.setTextColor(getResources().getColor(R.color.text_gray));
            }
        }

        if (mFrom == FROM_STATION) {
            toolbarView.setText("站点信息");
            // index is set only here; in arrival mode it keeps its default value when it is sent
            // to the order query.
            mCondition.stationId = mStation.stationId;
            mCondition.index = mStation.index;
            mStationDescView.setText("站点");
            tvStationNextDesc.setVisibility(View.GONE);
            mNextStationView.setVisibility(View.GONE);
            btnArrival.setVisibility(View.GONE);
            mStationNameView.setText(mStation.stationName);
        }
        // Subscribed in both modes; in stop-view mode the button is hidden, so no clicks arrive.
        doArrival();

        mAdapter = new StationOrderAdapter(mStationOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mPresenter.queryStationOrders(mCondition);

        // Example: with a parking time of 10, the button counts down from 10 and confirms arrival
        // on its own when it reaches 0.
        if (mInitIndex != null && mOperation == OPERATION_AUTO) {
            if (mInitIndex.arrivalType == InitIndex.AUTO_ARRIVAL) {
                mCondition.countDownTime = mInitIndex.parkingTime;
                mPresenter.countDown(mCondition);
            }
        }
    }

    /**
     * throttleFirst lets the first tap through and drops further taps for five seconds, so a
     * double tap sends only one arrival request. The subscription ends at ON_DESTROY.
     */
    private void doArrival() {
        RxView.clicks(btnArrival)
                .throttleFirst(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showProcessDialog();
                        mPresenter.arrival(mCondition);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int position) {
        // Only the call button is handled; the order is looked up by position in the list the
        // adapter was built with.
        if (v.getId() == R.id.btn_call) {
            StationOrder stationOrder = mStationOrders.get(position);
            if (!TextUtils.isEmpty(stationOrder.phoneNum)) {
                SystemUtil.callService(ArrivalActivity.this, stationOrder.phoneNum);
            } else {
                toastMsg("暂无手机号码");
            }
        }
    }

    /**
     * Guards the automatic arrival so it fires once even if a zero tick is seen again.
     */
    private boolean isFirstCountDown = true;

    /**
     * second is countDownTime minus the tick number, for example 3, 2, 1, 0 for a time of 3. At 0
     * the timer is stopped first, then the button is disabled and arrival is sent; values below
     * zero are ignored.
     */
    @Override
    public void showCountDown(int second) {
        if (second > 0) {
            btnArrival.setText(second + "秒后自动确认到站");
        }
        if (second == 0 && isFirstCountDown) {
            mPresenter.disposable();
            btnArrival.setText("确认到站");
            //禁用
            btnArrival.setEnabled(false);
            isFirstCountDown = false;
            showProcessDialog();
            mPresenter.arrival(mCondition);
        }
    }

    @Override
    public void showStationOrders(StationOrderResult stationOrderResult) {
        if (stationOrderResult == null) {
            return;
        }
        if (ValidateUtils.isEmptyList(stationOrderResult.userInfoList)) {
            return;
        }
        mOrderCountView.setText("本站订单");
        mAdapter.resetData(stationOrderResult.userInfoList);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showLineSuccess(LinePlan linePlan, int from, int code) {
        Intent intent = new Intent();
        intent.putExtra("key_data", linePlan);
        intent.putExtra("key_type", TYPE_ARRIVAL_NORMAL);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showArrivalNotNextStation(String msg, int code) {
        Intent intent = new Intent();
        intent.putExtra("key_type", TYPE_ARRIVAL_NOT);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showArrivalFailed(String msg) {
        //启用
        btnArrival.setEnabled(true);
        dismissProcessDialog();
        toastMsg(msg);
    }


    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_ROUTE_CANCEL) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        if (event.getType() == EventType.TYPE_TOKEN_ERROR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
