/*
 * Lets the user pick a departure address. Text typed into the search field is throttled, then
 * either looked up through the address API near the current city or, when empty, replaced by the
 * locally stored address history. Results are shown through SearchAddressAdapter, and the click
 * handler reads the tapped address from mAddresses, the list the adapter was built with. Tapping a
 * row saves the address to the local database with the current time and returns it to the caller
 * as the "key_data" extra with RESULT_OK. The city comes from the "key_city" extra and can later
 * be replaced by a city-selection event.
 */
package com.dalnolia.pingche.module.carpool.home.search.departure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.db.DBRoom;
import com.dalnolia.pingche.module.carpool.home.city.operation.CitySelectedActivity;
import com.dalnolia.pingche.module.carpool.home.search.SearchAddressAdapter;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 出发地搜索页
 */
public class SearchDepartureActivity extends AppBaseActivity {

    /**
     * Request code that launch() passes to startActivityForResult; it is also the search type
     * handed to the adapter.
     */
    public static final int TYPE_SEARCH_START = 100;

    /**
     * Request code checked in onActivityResult, where a RESULT_OK result for it closes this page
     * as well.
     */
    public static final int TYPE_SEARCH_END = 200;

    /**
     * Never reassigned in this class, so the adapter always receives TYPE_SEARCH_START.
     */
    private int mSearchType = TYPE_SEARCH_START;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.cancel)
    TextView mIvBack;

    @BindView(R.id.btn_city_name)
    TextView mCityNameView;

    @BindView(R.id.delete)
    ImageView mDeleteView;//清除输入

    @BindView(R.id.input_word)
    EditText mSearchView;

    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;

    private SearchAddressAdapter mAddressAdapter;

    /**
     * Item clicks index into this list by position, so it must hold the rows the adapter is
     * currently showing.
     */
    private List<SearchAddress> mAddresses = new ArrayList<>();

    /**
     * Holds the in-flight remote search so that the next keyword can cancel it before starting
     * another.
     */
    private Disposable mSearchDisposable;

    /**
     * Supplies the coordinates sent with each search; it stays null when no city extra was passed.
     */
    private OperationCity mCity;

    /**
     * The city may be null, in which case searches send no coordinates and the city label keeps
     * its layout text.
     */
    public static void launch(Activity activity, OperationCity city) {
        Intent starter = new Intent(activity, SearchDepartureActivity.class);
        starter.putExtra("key_city", city);
        activity.startActivityForResult(starter, TYPE_SEARCH_START);
    }


    @Override
    public String getClassName() {
        return SearchDepartureActivity.class.getName();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_search_deaprture_ui;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        requestStatusBarLight();
        mSearchView.setHint("从哪里出发");
        Intent intent = this.getIntent();
        // When the extra is absent, mCity stays null and the city label is left unchanged.
        mCity = (OperationCity) intent.getSerializableExtra("key_city");
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }
        // Any scroll state change on the result list hides the keyboard so it does not cover the
        // results.
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(mSearchType);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                // The position indexes mAddresses, so that list must match what is displayed.
                SearchAddress bean = mAddresses.get(position);
                // The history write runs on the io scheduler and is not awaited before the result
                // is set and the page finishes.
                insertAddress(bean);
                //设置返回的地址信息
                Intent intent = new Intent();
                intent.putExtra("key_data", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mList.setAdapter(mAddressAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                onBackPressed();
            }
        });
        mCityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doNotify updates mCity and the label when a TYPE_CITY_SELECTION_CHANGED event
                // arrives.
                CitySelectedActivity.launch(SearchDepartureActivity.this);
            }
        });
        // throttleLast emits only the latest text at the end of each 500 ms window, so typing
        // "abc" quickly gives one search for "abc" rather than three. switchMap only turns the
        // event into its current string, and the subscription ends at ON_DESTROY.
        RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent editable) {
                        return Observable.just(editable.getEditable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String word) {
                        // Trimming makes whitespace-only input count as empty, which shows the
                        // history instead of searching.
                        searchAddress(word.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });
        UIUtil.renderEditText(mSearchView, mDeleteView);

        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Focusing the field on open lets typing start without a tap.
        mSearchView.requestFocus();
    }

    /**
     * Cancels any earlier remote search first, so an older response that arrives late cannot
     * overwrite newer results. After that, an empty word shows the history and any other word
     * queries the API.
     */
    private void searchAddress(final String word) {
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
        // The adapter receives the keyword before either branch, including when it is empty.
        mAddressAdapter.setWord(word);

        if (word == null || word.length() == 0) {
            queryHistory();
            return;
        }

        // Without a city, both coordinates are sent as null. Otherwise they are sent as their
        // String.valueOf forms, for example 30.5 becomes "30.5".
        String lat = null;
        String lng = null;
        if (mCity != null) {
            lat = String.valueOf(mCity.lat);
            lng = String.valueOf(mCity.lng);
        }
        // The request runs on io and is delivered on the main thread. The disposable is kept so
        // the next keyword can cancel it.
        mSearchDisposable = InterCityCarpoolApi.getAddressApi()
                .searchOnStationAddress(word, lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<List<SearchAddress>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<SearchAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<SearchAddress>> listApiResult) throws Exception {
                        // The empty view is set on every response, so an unsuccessful result shows
                        // as an empty list with the "no such address" message.
                        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(SearchDepartureActivity.this),
                                mList, "暂无此地址，请重新输入吧", R.drawable.ic_empty_search_address));
                        if (listApiResult.isSuccess()) {
                            mAddressAdapter.resetData(listApiResult.data);
                        } else {
                            mAddressAdapter.resetData(new ArrayList<SearchAddress>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Reads all saved addresses on io and shows them with the empty view cleared, so an empty
     * history shows a blank list instead of the search message.
     */
    private void queryHistory() {
        DBRoom.getInstance()
                .getAddressDao()
                .getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<List<SearchAddress>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<SearchAddress>>() {
                    @Override
                    public void accept(List<SearchAddress> addresses) throws Exception {
                        mAddressAdapter.setEmptyView(null);
                        mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("e", ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Stamps the address with the current time in milliseconds, then inserts it on the io
     * scheduler. The returned row id and any error are discarded.
     */
    private void insertAddress(SearchAddress address) {
        Flowable.just(address)
                .map(new Function<SearchAddress, Long>() {
                    @Override
                    public Long apply(SearchAddress address) throws Exception {
                        address.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io())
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
     * Applies the selected city through the handler, relabels the city button and replaces mCity
     * so that later searches use its coordinates.
     */
    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    // The event extra is cast to OperationCity, and its coordinates take effect
                    // from the next keyword search.
                    mCity = (OperationCity) event.getExtra();
                    mCityNameView.setText(mCity.name);
                }
            });
        }
    }

    /**
     * Only a RESULT_OK for TYPE_SEARCH_END closes this page; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TYPE_SEARCH_END) {
            finish();
        }
    }
}
