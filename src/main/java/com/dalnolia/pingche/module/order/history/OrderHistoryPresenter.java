/*
 * Fetches one page of bills for an OrderHistoryCondition and hands the outcome to the view. The
 * request runs on an I/O thread, its result is delivered through the handler given at
 * construction, and the subscription ends when the lifecycle reaches destroy. A successful reply
 * goes to showBills, while a failed reply or a thrown error goes to showError.
 */
package com.dalnolia.pingche.module.order.history;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.Bill;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderHistoryPresenter extends OrderHistoryContract.IOrderHistoryPresenter {

    public OrderHistoryPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void list(OrderHistoryCondition condition) {
        // Sends flag, range, index and size as they stand, so callers must set index and range
        // before calling.
        SmallBusApi.getOrderApi().listBill(condition.flag, condition.range, condition.index, condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Bill>>>() {
                    @Override
                    public void accept(ApiResult<List<Bill>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // data is passed on as returned, without checks.
                            mView.showBills(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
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
