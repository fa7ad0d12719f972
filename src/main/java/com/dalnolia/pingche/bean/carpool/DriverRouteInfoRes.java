/*
 * Pairs a bus index with boarding and alighting info for each station.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

public class DriverRouteInfoRes extends BaseBean {
    public int busIndex;
    public List<StationPassengerInfo> stationPassengerInfoList;
}
