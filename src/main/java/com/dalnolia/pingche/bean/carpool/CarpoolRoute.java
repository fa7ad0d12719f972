/*
 * One stop on a route: a named location, the request it belongs to, and whether passengers board
 * or alight there. The helpers turn int flags into booleans.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * <p/>
 * 点的基类
 */
public class CarpoolRoute extends BaseBean {

    /**
     * 例如：电子园公交站
     */
    public String routeName;

    /**
     * 公交车：此项为公交车路线id
     */
    public String id;
    /**
     * 车次id
     */
    public int requestId;

    public CarpoolPoint location;

    /**
     * 1上客2下客
     */
    public int event;

    public int routeType;

    /**
     * 站点属性 0:站点，1：中间位置
     */
    public int pointAttr;

    //是否是当前用户设置的 上下车地点 0:不是,1:是
    public int isDriverPoint;

    public boolean isDriverPoint() {
        return this.isDriverPoint == 1;
    }

    /**
     * The comparison is boxed and then unboxed on return, so the result equals pointAttr == 0.
     */
    public boolean isOnStation() {
        return Boolean.valueOf(pointAttr==0);
    }
}
