/*
 * Base presenter for an activity. It keeps the activity's lifecycle provider and PausedHandler for
 * subclasses. Detaching the view also runs the subclass's destroy(), so cleanup happens at the
 * same point as onDestroy.
 */
package com.dalnolia.pingche.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Presenter of an AppBaseActivity: streams bind to the activity's lifecycle and deliver through its
 * PausedHandler. destroy() runs when the activity detaches the view in onDestroy.
 */
public abstract class AppBaseActivityPresenter<V extends AppBaseView> extends BasePresenter<V> {
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    protected final PausedHandler mHandler;

    public AppBaseActivityPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        mLifecycleProvider = lifecycleProvider;
        mHandler = handler;
    }

    protected abstract void destroy();

    @Override
    public void detachView() {
        // destroy() runs while the view is still attached, so cleanup can still reach it.
        destroy();
        super.detachView();
    }
}
