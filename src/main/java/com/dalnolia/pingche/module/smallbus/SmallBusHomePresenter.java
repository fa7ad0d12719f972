/*
 * Sends the driver home view's server requests and runs its one-second timers, passing each result
 * to mView. Each request method copies the fields it needs from a SmallBusHomeCondition into a
 * request body or call arguments. It then subscribes on the io scheduler and delivers the
 * ApiResult either on the Android main thread or through a scheduler built from mHandler. The
 * line-plan methods report success through one callback, showLineSuccess, with an integer tag for
 * each call plus the server code, so the view tells the calls apart by that tag. The only state
 * shared between calls is held in three Disposable fields: the latest update request and the two
 * timers. Every subscription is bound to the lifecycle provider with bindUntilEvent(ON_DESTROY),
 * so results stop reaching mView once that event is emitted.
 */
package com.dalnolia.pingche.module.smallbus;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.TakeOrderNotice;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.LineBody;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.TakeOrderNoticeBody;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * mView, mHandler and mLifecycleProvider are used throughout but not declared here, so they come
 * from SmallBusHomeContract.IHomePresenter; the constructor hands it the provider and the handler.
 */
public class SmallBusHomePresenter extends SmallBusHomeContract.IHomePresenter {

    /**
     * Tick subscription of countDown. disposable() disposes it and countDown then overwrites it,
     * so at most one tick stream started here is alive at a time.
     */
    private Disposable mCountDownDisposable;

    /**
     * Subscription of the most recent update request. update disposes it before starting another,
     * so a slow earlier response cannot reach mView after a newer request was made.
     */
    private Disposable mUpdateDisposable;

    /**
     * Tick subscription of countDownReconnect. While it is live, further countDownReconnect calls
     * return at once; disposableCountDownReconnect disposes it and sets it back to null.
     */
    private Disposable mCountDownReconnectDisposable;

