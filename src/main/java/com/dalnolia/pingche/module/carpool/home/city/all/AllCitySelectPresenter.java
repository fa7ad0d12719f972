/*
 * Fetches city data over the network and passes results to the city-selection view. Each query
 * subscribes on the io scheduler, drops excess items under backpressure, delivers on the main
 * thread and is bound to stop at ON_DESTROY, so mView is touched only inside those main-thread
 * callbacks. queryAllCity numbers the cities for sticky headers, queryCityByName wraps plain names
 * into OperationCity objects, and queryCurrentCity resolves a coordinate to a city.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.carpool.AllCity;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AllCitySelectPresenter extends AllCitySelectContract.ICitySelectPresenter {

    public AllCitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {
        // nothing
    }

    @Override
    public void queryCurrentCity(AllCitySelectCondition condition) {
        // Only condition.lat and condition.lng are sent. On an unsuccessful result or a thrown
        // error, the view gets no callback at all.
        SmallBusApi.getAddressApi().queryCurrentCity(condition.lat, condition.lng).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationCity>>() {
                    @Override
                    public void accept(ApiResult<OperationCity> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCurrentCitySuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }

    @Override
    public void queryAllCity(AllCitySelectCondition condition) {
        InterCityCarpoolApi.getAddressApi().queryAllCity().subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AllCity>>>() {
                    @Override
                    public void accept(ApiResult<List<AllCity>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Assigns headerId 1, 2, 3 and so on in server order, because i is
                            // incremented before each assignment; cities A, B, C get 1, 2, 3.
                            // AllCitySelectAdapter.getHeaderId later reads these ids.
                            int i = 0;
                            for (AllCity allCity : result.data) {
                                i++;
                                allCity.headerId = i;
                            }
                            mView.showListCitySuccess(result.data);
                        } else {
                            // An unsuccessful result shows the server message through showError,
                            // while a thrown error is first turned into text by ExceptionUtil.
                            mView.showError(result.getMessage());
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
    public void queryCityByName(AllCitySelectCondition condition) {
        InterCityCarpoolApi.getAddressApi().queryCityByName(condition.keyword).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<String>>>() {
                    @Override
                    public void accept(ApiResult<List<String>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Each returned name becomes an OperationCity with only name set, and
                            // its other fields keep their defaults.
                            List<OperationCity> cities = new ArrayList<>();
                            for (String s : result.data) {
                                OperationCity operationCity = new OperationCity();
                                operationCity.name = s;
                                cities.add(operationCity);
                            }
                            mView.showSearchCitySuccess(cities);
                        } else {
                            // Unsuccessful results and thrown errors both go to showSearchFailed,
                            // which keeps search failures apart from the showError path used by
                            // queryAllCity.
                            mView.showSearchFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showSearchFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void listCarpoolCity(AllCitySelectCondition condition) {

    }

    @Override
    public void listOperationCity(AllCitySelectCondition condition) {

    }
}
