/*
 * Retrofit declarations for city lookups and address search. Each returns a Flowable of ApiResult
 * whose HTTP call runs only on subscription, with relative paths resolved against the Retrofit
 * base URL.
 */
package com.dalnolia.pingche.network.carpool.api;

import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.carpool.AllCity;
import com.dalnolia.pingche.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Boarding search is placed by lat and lng sent as strings, while alighting search is scoped by
 * city name, and a null query argument is left out of the URL.
 */
public interface AddressApi {

    /**
     * 查询所有城市的曾用名和全称name
     */
    @GET("car/address/listAllCity")
    Flowable<ApiResult<List<AllCity>>> queryAllCity();

    /**
     * 根据关键字查询城市列表使用别名或全称进行模糊匹配
     */
    @GET("car/address/queryCityByName")
    Flowable<ApiResult<List<String>>> queryCityByName(@Query("cityName") String cityName);

    /**
     * 上车地址自动搜索
     *
     * @param keyword 关键字
     * @param lat     纬度
     * @param lng     经度
     */
    @GET("car/address/searchOnStationAddress")
    Flowable<ApiResult<List<SearchAddress>>> searchOnStationAddress(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng);

    /**
     * 下车地址自动搜索
     *
     * @param keyword  关键字
     * @param cityName 城市名
     */
    @GET("car/address/searchOffStationAddress")
    Flowable<ApiResult<List<SearchAddress>>> searchOffStationAddress(@Query("keyword") String keyword, @Query("cityName") String cityName);
}
