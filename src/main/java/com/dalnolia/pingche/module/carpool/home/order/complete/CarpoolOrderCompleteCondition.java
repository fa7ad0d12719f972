/*
 * Request parameters for order detail and cancel calls; the activity fills requestId and
 * linePlanId.
 */
package com.dalnolia.pingche.module.carpool.home.order.complete;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CarpoolOrderCompleteCondition extends BaseCondition {
    /**
     * 拼车单子id
     */
    public long requestId;
    /**
     * 该条拼车单的票单id
     */
    public long ticketId;
    /**
     * 线路id
     */
    public long linePlanId;
    /**
     * Defaults to 2; no shown code changes it.
     */
    public int cancelRoleType = 2;
}
