/*
 * Pairs the arrival screen with its presenter. The view receives arrival outcomes, station orders
 * and countdown seconds, and the presenter takes the shared ArrivalCondition for every request.
 * The presenter base keeps the lifecycle provider and handler passed to its constructor.
 */
package com.dalnolia.pingche.module.smallbus.arrival;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.StationOrderResult;

public interface IArrivalContract {
    interface IArrivalView extends AppBaseView<IArrivalPresenter>{
        /**
         * linePlan is the plan from the successful reply; from and code are extra values passed
         * along with it.
         */
        void showLineSuccess(LinePlan linePlan, int from, int code);
        void showArrivalNotNextStation(String msg,int code);

        void showArrivalFailed(String msg);

        void showStationOrders(StationOrderResult stationOrderResult);

        void showCountDown(int second);
    }

    abstract class IArrivalPresenter extends AppBaseActivityPresenter<IArrivalView> {

        public IArrivalPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }
        public abstract void arrival(ArrivalCondition condition);

        public abstract void queryStationOrders(ArrivalCondition condition);

        /**
         * Stops the countdown started by countDown; it must also work when no countdown is
         * running.
         */
        public abstract void disposable();

        public abstract void countDown(ArrivalCondition arrivalCondition);
    }
}
