/*
 * Pairs the cancel-order page with its presenter. The view exposes one callback for a completed
 * cancellation and one for a failure message, and the presenter takes a CancelOrderCondition to
 * cancel.
 */
package com.dalnolia.pingche.module.carpool.home.order.cancel;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;

public interface CancelOrderContract {

    interface ICancelOrderView extends AppBaseView<ICancelOrderPresenter> {
        void showCancelSuccess();

        void showOperationFailed(String string);
    }

    abstract class ICancelOrderPresenter extends AppBaseActivityPresenter<ICancelOrderView> {

        public ICancelOrderPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void cancelOrder(CancelOrderCondition condition);

    }
}
