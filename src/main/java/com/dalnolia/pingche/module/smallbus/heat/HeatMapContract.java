/*
 * Pairs the heat map screen's view interface with its presenter base, so both sides share one
 * contract type. The abstract presenter passes its lifecycle provider and paused handler straight
 * to AppBaseActivityPresenter.
 */
package com.dalnolia.pingche.module.smallbus.heat;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;

public interface HeatMapContract {

    interface IHeatMapView extends AppBaseView<IHeatMapPresenter> {

    }

    abstract class IHeatMapPresenter extends AppBaseActivityPresenter<IHeatMapView> {

        public IHeatMapPresenter(LifecycleProvider<Lifecycle.Event>
                                         lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }
}
