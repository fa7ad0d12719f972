/*
 * Declares the list screen's presenter and view pair. The fragment calls queryBalances with its
 * current condition, and the presenter replies with showBalanceRecords for one page of records or
 * showError with a message.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseFragmentPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.BalanceRecord;

import java.util.List;

public interface BalanceRecordContract {

    abstract class IBalanceRecordPresenter extends AppBaseFragmentPresenter<IBalanceRecordView> {
        public IBalanceRecordPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Requests the page described by condition's type, index and size. The result arrives
         * later, asynchronously, through the view.
         */
        public abstract void queryBalances(BalanceRecordCondition condition);
    }

    interface IBalanceRecordView extends AppBaseView<IBalanceRecordPresenter> {

        void showBalanceRecords(List<BalanceRecord> records);
    }
}
