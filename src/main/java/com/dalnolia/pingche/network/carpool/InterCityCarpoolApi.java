package com.dalnolia.pingche.network.carpool;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.network.HttpClient;
import com.dalnolia.pingche.network.carpool.api.AddressApi;
import com.dalnolia.pingche.network.carpool.api.LinePlanApi;
import com.dalnolia.pingche.network.carpool.api.TripApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the intercity carpool, on the main host with the token-carrying client.
 */
public class InterCityCarpoolApi {

    private static Retrofit sRetrofit;

    public static TripApi getTripApi() {
        return getRetrofit().create(TripApi.class);
    }

    public static LinePlanApi getLinePlanApi() {
        return getRetrofit().create(LinePlanApi.class);
    }

    public static AddressApi getAddressApi() {
        return getRetrofit().create(AddressApi.class);
    }

    private static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(Constants.HOST)
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClient.getDefaultHttpClient(true))
                    .build();
        }
        return sRetrofit;
    }
}
