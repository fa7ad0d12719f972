/*
 * Declares the trip endpoints as Retrofit methods: confirming and joining orders, publishing
 * trips, recommended trips, order lists and detail, the homepage summary, system messages and
 * operation time. POST methods serialize their body object with @Body, and GET methods pass every
 * argument as a query parameter. Each method returns a Flowable of ApiResult, so no request is
 * sent until it is subscribed, and each new subscription sends the call again. Most paths sit
 * under the trip/v2 segment; queryCarpoolTripDetail is the only one outside it and is keyed by
 * linePlanId alone.
 */
package com.dalnolia.pingche.network.carpool.api;

import com.dalnolia.pingche.bean.carpool.CarpoolLinePlan;
import com.dalnolia.pingche.bean.carpool.CarpoolMessage;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolOrderListRes;
import com.dalnolia.pingche.bean.carpool.CheckMessgae;
import com.dalnolia.pingche.bean.carpool.HomePageResult;
import com.dalnolia.pingche.bean.carpool.OperationTime;
import com.dalnolia.pingche.bean.carpool.SearchPassengerRes;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.body.OrderOneBody;
import com.dalnolia.pingche.network.carpool.body.OrderOneMoreBody;
import com.dalnolia.pingche.network.carpool.body.PublishTripBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paging query names differ: searchOneMorePassengers, searchPassengers and recommendAllTrip send
 * pageIndex and pageSize, while queryOrders maps its pageIndex and pageSize arguments to index and
 * size, as querySystemMessage does. recommendAllTrip takes seatNum as a nullable Integer, and
 * Retrofit drops a null query value, so passing null sends no seatNum parameter, which the method
 * comment describes as querying all. Ids are long except the int driverId of
 * searchOneMorePassengers. Version strings for the message calls come from the caller, and
 * orderDetail always sends all three ids, zero included, since its parameters are primitives.
 */
public interface TripApi {

    /**
     * 1.下单确认
     */
    @POST("intercityCarpool/trip/v2/orderConfirm")
    Flowable<ApiResult<CarpoolOrder>> orderConfirm(@Body OrderOneBody orderBody);

    /**
     * 2.立即拼车
     */
    @POST("intercityCarpool/trip/v2/orderOneMore")
    Flowable<ApiResult<CarpoolOrder>> orderOneMore(@Body OrderOneMoreBody orderOneMoreBody);

    /**
     * 查询拼单中乘客
     */
    @GET("intercityCarpool/trip/v2/searchOneMorePassengers")
    Flowable<ApiResult<SearchPassengerRes>> searchOneMorePassengers(@Query("linePlanId") long linePlanId, @Query("driverId") int driverId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 查询乘客列表
     *
     * @param carpoolRequestId 拼车单ID
     * @param pageIndex        当前页
     * @param pageSize         每页行数
     */
    @GET("intercityCarpool/trip/v2/searchPassengers")
    Flowable<ApiResult<SearchPassengerRes>> searchPassengers(@Query("carpoolRequestId") long carpoolRequestId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 5.发布行程
     */
    @POST("intercityCarpool/trip/v2/publishTrip")
    Flowable<ApiResult<CarpoolOrder>> publishTrip(@Body PublishTripBody orderBody);

    /**
     * 6.立即拼车推荐行程接口
     *
     * @param date          日期
     * @param orderType     行程类型 1明天2后天3指定日期默认1
     * @param seatNum       可承载乘客数(为空时查询全部)
     * @param lat           纬度
     * @param lng           经度
     * @param pageIndex     第几页
     * @param pageSize      每页行数
     */
    @GET("intercityCarpool/trip/v2/recommendAllOrders")
    Flowable<ApiResult<List<CarpoolOrder>>> recommendAllTrip(@Query("date") String date, @Query("orderType") int orderType, @Query("seatNum") Integer seatNum, @Query("lat") double lat, @Query("lng") double lng, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 7.拼车订单列表
     *
     * @param pageIndex     第几页
     * @param pageSize      每页行数
     */
    @GET("intercityCarpool/trip/v2/orders")
    Flowable<ApiResult<CarpoolOrderListRes>> queryOrders(@Query("index") int pageIndex, @Query("size") int pageSize);

    /**
     * 8.拼车行程详情
     *
     * @param carpoolRequestId     拼车单ID
     * @param driverRequestId      司机单ID
     * @param linePlanId           车次ID
     */
    @GET("intercityCarpool/trip/v2/orderDetail")
    Flowable<ApiResult<CarpoolOrder>> orderDetail(@Query("carpoolRequestId") long carpoolRequestId, @Query("driverRequestId") long driverRequestId, @Query("linePlanId") long linePlanId);

    /**
     * 首页拼车信息查询
     *
     * @param lat           纬度
     * @param lng           经度
     */
    @GET("intercityCarpool/trip/v2/homepage")
    Flowable<ApiResult<HomePageResult>> homepage(@Query("lat") double lat, @Query("lng") double lng);



    /**
     * 查询拼车行程订单详情
     *
     */
    @GET("intercityCarpool/trip/intercityCarpoolTripDetail")
    Flowable<ApiResult<CarpoolLinePlan>> queryCarpoolTripDetail(@Query("linePlanId")long linePlanId);

    /**
     * 查询系统消息（从新版本开始）
     *
     * @param index     第几页
     * @param size      每页行数
     * @param version   版本号
     */
    @GET("intercityCarpool/trip/v2/querySystemMessage")
    Flowable<ApiResult<List<CarpoolMessage>>> querySystemMessage(@Query("index") int index, @Query("size") int size, @Query("version") String version);

    /**
     * 检测版本更新的系统消息
     * @param version 版本号
     */
    @GET("intercityCarpool/trip/v2/checkExistNewSystemMessage")
    Flowable<ApiResult<CheckMessgae>> checkExistNewSystemMessage(@Query("version") String version);

    /**
     * 2.查询是否在指定时间可以拼车
     */
    @GET("intercityCarpool/trip/v2/queryOperationTime")
    Flowable<ApiResult<OperationTime>> queryOperationTime(@Query("lat") double lat, @Query("lng") double lng);



}
