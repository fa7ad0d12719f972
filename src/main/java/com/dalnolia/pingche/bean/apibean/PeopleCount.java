/*
 * Passenger headcount split into adults and children, defaulting to one adult.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 人数bean
 */
public class PeopleCount extends BaseBean {

    public int adultCount = 1;      //成人数量
    public int childCount;          //儿童数量

    /**
     * @return 总乘客数
     */
    public int getTotalCount() {
        // Plain sum, so a freshly created bean reports 1.
        return adultCount + childCount;
    }
}
