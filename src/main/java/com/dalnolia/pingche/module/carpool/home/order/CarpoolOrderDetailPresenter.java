/*
 * Drives the carpool order detail screen: each public method sends one request through
 * InterCityCarpoolApi and hands the outcome to mView through a success, failure or error callback.
 * Every request uses the same pipeline. Work runs on the io scheduler, results arrive on the
 * Android main thread, and the subscription ends when the lifecycle provider reaches ON_DESTROY.
 * The class itself holds only two Disposable fields: one for the per-second countdown that
 * countDown replaces and countDownDisposable stops, and one for a trip subscription that
 * disposableTrip stops and clears.
 */
package com.dalnolia.pingche.module.carpool.home.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.user.CityConfig;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CarpoolOrderDetailPresenter extends CarpoolOrderDetailContract.ICarpoolOrderDetailPresenter {

    /**
     * Only disposableTrip reads this field; it is disposed there and then reset to null.
     */
    private Disposable mTripDisposable;
    /**
     * Holds the running countdown timer so that a later countDown or countDownDisposable call can
     * stop it.
     */
    private Disposable mCountDownDisposable;

    public CarpoolOrderDetailPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void queryOrders(CarpoolOrderDetailCondition condition) {

    }

    /**
     * Disposes only a live subscription, so repeated calls or a call with no trip subscription do
     * nothing.
     */
    @Override
    public void disposableTrip() {
        if (mTripDisposable != null && !mTripDisposable.isDisposed()) {
            mTripDisposable.dispose();
            mTripDisposable = null;
        }
    }

    /**
     * Reports the vehicle's arrival at the boarding station, sending the request id and the
     * coordinates carried by the condition.
     */
    @Override
    public void arrivalOnStation(CarpoolOrderDetailCondition condition) {
        // The returned Disposable is not stored, so only the ON_DESTROY binding ends this request
        // early.
        InterCityCarpoolApi.getLinePlanApi().arrivalOnStation(condition.carpoolRequestId, condition.getLatitude(), condition.getLongitude())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> carpoolOrderApiResult) throws Exception {
                        // A successful result updates the view twice with the same order: once as
                        // operation feedback and once to refresh the displayed order.
                        if (carpoolOrderApiResult.isSuccess()) {
                            mView.showOperationSuccess(carpoolOrderApiResult.data);
                            mView.showOrderSuccess(carpoolOrderApiResult.data);
                        } else {
                            // An unsuccessful result passes both the server code and message,
                            // while a thrown error below passes only a message.
                            mView.showStartFailed(carpoolOrderApiResult.getCode(), carpoolOrderApiResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors reach this consumer rather than the result
                        // branch above, and ExceptionUtil turns them into display text.
                        mView.showOperationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Confirms the passenger has boarded; the callbacks match arrivalOnStation, so the view cannot
     * tell the two operations apart from the callbacks alone.
     */
    @Override
    public void confirmPassengerOn(CarpoolOrderDetailCondition condition) {
        // Only carpoolRequestId is sent; no location is attached to this confirmation.
        InterCityCarpoolApi.getLinePlanApi().confirmPassengerGetOnV2(condition.carpoolRequestId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> carpoolOrderApiResult) throws Exception {
                        if (carpoolOrderApiResult.isSuccess()) {
                            mView.showOperationSuccess(carpoolOrderApiResult.data);
                            mView.showOrderSuccess(carpoolOrderApiResult.data);
                        } else {
                            mView.showStartFailed(carpoolOrderApiResult.getCode(), carpoolOrderApiResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void arrivalOffStation(CarpoolOrderDetailCondition condition) {
        // Reports arrival at the drop-off station with just the request id, using the same success
        // and failure handling as the other two trip steps.
        InterCityCarpoolApi.getLinePlanApi().arrivalOffStation(condition.carpoolRequestId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> carpoolOrderApiResult) throws Exception {
                        if (carpoolOrderApiResult.isSuccess()) {
                            mView.showOperationSuccess(carpoolOrderApiResult.data);
                            mView.showOrderSuccess(carpoolOrderApiResult.data);
                        } else {
                            mView.showStartFailed(carpoolOrderApiResult.getCode(), carpoolOrderApiResult.getMessage());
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
     * Loads one order. The condition's type chooses how a failure is shown: type 0 uses showError,
     * and any other value uses showOrderFailed.
     */
    @Override
    public void orderDetail(CarpoolOrderDetailCondition condition) {
        // The trip API, not the line plan API, serves this request; the second argument is always
        // 0 here.
        InterCityCarpoolApi.getTripApi().orderDetail(condition.carpoolRequestId, 0, condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> orderApiResult) throws Exception {
                        if (orderApiResult.isSuccess()) {
                            mView.showOrderSuccess(orderApiResult.data);
                        } else {
                            // For example, a request with type 0 that returns an unsuccessful
                            // result calls showError, while type 1 calls showOrderFailed with the
                            // same message.
                            if (condition.type == 0) {
                                mView.showError(orderApiResult.getMessage());
                            } else {
                                mView.showOrderFailed(orderApiResult.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors follow the same type split as unsuccessful results, so a
                        // screen sees one kind of failure callback per type value.
                        if (condition.type == 0) {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showOrderFailed(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }


    /**
     * Fetches the details shown before a cancellation, keyed by carpoolRequestId. Both failure
     * paths end in showOperationFailed.
     */
    @Override
    public void cancelOrderDetail(CarpoolOrderDetailCondition condition) {
        InterCityCarpoolApi.getLinePlanApi().cancelOrderDetailV2(condition.carpoolRequestId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<CancelOrderDetail> cancelOrderDetailApiResult) throws Exception {
                        if (cancelOrderDetailApiResult.isSuccess()) {
                            mView.showCancelOrderDetail(cancelOrderDetailApiResult.data);
                        } else {
                            mView.showOperationFailed(cancelOrderDetailApiResult.getMessage());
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
     * Cancels the order. Unlike the other calls it identifies the order by requestId together with
     * linePlanId, ticketId and cancelRoleType.
     */
    @Override
    public void cancelOrder(CarpoolOrderDetailCondition condition) {
        // The raw ApiResult type is used because only the success flag and message are read, never
        // a data payload.
        InterCityCarpoolApi.getLinePlanApi().cancelOrder(condition.requestId, condition.linePlanId, condition.ticketId, condition.cancelRoleType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult orderApiResult) throws Exception {
                        if (orderApiResult.isSuccess()) {
                            mView.showCancelSuccess();

                        } else {
                            mView.showOperationFailed(orderApiResult.getMessage());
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
     * Asks the server whether the current position is close enough to the station to allow the
     * arrival action.
     */
    @Override
    public void arrivalStationInRange(CarpoolOrderDetailCondition condition) {
        // Both coordinates come from the application-wide last known position, read once each.
        double lat = App.getInstance().getLatLng().latitude;
        double lng = App.getInstance().getLatLng().longitude;

        // simulation mode uses a fixed position
        if (CityConfig.isSimulation()) {
            lat = 27.722184;
            lng = 107.031157;
        }

        // condition.requestId is sent here, not carpoolRequestId, so callers must set that field.
        InterCityCarpoolApi.getLinePlanApi().arrivalStationInRangeV2(lat, lng, condition.requestId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ArrivalRange>>() {
                    @Override
                    public void accept(ApiResult<ArrivalRange> arrivalRangeApiResult) throws Exception {
                        // An unsuccessful range check goes to showCanClickArrivalFailed, but a
                        // thrown error goes to the generic showOperationFailed.
                        if (arrivalRangeApiResult.isSuccess()) {
                            mView.showCanClickArrival(arrivalRangeApiResult.data);
                        } else
                            mView.showCanClickArrivalFailed(arrivalRangeApiResult.getMessage());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }


    /**
     * Stops the timer if it is still running; the field keeps the disposed reference until
     * countDown replaces it.
     */
    @Override
    public void countDownDisposable() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(CarpoolOrderDetailCondition condition) {
        // Stopping any earlier timer first ensures only one countdown ticks at a time, even if
        // countDown is called repeatedly.
        countDownDisposable();
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, 3 and so on each second. Ticks
        // the main thread cannot take yet are dropped, not queued.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The view receives elapsed seconds counted up from 0, not a remaining
                        // time. After three seconds it has received 0, 1, 2 and 3.
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }


    @Override
    protected void destroy() {
    }
}
