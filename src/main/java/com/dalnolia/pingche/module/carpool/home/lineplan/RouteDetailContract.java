/*
 * Pairs the route-detail view callbacks with an abstract presenter whose three requests each take
 * a RouteDetailCondition. The presenter reports an order through showOrderSuccess or
 * showOrderFailed, and reports a query through showOrders plus showOrderDetail.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;

import java.util.List;

public interface RouteDetailContract {
    interface IRouteDetailView extends AppBaseView<IRouteDetailPresenter> {
        void showOrderFailed(String message);

        void showOrderSuccess(CarpoolOrder data);

        void showOrders(List<CarpoolOrder> sameOrders);

        void showOrderDetail(CarpoolOrder data);
    }

    abstract class IRouteDetailPresenter extends AppBaseActivityPresenter<IRouteDetailView> {

        /**
         * Passes the lifecycle provider and the paused handler to the base presenter, and
         * subclasses use them to bind their requests to the screen's lifecycle.
         */
        public IRouteDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void orderConfirm(RouteDetailCondition condition);//确定下单

        public abstract void queryOrders(RouteDetailCondition condition);

        public abstract void orderOneMore(RouteDetailCondition condition);
    }
}
