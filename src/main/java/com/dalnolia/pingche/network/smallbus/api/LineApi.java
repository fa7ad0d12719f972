/*
 * Retrofit interface driving a line plan through its run. The query, start, ready, arrival,
 * next-station and stop calls each return a LinePlan. Side calls list stations, list riders per
 * station and list stop reasons. Others grab a plan, cancel a rider's ticket, and check
 * end-station or arrival conditions.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.StationOrderResult;
import com.dalnolia.pingche.bean.localbean.Reason;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.LineBody;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;
import com.dalnolia.pingche.network.smallbus.body.GrabBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LineApi {

    @GET("car/linePlan/query")
    Flowable<ApiResult<LinePlan>> query();

    @POST("car/linePlan/start")
    Flowable<ApiResult<LinePlan>> start(@Body LineBody body);

    @POST("car/linePlan/ready")
    Flowable<ApiResult<LinePlan>> ready(@Body ReadyBody body);

    /**
     * Method names and paths differ: arrival posts to busArrived, while goToNextStation below
     * posts to the arrival path. Go by the path when changing server calls.
     */
    @POST("car/linePlan/busArrived")
    Flowable<ApiResult<LinePlan>> arrival(@Body LineBody body);

    @POST("car/linePlan/arrival")
    Flowable<ApiResult<LinePlan>> goToNextStation(@Body LineBody body);

    /**
     * Takes a ReasonBody, while the other state changes take a LineBody or ReadyBody. queryReson
     * below returns the List<Reason> type.
     */
    @POST("car/linePlan/stop")
    Flowable<ApiResult<LinePlan>> stop(@Body ReasonBody body);

    @GET("car/linePlan/station/list")
    Flowable<ApiResult<List<Station>>> queryStations(@Query("linePlanId") int linePlanId);

    /**
     * Paged by index only; no size is sent.
     */
    @GET("car/linePlan/stationUserInfo/list")
    Flowable<ApiResult<StationOrderResult>> queryStationOrders(@Query("linePlanId") int linePlanId,
                                                               @Query("stationId") int stationId,
                                                               @Query("index") int index);

    @GET("car/linePlan/stopReason/list")
    Flowable<ApiResult<List<Reason>>> queryReson();

    @POST("car/linePlan/grab")
    Flowable<ApiResult> grab(@Body GrabBody body);

    @GET("car/linePlan/cancelPassengerOrder")
    Flowable<ApiResult> cancelPassengerOrder(@Query("ticketId") int ticketId);

    @GET("car/station/judgeEndStation")
    Flowable<ApiResult> judgeEndStation(@Query("startLat") double startLat, @Query("startLng") double startLng, @Query
            ("endLat") double endLat, @Query("endLng") double endLng);

    @GET("car/linePlan/canClickArrival")
    Flowable<ApiResult> canClickArrival(@Query("lat") double lat, @Query("lng") double lng, @Query("linePlanId") int
            linePlanId);
}
