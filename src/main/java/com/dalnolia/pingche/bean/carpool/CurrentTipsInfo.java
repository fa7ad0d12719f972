/*
 * Current status at one station: its name, passenger text, forecast and actual arrival times, and
 * price.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * <p/>
 * //当前状态信息
 */
public class CurrentTipsInfo extends BaseBean {
    public int status;
    public String stationName;
    public String passengerInfo;
    public String forecastArriveTime;
    public String actualArriveTime;
    /**
     * Defaults to 1, so isLastStation() is true until another value is set.
     */
    public int isLastStation = 1;
    public int stationId;
    public int price;

    public boolean isLastStation() {
        return this.isLastStation == 1;
    }

    public String getPassengerInfo() {
        return passengerInfo;
    }
}
