/*
 * Loads one page of a user's withdrawal records from the wallet API and passes either the list or
 * an error message to the view. The request runs on the io scheduler, and its result is delivered
 * on the main thread. The subscription is bound to ON_DESTROY through the lifecycle provider, so
 * view callbacks stop once the screen is destroyed. A result that is not a success and a thrown
 * exception both end in showError, each with its own message source.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordPresenter extends WithdrawRecordContract.IWithdrawRecordPresenter {

    public WithdrawRecordPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                   PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void listWithdrawal(WithdrawRecordCondition mCondition) {
        // Paging comes from the condition: index and size are sent unchanged along with the user
        // id, so the caller must advance index to fetch later pages.
        SmallBusApi.getWalletApi().listWithdrawal(mCondition.getUserId(),
                mCondition.index, mCondition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<WithdrawRecord>>>() {
                               @Override
                               public void accept(final ApiResult<List<WithdrawRecord>>
                                                          result) throws Exception {
                                   // A response that is not a success still reaches this branch
                                   // instead of the error consumer, so the server's message is
                                   // shown as is.
                                   if (result.isSuccess()) {
                                       mView.showRecords(result.data);
                                   } else {
                                       mView.showError(result.getMessage());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable e) throws Exception {
                                // Network and parsing failures are turned into display text by
                                // ExceptionUtil.
                                mView.showError(ExceptionUtil.getMessage(e));
                            }
                        });
    }

    /**
     * Builds a list of ten WithdrawRecord objects made with the no-argument constructor, with no
     * fields set.
     */
    private List<WithdrawRecord> getRecords() {
        List<WithdrawRecord> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(new WithdrawRecord());
        }
        return data;
    }

    /**
     * Nothing needs releasing here, because the request is disposed by the lifecycle binding.
     */
    @Override
    protected void destroy() {

    }
}
