/*
 * Carries both ends of the trip as coordinates plus a name and a station id. It also carries the
 * passenger count with its adult and child split, and the payment and order types as integer
 * codes.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Street-hail order to match: start and end, passengers and how the order is paid.
 */
public class ConfirmRouteBody extends BaseBody {
    public int cityId;
    public double startLat;
    public double startLng;
    public String startName;
    public int startStationId;
    public double endLat;
    public double endLng;
    public String endName;
    public int endStationId;
    public int passengerNum;
    public int adultNum;
    public int childrenNum;
    public int paymentType;
    public int orderType;   //1 拼车 2 专车
}
