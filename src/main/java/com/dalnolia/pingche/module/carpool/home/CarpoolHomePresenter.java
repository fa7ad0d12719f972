/*
 * Runs the carpool home screen's network requests and hands their results to the view through
 * mView. Every request uses the same thread and lifecycle chain as the home page call. Home page
 * and driver-config requests report failures to the view. The city, address, message and update
 * checks update the view only on success and ignore errors.
 */
package com.dalnolia.pingche.module.carpool.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CheckMessgae;
import com.dalnolia.pingche.bean.carpool.HomePageResult;
import com.dalnolia.pingche.module.user.CityConfig;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.ValidateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CarpoolHomePresenter extends CarpoolHomeContract.ICarpoolHomePresenter {

    public CarpoolHomePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    /**
     * Fills the recommend list with ten default-constructed orders without any network call; the
     * condition is not read.
     */
    @Override
    public void testPage(CarpoolHomeCondition condition) {
        List<CarpoolOrder> lists = new ArrayList<>();
        for (int i = 0 ; i<10 ; i++){
            lists.add(new CarpoolOrder());
        }
        mView.showRecommendOrderSuccess(lists);
    }

    @Override
    public void homePage(CarpoolHomeCondition condition) {
        // Coordinates are copied into locals so the simulation override below does not change the
        // caller's condition.
        double lat = condition.lat;
        double lng = condition.lng;
        // In simulation mode the device location is replaced by fixed coordinates, so the home
        // page query does not depend on where the device is.
        if (CityConfig.isSimulation()) {
            lat = 27.722184;
            lng = 107.031157;
        }

        // The request runs on an IO thread, drops emissions it cannot deliver under back pressure,
        // and delivers results on the main thread. Binding until ON_DESTROY disposes the
        // subscription, so a late response never calls into a destroyed screen.
        InterCityCarpoolApi.getTripApi().homepage(lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomePageResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<HomePageResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Both flags come from ValidateUtils.isEmptyList, so the empty state
                            // below is shown only when both checks hold; otherwise both lists are
                            // passed on.
                            boolean hasProcess = ValidateUtils.isEmptyList(result.data.driverPendingOrdersRes);
                            boolean hasRecommend = ValidateUtils.isEmptyList(result.data.recommendOrdersRes);
                            if (hasProcess && hasRecommend) {
                                // 空状态
                                mView.showRouteEmpty();
                            } else {
                                // The pending list feeds the process section and the recommended
                                // list feeds the recommend section.
                                mView.showProcessRouteSuccess(result.data.driverPendingOrdersRes);
                                mView.showRecommendOrderSuccess(result.data.recommendOrdersRes);
                            }
                        } else {
                            // A response that arrives but is not a success shows the server's
                            // message; exceptions in the stream go to the error consumer below
                            // instead.
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        // ExceptionUtil turns the throwable into text for the same showError path
                        // used by server failures.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void orderConfirm(CarpoolHomeCondition condition) {

    }

    @Override
    public void queryCurrentCity(CarpoolHomeCondition condition) {
        // Looks up the operating city for the given position; only a successful result reaches the
        // view.
        SmallBusApi.getAddressApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationCity>>() {
                    @Override
                    public void accept(@NonNull ApiResult<OperationCity> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCurrentCity(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void searchCurrentAddress(CarpoolHomeCondition condition) {
        // Nearby addresses for the position are shown on success; the list in result.data is
        // passed on as is.
        SmallBusApi.getAddressApi().searchCurrentLocation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<SearchAddress>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<List<SearchAddress>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCurrentAddress(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void queryDriverConfig(CarpoolHomeCondition condition) {
        // Unlike the other lookups, both a failed response and an exception go to showInitFailed,
        // so the screen hears back either way.
        SmallBusApi.getDriverApi().queryDriverConfig()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<DriverConfig>>() {
                    @Override
                    public void accept(@NonNull ApiResult<DriverConfig> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showInitConfig(result.data);
                        } else {
                            mView.showInitFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        mView.showInitFailed(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void checkNewMessage(CarpoolHomeCondition condition) {
        // Asks whether new system messages exist; the answer is passed to showCheckMessage only
        // when the call succeeds.
        InterCityCarpoolApi.getTripApi().checkExistNewSystemMessage("v3")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckMessgae>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CheckMessgae> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckMessage(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void checkUpdate() {
        // Fetches the latest version information; it takes no condition, and a failed check leaves
        // the view untouched.
        SmallBusApi.getCommonApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Version> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showUpdateSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {

                    }
                });
    }
}
