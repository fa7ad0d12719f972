/*
 * Passenger count currently in the vehicle, plus the phone of an order placed on a passenger's
 * behalf.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 乘客数量信息页面
 */
public class Passenger extends BaseBean {

    public int passengerNum;    //车辆内的乘客数量
    public String phoneNum;    //车辆内的代客下单单子的乘客电话
}
