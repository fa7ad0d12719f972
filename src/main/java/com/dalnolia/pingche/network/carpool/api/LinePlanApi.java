package com.dalnolia.pingche.network.carpool.api;

import com.dalnolia.pingche.bean.carpool.ArrivalRange;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CarpoolLinePlan;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.DriverRouteInfoRes;
import com.dalnolia.pingche.network.ApiResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Two generations of calls: v2 ones are keyed by carpool request id, and older ones by line plan
 * id.
 */
public interface LinePlanApi {
    /**
     * 司机（乘客）到达站点
     *
     * @param carpoolRequestId 拼车单ID
     * @param lat              纬度
     * @param lng              经度
     */
    @GET("intercityCarpool/linePlan/v2/arrivalOnStation")
    Flowable<ApiResult<CarpoolOrder>> arrivalOnStation(@Query("carpoolRequestId") long carpoolRequestId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 司机（乘客）确认乘客已上车
     *
     * @param carpoolRequestId 拼车单ID
     */
    @GET("intercityCarpool/linePlan/v2/confirmPassengerGetOn")
    Flowable<ApiResult<CarpoolOrder>> confirmPassengerGetOnV2(@Query("carpoolRequestId") long carpoolRequestId);

    /**
     * 司机（乘客）乘客已送达，到达下车点
     *
     * @param carpoolRequestId 拼车单ID
     */
    @GET("intercityCarpool/linePlan/v2/arrivalOffStation")
    Flowable<ApiResult<CarpoolOrder>> arrivalOffStation(@Query("carpoolRequestId") long carpoolRequestId);

    /**
     * 司机查询订单取消详情
     *
     * @param carpoolRequestId 拼车单ID
     */
    @GET("intercityCarpool/linePlan/v2/cancelOrderDetail")
    Flowable<ApiResult<CancelOrderDetail>> cancelOrderDetailV2(@Query("carpoolRequestId") long carpoolRequestId);

    /**
     * 3.司机（乘客）取消订单 (V2版本)
     *
     * @param carpoolRequestId 拼车单ID
     * @param cancelRoleType   取消人2.司机 3.乘客
     */
    @GET("intercityCarpool/linePlan/v2/cancelOrder")
    Flowable<ApiResult> cancelOrderV2(@Query("carpoolRequestId") long carpoolRequestId, @Query("cancelRoleType") int cancelRoleType);

    /**
     * 1.获取行车规划详情
     *
     * @param linePlanId 行车规划ID
     */
    @GET("intercityCarpool/linePlan/queryDriverBusRouteInfo")
    Flowable<ApiResult<DriverRouteInfoRes>> queryDriverBusRouteInfo(@Query("linePlanId") long linePlanId);

    /**
     * 2.出发
     *
     * @param linePlanId 行车规划ID
     */
    @GET("intercityCarpool/linePlan/depart")
    Flowable<ApiResult<CarpoolLinePlan>> depart(@Query("linePlanId") long linePlanId);

    /**
     * 3.行驶中，司机前往下一站点
     *
     * @param linePlanId 行车规划ID
     */
    @GET("intercityCarpool/linePlan/goToNextStation")
    Flowable<ApiResult<CarpoolLinePlan>> goToNextStation(@Query("linePlanId") long linePlanId);

    /**
     * 3,4司机客户端7.服请求行程到达（乘车）站点
     *
     * @param linePlanId 行车规划ID
     * @param lat        纬度
     * @param lng        经度
     */
    @GET("intercityCarpool/linePlan/arrivalStation")
    Flowable<ApiResult<CarpoolLinePlan>> arrivalStation(@Query("linePlanId") long linePlanId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * 8.确认乘客已上车
     *
     * @param linePlanId 行车规划ID
     */
    @GET("intercityCarpool/linePlan/confirmPassengerGetOn")
    Flowable<ApiResult<CarpoolLinePlan>> confirmPassengerGetOn(@Query("linePlanId") long linePlanId);

    /**
     * 6.判断是否到达乘车点在容差范围内
     *
     * @param lat        纬度
     * @param lng        经度
     * @param linePlanId 行车规划ID
     */
    @GET("intercityCarpool/linePlan/arrivalStationInRange")
    Flowable<ApiResult<ArrivalRange>> arrivalStationInRange(@Query("lat") double lat, @Query("lng") double lng, @Query("linePlanId") long linePlanId);

    /**
     * 6.判断是否到达乘车点在容差范围内 V2
     *
     * @param lat              纬度
     * @param lng              经度
     * @param carpoolRequestId 拼车单ID
     */
    @GET("intercityCarpool/linePlan/v2/arrivalStationInRange")
    Flowable<ApiResult<ArrivalRange>> arrivalStationInRangeV2(@Query("lat") double lat, @Query("lng") double lng, @Query("carpoolRequestId") long carpoolRequestId);

    /**
     * 5.查询订单取消详情
     *
     * @param linePlanId 行车规划ID
     */
    @GET("intercityCarpool/linePlan/cancelOrderDetail")
    Flowable<ApiResult<CancelOrderDetail>> cancelOrderDetail(@Query("linePlanId") long linePlanId, @Query("ticketId") long ticketId);

    /**
     * 5.司机（乘客）取消订单
     */
    @GET("intercityCarpool/linePlan/cancelOrder")
    Flowable<ApiResult> cancelOrder(@Query("requestId") long requestId, @Query("linePlanId") long linePlanId, @Query("ticketId") long ticketId, @Query("cancelRoleType") int cancelRoleType);


}
