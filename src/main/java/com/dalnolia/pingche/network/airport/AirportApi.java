package com.dalnolia.pingche.network.airport;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.network.HttpClient;
import com.dalnolia.pingche.network.airport.api.LineApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the airport line plan, on the main host with the token-carrying client.
 */
public class AirportApi {

    private static Retrofit sRetrofit;

    public static LineApi getLineApi() {
        return getRetrofit().create(LineApi.class);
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
