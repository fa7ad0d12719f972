/*
 * Paging request: index is the offset into the finished orders and size is the page length, 10 by
 * default.
 */
package com.dalnolia.pingche.module.user.order.carpool;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CarpoolOrderCondition extends BaseCondition {
    public int index;
    public int size = 10;
}
