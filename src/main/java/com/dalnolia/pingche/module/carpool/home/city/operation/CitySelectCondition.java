/*
 * Holds the device coordinates that the current-city query sends.
 */
package com.dalnolia.pingche.module.carpool.home.city.operation;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CitySelectCondition extends BaseCondition {
    //当前地址经纬度
    double lat;
    double lng;
}
