/*
 * Describes a driver's point-to-point route plan: status and plate, the current tip, the previous,
 * next and full list of stops, the order used while picking up passengers, and the intercity trip
 * data.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * <p/>
 * 点到点行程轨迹
 */
public class CarpoolLinePlan extends BaseBean {
    public int status;
    //车牌号
    public String identityCode;
    public String remingMes;
    public CurrentTipsInfo currentTipsInfo;
    //下一站点信息
    public CarpoolPoint nextStation;
    //线路方案状态 0：未开始 1:进行中 2：完成
    public int lineplanStatus;
    //线路方案开始时间（用于界面显示）
    public String lineplanTime;
    //下一个站点
    public CarpoolPoint nextPointInfo;
    //上一个站点
    public CarpoolPoint prePointInfo;
    public List<CarpoolPoint> pointInfos;
    //去接乘客的时候用来显示订单信息
    public CarpoolOrder driverCarpoolTripRes;
    public CarpoolRecommendRoute interCityTrips;
}
