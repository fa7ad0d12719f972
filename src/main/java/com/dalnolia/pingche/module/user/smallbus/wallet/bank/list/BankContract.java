/*
 * Pairs the bank list screen's view and presenter. The view receives the bank list here, and
 * errors through a callback it inherits. The presenter exposes one query that takes a
 * BankCondition.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.bank.list;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.Bank;

import java.util.List;

public interface BankContract {
    interface IBankView extends AppBaseView<IBankPresenter> {
        void showBankSuccess(List<Bank> banks);
    }

    abstract class IBankPresenter extends AppBaseActivityPresenter<IBankView> {
        /**
         * Both arguments go straight to the base presenter; BankPresenter uses the lifecycle
         * provider to tie its request to the activity's lifetime.
         */
        public IBankPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void query(BankCondition condition);
    }
}
