/*
 * Sends the route-detail screen's three network requests and reports each outcome to the view.
 * Each call is built from a RouteDetailCondition, runs on the io scheduler and delivers on the
 * main thread. Each is also bound to the screen's ON_DESTROY event, so no callback reaches a
 * destroyed view. The two ordering requests, confirm and one-more, answer through showOrderSuccess
 * or showOrderFailed. The query answers through showOrders and showOrderDetail, or through
 * showError.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.network.carpool.body.OrderOneBody;
import com.dalnolia.pingche.network.carpool.body.OrderOneMoreBody;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RouteDetailPresenter extends RouteDetailContract.IRouteDetailPresenter {

    public RouteDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void orderConfirm(RouteDetailCondition condition) {
        // Confirms an order for a passenger request matched with a driver request; the condition's
        // linePlanId and route are not sent.
        OrderOneBody body = new OrderOneBody();
        body.carpoolRequestId = condition.carpoolRequestId;
        body.driverRequestId = condition.driverRequestId;
        body.orderType = condition.orderType;
        // onBackpressureDrop discards items the main thread cannot take yet, and bindUntilEvent
        // ends the subscription on ON_DESTROY, after which neither consumer runs.
        InterCityCarpoolApi.getTripApi().orderConfirm(body).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> result)
                            throws Exception {
                        {
                            // A response that arrives but reports failure shows its server
                            // message; transport or parsing errors go to the throwable consumer
                            // below, which shows the message ExceptionUtil extracts.
                            if (result.isSuccess()) {
                                mView.showOrderSuccess(result.data);
                            } else {
                                mView.showOrderFailed(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryOrders(RouteDetailCondition condition) {
        // Queries by passenger request id, driver request id and line plan id, in that argument
        // order.
        InterCityCarpoolApi.getTripApi()
                .orderDetail(condition.carpoolRequestId,condition.driverRequestId,condition.linePlanId
                      )
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> result) throws Exception {
                        {
                            if (result.isSuccess()) {
                                // The orders on the same trip are shown before the detail of the
                                // returned order itself, and both come from one response.
                                mView.showOrders(result.data.sameTripOrders);
                                mView.showOrderDetail(result.data);
                            } else {
                                // Query failures use the generic showError rather than
                                // showOrderFailed, so they are not reported as a failed order.
                                mView.showError(result.getMessage());
                            }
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
    public void orderOneMore(RouteDetailCondition condition) {
        // Places an additional order on an existing line plan for a passenger request. The driver
        // id comes from the app-wide instance, not from the condition, so driverRequestId and
        // orderType are not used here.
        OrderOneMoreBody body = new OrderOneMoreBody();
        body.linePlanId = condition.linePlanId;
        body.carpoolRequestId = condition.carpoolRequestId;
        body.driverId = App.getInstance().getDriverId();
        InterCityCarpoolApi.getTripApi()
                .orderOneMore(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> result)
                            throws Exception {
                        {
                            // Results go through the same success and failure callbacks as
                            // orderConfirm, so the view cannot tell the two requests apart from
                            // the callback alone.
                            if (result.isSuccess()) {
                                mView.showOrderSuccess(result.data);
                            } else {
                                mView.showOrderFailed(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
