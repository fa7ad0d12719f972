package com.mdroid.lib.core.rxjava;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

// Stand-in for the mdroid base library's PausedHandlerScheduler
// (com.mdroid.lib.core.rxjava.PausedHandlerScheduler): an RxJava 2 Scheduler whose work runs as
// PausedHandler actions, so it waits while the handler is paused.
public final class PausedHandlerScheduler extends Scheduler {
    private final PausedHandler mHandler;

    private PausedHandlerScheduler(PausedHandler handler) {
        mHandler = handler;
    }

    public static Scheduler from(PausedHandler handler) {
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new PausedHandlerScheduler(handler);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(mHandler);
    }

    private static final class HandlerWorker extends Worker {
        private final PausedHandler mHandler;
        private final CompositeDisposable mTasks = new CompositeDisposable();

        HandlerWorker(PausedHandler handler) {
            mHandler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (mTasks.isDisposed()) {
                return Disposables.disposed();
            }
            Task task = new Task(RxJavaPlugins.onSchedule(run), mTasks);
            mTasks.add(task);
            long delayMs = unit.toMillis(delay);
            mHandler.sendAction(task, (int) Math.min(Integer.MAX_VALUE, delayMs));
            return task;
        }

        @Override
        public void dispose() {
            mTasks.dispose();
        }

        @Override
        public boolean isDisposed() {
            return mTasks.isDisposed();
        }
    }

    /** A disposed task stays queued in the handler but does nothing when it comes up. */
    private static final class Task extends AtomicBoolean implements Runnable, Disposable {
        private final Runnable mRun;
        private final CompositeDisposable mParent;

        Task(Runnable run, CompositeDisposable parent) {
            mRun = run;
            mParent = parent;
        }

        @Override
        public void run() {
            if (get()) {
                return;
            }
            try {
                mRun.run();
            } finally {
                lazySet(true);
                mParent.delete(this);
            }
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                mParent.delete(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
