/*
 * Implements the arrival presenter. query, gotoNextStation, arrival and cancelPassengerOrder each
 * make a single request on the io scheduler, observe it on the main thread, and turn the reply
 * into view calls. Two repeating streams are kept in fields so that they can be stopped: a
 * station-order poll every 2 s and a countdown every 1 s. Every subscription is bound to end at
 * the lifecycle's ON_DESTROY, so results do not reach the view after it is destroyed.
 */
package com.dalnolia.pingche.module.smallbus.wait;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.StationOrderResult;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.LineBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ArrivalPresenter extends ArrivalContract.IArrivalPresenter {

    /**
     * Holds the countdown subscription; countDown replaces it and disposable stops it.
     */
    private Disposable mDisposable;
    /**
     * Holds the station-order poll; queryStationOrders sets it and disposableOrder stops it.
     */
    private Disposable mOrderDisposable;

    public ArrivalPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider
            , PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void query(NewArrivalCondition condition) {
        SmallBusApi.getLineApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        // Only a successful reply reaches the view.
                        if (apiResult.isSuccess()) {
                            mView.showLinePlan(apiResult.data, apiResult.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Outcomes: a success calls showLineSuccess with type 3; a failed reply with meta code 10051
     * calls showArrivalNotNextStation with code 0; any other failed reply, or a thrown error,
     * calls showNextStationFailed.
     */
    @Override
    public void gotoNextStation(NewArrivalCondition condition) {

        LineBody lineBody = new LineBody();
        lineBody.linePlanId = condition.linePlanId;

        SmallBusApi.getLineApi().goToNextStation(lineBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showLineSuccess(apiResult.data, 3, apiResult.getCode());
                        } else {
                            if (apiResult.meta.code == 10051) {
                                mView.showArrivalNotNextStation(apiResult.getMessage(), 0);
                            } else {
                                mView.showNextStationFailed(apiResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showNextStationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * On success no view method is called. A failed reply passes its message to showArrivalFailed,
     * while a thrown error passes null.
     */
    @Override
    public void arrival(NewArrivalCondition condition) {
        LineBody lineBody = new LineBody();
        lineBody.linePlanId = condition.linePlanId;

        SmallBusApi.getLineApi().arrival(lineBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                        } else {
                            mView.showArrivalFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showArrivalFailed(null);
                    }
                });
    }

    @Override
    public void disposableOrder() {
        // The field is not cleared, so a later call finds it already disposed and skips it.
        if (mOrderDisposable != null && !mOrderDisposable.isDisposed()) {
            mOrderDisposable.dispose();
        }
    }

    @Override
    public void queryStationOrders(NewArrivalCondition condition) {
        // The first poll is immediate and the rest follow every 2 s (at 0, 2, 4 s and so on).
        // flatMap subscribes to each query as its tick arrives, so when a query takes longer than
        // 2 s replies can overlap and arrive out of order.
        mOrderDisposable = Flowable
                .interval(0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<StationOrderResult>>>() {
                    @Override
                    public Flowable<ApiResult<StationOrderResult>> apply(Long aLong) throws Exception {
                        // The condition is read on each tick, so changes to its station id or
                        // index take effect on the next poll.
                        // A query that throws counts as a failed reply, so the interval goes on.
                        return SmallBusApi.getLineApi().queryStationOrders(condition.linePlanId, condition.stationId, condition.index)
                                .onErrorReturn(new Function<Throwable, ApiResult<StationOrderResult>>() {
                                    @Override
                                    public ApiResult<StationOrderResult> apply(Throwable throwable) throws Exception {
                                        return new ApiResult<>();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<StationOrderResult>>() {
                    @Override
                    public void accept(ApiResult<StationOrderResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showStationOrders(apiResult.data);
                        } else {
                            // Each failed poll shows this message, so a lasting outage repeats it
                            // every 2 s.
                            mView.showError("获取乘客列表失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an error outside the queries ends the interval.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void disposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void countDown(NewArrivalCondition condition) {
        // The previous timer is disposed first, so restarting never leaves two countdowns running.
        disposable();
        // Ticks start at 0. With countDownTime 60 the view gets 60 at once, then 59, 58 and
        // onward. The condition is read on each tick, so changing countDownTime moves the shown
        // value on the next second.
        mDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(condition.countDownTime - aLong.intValue());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    public void cancelPassengerOrder(NewArrivalCondition condition) {
        // The reply is handled the same way as in gotoNextStation: a success calls
        // showCancelSuccess, and a failed reply or a thrown error passes its message to
        // showCancelFailed.
        SmallBusApi.getLineApi().cancelPassengerOrder(condition.ticketId)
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
                            mView.showCancelFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * No cleanup happens here; the subscriptions end through their ON_DESTROY binding or the two
     * dispose methods.
     */
    @Override
    protected void destroy() {

    }
}
