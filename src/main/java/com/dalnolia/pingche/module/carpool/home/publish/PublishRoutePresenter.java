/*
 * Runs the two network calls behind the route screen: the operation-time lookup for a coordinate
 * and the trip publish. Each call subscribes on the IO scheduler and delivers on the Android main
 * thread. Each is bound to ON_DESTROY, so no result reaches the view after the activity is
 * destroyed. Server-reported failures and thrown errors both go to the view's failure methods.
 */
package com.dalnolia.pingche.module.carpool.home.publish;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bean.carpool.OperationTime;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.network.carpool.body.PublishTripBody;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PublishRoutePresenter extends PublishRouteContract.IPublishRoutePresenter {
    public PublishRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryOperationTime(PublishRouteCondition condition) {

        // The lat/lng set by the activity when the map loaded are sent as the query point;
        // onBackpressureDrop discards items the downstream has not requested.
        InterCityCarpoolApi.getTripApi().queryOperationTime(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationTime>>() {
                    @Override
                    public void accept(ApiResult<OperationTime> apiResult) throws Exception {
                        // A response whose isSuccess is false still arrives on this success path,
                        // so its message comes from the result rather than from an exception.
                        if (apiResult.isSuccess()) {
                            mView.showOperationTime(apiResult.data);
                        } else {
                            mView.showOperationTimeFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors pass on the throwable's own message, unlike
                        // publishTrip, which formats it through ExceptionUtil.
                        mView.showOperationTimeFailed(throwable.getMessage());
                    }
                });
    }

    @Override
    public void publishTrip(PublishRouteCondition condition) {
        // Converts the condition into the request body. startAddress, endAddress and
        // operationTimePick must be non-null; the activity sets both addresses at launch and
        // enables publish only after a time is picked.
        PublishTripBody body = new PublishTripBody();
        body.seatNum = condition.seatNum;

        CarpoolPoint startPoint = new CarpoolPoint();
        startPoint.lat = condition.startAddress.lat;
        startPoint.lng = condition.startAddress.lng;
        // Point names use the no-argument getAddress, unlike the map labels, which pass the other
        // endpoint's city name.
        startPoint.pointName = condition.startAddress.getAddress();
        body.startPoint = startPoint;

        CarpoolPoint endPoint = new CarpoolPoint();
        endPoint.lat = condition.endAddress.lat;
        endPoint.lng = condition.endAddress.lng;
        endPoint.pointName = condition.endAddress.getAddress();
        body.endPoint = endPoint;

        // The chosen window is sent as the earliest and latest bounds taken from the time pick.
        body.chooseEarliestTime = condition.operationTimePick.getEarlierTime();
        body.chooseLatestTime = condition.operationTimePick.getLastestTime();

        InterCityCarpoolApi.getTripApi().publishTrip(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                        // On success the view receives the order and moves on to the next screen.
                        // Otherwise the message goes to showError, which also dismisses the
                        // progress dialog.
                        if (apiResult.isSuccess()) {
                            mView.showPublishSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the throwable into the message shown to the user.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
