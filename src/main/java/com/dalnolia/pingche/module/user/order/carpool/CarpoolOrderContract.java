/*
 * Links the order list screen and its presenter. The view receives a result that holds both the
 * in-progress and the finished lists. The presenter must implement queryOrders for a paging
 * condition and passes its lifecycle provider and handler to the base presenter.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CarpoolOrderListRes;

public interface CarpoolOrderContract {
    interface ICarpoolOrderView extends AppBaseView<ICarpoolOrderPresenter> {
        void showOrders(CarpoolOrderListRes res);
    }

    abstract class ICarpoolOrderPresenter extends AppBaseActivityPresenter<ICarpoolOrderView> {
        public ICarpoolOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryOrders(CarpoolOrderCondition condition);
    }
}
