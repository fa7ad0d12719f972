/*
 * Pairs a driver trip order with a list of intercity trip orders.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

public class SearchPassengerRes extends BaseBean {
    public CarpoolOrder driverCarpoolTripRes;
    public List<CarpoolOrder> interCityTrips;
}
