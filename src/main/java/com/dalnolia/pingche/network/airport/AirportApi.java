/*
 * Builds a new LineApi on every call from SmallBusApi's Retrofit, so airport requests share its
 * setup; nothing is cached here.
 */
package com.dalnolia.pingche.network.airport;

import com.dalnolia.pingche.network.airport.api.LineApi;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;

/**
 * Retrofit services of the airport line plan,
 * on SmallBusApi's Retrofit: the main host with the token-carrying client.
 */
public class AirportApi {

    public static LineApi getLineApi() {
        return SmallBusApi.getRetrofit().create(LineApi.class);
    }
}
