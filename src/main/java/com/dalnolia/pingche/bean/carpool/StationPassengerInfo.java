/*
 * One station's lists of boarding and alighting passengers, with flags for whether the bus has
 * passed it.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

public class StationPassengerInfo extends BaseBean {
    public int stationId;
    public String stationName;
    public List<String> onBusInfo;
    public List<String> offBusInfo;
    public boolean isPassed = false;//公交车是否通过该站点
    public boolean isCar = false;// 是否是公交车
}
