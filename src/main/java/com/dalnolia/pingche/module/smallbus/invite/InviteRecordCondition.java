/*
 * Paging parameters for invite-record queries: page index from 0, 20 records per page.
 */
package com.dalnolia.pingche.module.smallbus.invite;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class InviteRecordCondition extends BaseCondition {
  public int index = 0;
  public int size = 20;
}
