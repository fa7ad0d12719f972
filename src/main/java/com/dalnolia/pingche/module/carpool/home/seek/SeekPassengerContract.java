/*
 * Pairs the view callbacks the presenter reports to with an abstract presenter offering three
 * requests. Each request ends in one callback: a success method, or showError for searches and
 * showOperationFailed for the cancel. showError is inherited from AppBaseView, since the activity
 * overrides it and the presenter calls it.
 */
package com.dalnolia.pingche.module.carpool.home.seek;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.SearchPassengerRes;

/**
 * 接单抢单
 */

public interface SeekPassengerContract {

    interface ISeekPassengerView extends AppBaseView<ISeekPassengerPresenter> {
        /**
         * Receives results from both searchPassengers and searchMorePassengers.
         */
        void showSearchSuccess(SearchPassengerRes data);
        void showOrderSuccess(CarpoolOrder resData);
        void showOrderFailed(String msg);
        void showCancelSuccess();
        /**
         * Reports both failed cancel results and thrown cancel errors.
         */
        void showOperationFailed(String msg);//取消订单失败
    }


    abstract class ISeekPassengerPresenter extends AppBaseActivityPresenter<ISeekPassengerView> {
        /**
         * Passes the lifecycle provider and handler to the base presenter. Subclasses use
         * mLifecycleProvider to tie requests to the screen's lifetime.
         */
        public ISeekPassengerPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }
        public abstract void searchPassengers(SeekPassengerCondition condition);
        public abstract void  searchMorePassengers(SeekPassengerCondition condition);
        public abstract void  cancelRoute(SeekPassengerCondition condition);//取消行程
    }
}
