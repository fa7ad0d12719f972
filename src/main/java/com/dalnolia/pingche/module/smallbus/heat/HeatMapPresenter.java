/*
 * Gives the heat map screen its concrete presenter. It only forwards the constructor arguments to
 * the base, and destroy has nothing to release.
 */
package com.dalnolia.pingche.module.smallbus.heat;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class HeatMapPresenter extends HeatMapContract.IHeatMapPresenter {

    public HeatMapPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }
}
