/*
 * Runs the paged order query and sends the outcome to the view. Each reply has its in-progress
 * orders tagged itemType 1 and its finished orders tagged itemType 2 before showOrders is called.
 * The adapter's section headers depend on those tags. An unsuccessful reply and a thrown error
 * both go to showError.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolOrderListRes;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.ValidateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CarpoolOrderPresenter extends CarpoolOrderContract.ICarpoolOrderPresenter {
    public CarpoolOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void queryOrders(CarpoolOrderCondition condition) {
        // The request runs on the IO scheduler and its result is delivered on the main thread. The
        // subscription ends at ON_DESTROY, so no callback reaches a destroyed screen.
        InterCityCarpoolApi.getTripApi().queryOrders(condition.index, condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrderListRes>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrderListRes> res) throws Exception {
                        if (res.isSuccess()) {
                            // Null or empty lists are skipped. Tagging changes the received orders
                            // themselves, and those same objects are handed to the view.
                            if (ValidateUtils.isNotEmptyList(res.data.processingOrders)) {
                                for (CarpoolOrder order : res.data.processingOrders) {
                                    order.itemType = 1;
                                }
                            }
                            if (ValidateUtils.isNotEmptyList(res.data.complatedOrders)) {
                                for (CarpoolOrder order : res.data.complatedOrders) {
                                    order.itemType = 2;
                                }
                            }
                            mView.showOrders(res.data);
                        } else {
                            // A reply the server marks as failed shows its own message. Network
                            // and parsing errors arrive in the second consumer instead.
                            mView.showError(res.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The Throwable is turned into display text before it reaches the view.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
