/*
 * Holds request parameters for the small-bus home presenter calls as public mutable fields, next
 * to seven int type codes; every field starts at its Java default, quitType's explicit 0 included.
 */
package com.dalnolia.pingche.module.smallbus;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class SmallBusHomeCondition extends BaseCondition {
    /**
     * The type codes run 1 to 7 with no gap, so zero, the default of an int, matches none of them.
     */
    public static final int TYPE_READY = 1;
    public static final int TYPE_DEPARTURE = 2;
    public static final int TYPE_ARRIVAL = 3;
    public static final int TYPE_STOP = 4;
    public static final int TYPE_QUERY = 5;
    public static final int TYPE_UPDATE = 6;
    public static final int TYPE_OFF_LINE = 7;


    public long startTime;
    public double lng;
    public double lat;
    public double boundLng;
    public double boundLat;
    public int linePlanId;//路线id
    public int notice;
    public int reasonId;//原因id
    public int quitType = 0;
    public String reason;//原因

    public int action;
    public int takeOrderNoticeRight;
    public int reconnectTime;
    public int reconnectType;
}
