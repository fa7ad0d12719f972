/*
 * Pairs the order-complete screen's callbacks with the abstract requests its presenter must
 * provide. The activity implements the view side. It calls orderDetail with its condition and
 * calls disposableTrip once an order is cancelled or completed. Results arrive through
 * showOrderSuccess, showCancelOrderDetail, showOperationFailed, showCancelSuccess and
 * showCountDown. The presenter base takes the lifecycle provider and paused handler that the
 * activity passes in.
 */
package com.dalnolia.pingche.module.carpool.home.order.complete;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;

public interface CarpoolOrderCompleteContract {
    interface ICarpoolOrderCompleteView extends AppBaseView<ICarpoolOrderCompletePresenter> {
        void showOrderSuccess(CarpoolOrder order);

        void showCountDown(Long aLong);

        void showCancelOrderDetail(CancelOrderDetail detail);

        void showOperationFailed(String msg);

        void showCancelSuccess();
    }

    abstract class ICarpoolOrderCompletePresenter extends AppBaseActivityPresenter<ICarpoolOrderCompleteView> {

        public ICarpoolOrderCompletePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void orderDetail(CarpoolOrderCompleteCondition condition);

        public abstract void countDown(CarpoolOrderCompleteCondition condition);

        public abstract void cancelOrderDetail(CarpoolOrderCompleteCondition condition);

        public abstract void cancelOrder(CarpoolOrderCompleteCondition condition);

        public abstract void countDownDisposable();

        public abstract void disposableTrip();
    }
}
