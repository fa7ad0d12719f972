/*
 * Pairs the detail screen's view interface with its abstract presenter, each typed to the other,
 * so that the activity and the presenter share one contract. Neither adds members of its own; the
 * presenter only forwards the lifecycle provider and handler to its base.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;

public interface WithdrawRecordDetailContract {
    interface IWithdrawRecordDetailView extends AppBaseView<IWithdrawRecordDetailPresenter> {

    }

    abstract class IWithdrawRecordDetailPresenter extends AppBaseActivityPresenter<IWithdrawRecordDetailView> {

        public IWithdrawRecordDetailPresenter(final LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                              final PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }
}
