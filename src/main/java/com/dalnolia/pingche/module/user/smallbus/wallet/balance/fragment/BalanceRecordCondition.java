/*
 * Query parameters for one page of balance records: record type (-1 by default), page index
 * starting at 0, and page size 20.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class BalanceRecordCondition extends BaseCondition{
    public int type = -1;
    public int index = 0;
    public int size = 20;
}
