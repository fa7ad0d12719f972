package com.dalnolia.pingche.bean.apibean;

import android.text.TextUtils;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * 站点bean
 */
public class Station extends BaseBean {

    /**
     * stationId : 877
     * stationName : 收费站
     * position : 地铁站
     * distance : 289
     * arriveDate : 2017-08-24
     * arriveTime : 10:05
     * stationType : 3
     * walkRoute : null
     * lat:123.456
     * lng:23.456
     * alias : 别名
     * arriveTimeUpBound : 14：35
     */

    public int stationId;
    /**
     * The fields near the end are filled only for appointment pickup orders.
     */
    public String position;             //站点位置名称
    public String alias;                //站点别名
    public String arriveTime;           //准确的到站时间如:20:05
    public String arriveDate;           //准确的到站日期如:2017-08-23
    public int distance;                //用户与站点距离，单位：米
    public int stationType;             //站点类型 1：上下车站点 2：预约站，3：特色站点
    public List<String> stationImgList; //站点照片
    public String walkRoute;            //步行路线
    public String arriveTimeUpBound;    //上行车到达一级站点时间，为3的字段才会传
    public double lat;                  //预约接送单专用，传从预约下单那获取的目的地坐标
    public double lng;                  //预约接送单专用，传从预约下单那获取的目的地坐标
    public String stationName;         //预约接送单专用，站名

    /**
     * Returns "" for null or empty values so that callers never get null.
     */
    public String getStationName() {
        if (TextUtils.isEmpty(stationName)) return "";
        return stationName;
    }

    /**
     * Same rule as the name getter: a null or empty alias becomes "".
     */
    public String getAlias(){
        if (TextUtils.isEmpty(alias)) return "";
        return alias;
    }

}
