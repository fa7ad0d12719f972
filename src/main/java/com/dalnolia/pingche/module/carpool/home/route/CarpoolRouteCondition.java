/*
 * Request parameters for route queries: page index, page size (20 by default), line plan id and
 * status.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CarpoolRouteCondition extends BaseCondition {
    public int index;
    public long linePlanId;
    public int size = 20;
    public int status;
}
