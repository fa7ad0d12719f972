/*
 * Lets the user pick a destination by typing a keyword. The text field feeds a throttled stream
 * that runs `searchAddress`. Blank input asks the presenter for saved history. Other input asks
 * for a remote search scoped to the current city. Results come back through `showAddressSuccess`
 * or `showHistory`, which replace the adapter's rows. Tapping a row records that address through
 * the presenter, returns it to the caller under "key_data" with `RESULT_OK`, and finishes. The
 * city comes from the launching intent and can be replaced later by a city-selection event.
 */
package com.dalnolia.pingche.module.carpool.home.search.destination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import butterknife.OnClick;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.carpool.home.city.all.AllCitySelectedActivity;
import com.dalnolia.pingche.module.carpool.home.search.SearchAddressAdapter;
import com.dalnolia.pingche.module.carpool.home.search.SearchAddressCondition;
import com.dalnolia.pingche.module.carpool.home.search.destination.SearchDestinationContract.ISearchDestinationPresenter;
import com.dalnolia.pingche.module.carpool.home.search.destination.SearchDestinationContract.ISearchDestinationView;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索地址
 */
public class SearchDestinationActivity extends AppBaseActivity<ISearchDestinationView,
        ISearchDestinationPresenter> implements ISearchDestinationView {

    /**
     * City that scopes searches. If the intent carried none it stays null, and searches then send
     * a null city name with coordinates 0, 0.
     */
    private OperationCity mCity;
    /**
     * List handed to the adapter at construction. The click handler looks up the tapped row in it
     * by position, so it must match the rows on screen.
     */
    private List<SearchAddress> mAddresses = new ArrayList<>();
    private SearchAddressAdapter mAddressAdapter;
    /**
     * A single condition object reused for every history query, search and insert. Each search
     * overwrites keyword, city and coordinates, and each click overwrites the address, so values
     * from earlier calls remain until replaced.
     */
    private SearchAddressCondition mCondition = new SearchAddressCondition();
    /**
     * Request code passed to `startActivityForResult`. The same value is also given to the adapter
     * as its search type.
     */
    public static final int TYPE_SEARCH_END = 200;

    @BindView(R.id.main_layout)
    RelativeLayout     mMainLayout;
    @BindView(R.id.cancel)
    TextView           mIvBack;
    @BindView(R.id.delete)
    ImageView          mDeleteView;
    @BindView(R.id.btn_city_name)
    TextView           mCityNameView;
    @BindView(R.id.input_city)
    EditText           mInputCityView;
    @BindView(R.id.input_word)
    EditText           mSearchView;
    @BindView(R.id.recyclerView)
    RecyclerView       mList;

    /**
     * Starts this screen for a result with request code 200. The city travels as a Serializable
     * extra under "key_city" and is read back in `initData`.
     */
    public static void launch(Activity activity, OperationCity mCity) {
        Intent intent = new Intent(activity,SearchDestinationActivity.class);
        intent.putExtra("key_city",mCity);
        activity.startActivityForResult(intent,TYPE_SEARCH_END);
    }

    @Override
    public String getClassName() {
        return SearchDestinationActivity.class.getName();
    }

    @Override
    protected ISearchDestinationPresenter initPresenter() {
        return new SearchDestinationPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_search_destination_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        // Reads back the Serializable extra written by `launch`. A caller that starts this screen
        // another way leaves `mCity` null.
        mCity = (OperationCity) getIntent().getSerializableExtra("key_city");
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Any change in the list's scroll state hides the soft keyboard, so the results are not
        // covered while the user scrolls.
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (mSearchView != null) {
                            AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                        }
                    }
                });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(TYPE_SEARCH_END);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        // The order here matters: close the keyboard, store the tapped address in the condition,
        // ask the presenter to save it, then hand the same object back to the caller and finish.
        mAddressAdapter.setOnRecyclerViewItemClickListener((view,
                                                                            position) -> {
            if (null != mSearchView) {
                AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
            }
            SearchAddress searchAddress = mAddresses.get(position);
            mCondition.address = searchAddress;
            mPresenter.insertAddress(mCondition);
            Intent intent = new Intent();
            intent.putExtra("key_data",searchAddress);
            setResult(RESULT_OK,intent);
            finish();
        });
        mList.setAdapter(mAddressAdapter);
        // Emits the latest text at most once per 500 ms. For example, typing "a", "ab" and "abc"
        // within one window produces a single search for "abc". The subscription is bound until
        // `ON_DESTROY`.
        RxTextView.afterTextChangeEvents(mSearchView).throttleLast(500, TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Trimming makes whitespace-only input count as empty, so "   " shows
                        // history instead of searching.
                        searchAddress(s.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        UIUtil.renderEditText(mSearchView, mDeleteView);

        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Focuses the keyword field as soon as the screen opens.
        mSearchView.requestFocus();
    }

    /**
     * Picks history or search from the trimmed text. "" calls `queryHistory`. "park" fills
     * `mCondition` with keyword "park", the city name, and the city's lat/lng (0, 0 when no city)
     * before calling `searchAddress`. The word is always passed to the adapter first, including
     * when it is empty.
     */
    private void searchAddress(String s) {
        mAddressAdapter.setWord(s);
        if (TextUtils.isEmpty(s) || s.length() == 0) {
            mPresenter.queryHistory(mCondition);
        } else {
            double latitude = 0;
            double longitude = 0;

            if (mCity != null) {
                latitude = mCity.lat;
                longitude = mCity.lng;
            }
            mCondition.keyword = s;
            mCondition.cityName = mCity != null ? mCity.name : null;
            mCondition.lat = latitude;
            mCondition.lng = longitude;
            mPresenter.searchAddress(mCondition);
        }
    }

    /**
     * `input_word` is bound here but reaches the empty default branch, so tapping the field
     * triggers nothing extra.
     */
    @OnClick({R.id.cancel, R.id.btn_city_name, R.id.input_word})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (null != mSearchView) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                onBackPressed();
                break;
            case R.id.btn_city_name:
                // Opens the city picker. A city change is applied to this screen in `doNotify`.
                AllCitySelectedActivity.launch(this);
                break;
            default:
        }
    }

    @Override
    public void showAddressSuccess(List<SearchAddress> addresses) {
        // Sets the "no such address, please re-enter" empty view before resetting the data, so an
        // empty search result shows that message.
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList,"暂无此地址，请重新输入吧", R.drawable.ic_empty_search_address));
        mAddressAdapter.resetData(addresses);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // Only city-selection events are handled. The update is posted through the activity's
        // handler rather than applied inline. Only the next search uses the new city; the current
        // text is not searched again.
        if (event.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mCity = (OperationCity) event.getExtra();
                    mCityNameView.setText(mCity.name);
                }
            });
        }
    }

    @Override
    public void showHistory(List<SearchAddress> addressLists) {
        // Clears the empty view so that an empty history shows a blank list instead of the search
        // message.
        mAddressAdapter.setEmptyView(null);
        mAddressAdapter.resetData(addressLists);
    }

}