    /**
     * The lifecycle provider ends every stream on ON_DESTROY. The handler feeds
     * PausedHandlerScheduler.from, which the line-plan, reason, station and service-area requests
     * use to deliver results.
     */
    public SmallBusHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                 PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * No cleanup is done here: request streams end through their ON_DESTROY binding, and the two
     * timers are stopped through disposable() and disposableCountDownReconnect().
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void checkUpdate() {
        // Only a successful result reaches mView. A non-success result and a thrown error both end
        // with no view call, because the error consumer below is empty.
        SmallBusApi.getCommonApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Version>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(ApiResult<Version> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showUpdateSuccess(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryOrderMode(SmallBusHomeCondition condition) {
        // The condition argument is not read. As in checkUpdate, only success reaches the view,
        // and errors are swallowed by the empty error consumer.
        SmallBusApi.getDriverApi().queryOrderMode()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<OrderMode>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderMode>>() {
                    @Override
                    public void accept(ApiResult<OrderMode> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showOrderModeSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void ready(SmallBusHomeCondition condition) {
        // Sends only the current lat and lng from the condition.
        ReadyBody body = new ReadyBody();
        body.lat = condition.lat;
        body.lng = condition.lng;
        // Unlike checkUpdate, results are delivered through the scheduler made from mHandler
        // instead of going straight to the main thread; every line-plan method below does the
        // same.
        SmallBusApi.getLineApi().ready(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        // Success passes the plan to showLineSuccess with tag 1 and the server
                        // code. A non-success result sends the server message to showReadyFailed,
                        // and a thrown error sends the text from ExceptionUtil.getMessage to the
                        // same method.
                        if (linePlanApiResult.isSuccess()) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    1,
                                    linePlanApiResult.getCode());
                        } else {
                            mView.showReadyFailed(linePlanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showReadyFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void start(SmallBusHomeCondition condition) {
        // Only linePlanId is sent. Success maps to tag 2; a non-success result or a thrown error
        // goes to showStartFailed.
        LineBody body = new LineBody();
        body.linePlanId = condition.linePlanId;
        SmallBusApi.getLineApi().start(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        if (linePlanApiResult.isSuccess()) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    2,
                                    linePlanApiResult.getCode());
                        } else {
                            mView.showStartFailed(linePlanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showStartFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryReason(final SmallBusHomeCondition condition) {
        // The condition is not read, and queryReson is the endpoint name as the API declares it.
        // The reason list goes to showReasonSuccess; failures go to the generic showError instead
        // of a dedicated callback.
        SmallBusApi.getLineApi().queryReson()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Reason>>>bindUntilEvent(ON_DESTROY))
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
    public void stop(SmallBusHomeCondition condition) {
        // reasonId and quitType are copied from the condition into the body as reasonId and type,
        // so both must be set before calling.
        ReasonBody body = new ReasonBody();
        body.linePlanId = condition.linePlanId;
        body.reasonId = condition.reasonId;
        body.type = condition.quitType;
        SmallBusApi.getLineApi().stop(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        // Success uses tag 4. A non-success result or a thrown error goes to
                        // showError.
                        if (linePlanApiResult.isSuccess()) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    4,
                                    linePlanApiResult.getCode());
                        } else {
                            mView.showError(linePlanApiResult.getMessage());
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
    public void offLine(SmallBusHomeCondition condition) {
        // Builds the same ReasonBody and calls the same stop endpoint as stop. The only difference
        // in handling is that success passes tag 6 instead of 4, and 6 is also the tag update uses
        // for codes 10035 and 10037.
        ReasonBody body = new ReasonBody();
        body.linePlanId = condition.linePlanId;
        body.reasonId = condition.reasonId;
        body.type = condition.quitType;
        SmallBusApi.getLineApi().stop(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        if (linePlanApiResult.isSuccess()) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    6,
                                    linePlanApiResult.getCode());
                        } else {
                            mView.showError(linePlanApiResult.getMessage());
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
    public void arrival(final SmallBusHomeCondition condition) {
        // Sends only linePlanId to goToNextStation; the position check is the separate
        // canClickArrival request.
        LineBody body = new LineBody();
        body.linePlanId = condition.linePlanId;
        SmallBusApi.getLineApi().goToNextStation(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        // There are three outcomes. Success gives tag 3. A result whose meta.code
                        // is 10051 goes to showArrivalNotNextStation with the server message and
                        // 0. Any other failure, and any thrown error, goes to showArrivalFailed.
                        if (linePlanApiResult.isSuccess()) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    3,
                                    linePlanApiResult.getCode());
                        } else if (linePlanApiResult.meta.code == 10051) {
                            mView.showArrivalNotNextStation(linePlanApiResult.getMessage(),
                                    0);
                        } else {
                            mView.showArrivalFailed(linePlanApiResult.getMessage());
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
    public void query(SmallBusHomeCondition condition) {
        // Uses the same query endpoint as update but reports differently, and it keeps no
        // Disposable, so overlapping calls all deliver their results.
        SmallBusApi.getLineApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        // Codes 10035 and 10037 are handled like success and reach showLineSuccess
                        // with tag 5. For example, a result with isSuccess false and code 10037
                        // still calls showLineSuccess(data, 5, 10037). Any other non-success code
                        // produces no view call at all.
                        if (linePlanApiResult.isSuccess()
                                || linePlanApiResult.getCode() == 10035
                                || linePlanApiResult.getCode() == 10037) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    5,
                                    linePlanApiResult.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a thrown error reaches showQueryFailed; server-side failures are
                        // not reported through it.
                        mView.showQueryFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void update(SmallBusHomeCondition condition) {
        // The isDisposed test skips a subscription that has already finished or been cancelled.
        // Disposing a live one drops its pending response, so only the request started last can
        // deliver.
        if (mUpdateDisposable != null && !mUpdateDisposable.isDisposed()) {
            mUpdateDisposable.dispose();
        }
        mUpdateDisposable = SmallBusApi.getLineApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LinePlan>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LinePlan>>() {
                    @Override
                    public void accept(ApiResult<LinePlan> linePlanApiResult) throws Exception {
                        // These two checks are independent, not an else-if. Success calls
                        // showUpdateInfo, and a code of 10035 or 10037 also calls showLineSuccess
                        // with tag 6 whether or not isSuccess is true. Any other non-success code
                        // produces no call.
                        if (linePlanApiResult.isSuccess()) {
                            mView.showUpdateInfo(linePlanApiResult.data);
                        }
                        if (linePlanApiResult.getCode() == 10035
                                || linePlanApiResult.getCode() == 10037) {
                            mView.showLineSuccess(linePlanApiResult.data,
                                    6,
                                    linePlanApiResult.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors go to showUpdateFailed instead of showError, so the view
                        // can treat a failed refresh apart from user-started actions.
                        mView.showUpdateFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void disposable() {
        // Disposes without clearing the field or testing isDisposed. This is harmless, because
        // disposing an already disposed RxJava Disposable does nothing, and countDown overwrites
        // the field straight after.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(SmallBusHomeCondition condition) {
        // Stops any earlier tick stream first, so a repeated call restarts the count from zero
        // instead of running two timers side by side.
        disposable();
        // interval(0, 1, SECONDS) emits 0 at once, then 1, 2, 3 and so on, one per second, with no
        // end of its own. Only disposable() or ON_DESTROY stops it. Being an Observable, it has no
        // backpressure operator.
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The view gets the elapsed seconds counting up, for example 0, 1, 2 after
                        // two seconds, always with null as the first argument; no upper bound is
                        // applied here.
                        mView.showEmptyDispatcherDialog(null, aLong.intValue());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryStation(final SmallBusHomeCondition condition) {
        // The station list is requested for condition.linePlanId. Success goes to
        // showStationSuccess; a failure or a thrown error goes to showError.
        SmallBusApi.getLineApi().queryStations(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Station>>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Station>>>() {
                    @Override
                    public void accept(ApiResult<List<Station>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showStationSuccess(listApiResult.data);
                        } else {
                            mView.showError(listApiResult.getMessage());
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
    public void queryServiceArea(SmallBusHomeCondition condition) {
        // The city comes from condition.getCityId(). Only a successful list reaches the view;
        // failures and errors end silently.
        SmallBusApi.getCommonApi().queryServiceArea(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<ServiceArea>>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void forbidTakeOrder(SmallBusHomeCondition condition) {
        // The result is a raw ApiResult whose data is never read; only its success flag and
        // message matter.
        SmallBusApi.getCarpoolApi().forbidTakeOrder()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showForbidSuccess();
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
    public void queryTakeOrderStatus(SmallBusHomeCondition condition) {
        // Reports failures only: a successful result makes no view call, while a non-success
        // message or a thrown error goes to showTakeOrderStatusFailed.
        SmallBusApi.getCarpoolApi().queryTakeOrderStatus()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (!apiResult.isSuccess()) {
                            mView.showTakeOrderStatusFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTakeOrderStatusFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCurrentCity(SmallBusHomeCondition condition) {
        // Looks up the operating city from condition.lat and condition.lng. Only success reaches
        // showCurrentCity; errors are swallowed.
        SmallBusApi.getAddressApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<OperationCity>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationCity>>() {
                    @Override
                    public void accept(ApiResult<OperationCity> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCurrentCity(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryDriverConfig(SmallBusHomeCondition condition) {
        // This is one of the few requests whose failure has its own callback: both a non-success
        // message and a thrown error go to showInitFailed, and success goes to showInitConfig.
        SmallBusApi.getDriverApi().queryDriverConfig()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<DriverConfig>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<DriverConfig>>() {
                    @Override
                    public void accept(ApiResult<DriverConfig> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showInitConfig(apiResult.data);
                        } else {
                            mView.showInitFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showInitFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void canClickArrival(SmallBusHomeCondition condition) {
        // Sends boundLat and boundLng rather than lat and lng, together with the line plan id.
        SmallBusApi.getLineApi().canClickArrival(condition.boundLat,
                condition.boundLng,
                condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // On a non-success result the server message is not forwarded;
                        // showClickArrivalFailed gets null. Only a thrown error supplies text
                        // through ExceptionUtil.getMessage.
                        if (apiResult.isSuccess()) {
                            mView.showClickArrivalSuccess();
                        } else {
                            mView.showClickArrivalFailed(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showClickArrivalFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryTakeOrderNotice(SmallBusHomeCondition condition) {
        // Success reaches showTakeOrderNoticeSuccess; failures and errors make no call.
        SmallBusApi.getDriverApi().queryTakeOrderNotice()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<TakeOrderNotice>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TakeOrderNotice>>() {
                    @Override
                    public void accept(ApiResult<TakeOrderNotice> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showTakeOrderNoticeSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void setTakeOrderNotice(SmallBusHomeCondition condition) {
        // driverId comes from condition.getUserId(), and notice and takeOrderNoticeRight are
        // copied as they are.
        TakeOrderNoticeBody body = new TakeOrderNoticeBody();
        body.driverId = condition.getUserId();
        body.notice = condition.notice;
        body.takeOrderNoticeRight = condition.takeOrderNoticeRight;
        SmallBusApi.getDriverApi().setTakeOrderNotice(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<TakeOrderNotice>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TakeOrderNotice>>() {
                    @Override
                    public void accept(ApiResult<TakeOrderNotice> apiResult) throws Exception {
                        // Success reuses showTakeOrderNoticeSuccess, the same callback as
                        // queryTakeOrderNotice, so the view is refreshed from the saved notice in
                        // the response. Failures go to showError.
                        if (apiResult.isSuccess()) {
                            mView.showTakeOrderNoticeSuccess(apiResult.data);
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
    public void queryAppointmentOrderInfo(SmallBusHomeCondition condition) {
        // The condition is not read. Only a successful result reaches showAppointOrderSuccess;
        // errors are swallowed.
        SmallBusApi.getDriverApi().queryAppointmentOrderInfo()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<AppointOrder>>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointOrder>>() {
                    @Override
                    public void accept(ApiResult<AppointOrder> appointOrderApiResult) throws Exception {
                        if (appointOrderApiResult.isSuccess()) {
                            mView.showAppointOrderSuccess(appointOrderApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void disposableCountDownReconnect() {
        // Clearing the field after disposing lets the next countDownReconnect pass its guard and
        // start a fresh timer. When no timer is live, this does nothing.
        if (mCountDownReconnectDisposable != null && !mCountDownReconnectDisposable.isDisposed()) {
            mCountDownReconnectDisposable.dispose();
            mCountDownReconnectDisposable = null;
        }
    }

    @Override
    public void countDownReconnect(final SmallBusHomeCondition condition) {
        // While a timer is live, the call returns at once, so a second call neither restarts nor
        // resets the count.
        if (mCountDownReconnectDisposable != null && !mCountDownReconnectDisposable.isDisposed()) {
            return;
        }
        // Flowable.interval with onBackpressureDrop drops ticks the main thread cannot take in
        // time instead of queuing them. Ticks start at 0 immediately and rise by one each second.
        mCountDownReconnectDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Remaining time is condition.reconnectTime minus the tick count.
                        // reconnectTime is read again on each tick from the captured condition, so
                        // a change to it shows on the next tick. With reconnectTime 10 the view
                        // sees 10, 9, down to 0, then -1, -2 and onward, because only disposal or
                        // ON_DESTROY stops the timer.
                        int time = condition.reconnectTime - aLong.intValue();
                        mView.showReconnectCountDown(time);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
