/*
 * Defines the two sides of the destination search screen. The view interface holds the callbacks
 * the activity implements to show results. The abstract presenter lists the operations the
 * activity calls, and its constructor passes the lifecycle provider and paused handler to the base
 * presenter.
 */
package com.dalnolia.pingche.module.carpool.home.search.destination;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.module.carpool.home.search.SearchAddressCondition;

import java.util.List;

public interface SearchDestinationContract {

    interface ISearchDestinationView  extends AppBaseView<ISearchDestinationPresenter> {
        /**
         * Receives remote search results; an empty list triggers the adapter's empty view.
         */
        void showAddressSuccess(List<SearchAddress> addresses);
        /**
         * Receives the saved address history.
         */
        void showHistory(List<SearchAddress> addressLists);
    }


    abstract class ISearchDestinationPresenter extends AppBaseActivityPresenter<ISearchDestinationView> {

        public ISearchDestinationPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler
                handler) {
            super(lifecycle, handler);
        }

        /**
         * Each operation reads its inputs from the shared condition object instead of separate
         * parameters.
         */
        public abstract void searchAddress(SearchAddressCondition condition);
        public abstract void queryHistory(SearchAddressCondition condition);
        public abstract void queryAllCity(SearchAddressCondition condition);
        public abstract void insertAddress(SearchAddressCondition condition);
    }
}
