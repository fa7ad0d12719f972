/*
 * Pairs the order-detail screen's callbacks with the abstract presenter operations that feed them.
 * Each request method on the presenter takes a CarpoolOrderDetailCondition holding the ids for
 * that call. Results come back through the view: success methods receive orders, a cancel detail
 * or an arrival range, and failure methods receive an error text.
 */
package com.dalnolia.pingche.module.carpool.home.order;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;

import java.util.List;

public interface CarpoolOrderDetailContract {

    interface ICarpoolOrderDetailView extends AppBaseView<ICarpoolOrderDetailPresenter> {

        void showOrders(List<CarpoolOrder> orders);

        void showOrderSuccess(CarpoolOrder order);

        void showOrderFailed(String error);

        /**
         * The only failure callback that carries a numeric code along with the message.
         */
        void showStartFailed(int code, String error);

        void showCancelSuccess();

        /**
         * Takes a boxed Long, so a null time can be passed.
         */
        void showCountDown(Long time);

        void showCancelOrderDetail(CancelOrderDetail detail);

        void showCanClickArrival(ArrivalRange info);

        void showCanClickArrivalFailed(String error);

        void showOperationFailed(String error);

        void showOperationSuccess(CarpoolOrder result);
    }

    /**
     * Both constructor arguments go unchanged to AppBaseActivityPresenter.
     */
    abstract class ICarpoolOrderDetailPresenter extends AppBaseActivityPresenter<ICarpoolOrderDetailView> {
        public ICarpoolOrderDetailPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryOrders(CarpoolOrderDetailCondition condition);

        public abstract void orderDetail(CarpoolOrderDetailCondition condition);

        public abstract void cancelOrder(CarpoolOrderDetailCondition condition);

        public abstract void cancelOrderDetail(CarpoolOrderDetailCondition condition);

        public abstract void countDown(CarpoolOrderDetailCondition condition);

        /**
         * This and disposableTrip are the only presenter methods that take no condition.
         */
        public abstract void countDownDisposable();

        public abstract void arrivalStationInRange(CarpoolOrderDetailCondition condition);

        public abstract void arrivalOnStation(CarpoolOrderDetailCondition condition);

        public abstract void arrivalOffStation(CarpoolOrderDetailCondition condition);

        public abstract void confirmPassengerOn(CarpoolOrderDetailCondition condition);

        public abstract void disposableTrip();
    }
}
