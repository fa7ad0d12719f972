/*
 * Retrofit interface for tickets and earnings: confirm a ticket or mark it paid offline, list
 * bills and their detail for a date, and fetch user or driver info by id.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.Bill;
import com.dalnolia.pingche.bean.apibean.Order;
import com.dalnolia.pingche.bean.apibean.Ticket;
import com.dalnolia.pingche.bean.apibean.UserInfo;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.body.TicketBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderApi {

    @POST("order/ticket/confirm")
    Flowable<ApiResult<Ticket>> confirm(@Body TicketBody body);

    /**
     * flag and range are passed through as strings untouched; index and size page the list.
     */
    @GET("urm/user/stat/list")
    Flowable<ApiResult<List<Bill>>> listBill(@Query("flag") String flag, @Query("range") String range, @Query("index")
            int index, @Query("size") int size);

    @GET("urm/user/stat/detail")
    Flowable<ApiResult<List<Order>>> listBillDetail(@Query("date") String date, @Query("index") int index,
                                                    @Query("size") int size);

    /**
     * Posts the same TicketBody type as confirm, but returns no typed data.
     */
    @POST("order/ticket/offline_paid")
    Flowable<ApiResult> cashPay(@Body TicketBody body);

    /**
     * The id replaces {id} in the path, so 42 gives urm/user/info/42 relative to the base URL.
     */
    @GET("urm/user/info/{id}")
    Flowable<ApiResult<UserInfo>> queryUserInfo(@Path("id") int id);

    @GET("urm/user/driverInfo/{id}")
    Flowable<ApiResult<UserInfo>> queryDriverInfo(@Path("id") int id);
}
