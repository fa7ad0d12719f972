/*
 * Holds long carpool request and line plan ids plus an int driver id.
 */
package com.dalnolia.pingche.network.carpool.body;

import com.dalnolia.pingche.network.body.BaseBody;

public class OrderOneMoreBody extends BaseBody {
    public long carpoolRequestId;
    public long linePlanId;
    public int driverId;
}
