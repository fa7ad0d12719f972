/*
 * Carries the inputs for home page requests: a recommended route and the current latitude and
 * longitude.
 */
package com.dalnolia.pingche.module.carpool.home;

import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class CarpoolHomeCondition extends BaseCondition {
    // 推荐路线
    public CarpoolRecommendRoute route;

    // 位置定位
    public double lat;
    public double lng;
}
