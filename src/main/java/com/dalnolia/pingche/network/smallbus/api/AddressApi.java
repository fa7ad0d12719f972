/*
 * Retrofit interface for address lookups: keyword search, the city or nearby places for a
 * coordinate, and the list of operation cities.
 */
package com.dalnolia.pingche.network.smallbus.api;

import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressApi {

    /**
     * Coordinates go as strings here, sent exactly as given, unlike the double parameters below.
     * Retrofit drops any null query value from the URL.
     */
    @GET("car/address/list")
    Flowable<ApiResult<List<SearchAddress>>> searchAddress(@Query("keyword") String keyword, @Query("lat") String lat, @Query
            ("lng") String lng);

    @GET("car/address/curCity/query")
    Flowable<ApiResult<OperationCity>> queryCurrentCity(@Query("lat") double lat, @Query("lng") double lng);

    @GET("car/address/position/query")
    Flowable<ApiResult<List<SearchAddress>>> searchCurrentLocation(@Query("lat") double lat, @Query("lng") double lng);

    @GET("car/address/listOperationCity")
    Flowable<ApiResult<List<OperationCity>>> listOperationCity();


}
