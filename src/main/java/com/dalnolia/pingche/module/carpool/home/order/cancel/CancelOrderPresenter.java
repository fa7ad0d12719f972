/*
 * Sends the cancel-order request for the page and reports the outcome back to its view.
 * cancelOrder runs the call on an IO thread, delivers the result on the main thread and stops
 * delivery when the page is destroyed.
 */
package com.dalnolia.pingche.module.carpool.home.order.cancel;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.module.carpool.home.order.cancel.CancelOrderContract.ICancelOrderPresenter;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CancelOrderPresenter extends ICancelOrderPresenter {
    public CancelOrderPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void cancelOrder(CancelOrderCondition condition) {
        // Only requestId and cancelRoleType from the condition are sent. Binding to ON_DESTROY
        // disposes the subscription when the activity is destroyed, so neither callback reaches a
        // finished page.
        InterCityCarpoolApi
                .getLinePlanApi().cancelOrderV2(condition.requestId, condition.cancelRoleType)

                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult success) throws Exception {
                        // A server reply that is not successful still arrives in this consumer, so
                        // its message is shown as a failure here rather than in the error
                        // consumer.
                        if (success.isSuccess()) {
                            mView.showCancelSuccess();
                        } else {
                            mView.showOperationFailed(success.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors thrown by the call end here and are turned into display text by
                        // ExceptionUtil.
                        mView.showOperationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
