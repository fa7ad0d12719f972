/*
 * Pairs the history view, which receives bill lists, with an abstract presenter built from a
 * lifecycle provider and a paused handler that the base presenter keeps.
 */
package com.dalnolia.pingche.module.order.history;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.Bill;

import java.util.List;

public interface OrderHistoryContract {

    interface IOrderHistoryView extends AppBaseView<IOrderHistoryPresenter> {

        void showBills(List<Bill> list);

    }

    abstract class IOrderHistoryPresenter extends AppBaseActivityPresenter<IOrderHistoryView> {
        public IOrderHistoryPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Implementations report back through showBills on success or through the view's showError
         * on failure.
         */
        public abstract void list(OrderHistoryCondition condition);

    }

}
