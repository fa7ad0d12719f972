/*
 * Presenter for the airport line screen: it sends line actions (ready, start, stop, go offline,
 * arrive) and line queries to the server, and passes each outcome to the view. Every request is
 * subscribed on the io scheduler and delivered on the main thread, either through a
 * PausedHandlerScheduler built from mHandler or through AndroidSchedulers.mainThread(). Every
 * request is also bound to ON_DESTROY, so it is cancelled with the screen. Successful line results
 * all go through showLineSuccess, with a TYPE_* tag naming the action that produced them. Four
 * Disposable fields track the work that can be replaced or repeats: the one-shot query, the
 * 10-second poll, the update query and the 1-second countdown.
 */
package com.dalnolia.pingche.module.airport;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.Passenger;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.module.enums.LinePlanEnum;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.airport.AirportApi;
import com.dalnolia.pingche.network.body.line.LineBody;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.LogUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Extends the contract's presenter base class, which supplies mView, mHandler and
 * mLifecycleProvider to every method below.
 */
public class AirportHomePresenter extends AirportHomeContract.IAirportHomePresenter {
    /**
     * Handle for the latest one-shot query() call, kept so that a new call can cancel the one
     * still in flight.
     */
    private Disposable mQueryDisposable;
    /**
     * Handle for the repeating poll started by pooling(); while it is not disposed, further
     * pooling() calls do nothing.
     */
    private Disposable mPoolingDisposable;
    /**
     * Handle for the per-second countdown timer, cleared through disposable().
     */
    private Disposable mCountDownDisposable;
    /**
     * Handle for the latest update() request; each new update() call disposes it first.
     */
    private Disposable mUpdateDisposable;

