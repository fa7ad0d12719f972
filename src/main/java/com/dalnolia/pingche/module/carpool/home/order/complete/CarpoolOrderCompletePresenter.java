/*
 * Presenter for the carpool order completion screen: it loads an order's detail, loads and submits
 * a cancellation, and drives a one-second ticker, passing each result to mView. Every stream is
 * subscribed on a background scheduler, delivers on the Android main thread and is bound to the
 * lifecycle so it ends at ON_DESTROY. Network replies are split on ApiResult.isSuccess(): success
 * hands the data to one view method, while a failure message and a thrown error both go to a
 * message-showing view method. The ticker's Disposable is kept in a field so a new countDown call
 * can stop the previous one first.
 */
package com.dalnolia.pingche.module.carpool.home.order.complete;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Desc: 拼车订单完成
 */
public class CarpoolOrderCompletePresenter extends CarpoolOrderCompleteContract.ICarpoolOrderCompletePresenter {

    /**
     * Handle of the running ticker from countDown, kept so countDownDisposable can stop it before
     * another one starts.
     */
    private Disposable mCountDownDisposable;
    private Disposable mTripDisposable;

    public CarpoolOrderCompletePresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Disposes the trip subscription only if one is held and still live, then clears the field; a
     * null or already disposed handle makes this a no-op.
     */
    @Override
    public void disposableTrip() {
        if (mTripDisposable != null && !mTripDisposable.isDisposed()) {
            mTripDisposable.dispose();
            mTripDisposable = null;
        }
    }

    @Override
    public void orderDetail(CarpoolOrderCompleteCondition params) {
        // Requests the order detail by requestId and linePlanId; onBackpressureDrop discards items
        // the main thread cannot take yet, and the lifecycle binding ends the stream at ON_DESTROY
        // so mView is not called after the screen is destroyed.
        InterCityCarpoolApi.getTripApi().orderDetail(params.requestId,0L,params.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                        // A non-success reply and a thrown error both reach showError, the first
                        // with the server message, the second with the text ExceptionUtil derives
                        // from the exception.
                        if (apiResult.isSuccess()) {
                            mView.showOrderSuccess(apiResult.data);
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
    public void cancelOrderDetail(CarpoolOrderCompleteCondition params) {
        // Fetches the cancellation detail for the request; unlike orderDetail, both kinds of
        // failure go to showOperationFailed rather than showError.
        InterCityCarpoolApi.getLinePlanApi()
                .cancelOrderDetailV2(params.requestId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<CancelOrderDetail> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCancelOrderDetail(apiResult.data);
                        } else {
                            mView.showOperationFailed(apiResult.getMessage());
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
    public void cancelOrder(CarpoolOrderCompleteCondition condition) {
        // Submits the cancellation with request, line plan, ticket and the cancelling role; the
        // raw ApiResult carries no data that is read, so success only triggers showCancelSuccess.
        InterCityCarpoolApi.getLinePlanApi()
                .cancelOrder(condition.requestId, condition.linePlanId, condition.ticketId, condition.cancelRoleType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCancelSuccess();
                        } else {
                            mView.showOperationFailed(apiResult.getMessage());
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
    protected void destroy() {

    }

    /**
     * Stops the ticker if it is running; the field keeps the disposed handle, which the isDisposed
     * check makes harmless on a repeat call.
     */
    @Override
    public void countDownDisposable() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(CarpoolOrderCompleteCondition condition) {
        // Stop any earlier ticker first so two intervals never feed showCountDown at the same
        // time.
        countDownDisposable();
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, 3 once per second, so the view
        // receives seconds elapsed since this call, for example 5 about five seconds later; ticks
        // come from the computation scheduler and are dropped if the main thread falls behind.
        mCountDownDisposable =
                Flowable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                mView.showCountDown(aLong);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }
}
