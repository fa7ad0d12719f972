/*
 * Empty subclass of BaseCondition that is passed to queryOrders on each refresh.
 */
package com.dalnolia.pingche.module.user.smallbus.appoint;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class AppointOrderCondition extends BaseCondition {
}
