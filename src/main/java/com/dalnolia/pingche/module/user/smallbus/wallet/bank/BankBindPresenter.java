/*
 * Sends a filled BankCardBody to the wallet API and reports the outcome to the view. The call runs
 * on an IO thread, and results come back through a PausedHandlerScheduler on the inherited
 * handler. The subscription ends at ON_DESTROY, so a screen closed mid-request gets no callback.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank;

import androidx.lifecycle.Lifecycle;

import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.BankCardBody;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BankBindPresenter extends BankBindContract.IBankBindPresenter {

    public BankBindPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void addDriverBankCard(BankCardBody body) {
        SmallBusApi.getWalletApi().addDriverBankCard(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // Only the meta code matters here, and the raw ApiResult's data is
                        // ignored. Any other code shows the server message, which may be null.
                        if (result.isSuccess()) {
                            mView.showBindSuccess();
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and parse failures reach the view as the text ExceptionUtil
                        // derives from the throwable.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
