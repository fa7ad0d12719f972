/*
 * The Flowable carries only signals, not rows: each signal, including the one sent right after the
 * observer is added, becomes a fresh Maybe.fromCallable run, so every subscriber re-queries on
 * every invalidation.
 */
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

// Stand-in for androidx.room:room-rxjava2's RxRoom (not served at a version matching room-runtime
// 2.3.0): a query as a Flowable that runs again whenever one of its tables changes.
public class RxRoom {
    private static final Object INVALIDATED = new Object();

    /**
     * Emits callable's result on subscription and again after each change that Room's
     * InvalidationTracker reports for tableNames; the query runs on the database's executor.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(inTransaction ? database.getTransactionExecutor()
                : database.getQueryExecutor());
        return Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> source) {
                // Invalidations arrive on Room's threads, so emissions are serialized.
                final FlowableEmitter<Object> emitter = source.serialize();
                final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                    @Override
                    public void onInvalidated(Set<String> tables) {
                        emitter.onNext(INVALIDATED);
                    }
                };
                database.getInvalidationTracker().addObserver(observer);
                emitter.setDisposable(Disposables.fromAction(new Action() {
                    @Override
                    public void run() {
                        database.getInvalidationTracker().removeObserver(observer);
                    }
                }));
                emitter.onNext(INVALIDATED);
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(new Function<Object, MaybeSource<T>>() {
                    @Override
                    public MaybeSource<T> apply(Object invalidated) {
                        // A null result (no row) emits nothing.
                        return Maybe.fromCallable(callable);
                    }
                });
    }
}
