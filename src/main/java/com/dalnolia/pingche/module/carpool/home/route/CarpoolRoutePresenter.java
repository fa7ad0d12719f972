/*
 * Presenter for the carpool route screen that turns driver actions into one request each through
 * InterCityCarpoolApi and hands the outcome to mView. Every request runs on the io scheduler and
 * reports on the main thread. Server replies are split by ApiResult.isSuccess, and thrown errors
 * are turned into text by ExceptionUtil. Each subscription ends through a lifecycle binding:
 * ON_PAUSE for the trip-detail query and ON_DESTROY for all others. Two fields let a new
 * trip-detail query cancel the previous one and a restarted countdown cancel the old timer.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CarpoolLinePlan;
import com.dalnolia.pingche.bean.carpool.DriverRouteInfoRes;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CarpoolRoutePresenter extends CarpoolRouteContract.ICarpoolRoutePresenter {
    /**
     * The current trip-detail subscription, or null when no query has been made or disposableTrip
     * has cleared it.
     */
    private Disposable mTripDisposable;
    /**
     * The running one-second timer; dispose does not reset it to null, so the isDisposed check
     * keeps repeat calls harmless.
     */
    private Disposable mCountDownDisposable;

    public CarpoolRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler h) {
        super(lifecycleProvider, h);
    }

    /**
     * Disposes the in-flight trip-detail query and clears the field; when the field is null or
     * already disposed it does nothing.
     */
    public void disposableTrip() {
        if (mTripDisposable != null && !mTripDisposable.isDisposed()) {
            mTripDisposable.dispose();
            mTripDisposable = null;
        }
    }

    @Override
    public void queryTripDetail(CarpoolRouteCondition condition) {
        // Cancels any earlier query first, so only the newest response can reach
        // showLinePlanSuccess or showError.
        disposableTrip();
        mTripDisposable = InterCityCarpoolApi.getTripApi().queryCarpoolTripDetail(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<CarpoolLinePlan>>() {
                    @Override
                    public void accept(ApiResult<CarpoolLinePlan> o) throws Exception {
                        if (o.isSuccess()) {
                            mView.showLinePlanSuccess(o.data);
                        } else {
                            // A reply the server marks as failed shows its message through
                            // showError; thrown errors also go to showError, not
                            // showOperationFailed.
                            mView.showError(o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(t));
                    }
                });
    }

    @Override
    public void start(final CarpoolRouteCondition condition) {
        // The subscription is not stored, so only the ON_DESTROY binding can end it, and each call
        // sends its own request.
        InterCityCarpoolApi.getLinePlanApi().depart(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolLinePlan>>() {
                    @Override
                    public void accept(ApiResult<CarpoolLinePlan> o) throws Exception {
                        if (o.isSuccess()) {
                            mView.showStartSuccess(o.data);
                        } else {
                            // A server rejection passes both code and message to showStartFailed,
                            // while thrown errors only pass text to showOperationFailed.
                            mView.showStartFailed(o.getCode(), o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(t));
                    }
                });
    }

    @Override
    public void arrival(final CarpoolRouteCondition condition) {
        // With no last known position, the request is sent with latitude and longitude both 0.
        LatLng latLng = App.getInstance().getLatLng();
        double latitude = 0, longitude = 0;
        if (latLng != null) {
            latitude = latLng.latitude;
            longitude = latLng.longitude;
        }
        InterCityCarpoolApi.getLinePlanApi().arrivalStation(condition.linePlanId, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolLinePlan>>() {

                    @Override
                    public void accept(ApiResult<CarpoolLinePlan> o) throws Exception {
                        if (o.isSuccess()) {
                            // The view first gets the caller's status as a success signal, then
                            // the refreshed plan returned by the server.
                            mView.showOperationSuccess(condition.status);
                            mView.showLinePlanSuccess(o.data);
                        } else {
                            // Rejections reuse showStartFailed, so the view receives the server
                            // code for this action as well.
                            mView.showStartFailed(o.getCode(), o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(t));
                    }
                });
    }

    @Override
    public void gotoNextStation(final CarpoolRouteCondition condition) {
        InterCityCarpoolApi.getLinePlanApi().goToNextStation(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolLinePlan>>() {
                    @Override
                    public void accept(ApiResult<CarpoolLinePlan> o) throws Exception {
                        if (o.isSuccess()) {
                            mView.showOperationSuccess(condition.status);
                            // A successful move reports through showNextStationSuccess instead of
                            // showLinePlanSuccess.
                            mView.showNextStationSuccess(o.data);
                        } else {
                            mView.showStartFailed(o.getCode(), o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(t));
                    }
                });
    }

    @Override
    public void arrivalStationInRange(CarpoolRouteCondition condition) {
        // Position is read from App again for the longitude, and both values are passed before the
        // plan id, the reverse of the order arrivalStation uses.
        double latitude = App.getInstance().getLatLng().latitude;
        double longitude = App.getInstance().getLatLng().longitude;
        InterCityCarpoolApi.getLinePlanApi().arrivalStationInRange(latitude, longitude, condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ArrivalRange>>() {
                    @Override
                    public void accept(ApiResult<ArrivalRange> o) throws Exception {
                        if (o.isSuccess()) {
                            // On success the ArrivalRange goes to showCanClickArrival; a server
                            // failure reports only its message, with no code.
                            mView.showCanClickArrival(o.data);
                        } else {
                            mView.showOperationFailed(o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(t));
                    }
                });
    }

    @Override
    public void confirmPassengerGetOn(final CarpoolRouteCondition condition) {
        // Same pattern as arrival: on success the status signal comes first, then the returned
        // plan, and rejections carry their code.
        InterCityCarpoolApi.getLinePlanApi().confirmPassengerGetOn(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolLinePlan>>() {
                    @Override
                    public void accept(ApiResult<CarpoolLinePlan> o) throws Exception {
                        if (o.isSuccess()) {
                            mView.showOperationSuccess(condition.status);
                            mView.showLinePlanSuccess(o.data);
                        } else {
                            mView.showStartFailed(o.getCode(), o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(t));
                    }
                });
    }

    @Override
    public void countDownDisposable() {
        // Only a live timer is disposed; the field keeps the old reference afterwards.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(CarpoolRouteCondition condition) {
        // Stops any running timer so two intervals never tick the view at once.
        countDownDisposable();

        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, 3 … one per second, so the fourth
        // tick delivers 3 as the seconds elapsed since this call.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The view receives the raw tick count.
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    @Override
    public void queryDriverBusRouteInfo(CarpoolRouteCondition condition) {
        // The plan id alone selects the driver's route info; success goes to showRouteInfo and
        // every failure goes to showOperationFailed.
        InterCityCarpoolApi.getLinePlanApi().queryDriverBusRouteInfo(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<DriverRouteInfoRes>>() {
                    @Override
                    public void accept(ApiResult<DriverRouteInfoRes> driverRouteInfoResApiResult) throws Exception {
                        if (driverRouteInfoResApiResult.isSuccess()) {
                            mView.showRouteInfo(driverRouteInfoResApiResult.data);
                        } else {
                            mView.showOperationFailed(driverRouteInfoResApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Holds no cleanup; subscriptions end through their lifecycle bindings, disposableTrip and
     * countDownDisposable.
     */
    @Override
    protected void destroy() {
    }
}
