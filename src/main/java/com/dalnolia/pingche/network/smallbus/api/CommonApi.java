/*
 * Retrofit interface for shared lookups: recruitment and service areas, the app version check,
 * driver action collection and bus number search.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.Bus;
import com.dalnolia.pingche.bean.apibean.ServiceArea;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.statistic.MonitorBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonApi {

    /**
     * Returns a raw ApiResult, so the answer for the coordinate is carried only by the wrapper.
     */
    @GET("car/area/checkRecruitArea")
    Flowable<ApiResult> checkRecruitArea(@Query("lat") double lat, @Query("lng") double lng);

    @GET("car/area/list")
    Flowable<ApiResult<List<ServiceArea>>> queryServiceArea(@Query("cityId") int cityId);

    @GET("carpool/area/list")
    Flowable<ApiResult<List<ServiceArea>>> queryAirportServiceArea();

    @GET("sys/version/update")
    Flowable<ApiResult<Version>> checkUpdate();

    /**
     * Posts the same MonitorBody type that StatisticApi.uploadMonitorLog sends, but through the
     * HOST instance rather than the data host.
     */
    @POST("driver/action/collect")
    Flowable<ApiResult> collect(@Body MonitorBody body);

    @GET("szbus/bus/list")
    Flowable<ApiResult<List<Bus>>> queryBusNo(@Query("keyword") String keyword);
}
