/*
 * Pairs the route screen's view interface with its abstract presenter. Every presenter operation
 * except countDownDisposable takes a CarpoolRouteCondition describing the request. The view offers
 * success and failure callbacks that carry a line plan, route info, arrival range, countdown
 * value, status code or message.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CarpoolLinePlan;
import com.dalnolia.pingche.bean.carpool.DriverRouteInfoRes;

public interface CarpoolRouteContract {

    /**
     * The view is typed on the presenter, so a view implementation is tied to this contract's
     * presenter.
     */
    public interface ICarpoolRouteView extends AppBaseView<ICarpoolRoutePresenter> {
        void showCanClickArrival(ArrivalRange arrivalRange);

        void showCanClickArrivalFailed(String str);

        void showCountDown(Long l);

        void showLinePlanSuccess(CarpoolLinePlan carpoolLinePlan);

        void showNextStationSuccess(CarpoolLinePlan carpoolLinePlan);

        void showOperationFailed(String str);

        void showOperationSuccess(int i);

        void showRouteInfo(DriverRouteInfoRes driverRouteInfoRes);

        /**
         * The failure callbacks that take only a String carry a message, while showStartFailed
         * also receives an int alongside it.
         */
        void showStartFailed(int i, String str);

        void showStartSuccess(CarpoolLinePlan carpoolLinePlan);
    }

    public static abstract class ICarpoolRoutePresenter extends AppBaseActivityPresenter<ICarpoolRouteView> {
        /**
         * Both arguments go straight to AppBaseActivityPresenter, and this abstract class declares
         * no fields of its own.
         */
        public ICarpoolRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void arrival(CarpoolRouteCondition carpoolRouteCondition);

        public abstract void arrivalStationInRange(CarpoolRouteCondition carpoolRouteCondition);

        public abstract void confirmPassengerGetOn(CarpoolRouteCondition carpoolRouteCondition);

        public abstract void countDown(CarpoolRouteCondition carpoolRouteCondition);

        /**
         * This is the only operation that takes no condition.
         */
        public abstract void countDownDisposable();

        public abstract void gotoNextStation(CarpoolRouteCondition carpoolRouteCondition);

        public abstract void queryDriverBusRouteInfo(CarpoolRouteCondition carpoolRouteCondition);

        public abstract void queryTripDetail(CarpoolRouteCondition carpoolRouteCondition);

        public abstract void start(CarpoolRouteCondition carpoolRouteCondition);
    }
}
