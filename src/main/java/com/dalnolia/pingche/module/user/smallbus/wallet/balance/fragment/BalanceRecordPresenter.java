/*
 * Fetches pages of balance records from the wallet API and hands them to the view. queryBalances
 * runs the request on an IO thread and binds it to the lifecycle provider so it stops at
 * ON_DESTROY. The outcome is delivered on the Android main thread, where the view's methods are
 * called.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.BalanceRecord;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.BalanceRecordContract.IBalanceRecordPresenter;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BalanceRecordPresenter extends IBalanceRecordPresenter {
    public BalanceRecordPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * The condition's fields are read when the call is made. Later changes by the fragment, such
     * as to index, do not affect a request already started.
     */
    @Override
    public void queryBalances(BalanceRecordCondition condition) {
        //type 账户变动类型  userId 用户ID index当前页 size分页大小
        SmallBusApi.getWalletApi().accountRecordDetail(condition.type, condition.getUserId(), condition.index, condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<List<BalanceRecord>>>() {
                    @Override
                    public void accept(ApiResult<List<BalanceRecord>> result) throws Exception {
                        // A response the server marks unsuccessful goes to showError with its
                        // message. This is the same path as a thrown error, so the fragment treats
                        // both alike.
                        if (result.isSuccess()) {
                            mView.showBalanceRecords(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error raised along the chain is turned into a message by ExceptionUtil
                    // and reported through showError.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    private List<BalanceRecord> getRecord() {
        List<BalanceRecord> records = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            records.add(new BalanceRecord());
        }
        return records;
    }

    @Override
    protected void destroy() {

    }
}
