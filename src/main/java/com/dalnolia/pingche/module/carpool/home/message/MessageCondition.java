/*
 * Query parameters: a zero-based page index and a page size of 10 for message paging, plus the
 * three ids used to look up one order.
 */
package com.dalnolia.pingche.module.carpool.home.message;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class MessageCondition extends BaseCondition {
    public int index = 0;
    public int size = 10;

    public long carpoolRequestId;
    public long linePlanId;
    public long driverRequestId;
}
