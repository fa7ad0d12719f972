/*
 * Paging parameters for the withdrawal list: index is the page number, starting at 0, and size is
 * the page length, 20.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class WithdrawRecordCondition extends BaseCondition {
    public int index = 0;
    public int size = 20;

}
