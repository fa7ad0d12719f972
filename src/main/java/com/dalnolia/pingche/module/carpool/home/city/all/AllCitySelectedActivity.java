/*
 * Shows a city picker made of a grouped list of all cities with a side letter index, a search list
 * driven by the text field, and a label for the current location. initData wires the views, asks
 * the presenter for all cities and starts a throttled search stream. Presenter callbacks fill the
 * two adapters and the location label. Location runs between onResume and onPause and also stops
 * once a current city is resolved. A city picked from either list or from the label is posted on
 * the EventBus, and the page then finishes.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.carpool.AllCity;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.carpool.home.city.all.view.SideIndexBar;
import com.dalnolia.pingche.utils.ScreenUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有城市页面
 */
public class AllCitySelectedActivity extends AppLocationActivity<AllCitySelectContract.ICitySelectView, AllCitySelectContract.ICitySelectPresenter> implements AllCitySelectContract.ICitySelectView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, SideIndexBar.OnIndexTouchedChangedListener {
    @BindView(R.id.toolbar)
    Toolbar            mToolbar;
    @BindView(R.id.tv_cur_location)
    TextView           mCurLocationView;
    @BindView(R.id.recyclerView)
    RecyclerView       mRecyclerView;
    @BindView(R.id.search_recyclerView)
    RecyclerView       mSearchRecyclerView;
    @BindView(R.id.index_bar)
    SideIndexBar       mSideIndexBar;
    @BindView(R.id.cp_overlay)
    TextView           mOverlayView;
    @BindView(R.id.input_city)
    EditText           mInputCityView;
    @BindView(R.id.input_word)
    TextView           mInputView;
    @BindView(R.id.layout_all_city)
    View               mLayoutAllCity;
    private AllCitySelectAdapter  mAdapter;
    private AllCitySelectAdapter  mSearchAdapter;
    /**
     * One query object shared by every presenter call: it holds the search keyword and the last
     * latitude and longitude. queryAllCity, queryCityByName and queryCurrentCity each read from
     * it.
     */
    private AllCitySelectCondition mCondition = new AllCitySelectCondition();
    /**
     * The list given to mAdapter at construction; onItemClick and onIndexChanged look rows up in
     * it by position.
     */
    private List<OperationCity>   mCities     = new ArrayList<>();
    private List<AllCity>         mAllCities  = new ArrayList<>();
    private List<OperationCity>   mSearchCities = new ArrayList<>();
    /**
     * Group keys collected in showListCitySuccess, one per AllCity group and in group order, and
     * passed to the side index bar.
     */
    private List<String>          mItems      = new ArrayList<>();
    /**
     * Null until showCurrentCitySuccess runs; the label stays disabled until then, so its click
     * cannot send a null city.
     */
    private OperationCity mCity;
    public static final String FROM_SEARCH = "from_search";
    public static final String FROM_SMALL_BUS = "from_smallbus";
    public static final String TYPE_AIRPORT = "airport";
    public static final String TYPE_SMALLBUS = "small_bus";
    public static void launch(Context activity) {
        Intent intent = new Intent(activity, AllCitySelectedActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return AllCitySelectedActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_all_city_select_ui;
    }

    @Override
    protected AllCitySelectContract.ICitySelectPresenter initPresenter() {
        return new AllCitySelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mCurLocationView.setText("定位中...");
        mCurLocationView.setEnabled(false);
        mCurLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCity(mCity);
            }
        });
        // This view closes the page without posting any city.
        mInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllCitySelectAdapter(mCities);
        // Both decorations take the adapter, which supplies the data they need to draw dividers
        // and sticky group headers.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // 查询所有城市
        mPresenter.queryAllCity(mCondition);
        mSideIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        mSideIndexBar.setOverlayTextView(mOverlayView).setOnIndexChangedListener(this);

        // throttleLast passes on only the latest text in each 500 ms window, so typing "be" and
        // then "bei" inside one window sends only "bei". Results are moved to the main thread
        // because searchCity changes view visibility. The stream is disposed at ON_DESTROY.
        RxTextView.afterTextChangeEvents(mInputCityView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Trimming makes whitespace-only input count as empty, which brings back
                        // the full list.
                        searchCity(s.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new AllCitySelectAdapter(mSearchCities);
        mSearchRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                mSearchRecyclerView,
                "暂无此城市，请重新输入吧",
                R.drawable.ic_empty_search_address));
        mSearchAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position refers to mSearchCities, the list the search adapter was built on.
                OperationCity city = mSearchCities.get(position);
                sendCity(city);
            }
        });
    }


    /**
     * An empty keyword hides the search list and shows the full-city layout. Any other keyword
     * swaps the two views, stores the keyword in mCondition and asks the presenter to search. The
     * answer arrives in showSearchCitySuccess or showSearchFailed.
     */
    private void searchCity(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mSearchRecyclerView.setVisibility(View.GONE);
            mLayoutAllCity.setVisibility(View.VISIBLE);
        } else {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mLayoutAllCity.setVisibility(View.GONE);
            mCondition.keyword = keyword;
            mPresenter.queryCityByName(mCondition);
        }
    }


    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    public void onIndexChanged(String index, int position) {
        Log.d("citysel", "onIndexChanged: " + index + " " + position);
        if (mAdapter != null) {
            int indexCount = 0;
            for (int i = 0; i < mCities.size(); i++) {
                if (mCities.get(i).cityKey.equals(index)) {
                    indexCount = i;
                    break;
                }
            }
            Log.d("citysel", "onIndexChanged indexCount: " + indexCount);
            mRecyclerView.scrollToPosition(indexCount);
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (mLayoutManager != null) {
                // scrollToPosition only makes the row visible. An offset of 0 pins the first row
                // of the group to the top edge.
                mLayoutManager.scrollToPositionWithOffset(indexCount, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activate();// 启动定位
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();// 停止定位
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Failed fixes are ignored, and location keeps running until onPause or until a current
        // city is resolved.
        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mCondition.lat = amapLocation.getLatitude();
            mCondition.lng = amapLocation.getLongitude();
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position refers to mCities, the list backing the main adapter.
        OperationCity city = mCities.get(position);
        sendCity(city);
    }

    @Override
    public void showListCitySuccess(List<AllCity> cities) {
        // Flattens the groups so that each name becomes one row carrying its group's key. A group
        // "A" with two names gives two rows keyed "A". The adapter receives both the raw groups
        // and the flat rows.
        mAllCities = cities;
        List<OperationCity> mC = new ArrayList<>();
        for (AllCity city : cities) {
            for (String str : city.cityNames) {
                OperationCity operationCity = new OperationCity();
                operationCity.name = str;
                operationCity.cityKey = city.cityKey;
                mC.add(operationCity);
            }
            mItems.add(city.cityKey);
        }
        mSideIndexBar.update(mItems);
        mAdapter.setAllCities(mAllCities);
        mAdapter.resetData(mC);
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        // Location stops after the first resolved city. onResume turns it back on, so returning to
        // the page can resolve the city again.
        deactivate();// 停止定位
        // The city's coordinates come from mCondition, which holds the position sent in the query,
        // not from the response.
        mCity = city;
        // 定位经纬度
        mCity.lat = mCondition.lat;
        mCity.lng = mCondition.lng;
        mCurLocationView.setText("当前定位城市：" + city.name);
        mCurLocationView.setEnabled(true);
    }

    private void sendCity(OperationCity city) {
        // The selected city travels as the payload of a TYPE_CITY_SELECTION_CHANGED event; the
        // page closes right after posting it.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION_CHANGED, city));
        finish();
    }

    @Override
    public void showSearchCitySuccess(List<OperationCity> operationCities) {
        // Replaces the search rows with the latest result.
        mSearchAdapter.resetData(operationCities);
    }

    @Override
    public void showSearchFailed(String msg) {
        toastMsg(msg);
    }

    @Override
    public void showError(String error) {
        // A general error is shown as a toast and also closes the page.
        toastMsg(error);
        finish();
    }
}
