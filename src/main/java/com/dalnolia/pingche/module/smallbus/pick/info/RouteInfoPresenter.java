/*
 * Runs the route-info screen's network calls and passes the results to the view on the main
 * thread. Address search keeps its subscription in mSearchDisposable, so each new search cancels
 * the one before it. The end-station check and the two current-location lookups rely only on the
 * ON_DESTROY binding. The station check reports failures through showError, while address search
 * and the later location lookup only log them.
 */
package com.dalnolia.pingche.module.smallbus.pick.info;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RouteInfoPresenter extends RouteInfoContract.IRouteInfoPresenter {
    /**
     * Only searchAddress writes this; it is null until the first search.
     */
    private Disposable mSearchDisposable;

    public RouteInfoPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void disposable() {
        // Does nothing before the first search or when the last search is already disposed.
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
        }
    }

    @Override
    public void judgeEndStation(RouteInfoCondition condition) {
        // Both condition.start and condition.end must be set. Only the result's success flag and
        // message are read, so the view gets either showJudgeSuccess or the server's message.
        SmallBusApi.getLineApi().judgeEndStation(condition.start.lat, condition.start.lng, condition.end.lat, condition.end.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showJudgeSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchAddress(RouteInfoCondition condition) {
        // Cancelling the previous search first stops an older, slower response from overwriting
        // newer results: typing "a" then "ab" disposes the "a" request, so only the "ab" list
        // reaches the view.
        disposable();
        mSearchDisposable = SmallBusApi.getAddressApi().searchAddress(condition.keyword, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<SearchAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<SearchAddress>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showAddressSuccess(apiResult.data);
                        } else {
                            // A non-success result still hands the view a list, an empty one,
                            // rather than an error.
                            mView.showAddressSuccess(new ArrayList<>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors are only logged, and the view gets no callback for this
                        // search.
                        Log.d("RouteInfoPresenter", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void searchFirstCurrentAddress(RouteInfoCondition condition) {
        // Same request as searchCurrentAddress; only the view callback differs, and a non-success
        // result produces no callback at all.
        SmallBusApi.getAddressApi().searchCurrentLocation(condition.latitude, condition.longtitude)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<SearchAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<SearchAddress>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showFirstCurrentLocation(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored for the initial location lookup
                    }
                });
    }

    @Override
    public void searchCurrentAddress(RouteInfoCondition condition) {
        SmallBusApi.getAddressApi().searchCurrentLocation(condition.latitude, condition.longtitude)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<SearchAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<SearchAddress>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCurrentLocation(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the later location lookups are logged but never reach the
                        // view.
                        Log.d("RouteInfoPresenter", "accept: " + throwable.getMessage());
                    }
                });
    }
}
