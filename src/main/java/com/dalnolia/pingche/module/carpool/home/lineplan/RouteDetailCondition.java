/*
 * Carries the route, the line-plan, passenger-request and driver-request ids, and the order type
 * that the route-detail presenter reads to build its requests.
 */
package com.dalnolia.pingche.module.carpool.home.lineplan;

import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class RouteDetailCondition extends BaseCondition {

    public CarpoolRecommendRoute route;
    public long linePlanId;
    public long carpoolRequestId;
    public long driverRequestId;
    public int orderType;
}
