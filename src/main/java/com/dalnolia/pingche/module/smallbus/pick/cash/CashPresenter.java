/*
 * Confirms a ticket's online payment by polling a confirm endpoint, and submits cash payments for
 * the same kind of ticket. Both requests build a TicketBody from the ticket id in CashCondition.
 * They run on the IO scheduler, deliver results on the main thread and are cut off at the
 * ON_DESTROY lifecycle event. The polling subscription is kept in a field so that a new confirm
 * call, or an outside call to disposableConfirm, stops the previous poll before anything else
 * starts.
 */
package com.dalnolia.pingche.module.smallbus.pick.cash;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.Ticket;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.TicketBody;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CashPresenter extends CashContract.ICashPresenter {

    /**
     * Holds the running confirm poll. Because confirm disposes it before replacing it, at most one
     * poll started here is active at a time.
     */
    private Disposable mConfirmDiaDisposable;

    public CashPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Stops the confirm poll if one is running. It does nothing when confirm was never called or
     * the poll has already ended.
     */
    public void disposableConfirm() {
        if (mConfirmDiaDisposable != null && !mConfirmDiaDisposable.isDisposed()) {
            mConfirmDiaDisposable.dispose();
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void confirm(final CashCondition cashCondition) {
        // Disposing first keeps repeated confirm taps from stacking several two-second pollers
        // that would each hit the API and call the view.
        disposableConfirm();
        final TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = cashCondition.ticketId;
        // interval(0, 2s) ticks at 0s, 2s, 4s and so on, and each tick becomes one confirm
        // request. A successful result does not stop the ticks. The poll ends only through
        // disposableConfirm, the ON_DESTROY binding, or an error.
        mConfirmDiaDisposable = Flowable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        // Every tick resends the same ticketBody instance. flatMap merges the
                        // responses, so a slow request can overlap with the next tick's request.
                        return SmallBusApi.getOrderApi().confirm(ticketBody);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        // Results that are not successful are ignored, so polling continues
                        // quietly until a later tick succeeds.
                        if (ticketApiResult.isSuccess()) {
                            mView.showOnlinePaySuccess(ticketApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any thrown error ends the whole interval stream, so a single failed
                        // request stops polling after reporting the message.
                        mView.showOnlinePayFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void cashPay(CashCondition cashCondition) {
        // This is a one-shot request with no stored Disposable, so only the ON_DESTROY binding can
        // cancel it early.
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = cashCondition.ticketId;
        SmallBusApi.getOrderApi().cashPay(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // Both outcomes reach the view: success shows the cash-success state, and
                        // a failed result shows the server's message through showError.
                        if (result.isSuccess()) {
                            mView.showCashSuccess();
                        } else {
                            mView.showError(result.getMessage());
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
