/*
 * Sends HTTP log bodies to the statistic endpoint without waiting for a result, and keeps each
 * body whose send fails in a bounded in-memory deque that both paths share. uploadHttpExceptionLog
 * starts a send on the io scheduler and returns at once. send turns every error into completion,
 * after queueing the failed body at the tail and evicting the oldest entries once 200 are held.
 * uploadPending later drains the deque from the head, one send at a time, so a body that fails
 * again goes back behind the ones still waiting.
 */
package com.dalnolia.pingche.upload;

import com.dalnolia.pingche.bean.localbean.HttpExceptionModel;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.statistic.ExceptionBody;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Sends HTTP logs to the data host through StatisticApi, whose client has no UploadLogInterceptor,
 * so an upload is not logged again. A log that cannot be sent waits for UploadService.
 */
public class UploadUtil {

    /**
     * Cap on parked bodies: with 200 already held, a new failure removes entries from the head
     * until 199 remain and then appends, so the count stays at 200.
     */
    private static final int MAX_PENDING = 200;
    /**
     * A blocking deque, because it is written from whatever thread a send fails on and read by
     * uploadPending at the same time; the head holds the oldest body.
     */
    private static final LinkedBlockingDeque<ExceptionBody<HttpExceptionModel>> sPending = new LinkedBlockingDeque<>();

    /**
     * Returns at once; called on OkHttp's thread for every logged request.
     */
    public static void uploadHttpExceptionLog(ExceptionBody<HttpExceptionModel> body) {
        // send ends in onErrorComplete, so this empty subscribe() never receives an error from a
        // failed request.
        send(body).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Sends, one after another, as many logs as were pending when subscribed; a log not yet taken
     * stays pending if the caller disposes.
     */
    public static Completable uploadPending() {
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() {
                // The size is read once per subscription, so a body re-queued during this drain is
                // not taken again: with 3 pending and all three failing, there are exactly 3
                // attempts and the deque ends holding the same 3 bodies.
                return Flowable.range(0, sPending.size()).concatMapCompletable(
                        new Function<Integer, CompletableSource>() {
                            @Override
                            public CompletableSource apply(Integer i) {
                                ExceptionBody<HttpExceptionModel> body = sPending.pollFirst();
                                // pollFirst gives null when the deque was emptied in the meantime,
                                // for instance by a second concurrent drain; completing lets the
                                // range continue.
                                return body == null ? Completable.complete() : send(body);
                            }
                        });
            }
        });
    }

    /**
     * Any reply counts as delivered; a failed send keeps the log (the oldest go first when full).
     */
    private static Completable send(final ExceptionBody<HttpExceptionModel> body) {
        return SmallBusApi.getStatisticApi().uploadExceptionLog(body)
                .ignoreElements()
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        while (sPending.size() >= MAX_PENDING) {
                            sPending.pollFirst();
                        }
                        sPending.offerLast(body);
                    }
                })
                .onErrorComplete();
    }
}
