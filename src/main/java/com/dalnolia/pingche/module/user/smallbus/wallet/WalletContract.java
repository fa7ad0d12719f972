/*
 * Pairs the wallet screen's view with its presenter: the presenter takes a lifecycle provider and
 * a paused handler up to AppBaseActivityPresenter, and returns a fetched Wallet through
 * showWallet.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet;

import androidx.lifecycle.Lifecycle;

import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.Wallet;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * The wallet screen and its presenter.
 */
public interface WalletContract {

    interface IWalletView extends AppBaseView<IWalletPresenter> {

        /**
         * Called with a non-null wallet, and only when the reply's meta code is success.
         */
        void showWallet(Wallet wallet);
    }

    abstract class IWalletPresenter extends AppBaseActivityPresenter<IWalletView> {
        public IWalletPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /** Answers through showWallet or showError. */
        public abstract void queryMyWallet();
    }
}
