/*
 * Concrete presenter for the withdrawal detail screen. It only hands the lifecycle provider and
 * handler to its base and keeps no state of its own, which is why destroy has nothing to release.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class WithdrawRecordDetailPresenter extends WithdrawRecordDetailContract.IWithdrawRecordDetailPresenter {

    public WithdrawRecordDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                         PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

}
