/*
 * Pairs the route screen's view and presenter contracts. The view receives a published order, the
 * operation-time result, or a failure message for that query. The presenter exposes the two
 * requests, and its constructor passes the lifecycle provider and handler to the base presenter.
 */
package com.dalnolia.pingche.module.carpool.home.publish;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.OperationTime;

public interface PublishRouteContract {
    interface IPublishRouteView extends AppBaseView<IPublishRoutePresenter> {
        void showPublishSuccess(CarpoolOrder carpoolOrder);

        void showOperationTime(OperationTime operationTime);

        void showOperationTimeFailed(String errorMessage);
    }

    abstract class IPublishRoutePresenter extends AppBaseActivityPresenter<IPublishRouteView> {
        public IPublishRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void publishTrip(PublishRouteCondition condition);

        public abstract void queryOperationTime(PublishRouteCondition condition);
    }
}
