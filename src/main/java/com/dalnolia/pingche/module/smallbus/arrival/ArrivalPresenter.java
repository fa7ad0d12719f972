/*
 * Runs the server and timer jobs behind the arrival screen and reports each outcome to the view on
 * the main thread. arrival sends one request and chooses between success, not-next-stop and
 * failure. queryStationOrders polls the stop's orders every two seconds, and countDown ticks once
 * a second from the condition's countDownTime. Every stream is tied to ON_DESTROY; the countdown
 * is also kept in mDisposable so the view can stop it early through disposable().
 */
package com.dalnolia.pingche.module.smallbus.arrival;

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

public class ArrivalPresenter extends IArrivalContract.IArrivalPresenter{
    public ArrivalPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    public void arrival(ArrivalCondition condition) {
        LineBody body = new LineBody();
        body.linePlanId = condition.linePlanId;
        SmallBusApi.getLineApi().goToNextStation(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data, 3, result.getCode());
                        }else {
                            if(result.meta.code==10051){
                                //不是下一站
                                mView.showArrivalNotNextStation(result.getMessage(),0);
                            }else {
                                mView.showArrivalFailed(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showArrivalFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void queryStationOrders(ArrivalCondition condition) {
        Flowable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<StationOrderResult>>>() {
                    @Override
                    public Flowable<ApiResult<StationOrderResult>> apply(Long aLong) throws Exception {
                        // A query that throws counts as a failed reply, so the interval goes on.
                        return SmallBusApi.getLineApi().queryStationOrders(condition.linePlanId,condition.stationId,condition.index)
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


    /**
     * Holds only the countdown subscription; the other streams end through their lifecycle
     * binding.
     */
    private Disposable mDisposable;

    @Override
    public void disposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void countDown(ArrivalCondition arrivalCondition) {
        // Stops any earlier countdown first, so calling this again restarts the count instead of
        // running two counts at once.
        disposable();
        mDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Tick n reports countDownTime minus n. The interval never ends by itself,
                        // so the view stops it when the value reaches zero.
                        mView.showCountDown(arrivalCondition.countDownTime-aLong.intValue());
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
