/*
 * Carries the ids and the cancelling role code for a cancel-order request; cancelRoleType starts
 * at 2.
 */
package com.dalnolia.pingche.module.carpool.home.order.cancel;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CancelOrderCondition extends BaseCondition {


    public long linePlanId;
    public long ticketId;
    public long requestId;
    public int cancelRoleType = 2;

}
