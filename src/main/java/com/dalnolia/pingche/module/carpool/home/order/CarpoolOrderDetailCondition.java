/*
 * Mutable request parameters for order-detail calls; the numeric ids start at zero and
 * cancelRoleType starts at 2.
 */
package com.dalnolia.pingche.module.carpool.home.order;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CarpoolOrderDetailCondition extends BaseCondition {

    public long linePlanId;

    public long ticketId;

    public int type;

    public long carpoolRequestId;

    public long requestId;

    public int cancelRoleType = 2;
}
