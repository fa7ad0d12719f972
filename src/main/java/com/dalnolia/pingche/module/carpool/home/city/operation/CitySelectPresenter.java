/*
 * Fetches city data from the address API on the io scheduler and hands the results to the view on
 * the main thread. Each request is bound to the ON_DESTROY event of the lifecycle provider, so a
 * result that arrives after the screen is destroyed is not delivered. The city-list request
 * reports both unsuccessful results and thrown errors through showError. The current-city lookup
 * reports only successful results. The condition object is supplied by the caller, and this class
 * only reads it.
 */
package com.dalnolia.pingche.module.carpool.home.city.operation;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CitySelectPresenter extends CitySelectContract.ICitySelectPresenter {

    public CitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifeCycleSubject, PausedHandler pauseHandler) {
        super(lifeCycleSubject, pauseHandler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void listOperationCity(CitySelectCondition condition) {
        // onBackpressureDrop discards emissions the subscriber cannot keep up with. The bind to
        // ON_DESTROY comes after observeOn, so it ends the stream on the main thread.
        SmallBusApi.getAddressApi().listOperationCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> result) throws Exception {
                        // A response whose isSuccess is false still arrives here rather than in
                        // the error consumer, so its message is shown as an error and its data is
                        // not used.
                        if (result.isSuccess()) {
                            mView.showListCitySuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // ExceptionUtil turns a thrown error into message text, which is then
                        // shown the same way as a server failure.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void listCarpoolCity(CitySelectCondition condition) {

    }

    @Override
    public void queryCurrentCity(CitySelectCondition condition) {
        // Sends lat and lng as they are stored in the condition at call time, so the caller must
        // write them first.
        SmallBusApi.getAddressApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationCity>>() {
                    @Override
                    public void accept(ApiResult<OperationCity> result) throws Exception {
                        // Unsuccessful results are ignored, so the view keeps its previous text.
                        if (result.isSuccess()) {
                            mView.showCurrentCitySuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });
    }
}
