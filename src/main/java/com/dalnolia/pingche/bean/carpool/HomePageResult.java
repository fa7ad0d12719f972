/*
 * Home page response bundling four lists: matched recommended orders, trips to adjust, pending
 * driver orders and planned intercity routes.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

public class HomePageResult extends BaseBean {

    /**
     * 司机司机发单匹配的智能订单
     */
    public List<CarpoolOrder> recommendOrdersRes;

    /**
     * 行程调整模块
     */
    public List<CarpoolOrder> driverCarpoolTripResList;

    /**
     * 司机发单操作模块
     */
    public List<CarpoolOrder> driverPendingOrdersRes;

    /**
     * 规划的推荐路线
     */
    public List<CarpoolRecommendRoute> interCityTrips;
}
