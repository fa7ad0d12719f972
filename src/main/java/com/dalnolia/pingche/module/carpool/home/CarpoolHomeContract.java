/*
 * Pairs the carpool home screen with its presenter. The view interface lists the callbacks the
 * presenter fires as results arrive, and the abstract presenter lists the requests the screen can
 * start. Most requests take a CarpoolHomeCondition for their inputs; checkUpdate takes none.
 */
package com.dalnolia.pingche.module.carpool.home;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CheckMessgae;

import java.util.List;

public interface CarpoolHomeContract {

    interface ICarpoolHomeView extends AppBaseView<ICarpoolHomePresenter> {

        /**
         * Called when the home page returns no pending and no recommended orders, in place of the
         * two list callbacks.
         */
        void showRouteEmpty();

        void showProcessRouteSuccess(List<CarpoolOrder> orders);

        void showRecommendOrderSuccess(List<CarpoolOrder> orders);

        void showCurrentCity(OperationCity city);

        void showCurrentAddress(List<SearchAddress> searchAddresses);

        void showInitConfig(DriverConfig data);

        /**
         * Reports a failed driver-config request with either the server message or the exception
         * text.
         */
        void showInitFailed(String message);

        void showOrderSuccess(CarpoolOrder data);

        void showCheckMessage(CheckMessgae data);

        void showUpdateSuccess(Version data);
    }

    abstract class ICarpoolHomePresenter extends AppBaseActivityPresenter<ICarpoolHomeView> {

        /**
         * The lifecycle provider lets implementations tie requests to the screen's lifecycle; both
         * arguments go straight to the base presenter.
         */
        public ICarpoolHomePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void homePage(CarpoolHomeCondition condition);

        public abstract void testPage(CarpoolHomeCondition condition);

        public abstract void orderConfirm(CarpoolHomeCondition condition);

        public abstract void queryCurrentCity(CarpoolHomeCondition condition);

        public abstract void searchCurrentAddress(CarpoolHomeCondition condition);

        public abstract void queryDriverConfig(CarpoolHomeCondition condition);

        public abstract void checkNewMessage(CarpoolHomeCondition condition);

        public abstract void checkUpdate();

    }
}
