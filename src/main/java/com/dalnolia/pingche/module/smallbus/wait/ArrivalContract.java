/*
 * Pairs the arrival screen's view interface with its abstract presenter. The presenter takes a
 * NewArrivalCondition in each request method and reports back only through the IArrivalView
 * methods. Its constructor passes the lifecycle provider and paused handler on to the base
 * presenter.
 */
package com.dalnolia.pingche.module.smallbus.wait;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.StationOrderResult;

/**
 * 到站Contract
 */

public interface ArrivalContract {

    interface IArrivalView extends AppBaseView<IArrivalPresenter> {

        /**
         * ArrivalPresenter calls this only from gotoNextStation, with type 3 and the reply's code.
         */
        void showLineSuccess(LinePlan linePlan, int type, int code);

        void showLinePlan(LinePlan linePlan, int code);

        void showNextStationFailed(String message);

        void showArrivalFailed(String message);

        void showStationOrders(StationOrderResult data);

        /**
         * The value is countDownTime minus the seconds elapsed, so it keeps falling below zero
         * while the timer runs.
         */
        void showCountDown(int time);

        /**
         * ArrivalPresenter calls this with code 0 when the next-station reply carries code 10051.
         */
        void showArrivalNotNextStation(String message, int code);

        void showCancelSuccess();

        void showCancelFailed(String message);
    }

    abstract class IArrivalPresenter extends AppBaseActivityPresenter<IArrivalView> {

        public IArrivalPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void query(NewArrivalCondition condition);

        public abstract void gotoNextStation(NewArrivalCondition condition);

        public abstract void arrival(NewArrivalCondition condition);

        /**
         * Stops the repeating station-order poll started by queryStationOrders.
         */
        public abstract void disposableOrder();

        public abstract void queryStationOrders(NewArrivalCondition condition);

        /**
         * Stops the timer started by countDown.
         */
        public abstract void disposable();

        public abstract void countDown(NewArrivalCondition condition);

        public abstract void cancelPassengerOrder(NewArrivalCondition condition);

    }
}
