/*
 * Lets the user pick a city, either from the operating-city list or from the city found for the
 * device location. The choice is posted on the default EventBus, and then the screen closes. Setup
 * requests the list through the presenter. Location updates run between onResume and onPause, and
 * each usable fix triggers a current-city lookup. When a lookup succeeds, updates stop and the
 * location row becomes tappable.
 */
package com.dalnolia.pingche.module.carpool.home.city.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bus.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市选择搜索列表
 */

public class CitySelectedActivity
        extends AppLocationActivity<CitySelectContract.ICitySelectView, CitySelectContract.ICitySelectPresenter>
        implements CitySelectContract.ICitySelectView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    public static final String FROM_SMALL_BUS = "from_smallbus";
    public static final String FROM_SEARCH = "from_search";
    public static final String TYPE_AIRPORT = "airport";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_cur_location)
    TextView mCurLocationView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CitySelectAdapter mAdapter;
    /**
     * This object is shared between calls. onLocationChanged writes the coordinates into it, and
     * showCurrentCitySuccess reads them back.
     */
    private CitySelectCondition mCondition;
    private List<OperationCity> mCities;
    /**
     * Holds the city from the last successful current-city lookup. It is null until then.
     */
    private OperationCity mCity;

    {
        // The instance initializer runs during construction, so both objects exist before initData
        // or any location callback uses them.
        mCondition = new CitySelectCondition();
        mCities = new ArrayList<>();
    }

    public static final String TYPE_SMALLBUS = "small_bus";

    public static void launch(Context context) {
        Intent intent = new Intent(context, CitySelectedActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return CitySelectedActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_city_select_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected CitySelectContract.ICitySelectPresenter initPresenter() {
        return new CitySelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mCurLocationView.setText("定位中...");
        // The row stays disabled until showCurrentCitySuccess sets mCity, so a tap cannot post a
        // null city.
        mCurLocationView.setEnabled(false);
        mCurLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCity(mCity);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mCities is handed to the adapter here, and it is the list that onItemClick indexes by
        // position.
        mAdapter = new CitySelectAdapter(mCities);
        // The adapter itself supplies the divider sizes, so the first row gets none.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The list is requested once, when the screen is set up. A failure closes the screen
        // through showError.
        mPresenter.listOperationCity(mCondition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts location updates in onResume and stops them in onPause, so updates may resume
        // after the screen returns to the foreground.
        activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a usable fix. Other codes are ignored, and updates continue.
        if (aMapLocation.getErrorCode() == 0) {
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            // Each usable fix sends another lookup until one succeeds, at which point
            // showCurrentCitySuccess stops the updates.
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    public void onItemClick(View view, int position) {
        sendCity(mCities.get(position));
    }

    @Override
    public void showListCitySuccess(List<OperationCity> cities) {
        mAdapter.resetData(cities);
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        // Stops location updates so that later fixes do not replace the shown city. The next
        // onResume starts them again.
        deactivate();
        mCity = city;
        // Copies the fix coordinates onto the returned city so the posted event carries the device
        // position. For example, a fix at 31.2, 121.5 is stored on the city.
        mCity.lat = mCondition.lat;
        mCity.lng = mCondition.lng;
        mCurLocationView.setText("当前定位城市：" + mCity.name);
        mCurLocationView.setEnabled(true);
    }

    private void sendCity(OperationCity city) {
        // Listeners receive the city as the payload of a TYPE_CITY_SELECTION_CHANGED event. No
        // activity result is set.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION_CHANGED, city));
        finish();
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
        // Because the screen closes on any error, a failed list load ends the picker instead of
        // leaving it empty.
        finish();
    }
}
