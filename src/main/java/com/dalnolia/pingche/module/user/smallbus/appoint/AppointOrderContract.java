/*
 * Pairs the appointment order view, which receives the loaded list through showOrdersSuccess, with
 * an abstract presenter whose queryOrders starts the load.
 */
package com.dalnolia.pingche.module.user.smallbus.appoint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.AppointOrder;

import java.util.List;

public interface AppointOrderContract {

    interface IAppointOrderView extends AppBaseView<IAppointOrderPresenter> {

        void showOrdersSuccess(List<AppointOrder> appointOrders);

    }

    abstract class IAppointOrderPresenter extends AppBaseActivityPresenter<IAppointOrderView> {

        /**
         * Passes the lifecycle provider and handler to the base presenter; AppointOrderActivity
         * supplies both when it creates AppointOrderPresenter.
         */
        public IAppointOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryOrders(AppointOrderCondition mCondition);

    }
}
