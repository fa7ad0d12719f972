/*
 * Carpool quote holding two price sets, each a BusPrice with final and fixed amounts and a usable
 * coupon count, plus a distance.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 拼车信息
 */
public class CarpoolInfo extends BaseBean {
    public BusPrice shuttlePrice;
    public BusPrice poiStationPrice;
    public double distance;

    public static class BusPrice extends BaseBean {
        public double finalPrice;
        public double fixedPrice;
        public int usableCouponCount;
    }
}
