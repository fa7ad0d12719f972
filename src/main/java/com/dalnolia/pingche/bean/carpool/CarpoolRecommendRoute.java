/*
 * One planned carpool trip (one vehicle, one voucher): the query ids, match degree and pickup
 * point with its time bounds, the passenger stops and intercity orders it contains, seat,
 * passenger and price totals, and flags used when listing tickets. orderType starts as the
 * intercity value taken from CarpoolOrderTypeEnum.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 只凭证（一车一凭证）
 */
public class CarpoolRecommendRoute extends BaseBean {
    //（规划路线返回的查询标识）
    public String groupId;

    //匹配度
    public double matchDegree;

    //拼圈订单数量
    public int orderNum;

    //乘客上下车地点
    public List<CarpoolRoute> routeVOs;

    //乘客上下车地点
    public List<CarpoolRoute> route;

    //（规划公交返回的查询标识）
    public int shuttleRequestId;

    //区域id
    public int areaId;

    //司机发布行程的id
    public int driverRequestId;

    public String date;

    //车次标识（只有是跨市的时候该项才有值，为车次号）（列表添加分组筛选使用）
    public int number;

    //版本_用于限定调用网络
    public int version;

    //接上点
    public CarpoolPoint startLocation;

    //接上最小时间
    public long startLowerBound;

    //接上最大时间
    public long startUpperBound;

    public long orderId;

    public List<String> requestIds;

    /**
     * Starts as an empty list rather than null, so orders can be added before anything else is
     * assigned.
     */
    public List<CarpoolOrder> intercityOrders = new ArrayList<>();

    //0:默认 10:等量拼圈 20:悬浮量拼圈
    public int orderType = CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType();

    //跨市拼车添加字段
    public Map<String, Long> departTimeMap;

    public String chooseFirstArriveTime;

    public int seatNum;

    public int totalPassenageNum;

    public int totalPrice;

    //-------拼车订单列表（车票）ui相关
    //是否展示图标
    public boolean isShowConvenientIndex = false;

    //图标类型
    public String convenientIndex;
}
