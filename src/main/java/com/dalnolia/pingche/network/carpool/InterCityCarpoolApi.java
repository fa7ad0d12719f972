/*
 * Hands out the carpool trip, line plan and address services. Each is created anew on every call
 * from SmallBusApi's shared Retrofit, so all three share its host and client. Callers may keep the
 * returned service or ask again, since nothing is stored here.
 */
package com.dalnolia.pingche.network.carpool;

import com.dalnolia.pingche.network.carpool.api.AddressApi;
import com.dalnolia.pingche.network.carpool.api.LinePlanApi;
import com.dalnolia.pingche.network.carpool.api.TripApi;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;

/**
 * Retrofit services of the intercity carpool,
 * on SmallBusApi's Retrofit: the main host with the token-carrying client.
 */
public class InterCityCarpoolApi {

    public static TripApi getTripApi() {
        return SmallBusApi.getRetrofit().create(TripApi.class);
    }

    public static LinePlanApi getLinePlanApi() {
        return SmallBusApi.getRetrofit().create(LinePlanApi.class);
    }

    public static AddressApi getAddressApi() {
        return SmallBusApi.getRetrofit().create(AddressApi.class);
    }
}
