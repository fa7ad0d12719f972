/*
 * Hands out Retrofit service proxies for the app's REST interfaces, each built over one of two
 * lazily created, cached Retrofit instances. Every getter except getStatisticApi goes through
 * getRetrofit(), which targets Constants.HOST. Statistics use a separate instance on
 * Constants.HOST_DATA. Both instances convert bodies and results with App.getAppGson() and use
 * RxJava2CallAdapterFactory, so each service method returns a Flowable that sends its request only
 * when subscribed.
 */
package com.dalnolia.pingche.network.smallbus;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.network.HttpClient;
import com.dalnolia.pingche.network.smallbus.api.AddressApi;
import com.dalnolia.pingche.network.smallbus.api.CarpoolApi;
import com.dalnolia.pingche.network.smallbus.api.CommonApi;
import com.dalnolia.pingche.network.smallbus.api.DriverApi;
import com.dalnolia.pingche.network.smallbus.api.LineApi;
import com.dalnolia.pingche.network.smallbus.api.OrderApi;
import com.dalnolia.pingche.network.smallbus.api.StatisticApi;
import com.dalnolia.pingche.network.smallbus.api.WalletApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmallBusApi {

    private static Retrofit sRetrofit;
    /**
     * Cached instance for Constants.HOST, built on the first getRetrofit call and never reset
     * here, so later getters share it.
     */
    private static Retrofit sNormalRetrofit;
    /**
     * Cached instance for Constants.HOST_DATA, reached only through getStatisticApi.
     */
    private static Retrofit sDataRetrofit;

    /**
     * Each getter calls Retrofit.create on the cached instance, which returns a new proxy on every
     * call while the underlying Retrofit and HTTP client stay shared.
     */
    public static DriverApi getDriverApi() {
        return getRetrofit().create(DriverApi.class);
    }

    public static CommonApi getCommonApi() {
        return getRetrofit().create(CommonApi.class);
    }

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
    }

    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    public static StatisticApi getStatisticApi() {
        return getDataRetrofit().create(StatisticApi.class);
    }

    public static AddressApi getAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    public static CarpoolApi getCarpoolApi() {
        return getRetrofit().create(CarpoolApi.class);
    }

    /**
     * Public entry to the shared HOST instance, always passing true down to
     * HttpClient.getDefaultHttpClient.
     */
    public static Retrofit getRetrofit(){
        return getRetrofit(true);
    }

    public static WalletApi getWalletApi() {
        return getRetrofit().create(WalletApi.class);
    }

    /**
     * hasToken only takes effect when sNormalRetrofit is first built. After that, the cached
     * instance is returned whatever the flag, so changing the argument later has no effect on the
     * client in use.
     */
    private static Retrofit getRetrofit(boolean hasToken) {
        if (sNormalRetrofit == null) {
            sNormalRetrofit = new Retrofit.Builder()
                    .baseUrl(Constants.HOST)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient(hasToken))
                    .build();
        }
        return sNormalRetrofit;
    }

    private static Retrofit getClientRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl("https://qa.example/api-v2/")
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient(false))
                    .build();
        }
        return sRetrofit;
    }

    /**
     * Built with false passed to HttpClient.getDefaultHttpClient, unlike the HOST instance, which
     * is built with true.
     */
    private static Retrofit getDataRetrofit() {
        if (sDataRetrofit == null) {
            sDataRetrofit = new Retrofit.Builder()
                    .baseUrl(Constants.HOST_DATA)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient(false))
                    .build();
        }
        return sDataRetrofit;
    }

}
