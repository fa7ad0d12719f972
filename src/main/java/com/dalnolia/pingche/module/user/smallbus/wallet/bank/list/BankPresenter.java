/*
 * Fetches the supported banks from the wallet API and hands the outcome to the view. The call runs
 * on an IO thread and its result is delivered on the main thread. The subscription ends at
 * ON_DESTROY, so no callback reaches the view after that.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank.list;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.Bank;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BankPresenter extends BankContract.IBankPresenter {

    public BankPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void query(BankCondition condition) {
        // Request work runs on the io scheduler and results arrive on the Android main thread,
        // where the view can touch its widgets.
        SmallBusApi.getWalletApi().listSupportBank()
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Bank>>>() {
                    @Override
                    public void accept(ApiResult<List<Bank>> result) throws Exception {
                        // A reply that arrived but reports failure goes through the same showError
                        // path as a network exception, carrying the server's message.
                        if (result.isSuccess()) {
                            mView.showBankSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and parsing failures land here, and ExceptionUtil turns the
                        // throwable into display text.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private List<Bank> getBanks() {
        List<Bank> banks = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Bank bank = new Bank();
            bank.bankName = i + "";
            banks.add(bank);
        }
        return banks;
    }
}
