/*
 * Defines the contract between the route-info screen and its presenter. The presenter starts
 * address and station requests from a RouteInfoCondition. The view receives each result through a
 * matching show method and gets errors through the inherited base view.
 */
package com.dalnolia.pingche.module.smallbus.pick.info;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.SearchAddress;

import java.util.List;

public interface RouteInfoContract {

    abstract class IRouteInfoPresenter extends AppBaseActivityPresenter<IRouteInfoView> {

        public IRouteInfoPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void judgeEndStation(RouteInfoCondition condition);
        /**
         * Cancels a pending address search, if there is one.
         */
        public abstract void disposable();


        public abstract void searchAddress(RouteInfoCondition condition);

        /**
         * Both current-location methods read the same condition fields and differ only in which
         * view callback receives the result.
         */
        public abstract void searchFirstCurrentAddress(RouteInfoCondition condition);

        public abstract void searchCurrentAddress(RouteInfoCondition condition);

    }

    interface IRouteInfoView extends AppBaseView<IRouteInfoPresenter> {
        void showJudgeSuccess();

        void showAddressSuccess(List<SearchAddress> searchAddresses);

        void showFirstCurrentLocation(List<SearchAddress> searchAddresses);

        void showCurrentLocation(List<SearchAddress> searchAddresses);

    }
}
