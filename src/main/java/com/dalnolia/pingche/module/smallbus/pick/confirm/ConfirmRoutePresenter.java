/*
 * Sends the small-bus route requests for the confirm screen and hands each outcome to the view.
 * queryRouteInfo fetches a CarpoolInfo for the chosen start, end and passenger counts. confirm
 * posts a match request that returns a PayInfo. Both calls run on the io scheduler and deliver on
 * the main thread. Both are bound to ON_DESTROY, so a response that arrives after the screen is
 * destroyed never reaches mView. A request error and a non-success ApiResult end in the same view
 * method, so the view cannot tell them apart.
 */
package com.dalnolia.pingche.module.smallbus.pick.confirm;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.CarpoolInfo;
import com.dalnolia.pingche.bean.apibean.PayInfo;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.ConfirmRouteBody;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ConfirmRoutePresenter extends ConfirmRouteContract.IConfirmRoutePresenter {

    public ConfirmRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Nothing is released here because each subscription is ended by its lifecycle binding rather
     * than held in a field.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryRouteInfo(ConfirmRouteCondition confirmRouteCondition) {
        // The condition's startAddress and endAddress must be non-null, or building the call
        // throws before anything is sent.
        SmallBusApi.getCarpoolApi().queryRouteInfo(confirmRouteCondition.startAddress.lat, confirmRouteCondition.startAddress.lng,
                confirmRouteCondition.endAddress.lat, confirmRouteCondition.endAddress.lng,confirmRouteCondition.passengerNum,
                confirmRouteCondition.getCityId(), confirmRouteCondition.adultNum, confirmRouteCondition.childrenNum)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolInfo>>() {
                    @Override
                    public void accept(ApiResult<CarpoolInfo> carpoolInfoApiResult) throws Exception {
                        // A body that is not a success goes to showRouteInfoFailed with the
                        // server's message, the same method the error consumer below uses for
                        // transport failures.
                        if (carpoolInfoApiResult.isSuccess()) {
                            mView.showRouteInfoSuccess(carpoolInfoApiResult.data);
                        } else {
                            mView.showRouteInfoFailed(carpoolInfoApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showRouteInfoFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void confirm(ConfirmRouteCondition confirmRouteCondition) {
        // Copies the condition into a request body field by field; start and end each contribute
        // coordinates, name and stationId.
        ConfirmRouteBody confirmRouteBody = new ConfirmRouteBody();
        confirmRouteBody.cityId = confirmRouteCondition.getCityId();
        confirmRouteBody.startLat = confirmRouteCondition.startAddress.lat;
        confirmRouteBody.startLng = confirmRouteCondition.startAddress.lng;
        confirmRouteBody.startName = confirmRouteCondition.startAddress.name;
        confirmRouteBody.startStationId = confirmRouteCondition.startAddress.stationId;

        confirmRouteBody.endLat = confirmRouteCondition.endAddress.lat;
        confirmRouteBody.endLng = confirmRouteCondition.endAddress.lng;
        confirmRouteBody.endName = confirmRouteCondition.endAddress.name;
        confirmRouteBody.endStationId = confirmRouteCondition.endAddress.stationId;

        confirmRouteBody.passengerNum = confirmRouteCondition.passengerNum;
        // paymentType is fixed at 1 for every match request and is not taken from the condition.
        confirmRouteBody.paymentType = 1;
        confirmRouteBody.orderType = confirmRouteCondition.orderType;
        confirmRouteBody.adultNum = confirmRouteCondition.adultNum;
        confirmRouteBody.childrenNum = confirmRouteCondition.childrenNum;
        SmallBusApi.getCarpoolApi().match(confirmRouteBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PayInfo>>() {
                    @Override
                    public void accept(ApiResult<PayInfo> payInfoApiResult) throws Exception {
                        if (payInfoApiResult.isSuccess()) {
                            // Failures here go to the generic showError, unlike queryRouteInfo,
                            // which has its own failure callback.
                            mView.showMatchSuccess(payInfoApiResult.data);
                        } else {
                            mView.showError(payInfoApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
