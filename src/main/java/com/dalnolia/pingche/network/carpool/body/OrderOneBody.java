/*
 * BaseBody subclass holding two long request ids and an int order type.
 */
package com.dalnolia.pingche.network.carpool.body;

import com.dalnolia.pingche.network.body.BaseBody;

public class OrderOneBody extends BaseBody {
    public long driverRequestId;
    public long carpoolRequestId;
    public int orderType;
}
