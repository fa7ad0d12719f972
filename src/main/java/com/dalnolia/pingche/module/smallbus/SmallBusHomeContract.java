/*
 * Pairs the small-bus home screen's view with its presenter through generics: IHomeView is an
 * AppBaseView of IHomePresenter, and IHomePresenter is an AppBaseActivityPresenter of IHomeView.
 * IHomeView lists what can be pushed back to the screen, such as line plans, stations, reasons,
 * configs, counts, countdowns and per-request failure messages. IHomePresenter declares the
 * requests the screen can make, all but three taking a SmallBusHomeCondition as their parameters.
 */
package com.dalnolia.pingche.module.smallbus;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.TakeOrderNotice;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;

import java.util.List;

public interface SmallBusHomeContract {

    /**
     * Every callback receives plain data or a message string; none returns a value, so the screen
     * cannot answer the presenter through these methods.
     */
    interface IHomeView extends AppBaseView<IHomePresenter> {

        void showStartFailed(String msg);

        void showReadyFailed(String msg);

        void showArrivalFailed(String msg);

        void showQueryFailed(String msg);

        void showUpdateFailed(String msg);

        void showInitFailed(String msg);

        /**
         * Carries two ints beside the plan; what condition and type mean is set by the
         * implementing classes, not by this interface.
         */
        void showLineSuccess(LinePlan linePlan, int condition, int type);

        void showEmptyDispatcherDialog(LinePlan linePlan, int emptyDispatcherType);

        void showUpdateInfo(LinePlan linePlan);

        void showClickArrivalSuccess();

        void showClickArrivalFailed(String msg);

        /**
         * Takes the remaining time as a long with a message, while showReconnectCountDown takes a
         * bare int, so the two countdowns use different types.
         */
        void showCountDown(long countDown, String msg);

        void showStationSuccess(List<Station> data);

        void showArrivalNotNextStation(String msg, int stationId);

        void showReasonSuccess(List<Reason> data);

        void showUpdateSuccess(Version version);

        void showInitConfig(DriverConfig config);

        void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);

        void showCurrentCity(OperationCity currentCity);

        void showAppointOrderSuccess(AppointOrder appointOrder);

        void showTakeOrderNoticeSuccess(TakeOrderNotice takeOrderNotice);

        void showTakeOrderStatusFailed(String msg);

        void showForbidSuccess();

        void showOrderModeSuccess(OrderMode mode);

        void showReconnectCountDown(int countDown);
    }

    /**
     * An abstract class rather than an interface so it can extend AppBaseActivityPresenter; every
     * subclass must pass a lifecycle provider and a PausedHandler up through this constructor.
     */
    abstract class IHomePresenter extends AppBaseActivityPresenter<IHomeView> {

        /**
         * Both arguments go straight to AppBaseActivityPresenter; the provider is typed on
         * androidx Lifecycle.Event.
         */
        public IHomePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Most requests share the one SmallBusHomeCondition type, so a caller fills only the
         * fields a given request reads; which fields those are is up to the subclass.
         */
        public abstract void start(SmallBusHomeCondition condition);

        public abstract void ready(SmallBusHomeCondition condition);

        public abstract void arrival(SmallBusHomeCondition condition);

        public abstract void query(SmallBusHomeCondition condition);

        public abstract void stop(SmallBusHomeCondition condition);

        public abstract void update(SmallBusHomeCondition condition);

        public abstract void offLine(SmallBusHomeCondition condition);

        /**
         * Takes no condition; the only view callback that accepts a Version is showUpdateSuccess.
         */
        public abstract void checkUpdate();

        public abstract void queryStation(SmallBusHomeCondition condition);

        public abstract void queryReason(SmallBusHomeCondition condition);

        public abstract void canClickArrival(SmallBusHomeCondition condition);

        public abstract void countDown(SmallBusHomeCondition condition);

        public abstract void countDownReconnect(SmallBusHomeCondition condition);

        /**
         * One of three requests with no condition, along with checkUpdate and
         * disposableCountDownReconnect.
         */
        public abstract void disposable();

        public abstract void queryCurrentCity(SmallBusHomeCondition condition);

        public abstract void queryServiceArea(SmallBusHomeCondition condition);

        public abstract void queryDriverConfig(SmallBusHomeCondition condition);

        public abstract void queryAppointmentOrderInfo(SmallBusHomeCondition condition);

        public abstract void queryTakeOrderStatus(SmallBusHomeCondition condition);

        public abstract void queryOrderMode(SmallBusHomeCondition condition);

        public abstract void queryTakeOrderNotice(SmallBusHomeCondition condition);

        public abstract void setTakeOrderNotice(SmallBusHomeCondition condition);

        //禁止接单
        public abstract void forbidTakeOrder(SmallBusHomeCondition condition);

        /**
         * Declared apart from disposable(), so the reconnect countdown can be cancelled on its
         * own; the view's int countdown callback is showReconnectCountDown.
         */
        public abstract void disposableCountDownReconnect();
    }


}
