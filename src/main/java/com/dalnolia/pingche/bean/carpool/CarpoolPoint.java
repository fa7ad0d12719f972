/*
 * A map point with a name, coordinates, station id and sort order; its int flags are turned into
 * booleans by the two helpers.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * <p/>
 * 点 的 基 类
 */
public class CarpoolPoint extends BaseBean {

    public String id;

    public String pointName;

    public String routeName;

    public double lat;

    public double lng;

    //站点id
    public int stationId;

    //站点属性 0:站点，1：中间位置
    public int pointAttr;

    //是否是当前用户设置的 上下车地点 0:不是,1:是
    public int isDriverPoint;

    public int sortNum;

    /**
     * A nested point of the same type, so one point can carry another location.
     */
    public CarpoolPoint location;

    public boolean isDriverPoint() {
        return this.isDriverPoint == 1;
    }


    public boolean isOnStation() {
        return pointAttr == 0;
    }
}
