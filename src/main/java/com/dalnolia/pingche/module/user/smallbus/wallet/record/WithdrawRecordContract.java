/*
 * Pairs the withdrawal record screen's view and presenter. The presenter takes a condition
 * carrying page index and size through listWithdrawal. The view receives each resulting page
 * through showRecords, with errors going through a callback it inherits. The presenter's lifecycle
 * provider and PausedHandler pass straight to AppBaseActivityPresenter.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;

import java.util.List;

public interface WithdrawRecordContract {
    interface IWithdrawRecordView extends AppBaseView<IWithdrawRecordPresenter> {
        void showRecords(List<WithdrawRecord> records);
    }

    abstract class IWithdrawRecordPresenter extends AppBaseActivityPresenter<IWithdrawRecordView> {
        public IWithdrawRecordPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void listWithdrawal(WithdrawRecordCondition condition);
    }

}
