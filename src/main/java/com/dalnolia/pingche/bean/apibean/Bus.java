/*
 * Vehicle identifier pairing a numeric bus id with its plate text.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * 车辆信息
 */
public class Bus extends BaseBean {
    public int busId;   //车辆ID
    public String busNo;    //车牌号
}
