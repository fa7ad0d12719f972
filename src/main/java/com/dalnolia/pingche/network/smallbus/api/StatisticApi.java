/*
 * Retrofit interface for uploading exception logs and monitor data; SmallBusApi builds it on the
 * HOST_DATA instance, not the main host.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.statistic.ExceptionBody;
import com.dalnolia.pingche.network.statistic.MonitorBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisticApi {

    @POST("logfile")
    Flowable<ApiResult> uploadExceptionLog(@Body ExceptionBody body);

    @POST("service_monitor")
    Flowable<ApiResult> uploadMonitorLog(@Body MonitorBody body);

}