    /**
     * Both arguments go straight to the base class: the lifecycle provider drives the ON_DESTROY
     * binding and the handler backs the paused-handler scheduler.
     */
    public AirportHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void checkUpdate() {
        // Asks the common API for version information and shows it only on success. Failed results
        // and thrown errors both end with no view callback.
        SmallBusApi.getCommonApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(ApiResult<Version> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showUpdateSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void ready(AirportHomeCondition condition) {
        // Only the position is sent for ready: lat and lng are copied from the condition into the
        // request body.
        ReadyBody body = new ReadyBody();
        body.lat = condition.lat;
        body.lng = condition.lng;
        AirportApi.getLineApi().ready(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Success is tagged TYPE_READY, and the server code is passed along
                            // with the plan so the view can tell results apart.
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_READY,apiResult.getCode());
                            LogUtils.info("ready", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                        } else {
                            // A server-side failure shows the server message; a thrown error
                            // (below) shows the text ExceptionUtil derives from it, and is logged
                            // with code -1.
                            mView.showReadyFailed(apiResult.getMessage());
                            LogUtils.info("ready", apiResult.getCode(), apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showReadyFailed(ExceptionUtil.getMessage(throwable));
                        LogUtils.info("ready", -1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void start(AirportHomeCondition condition) {
        LineBody body = new LineBody();
        // Start needs only the line plan id from the condition.
        body.linePlanId = condition.linePlanId;
        AirportApi.getLineApi().start(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Success is tagged TYPE_DEPARTURE.
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_DEPARTURE,apiResult.getCode());
                            LogUtils.info("start", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                        } else {
                            // Unlike ready, a failed start hands the server code to the view as
                            // well.
                            mView.showStartFailed(apiResult.getMessage(), apiResult.getCode());
                            LogUtils.info("start", apiResult.getCode(), apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error has no server code, so -1 is passed in its place.
                        mView.showStartFailed(ExceptionUtil.getMessage(throwable), -1);
                        LogUtils.info("ready", -1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryReason(AirportHomeCondition condition) {
        // Fetches the list of reasons the view offers. Both failure paths go to the generic
        // showError rather than an action-specific callback.
        SmallBusApi.getLineApi().queryReson()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Reason>>>() {
                    @Override
                    public void accept(ApiResult<List<Reason>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showReasonSuccess(apiResult.data);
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
    public void stop(AirportHomeCondition condition) {
        // The stop request carries the line plan id, the chosen reason id and the quit type, all
        // read from the condition.
        ReasonBody body = new ReasonBody();
        body.linePlanId = condition.linePlanId;
        body.reasonId = condition.reasonId;
        body.type = condition.quitType;
        AirportApi.getLineApi().stop(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Success is tagged TYPE_STOP; failures report the message together
                            // with the server code, or -1 for a thrown error.
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_STOP,apiResult.getCode());
                        } else {
                            mView.showStopFailed(apiResult.getMessage(), apiResult.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showStopFailed(ExceptionUtil.getMessage(throwable), -1);
                    }
                });
    }

    @Override
    public void offLine(AirportHomeCondition condition) {
        // Builds the same ReasonBody as stop() and calls the same stop endpoint; only the tag
        // passed to the view on success differs.
        ReasonBody body = new ReasonBody();
        body.linePlanId = condition.linePlanId;
        body.reasonId = condition.reasonId;
        body.type = condition.quitType;
        AirportApi.getLineApi().stop(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Success is tagged TYPE_QUERY here, so the view handles the returned
                            // plan as a plain query result instead of a stop.
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_QUERY,apiResult.getCode());
                        } else {
                            mView.showStopFailed(apiResult.getMessage(), apiResult.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showStopFailed(ExceptionUtil.getMessage(throwable), -1);
                    }
                });
    }

    @Override
    public void arrival(AirportHomeCondition condition) {
        LineBody body = new LineBody();
        body.linePlanId = condition.linePlanId;
        // Reports arrival at a station for the given line plan.
        AirportApi.getLineApi().arrival(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // The result takes one of three paths: success is tagged TYPE_ARRIVAL;
                            // server code 10051 gets its own view callback; any other failure
                            // shows the generic arrival failure.
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_ARRIVAL,apiResult.getCode());
                            LogUtils.info("arrival", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                        } else if (apiResult.getCode() == 10051) {
                            // Code 10051 is passed on with its message and is not logged, unlike
                            // the other failure branch.
                            mView.showArrivalNotNextStation(apiResult.getMessage(), apiResult.getCode());
                        } else {
                            mView.showArrivalFailed(apiResult.getMessage());
                            LogUtils.info("arrival", apiResult.getCode(), apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showArrivalFailed(ExceptionUtil.getMessage(throwable));
                        LogUtils.info("arrival", -1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void reConnect(AirportHomeCondition condition) {
        // Runs a single line query, but forwards the plan only if the request succeeded and the
        // plan status equals STATUS_DEPARTURE. Every other result, and any thrown error, is
        // dropped without a view callback.
        AirportApi.getLineApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        // The status check reads apiResult.data, so this branch depends on a
                        // successful result carrying a plan.
                        if (apiResult.isSuccess() && apiResult.data.status == LinePlanEnum.STATUS_DEPARTURE.getStatus()) {
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_CONNECTED_QUERY,apiResult.getCode());
                            LogUtils.info("reConnect", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Cancels the stored one-shot query, if any. Disposing an already finished handle has no
     * effect, so this is fine to call repeatedly.
     */
    @Override
    public void disposableQuery() {
        if (mQueryDisposable != null) {
            mQueryDisposable.dispose();
        }
    }

    @Override
    public void query(AirportHomeCondition condition) {
        // Cancelling first means that when query() is called several times in quick succession,
        // only the newest request can reach the view.
        disposableQuery();
        mQueryDisposable = AirportApi.getLineApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        // Codes 10035 and 10037 are handled like success and reach showLineSuccess
                        // as TYPE_QUERY, so the view may get a null plan here.
                        if (apiResult.isSuccess() || apiResult.getCode() == 10035 || apiResult.getCode() == 10037) {
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_QUERY,apiResult.getCode());
                            // The plan is serialised to JSON only when present; otherwise the
                            // server message is logged instead.
                            if (apiResult.data != null) {
                                LogUtils.info("query", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                            } else {
                                LogUtils.info("query", apiResult.getCode(), apiResult.getMessage());
                            }
                        } else {
                            // Any other server failure is only logged, and the view is not told.
                            LogUtils.info("query", apiResult.getCode(), apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a thrown error reaches showQueryFailed for a one-shot query.
                        mView.showQueryFailed(ExceptionUtil.getMessage(throwable));
                        LogUtils.info("query", -1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void disposablePoolingQuery() {
        if (mPoolingDisposable != null) {
            mPoolingDisposable.dispose();
        }
    }

    @Override
    public void pooling(AirportHomeCondition condition) {
        // pooling() does nothing while a poll is running, so restarting it with new conditions
        // requires disposablePoolingQuery() first.
        if (mPoolingDisposable != null && !mPoolingDisposable.isDisposed()) {
            return;
        }
        // Ticks right away and then every 10 seconds; each tick starts a new query, and the
        // results are merged into one stream.
        mPoolingDisposable = Flowable.interval(0, 10, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<LinePlan>>>() {
                    @Override
                    public Flowable<ApiResult<LinePlan>> apply(Long aLong) throws Exception {
                        // The condition argument is never read, so every tick sends the same
                        // query.
                        return AirportApi.getLineApi().query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        // Unlike query(), only code 10035 is accepted as well as success; code
                        // 10037 falls through to the failure branch.
                        if (apiResult.isSuccess() || apiResult.getCode() == 10035) {
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_QUERY,apiResult.getCode());
                            if (apiResult.data != null) {
                                LogUtils.info("pool", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                            } else {
                                LogUtils.info("pool", apiResult.getCode(), apiResult.getMessage());
                            }
                        } else {
                            LogUtils.info("pool", apiResult.getCode(), apiResult.getMessage());
                            // Within the poll, a server failure is shown through showQueryFailed.
                            mView.showQueryFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error ends the whole Flowable, so polling stops.
                        // mPoolingDisposable then counts as disposed, which lets the next
                        // pooling() call start a fresh poll.
                        mView.showQueryFailed(ExceptionUtil.getMessage(throwable));
                        LogUtils.info("query", -1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void update(AirportHomeCondition condition) {
        // Any earlier update request still running is cancelled, so only the latest one reaches
        // the view.
        if (mUpdateDisposable != null && !mUpdateDisposable.isDisposed()) {
            mUpdateDisposable.dispose();
        }
        // Same query as query() and pooling(), but observed directly on the Android main thread
        // and tagged TYPE_UPDATE on success.
        mUpdateDisposable = AirportApi.getLineApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> apiResult) throws Exception {
                        // Success or code 10035 is forwarded; with 10035 the plan may be null,
                        // which is why the log below checks for it.
                        if (apiResult.isSuccess() || apiResult.getCode() == 10035) {
                            mView.showLineSuccess(apiResult.data, AirportHomeCondition.TYPE_UPDATE,apiResult.getCode());
                            if (apiResult.data != null) {
                                LogUtils.info("update", apiResult.getCode(), App.getAppGson().toJson(apiResult.data));
                            } else {
                                LogUtils.info("update", apiResult.getCode(), apiResult.getMessage());
                            }
                        } else {
                            // Other server failures are only logged; only a thrown error calls
                            // showQueryFailed.
                            LogUtils.info("update", apiResult.getCode(), apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryFailed(ExceptionUtil.getMessage(throwable));
                        LogUtils.info("update", -1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void disposable() {
        // Stops the countdown timer. The timer calls this itself once the start time is reached.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(AirportHomeCondition condition) {
        // Any earlier countdown is cancelled first, so two timers never update the view at once.
        disposable();
        long now = System.currentTimeMillis();
        // Whole seconds until the start time, truncated toward zero. Example: 2,500 ms left gives
        // 2, and 800 ms left gives 0.
        int seconds = (int) ((condition.startTime - now) / 1000);
        // If the start time is already reached or past, no timer is started. The view gets the raw
        // value, which may be negative (for example 3,400 ms late gives -3), together with the
        // zero time text.
        if (seconds <= 0) {
            LogUtils.info("click", 1, "countDown " + condition.countDownType);
            mView.showCountDown(seconds, "00 : 00");
            return;
        }
        // Emits at once and then every second. Each tick recomputes the remaining time from the
        // wall clock, so timer delays do not pile up into the displayed value.
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // condition.startTime is read again on each tick from the same condition
                        // object, so a change to that field affects the remaining ticks.
                        long now = System.currentTimeMillis();
                        int seconds = (int) ((condition.startTime - now) / 1000);
                        // While time is left, the text is built by TimeUtil from the start time
                        // and the current time. Example: 65 s left passes seconds = 65 and the
                        // formatted text.
                        if (seconds > 0) {
                            String time = TimeUtil.getTime(condition.startTime, now);
                            mView.showCountDown(seconds, time);
                        } else {
                            // On the first tick at or past the start, 0 and the zero text are
                            // shown once, the event is logged, and the timer disposes itself.
                            mView.showCountDown(0, "00 : 00");
                            LogUtils.info("click", 2, "countDown " + condition.countDownType);
                            disposable();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Countdown errors are only written to the Android log under the
                        // AirportHome tag; the view is not told.
                        Log.d("AirportHome", "countDown: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryStation(AirportHomeCondition condition) {
        // Loads the stations of the line plan given by the condition's id and passes the list to
        // the view; both failure paths use showError.
        AirportApi.getLineApi().queryStations(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Station>>>() {
                    @Override
                    public void accept(ApiResult<List<Station>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showStationSuccess(apiResult.data);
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
    public void queryUsers(AirportHomeCondition condition) {
        // Loads the passengers of the same line plan. It follows the same pattern as queryStation,
        // with results going to showStationUsers.
        AirportApi.getLineApi().queryUsers(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Passenger>>>() {
                    @Override
                    public void accept(ApiResult<List<Passenger>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showStationUsers(apiResult.data);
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
    public void queryServiceArea() {
        // Loads the airport service areas from the common API. Only a successful result reaches
        // the view; failures and thrown errors are ignored.
        SmallBusApi.getCommonApi().queryAirportServiceArea()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }
}
