/*
 * Defines the contract between the airport home screen and its presenter. The presenter receives
 * AirportHomeCondition requests for trip actions, queries, polling, reconnection and update
 * checks, and the view receives the results and failures through its show callbacks. The presenter
 * is an abstract class built on AppBaseActivityPresenter, tied to a lifecycle provider and a
 * PausedHandler, while the view is a plain interface that holds a presenter.
 */
package com.dalnolia.pingche.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.Passenger;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;

import java.util.List;

public interface AirportHomeContract {
    abstract class IAirportHomePresenter extends AppBaseActivityPresenter<IAirportHomeView> {

        /**
         * Passes the lifecycle provider and the paused handler to the base presenter; concrete
         * presenters must supply both.
         */
        public IAirportHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler pausedHandler) {
            super(lifecycle, pausedHandler);
        }


        /**
         * Each action method reads the AirportHomeCondition fields meant for it: linePlanId for
         * ready, startTime and countDownType for departure, and reasonId and reason for arrival
         * and stop, along with the shared action, lat and lng.
         */
        public abstract void start(AirportHomeCondition condition);

        public abstract void ready(AirportHomeCondition condition);

        public abstract void arrival(AirportHomeCondition condition);

        public abstract void stop(AirportHomeCondition condition);

        public abstract void query(AirportHomeCondition condition);

        public abstract void queryReason(AirportHomeCondition condition);

        public abstract void queryServiceArea();

        public abstract void disposablePoolingQuery();

        public abstract void disposableQuery();

        public abstract void checkUpdate();

        public abstract void offLine(AirportHomeCondition condition);

        public abstract void queryUsers(AirportHomeCondition condition);

        public abstract void disposable();

        public abstract void countDown(AirportHomeCondition condition);

        public abstract void queryStation(AirportHomeCondition condition);

        public abstract void pooling(AirportHomeCondition condition);

        public abstract void update(AirportHomeCondition condition);

        public abstract void reConnect(AirportHomeCondition condition);

    }

    /**
     * Failure callbacks receive the server message, and some also receive a code so the view can
     * react differently depending on the failure.
     */
    interface IAirportHomeView extends AppBaseView<IAirportHomePresenter> {

        void showReadyFailed(String message);

        void showStartFailed(String message, int code);

        void showArrivalFailed(String message);

        /**
         * Arrival has a separate callback for the case where the stop is not the next station, so
         * the view can handle it apart from a general arrival failure.
         */
        void showArrivalNotNextStation(String message, int code);

        void showStopFailed(String message, int code);

        void showQueryFailed(String message);

        /**
         * Receives the action and bizCode along with the plan, so this one callback can report
         * results for several request types.
         */
        void showLineSuccess(LinePlan linePlan, int action, int bizCode);

        void showStationSuccess(List<Station> stations);

        void showReasonSuccess(List<Reason> arrivalReasonVOS);

        void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);

        /**
         * Receives a countdown time together with a reason string to display with it.
         */
        void showCountDown(long time, String reason);

        void showUpdateSuccess(Version version);

        void showStationUsers(List<Passenger> passengers);
    }
}
