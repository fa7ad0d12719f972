/*
 * Pairs the city-selection view callbacks with the abstract presenter that serves them. Each
 * presenter query takes an AllCitySelectCondition and reports back through the view's success or
 * failure methods. The presenter is built with a lifecycle provider and a paused handler, which it
 * passes to AppBaseActivityPresenter.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.carpool.AllCity;

import java.util.List;

public interface AllCitySelectContract {

    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {

        void showListCitySuccess(List<AllCity> allCities);

        void showCurrentCitySuccess(OperationCity cityPoint);

        /**
         * Search results arrive as OperationCity objects, and failures go to showSearchFailed
         * instead of the general error path.
         */
        void showSearchCitySuccess(List<OperationCity> data);

        void showSearchFailed(String msg);

    }

    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {

        public ICitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryAllCity(AllCitySelectCondition condition);

        public abstract void queryCurrentCity(AllCitySelectCondition condition);

        public abstract void queryCityByName(AllCitySelectCondition condition);

        public abstract void listCarpoolCity(AllCitySelectCondition condition);

        public abstract void listOperationCity(AllCitySelectCondition condition);
    }

}
