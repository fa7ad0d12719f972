/*
 * Lets a driver enter a passenger's pickup and destination, either by typing into two text fields
 * that run address searches (or show saved history when empty) or by dragging the map so the
 * presenter reverse-looks-up the map center. mSearchType is switched by field focus and clicks,
 * and it decides which field and which address (mStartAddress or mEndAddress) a search result,
 * list tap or map result fills. The first valid location fix fills the start field. A bottom sheet
 * holding the result list is expanded for typing and hidden for map picking, and the confirm
 * button is hidden while the list is opened and shown when it is dismissed. Confirming in end mode
 * with both addresses asks the presenter to check the end station; on success ConfirmRouteActivity
 * opens with both addresses.
 */
package com.dalnolia.pingche.module.smallbus.pick.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.db.DBRoom;
import com.dalnolia.pingche.module.smallbus.pick.confirm.ConfirmRouteActivity;
import com.dalnolia.pingche.module.smallbus.pick.view.LocationView;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.utils.CustomMapUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 扬招乘客输入行程信息界面
 */
public class RouteInfoActivity extends AppLocationActivity<RouteInfoContract.IRouteInfoView, RouteInfoContract.IRouteInfoPresenter> implements
        AMap.OnMyLocationChangeListener, RouteInfoContract.IRouteInfoView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener {

    /**
     * Values of mSearchType: which field, and which of mStartAddress or mEndAddress, the search,
     * list and map flows currently fill.
     */
    public static final int TYPE_SEARCH_START = 1000;
    public static final int TYPE_SEARCH_END = 1001;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map_view)
    MapView mMapView;

    @BindView(R.id.et_end_address)
    EditText mEndAddressView;
    @BindView(R.id.end_delete)
    ImageView mEndDeleteView;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.location_view)
    LocationView location_view;
    @BindView(R.id.et_start_address)
    EditText et_start_address;

    @BindView(R.id.start_delete)
    ImageView mStartDeleteView;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    /**
     * Behavior of the sheet that wraps the address list; expanded while typing and hidden while
     * picking on the map.
     */
    private BottomSheetBehavior<NestedScrollView> mBottomSheetBehavior;

    /**
     * Last accepted device location, set in onMyLocationChange and used by the locate button;
     * stays null until the first valid fix.
     */
    private LatLng mLatLng;
    private AMap mAMap;
    private Animation mAnimation;
    /**
     * One request object shared by keyword search, reverse lookup and the end-station check. Its
     * latitude and longtitude are written both by the first fix and by every finished camera move,
     * so the marker in showCurrentLocation uses whichever wrote last.
     */
    private RouteInfoCondition mCondition = new RouteInfoCondition();
    private SearchAddress mStartAddress;
    private SearchAddress mEndAddress;
    protected Marker mCurLocationMarker;
    private Marker mScreenMarker;
    private URLSpan.SpanCreator mSpanCreator;

    private HistoryAddressAdapter mAdapter;
    /**
     * Backing list handed to the adapter; onItemClick reads the tapped entry from it by position.
     */
    private List<SearchAddress> mAddresses = new ArrayList<>();
    /**
     * Starts in end mode, matching the initial focus request on the end field.
     */
    private int mSearchType = TYPE_SEARCH_END;

    /**
     * Becomes true on a map touch or a tap on the map-pick header; showCurrentLocation drops
     * reverse-lookup results while it is false, so camera moves before that do not overwrite the
     * fields.
     */
    private boolean isMapCameraPosition = false;//记录当前是否是对地图进行Camera相关的操作
    /**
     * Makes only the first accepted fix start the lookup that fills the start field.
     */
    private boolean isFirstLocation = true;//第一次定位

    public static void launch(Context context) {
        Intent intent = new Intent(context, RouteInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_pick_route_info_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected RouteInfoContract.IRouteInfoPresenter initPresenter() {
        // The presenter delivers its results back through the IRouteInfoView callbacks in this
        // class.
        return new RouteInfoPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "请输入乘客的行程信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard appears, and
        // ALWAYS_VISIBLE shows the keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // MapView needs the activity lifecycle forwarded, starting here with the saved bundle;
        // onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);

        // 状态栏样式-不透明背景+黑字
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // Spoken prompt played once when the screen opens.
        TTs.getInstance().speakText("“接到扬招乘客，请输入行程信息");

        mAMap = mMapView.getMap();
        // The custom style is applied only when a non-empty path is returned; otherwise the
        // default map style stays.
        String loadCustonMap = CustomMapUtil.loadCustonMap(this);
        if (!TextUtils.isEmpty(loadCustonMap)) {
            mAMap.setCustomMapStylePath(loadCustonMap);
            mAMap.setMapCustomEnable(true);
        }
        mAMap.getUiSettings().setRotateGesturesEnabled(false); //屏蔽地图手势旋转
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);//使用中心点放大缩小
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止手势旋转
        // 自定义定位蓝点效果
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Fill and stroke both have zero alpha, so the accuracy circle is invisible and only the
        // custom icon shows.
        myLocationStyle.radiusFillColor(0x00FFFFFF);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(0x00FFFFFF);// 设置圆形的边框颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        mAMap.setMyLocationStyle(myLocationStyle);
        // Fixed starting camera at zoom 16, used until the camera is moved.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), 16));
        mAMap.setMyLocationEnabled(true);
        // Location updates go to onMyLocationChange, which stores mLatLng and starts the one-time
        // start-address lookup.
        mAMap.setOnMyLocationChangeListener(this);

        // Each finished camera move reaches onCameraChangeFinish, which asks the presenter to
        // reverse-look-up the new center.
        mAMap.setOnCameraChangeListener(this);

        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });

        // Any map touch switches to map picking and hides the sheet so the map can be dragged
        // freely.
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                isMapCameraPosition = true;
                if (mBottomSheetBehavior != null) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        //设置底部弹出视图显示的高度

        ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
        // Sheet height leaves 178dp of the screen uncovered; e.g. a 1920px screen at density 3
        // gives 1920 - 534 = 1386px.
        layoutParams.height = getResources().getDisplayMetrics().heightPixels
                - AndroidUtils.dp2px(App.getInstance(), 178);
        mScrollView.setLayoutParams(layoutParams);

        mBottomSheetBehavior = BottomSheetBehavior.from(mScrollView);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.d("devlog", "onStateChanged: " + newState);
                // On every settled state the sheet is clamped back to screen height minus 178dp if
                // it has grown taller.
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    ViewGroup.LayoutParams layoutParams1 = bottomSheet.getLayoutParams();
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    final int margin = AndroidUtils.dp2px(App.getInstance(), 178);
                    final int height = bottomSheet.getHeight();
                    final int screenMargin = screenHeight - margin;
                    if (height > screenMargin) {
                        layoutParams1.height = screenMargin;
                        bottomSheet.setLayoutParams(layoutParams1);
                    }
                }
                // A hidden sheet means map picking: the keyboard goes away and the confirm button
                // returns.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (et_start_address != null) {
                        AndroidUtils.hideInputMethod(et_start_address.getContext(), et_start_address);
                    }
                    btnConfirm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Opens expanded so the address list is visible at once.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Touching the sheet hides the keyboard; returning false lets scrolling carry on normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (et_start_address != null) {
                    AndroidUtils.hideInputMethod(et_start_address.getContext(), et_start_address);
                }
                return false;
            }
        });

        // The adapter wraps mAddresses. The header stays visible on an empty list, so the map-pick
        // entry is always reachable.
        mAdapter = new HistoryAddressAdapter(mAddresses);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.addHeaderView(initHeader());
        mAdapter.setShowHeaderFooterWhenEmpty(true);
        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off the NestedScrollView scrolls the list, and this activity's
        // onTouch watches drags to dismiss the sheet.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOnTouchListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        // throttleLast emits only the latest text of each 500ms window, so typing "abc" within one
        // window gives one search for "abc". Searching happens only in start mode, so setText on
        // this field while in end mode starts no search. Errors are swallowed, and the stream ends
        // at ON_DESTROY.
        RxTextView.afterTextChangeEvents(et_start_address)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TextViewAfterTextChangeEvent event) throws Exception {
                        return Observable.just(event.getEditable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String key) throws Exception {
                        if (mSearchType == TYPE_SEARCH_START) {
                            Log.d("devlog", "出发点搜索: " + key);
                            searchAddress(key);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // Same throttled stream for the end field; it searches only while in end mode.
        RxTextView.afterTextChangeEvents(mEndAddressView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TextViewAfterTextChangeEvent event) throws Exception {
                        return Observable.just(event.getEditable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String key) throws Exception {
                        if (mSearchType == TYPE_SEARCH_END) {
                            Log.d("devlog", "目的地搜索: " + key);
                            searchAddress(key);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // The extra callback for the start field does nothing; for the end field it reopens the
        // list with empty text, which loads history.
        ToolBarUtils.renderEditText(et_start_address, mStartDeleteView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ToolBarUtils.renderEditText(mEndAddressView, mEndDeleteView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressListView("");
            }
        });
        // Focusing the start field switches to start mode and clears the end choice, then opens
        // the list with the current start text.
        et_start_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("devlog", "hasFocus:  et_start_address");
                    mSearchType = TYPE_SEARCH_START;
                    clearEndInput();
                    showAddressListView(et_start_address.getText().toString());
                }
            }
        });
        // Focusing the end field rewrites the start text from the chosen start address, dropping
        // partly typed text. The mode changes after that setText, but the throttled start search
        // checks the mode only when it emits, by which time it is END.
        mEndAddressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("devlog", "hasFocus:  et_end_address");
                    if (mStartAddress != null) {
                        et_start_address.setText(mStartAddress.name);
                    }
                    mSearchType = TYPE_SEARCH_END;
                    showAddressListView(mEndAddressView.getText().toString());
                }
            }
        });
        // Initial list shows history; the end field then takes focus.
        showAddressListView("");

        requestFocusEndAddressView();
    }

    /**
     * Header row of the list that switches to map picking: it sets the pin prompt for the current
     * mode and shows the confirm button disabled until showCurrentLocation enables it, then hides
     * the sheet.
     */
    private View initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_map_select, mRecyclerView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_start_address != null) {
                    AndroidUtils.hideInputMethod(et_start_address.getContext(), et_start_address);
                }

                isMapCameraPosition = true;
                if (mSearchType == TYPE_SEARCH_START) {
                    location_view.setDescView("在这里上车");
                }
                if (mSearchType == TYPE_SEARCH_END) {
                    location_view.setDescView("乘客去哪儿？");
                }

                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setEnabled(false);

                dismissAddressListView();
            }
        });
        return view;
    }

    /**
     * Focusable flags are set first so requestFocus succeeds; the focus listener then switches to
     * end mode and opens the list.
     */
    private void requestFocusEndAddressView() {
        mEndAddressView.setFocusable(true);
        mEndAddressView.setFocusableInTouchMode(true);
        mEndAddressView.requestFocus();
    }

    /**
     * Empty text cancels the pending presenter search and shows history, and the keyword keeps its
     * last non-empty value. Otherwise the keyword and the app's last known coordinates, as
     * strings, go to the presenter; without app coordinates, lat and lng keep their earlier
     * values.
     */
    private void searchAddress(String key) {
        if (TextUtils.isEmpty(key)) {
            mPresenter.disposable();
            queryHistory();
            return;
        }
        mCondition.keyword = key;
        LatLng latLng = App.getInstance().getLatLng();
        if (latLng != null) {
            mCondition.lat = String.valueOf(latLng.latitude);
            mCondition.lng = String.valueOf(latLng.longitude);
        }
        mPresenter.searchAddress(mCondition);

    }

    /**
     * 查询历史记录
     */
    private void queryHistory() {
        // Loads saved addresses on the io scheduler and hands them to the adapter on the main
        // thread; errors are swallowed and the stream ends at ON_DESTROY.
        DBRoom.getInstance().getAddressDao().getAll()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<List<SearchAddress>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<SearchAddress>>() {
                    @Override
                    public void accept(List<SearchAddress> addresses) throws Exception {
                        addAddressView(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only positive latitude and longitude pass, so a null or (0, 0) location is ignored.
        if (location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocation) {
            isFirstLocation = false;
            mCondition.latitude = location.getLatitude();
            mCondition.longtitude = location.getLongitude();
            // The lookup result arrives in showFirstCurrentLocation and fills the start field.
            mPresenter.searchFirstCurrentAddress(mCondition);
        }
    }

    /**
     * Clicks on the fields repeat the focus handlers, because tapping a field that already has
     * focus fires no focus change.
     */
    @OnClick({R.id.btn_confirm, R.id.iv_cur_location,R.id.et_start_address,R.id.et_end_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cur_location:
                // The locate button recenters at zoom 16 only after a fix has arrived.
                if (mLatLng != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16f));
                break;
            case R.id.et_start_address:
                Log.d("devlog", "onclick:  et_start_address");
                clearEndInput();
                showAddressListView(et_start_address.getText().toString());
                break;
            case R.id.et_end_address:
                Log.d("devlog", "onclick:  et_end_address");
                if (mStartAddress != null) {
                    et_start_address.setText(mStartAddress.name);
                }
                showAddressListView(mEndAddressView.getText().toString());
                break;
            case R.id.btn_confirm:
                doConfirm();
                break;
        }
    }

    /**
     * Empties the end text and choice and shows history through searchAddress("").
     */
    private void clearEndInput() {
        mEndAddressView.setText("");
        mEndAddress = null;
        searchAddress("");
    }

    @Override
    public void showFirstCurrentLocation(List<SearchAddress> addresses) {
        // The first result becomes the start address whatever the current mode, and
        // isMapCameraPosition is not checked here.
        if (ValidateUtils.isNotEmptyList(addresses)) {
            SearchAddress searchAddress = addresses.get(0);
            mStartAddress = searchAddress;
            et_start_address.setText(searchAddress.name);
        }
    }

    @Override
    public void showCurrentLocation(List<SearchAddress> addresses) {
        // Reverse-lookup results are used only after map picking has begun and only when
        // non-empty.
        if (!ValidateUtils.isNotEmptyList(addresses) || !isMapCameraPosition) {
            return;
        }

        SearchAddress searchAddress = addresses.get(0);

        if (mSearchType == TYPE_SEARCH_START) {
            mStartAddress = searchAddress;
            et_start_address.setText(searchAddress.name);
            setStartViewSelection(searchAddress.name);
        } else if (mSearchType == TYPE_SEARCH_END) {
            mEndAddress = searchAddress;
            mEndAddressView.setText(searchAddress.name);
            location_view.setDescView("去这里");
            setEndViewSelection(searchAddress.name);
        }

        // The marker goes to the coordinates last written into mCondition, normally the finished
        // camera target.
        LatLng mai = new LatLng(mCondition.latitude, mCondition.longtitude);
        addCurLocationMarker(mai, searchAddress);
        // Enables the confirm button that the map-pick header disabled.
        btnConfirm.setEnabled(true);
    }

    private void setStartViewSelection(String name) {
        // Puts the cursor at the end of the new text; empty or null names are skipped.
        if (!TextUtils.isEmpty(name))
            et_start_address.setSelection(name.length());
    }

    private void setEndViewSelection(String name) {
        if (!TextUtils.isEmpty(name))
            mEndAddressView.setSelection(name.length());
    }

    @Override
    public void showAddressSuccess(List<SearchAddress> searchAddresses) {
        addAddressView(searchAddresses);

    }

    /**
     * The adapter gets the last non-empty search keyword with the new rows, which replace what it
     * held.
     */
    private void addAddressView(List<SearchAddress> searchAddresses) {
        if (mAdapter != null) {
            mAdapter.setKeyword(mCondition.keyword);
            mAdapter.resetData(searchAddresses);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // In start mode focus moves to the end field before mStartAddress is updated, so the end
        // focus handler first writes the old start name and the following setText replaces it. In
        // end mode the tap confirms at once. Either way the address is saved to history.
        SearchAddress searchAddress = mAddresses.get(position);
        if (mSearchType == TYPE_SEARCH_START) {
            requestFocusEndAddressView();
            mStartAddress = searchAddress;
            et_start_address.setText(searchAddress.name);
        } else if (mSearchType == TYPE_SEARCH_END) {
            mEndAddress = searchAddress;
            mEndAddressView.setText(searchAddress.name);
            mEndAddressView.setSelection(searchAddress.name.length());
            doConfirm();
        }
        insertAddress(searchAddress);
    }

    /**
     * Stamps the current time, copies alias into district for system stations, and inserts on the
     * io scheduler; this mutates the passed object, and the row id and any error are ignored.
     */
    private void insertAddress(SearchAddress address) {
        Flowable.just(address).map(new Function<SearchAddress, Long>() {
            @Override
            public Long apply(SearchAddress searchAddress) throws Exception {
                searchAddress.time = System.currentTimeMillis();
                if (searchAddress.systemStationTag) {
                    searchAddress.district = searchAddress.alias;
                }
                long rowId = DBRoom.getInstance().getAddressDao().insert(searchAddress);
                return rowId;
            }
        }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * In START mode confirm only moves on to the end field; in END mode without an end (cleared
     * with the start) the address list opens again, and the start address is required.
     */
    private void doConfirm() {
        if (mSearchType == TYPE_SEARCH_START) {
            requestFocusEndAddressView();
        } else if (mSearchType == TYPE_SEARCH_END && mEndAddress == null) {
            showAddressListView(mEndAddressView.getText().toString());
        } else if (mSearchType == TYPE_SEARCH_END) {
            if (mStartAddress != null) {
                // The dialog stays up until showJudgeSuccess or showError dismisses it.
                showProcessDialog();
                mCondition.start = mStartAddress;
                mCondition.end = mEndAddress;
                mPresenter.judgeEndStation(mCondition);
            } else {
                toastMsg("请选择上车点");
            }
        }
    }

    @Override
    public void showJudgeSuccess() {
        dismissProcessDialog();
        ConfirmRouteActivity.launch(this, mStartAddress, mEndAddress);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs after every finished move, including the locate button's animateCamera; the pin
        // animates while the presenter looks up the center, whose result showCurrentLocation may
        // ignore.
        location_view.startAnim();
        mCondition.latitude = cameraPosition.target.latitude;
        mCondition.longtitude = cameraPosition.target.longitude;
        mPresenter.searchCurrentAddress(mCondition);
    }

    protected void addCurLocationMarker(final LatLng mai, SearchAddress addr) {
        // Only one current-location marker exists; the previous one is removed first.
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mai);

        // The icon is drawn from an inflated layout that shows the name twice, and the bottom text
        // is drawn as a bold 5px outline.
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_marker_current_location, null, false);
        TextView mTvBottom = (TextView) layout.findViewById(R.id.tv_bottom);
        Paint paint = mTvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        mTvBottom.setText(addr.name);
        ((TextView) layout.findViewById(R.id.tv_desc)).setText(addr.name);
        markerOptions.icon(BitmapDescriptorFactory.fromView(layout));
        markerOptions.setFlat(true);//让marker图标是否跟随地图平移
        // Anchor (0, 0.5) puts the icon's left edge, at half its height, on the point.
        markerOptions.anchor(0.f, 0.5f);//设置Marke点的锚点，即从图标的什么位置开始绘制
        markerOptions.zIndex(90);

        mCurLocationMarker = mAMap.addMarker(markerOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulling the view makes the check skip it if onDestroy runs again.
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * Y of the last touch event seen by onTouch; the drag distance is measured from it.
     */
    float y = 0;

    /**
     * Makes the first MOVE after each UP only record its Y without testing the distance.
     */
    private boolean isFirstMove = true;

    /**
     * Pull-down on the list: a downward step larger than the touch slop, measured from the
     * previous MOVE, while position 0 (the header) is the first visible item hides the sheet and
     * consumes the event. E.g. slop 24px, previous Y 300, new Y 330: 30 > 24, so the sheet hides.
     * Every other event returns false so the list keeps scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = event.getY();
                Log.d("devlog", "ACTION_DOWN: " + y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isFirstMove) {
                    float curY = event.getY();
                    float disY = curY - y;
                    Log.d("devlog", "ACTION_MOVE: " + disY);
                    if (disY > 0) {
                        if (disY > viewConfiguration.getScaledTouchSlop()) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                if (firstVisibleItemPosition == 0) {
                                    dismissAddressListView();
                                    y = event.getY();
                                    return true;
                                }
                            }
                        }
                    }

                }
                isFirstMove = false;
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                Log.d("devlog", "ACTION_UP: ");
                isFirstMove = true;
                y = 0f;
                break;
        }
        return false;
    }

    public void showAddressListView(String searchText) {
        // The confirm button is hidden while the list is open.
        btnConfirm.setVisibility(View.GONE);
        // Empty text shows history; any other text runs a search.
        searchAddress(searchText);
        if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Hides the keyboard, shows the confirm button and hides the sheet; the sheet callback does
     * the same on reaching the hidden state.
     */
    public void dismissAddressListView() {
        if (et_start_address != null) {
            AndroidUtils.hideInputMethod(this, et_start_address);
        }
        btnConfirm.setVisibility(View.VISIBLE);
        if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN)
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    }

}
