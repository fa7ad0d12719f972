/*
 * Route data for a line plan: driver position, target station, and RouteNode segments carrying
 * traffic status.
 */
package com.dalnolia.pingche.bean.localbean;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

public class LineRoute extends BaseBean{
    public long arriveStationId;
    public long linePlanId;
    public double curLat;
    public double curLng;
    public long driverId;

    public List<RouteNode> tmcsResList;

}
