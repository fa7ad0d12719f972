/*
 * Pairs the city-picker view with its presenter. The presenter fetches the city list or the city
 * for a location and answers through the view's two success callbacks. Errors go through
 * showError, which ICitySelectView inherits from AppBaseView.
 */
package com.dalnolia.pingche.module.carpool.home.city.operation;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.OperationCity;

import java.util.List;

public interface CitySelectContract {
    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {

        void showListCitySuccess(List<OperationCity> cities);

        void showCurrentCitySuccess(OperationCity city);
    }

    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {
        /**
         * The lifecycle provider is kept by the base class, and the concrete presenter uses it to
         * end requests when the screen is destroyed.
         */
        public ICitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifeCycleSubject, PausedHandler pauseHandler) {
            super(lifeCycleSubject, pauseHandler);
        }

        public abstract void listOperationCity(CitySelectCondition condition);

        public abstract void listCarpoolCity(CitySelectCondition condition);

        /**
         * Expects condition.lat and condition.lng to be filled with a location before it is
         * called.
         */
        public abstract void queryCurrentCity(CitySelectCondition condition);

    }
}
