/*
 * Retrofit interface for carpool trips: a route query, a match request that yields PayInfo, and
 * two calls about taking orders.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.CarpoolInfo;
import com.dalnolia.pingche.bean.apibean.PayInfo;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.body.ConfirmRouteBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CarpoolApi {

    /**
     * All eight values go as query parameters. The mSeatNum argument is sent under the name
     * passengerNum, separate from adultNum and childrenNum, so callers must supply all three
     * themselves.
     */
    @GET("carpool/query")
    Flowable<ApiResult<CarpoolInfo>> queryRouteInfo(@Query("startLat") double startLat,
                                                    @Query("startLng") double startLng,
                                                    @Query("endLat") double endLat,
                                                    @Query("endLng") double endLng,
                                                    @Query("passengerNum") int mSeatNum,
                                                    @Query("cityId") int cityId,
                                                    @Query("adultNum") int adultNum,
                                                    @Query("childrenNum") int childrenNum);


    @POST("carpool/match")
    Flowable<ApiResult<PayInfo>> match(@Body ConfirmRouteBody confirmRouteBody);

    /**
     * This call and forbidTakeOrder return a raw ApiResult, so callers get no typed payload, only
     * the wrapper's own fields.
     */
    @GET("carpool/query_take_order_status")
    Flowable<ApiResult> queryTakeOrderStatus();

    @GET("carpool/forbid_take_order")
    Flowable<ApiResult> forbidTakeOrder();
}
