/*
 * Pairs the bank card binding view with its presenter. The presenter takes the lifecycle provider
 * and paused handler up to AppBaseActivityPresenter, and answers addDriverBankCard with
 * showBindSuccess when the server accepts the card.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank;

import androidx.lifecycle.Lifecycle;

import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.network.smallbus.body.BankCardBody;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * The bank card binding screen and its presenter.
 */
public interface BankBindContract {

    interface IBankBindView extends AppBaseView<IBankBindPresenter> {

        /**
         * Called only when the reply's meta code is success; the reply's data is never read.
         */
        void showBindSuccess();
    }

    abstract class IBankBindPresenter extends AppBaseActivityPresenter<IBankBindView> {
        public IBankBindPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /** Answers through showBindSuccess or showError. */
        public abstract void addDriverBankCard(BankCardBody body);
    }
}
