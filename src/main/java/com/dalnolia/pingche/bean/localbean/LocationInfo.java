/*
 * Holds one position sample together with the bus and plan it belongs to. Its fields are public
 * and filled one by one, as SmallBusHomeActivity.sendLocation does before handing it to the push
 * client. toString prints only the coordinates and the station name.
 */
package com.dalnolia.pingche.bean.localbean;

/**
 * A location sample: uploaded over the push connection (gpsUpload), and the station points of a
 * line plan's routeList.
 */
public class LocationInfo extends BaseModel {

    public double lat;
    public double lng;
    public float angle;             //方向角
    public float speed;
    public float accuracy;
    public String locationSource;   //定位来源 location / navigation
    public int busId;
    public String busNo;            //车牌
    public int bizType;             //业务类型
    public int linePlanId;
    /**
     * Set by sendLocation from System.currentTimeMillis, so it holds the milliseconds of sending,
     * not of the fix.
     */
    public long timestamp;
    public String stationName;      //站点名称（线路站点）

    @Override
    public String toString() {
        return "LocationInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", stationName='" + stationName + '\'' +
                '}';
    }
}
