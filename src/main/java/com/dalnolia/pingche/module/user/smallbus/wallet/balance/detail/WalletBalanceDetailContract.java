/*
 * Pairs the presenter and view types for the balance detail screen. The abstract presenter only
 * passes its lifecycle provider and handler to AppBaseActivityPresenter. The view interface adds
 * no methods to AppBaseView.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;

public interface WalletBalanceDetailContract {

    abstract class IWalletBalanceDetailPresenter extends AppBaseActivityPresenter<IWalletBalanceDetailView> {
        public IWalletBalanceDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }

    interface IWalletBalanceDetailView extends AppBaseView<IWalletBalanceDetailPresenter> {

    }
}
