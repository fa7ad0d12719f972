/*
 * Declares the roles for the fare-collection screen. The presenter checks for an online payment or
 * takes a cash payment for a ticket, and the view receives one callback per outcome.
 */
package com.dalnolia.pingche.module.smallbus.pick.cash;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.Ticket;

public interface CashContract {

  interface ICashView extends AppBaseView<ICashPresenter> {

    void showOnlinePaySuccess(Ticket ticket);

    /**
     * Called when a check finds no payment yet or fails; the view then schedules the next check.
     */
    void showOnlinePayFailed(String msg);

    void showCashSuccess();

  }

  abstract class ICashPresenter extends AppBaseActivityPresenter<ICashView> {

    public ICashPresenter(
        LifecycleProvider<Lifecycle.Event> lifecycleProvider,
        PausedHandler handler) {
      super(lifecycleProvider, handler);
    }

    public abstract void confirm(CashCondition condition);

    /**
     * Takes a cash payment for condition.ticketId.
     */
    public abstract void cashPay(CashCondition condition);

  }

}
