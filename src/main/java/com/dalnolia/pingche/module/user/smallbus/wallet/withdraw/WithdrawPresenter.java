/*
 * Runs the two withdrawal API calls for the screen and routes each reply to the view. Both calls
 * run on the IO scheduler, buffer their results, deliver them on the main thread and are bound to
 * ON_DESTROY, so no callback reaches the view after the activity is destroyed. For each call, a
 * reply whose isSuccess is false and a thrown error go to the same view method.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.withdraw;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.Withdraw;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.WithdrawBody;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WithdrawPresenter extends WithdrawContract.IWithdrawPresenter {
    public WithdrawPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here: both subscriptions end through the lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryCouldWithdrawal(WithdrawCondition condition) {
        // A successful reply fills the screen; either kind of failure goes to showWithdrawFailed,
        // which closes the screen.
        SmallBusApi.getWalletApi().queryCouldWithdrawal()
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        new Consumer<ApiResult<Withdraw>>() {
                            @Override
                            public void accept(ApiResult<Withdraw> withdraw) throws Exception {
                                if (withdraw.isSuccess()) {
                                    mView.showWithdrawSuccess(withdraw.data);
                                } else {
                                    mView.showWithdrawFailed(withdraw.getMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showWithdrawFailed(ExceptionUtil.getMessage(throwable));
                            }
                        }
                );
    }

    @Override
    public void withdrawalRequest(WithdrawCondition condition) {
        // The body carries the user id from the condition and the amount in fen; e.g. 12.34 yuan
        // is sent as 1234.
        WithdrawBody body = new WithdrawBody();
        body.driverId = condition.getUserId();
        body.withdrawalAmount = condition.withdrawalAmount;

        SmallBusApi.getWalletApi().withdrawalRequest(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        new Consumer<ApiResult<WithdrawRecord>>() {
                            @Override
                            public void accept(ApiResult<WithdrawRecord> result) throws Exception {
                                // Success opens the record detail; both kinds of failure go to
                                // showError, which keeps the screen open so the amount can be sent
                                // again.
                                if (result.isSuccess()) {
                                    mView.showActionSuccess(result.data);
                                } else {
                                    mView.showError(result.getMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        }
                );
    }
}
