/*
 * Carries one chosen rider or seat count.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * <p/>
 * 选择乘车人数
 */
public class SeatNumPick extends BaseBean {
    public int seatNum;
}
