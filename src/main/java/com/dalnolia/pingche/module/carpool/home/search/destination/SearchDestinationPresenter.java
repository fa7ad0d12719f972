/*
 * Serves the destination screen from two sources: a network address search and a local address
 * table used as history. Searches and history reads run on the io scheduler and are delivered to
 * the view on the main thread, bound until `ON_DESTROY`. Only one search subscription is kept;
 * each new search disposes the previous one, so a late reply for an old keyword cannot overwrite
 * newer results. Inserts are fire-and-forget, with no lifecycle binding.
 */
package com.dalnolia.pingche.module.carpool.home.search.destination;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.db.DBRoom;
import com.dalnolia.pingche.module.carpool.home.search.SearchAddressCondition;
import com.dalnolia.pingche.module.carpool.home.search.destination.SearchDestinationContract.ISearchDestinationPresenter;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchDestinationPresenter extends ISearchDestinationPresenter {

    /**
     * The in-flight search, kept so the next search can cancel it.
     */
    private Disposable mSearchDisposable;

    public SearchDestinationPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler
            handler) {
        super(lifecycle, handler);
    }

    @Override
    protected void destroy() {

    }

    /**
     * Cancels the current search if one is still running. It does nothing when the field is null
     * or the search is already disposed.
     */
    public void disposableSearchAddress() {
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
    }

    @Override
    public void searchAddress(SearchAddressCondition condition) {
        disposableSearchAddress();
        // Only the keyword and city name are sent; the condition's lat/lng are not used by this
        // call.
        mSearchDisposable = InterCityCarpoolApi.getAddressApi().searchOffStationAddress(condition.keyword, condition.cityName)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<SearchAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<SearchAddress>> result) throws Exception {
                        // A non-success result is turned into an empty list, so the screen shows
                        // the empty-address message instead of the previous rows.
                        if (result.isSuccess()) {
                            mView.showAddressSuccess(result.data);
                        } else {
                            mView.showAddressSuccess(new ArrayList<SearchAddress>());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view is not told, so the previous rows stay
                        // on screen.
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryHistory(SearchAddressCondition condition) {
        // Reads all saved addresses from the local table, and each emitted list replaces the
        // adapter rows through `showHistory`.
        DBRoom.getInstance().getAddressDao().getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<SearchAddress>>() {
                    @Override
                    public void accept(List<SearchAddress> addresses) throws Exception {
                        mView.showHistory(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("e",ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryAllCity(SearchAddressCondition condition) {

    }

    /**
     * Saves the chosen address to the local table on the io scheduler. It returns at once when the
     * condition has no address.
     */
    @Override
    public void insertAddress(SearchAddressCondition condition) {
        if (null == condition.address) {
            return;
        }
        Flowable.just(condition.address)
                .map(new Function<SearchAddress, Long>() {
                    @Override
                    public Long apply(SearchAddress address) throws Exception {
                        // Stamps the address with the current time in milliseconds before
                        // inserting it. This changes the same object the activity also returns to
                        // its caller.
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
                // Insert failures are only logged; the returned row id is otherwise ignored.
                Log.d("lgq", "accept: " + throwable.getMessage());
            }
        });
    }
}
