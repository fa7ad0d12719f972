/*
 * Runs the two network calls for the message screen and hands each outcome to the view. Both use
 * the same chain: the request runs on an IO thread, results come back on the main thread, and the
 * subscription is bound to ON_DESTROY so no callback reaches a destroyed screen. A reply whose
 * isSuccess is false and a thrown error both end in the same failure callback, so the view cannot
 * tell them apart.
 */
package com.dalnolia.pingche.module.carpool.home.message;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.carpool.CarpoolMessage;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessagePresenter extends MessageContract.IMessagePresenter {
    public MessagePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryMessages(MessageCondition condition) {

        // Only index and size are sent, so the order ids also kept in the condition do not affect
        // paging.
        InterCityCarpoolApi.getTripApi()
                .querySystemMessage(condition.index, condition.size,"v3")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<CarpoolMessage>>>() {
                    @Override
                    public void accept(ApiResult<List<CarpoolMessage>> listApiResult) throws Exception {
                        // An unsuccessful result reports the server's own message; thrown errors
                        // go through ExceptionUtil instead. Both land in showError, where the
                        // activity chooses between undoing load-more and showing the error view.
                        if (listApiResult.isSuccess()) {
                            mView.showMessage(listApiResult.data);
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
    public void queryOrder(MessageCondition condition) {

        InterCityCarpoolApi.getTripApi()
                .orderDetail(condition.carpoolRequestId,condition.driverRequestId,condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showOrderDetail(listApiResult.data);
                        } else {
                            mView.showOrderDetailFailed(listApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Order failures never call showError, so the message list stays as it is
                        // and the activity only shows a toast.
                        mView.showOrderDetailFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
