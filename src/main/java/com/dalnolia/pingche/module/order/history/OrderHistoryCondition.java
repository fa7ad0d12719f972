/*
 * Holds the query fields the history screen sends with the bill list request.
 */
package com.dalnolia.pingche.module.order.history;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class OrderHistoryCondition extends BaseCondition {

    public String flag = "week";
    public String range;
    public int index;
    /**
     * Also the full-page size that showBills compares against to decide whether more pages exist.
     */
    public int size = 20;

}
