/*
 * Request condition naming the ticket whose payment is checked or taken in cash.
 */
package com.dalnolia.pingche.module.smallbus.pick.cash;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CashCondition extends BaseCondition {
  public int ticketId;
}
