package com.dalnolia.pingche.network.airport.api;

import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.Passenger;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.line.LineBody;
import com.dalnolia.pingche.network.body.line.ReadyBody;
import com.dalnolia.pingche.network.body.line.ReasonBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * description: 线路集合
 */
public interface LineApi {
    /*
     * 查找线路
     */
    @GET("carpool/linePlan/query")
    Flowable<ApiResult<LinePlan>> query();

    /*
     * 出发
     */
    @POST("carpool/linePlan/start")
    Flowable<ApiResult<LinePlan>> start(@Body LineBody lineBody);

    /*
     * 到达站点
     */
    @POST("carpool/linePlan/arrival")
    Flowable<ApiResult<LinePlan>> arrival(@Body LineBody lineBody);

    /*
     * 到达终点
     */
    @POST("carpool/linePlan/stop")
    Flowable<ApiResult<LinePlan>> stop(@Body ReasonBody reasonBody);

    /*
     * 就绪
     */
    @POST("carpool/linePlan/ready")
    Flowable<ApiResult<LinePlan>> ready(@Body ReadyBody readyBody);

    /*
     * 查找线路站点列表
     */
    @GET("carpool/linePlan/station/list")
    Flowable<ApiResult<List<Station>>> queryStations(@Query("linePlanId") int linePlanId);

    /*
   * 查找下一站点乘客列表
   */
    @GET("carpool/linePlan/nextStationUserInfo/list")
    Flowable<ApiResult<List<Passenger>>> queryUsers(@Query("linePlanId") int linePlanId);

}
