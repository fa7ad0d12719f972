/*
 * Defines how the withdrawal screen and its presenter talk: the view takes callbacks for the query
 * and withdrawal results, and the presenter offers the two requests. The presenter base passes its
 * lifecycle provider and paused handler to the app's presenter base.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.withdraw;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.Withdraw;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;

public interface WithdrawContract {

    interface IWithdrawView extends AppBaseView<IWithdrawPresenter> {

        //查询可提现信息失败
        void showWithdrawFailed(String errMsg);

        //查询可提现信息成功
        void showWithdrawSuccess(Withdraw withdraw);

        /**
         * Called when the withdrawal request succeeds, with the record created for it.
         */
        void showActionSuccess(WithdrawRecord record);



    }

    /**
     * An abstract class rather than an interface, so it can extend the app's presenter base and
     * share its constructor.
     */
    abstract class IWithdrawPresenter extends AppBaseActivityPresenter<IWithdrawView> {
        public IWithdrawPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryCouldWithdrawal(WithdrawCondition wallet);


        public abstract void withdrawalRequest(WithdrawCondition wallet);
    }
}
