/*
 * Retrofit interface for the driver account: login and logout, a verification-code request,
 * appointment orders, invite records and config. It also has paired query and set calls for order
 * mode and take-order notice. Each set call posts a body and returns the same state type its query
 * returns.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.bean.apibean.DriverConfig;
import com.dalnolia.pingche.bean.apibean.InviteRecordRes;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.TakeOrderNotice;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.login.LoginBody;
import com.dalnolia.pingche.network.smallbus.body.OrderModeBody;
import com.dalnolia.pingche.network.smallbus.body.TakeOrderNoticeBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DriverApi {

    @GET("urm/user/queryAppointmentOrderInfo")
    Flowable<ApiResult<AppointOrder>> queryAppointmentOrderInfo();

    @GET("urm/user/queryAppointmentOrderDetailList")
    Flowable<ApiResult<List<AppointOrder>>> queryAppointmentOrderDetailList();

    /**
     * Posts the LoginBody converted by the shared Gson and yields the User on success.
     */
    @POST("szbus/driver/login")
    Flowable<ApiResult<User>> login(@Body LoginBody body);

    /**
     * The three values go as query strings. A null one is left out of the URL rather than sent
     * empty.
     */
    @GET("szbus/driver/reg_code/query")
    Flowable<ApiResult<String>> getVerifyCode(@Query("phoneNum") String phoneNum, @Query("sign") String sign, @Query

            ("type") String type);

    @GET("szbus/driver/getDriverConfig")
    Flowable<ApiResult<DriverConfig>> queryDriverConfig();

    /**
     * Paged: index and size go straight to the server, so their base and limits are decided there,
     * not here.
     */
    @GET("urm/user/queryInviteRecord")
    Flowable<ApiResult<InviteRecordRes>> queryInviteRecord(@Query("driverId") int driverId, @Query("index") int index,
                                                           @Query("size") int size);

    @POST("szbus/driver/logout")
    Flowable<ApiResult> checkLogout();

    @GET("szbus/driver/queryOrderMode")
    Flowable<ApiResult<OrderMode>> queryOrderMode();

    @POST("szbus/driver/setOrderMode")
    Flowable<ApiResult<OrderMode>> setOrderMode(@Body OrderModeBody orderModeBody);

    @GET("szbus/driver/queryTakeOrderNotice")
    Flowable<ApiResult<TakeOrderNotice>> queryTakeOrderNotice();

    @POST("szbus/driver/setTakeOrderNotice")
    Flowable<ApiResult<TakeOrderNotice>> setTakeOrderNotice(@Body TakeOrderNoticeBody orderModeBody);
}
