/*
 * Concrete presenter for the balance detail screen. It only forwards its lifecycle provider and
 * handler to the base presenter, because the activity fills its views from the Intent itself.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.detail.WalletBalanceDetailContract.IWalletBalanceDetailPresenter;

public class WalletBalanceDetailPresenter extends IWalletBalanceDetailPresenter {
    public WalletBalanceDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release, since this presenter starts no work of its own.
     */
    @Override
    protected void destroy() {

    }

}
