/*
 * Carries one cancelled trip, with messageType telling a reservation from a real-time trip,
 * together with the chosen time window, passenger count, phone and station names.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

public class CancelOrderEvent extends BaseBean {
    /**
     * Defaults to 20, which CarpoolOrder's comment names floating-amount pooling, until it is
     * assigned.
     */
    public int carpoolType = 20;
    //请求id 实时订单的请求id
    public int requestId;
    //线路方案id 实时预约的线路方案id
    public int linePlanId;
    //0预约行程取消   1实时行程取消
    public int messageType;
    //取消时间
    public long cancelTime;
    //用户手机号
    public String userPhone;
    //最早到达时间
    public long chooseEarliestTime;
    //最晚到达时间
    public long chooseLatestTime;
    //乘客人数
    public int passengerNum;
    //起点站名称
    public String startStationName;
    //终点站名称
    public String endStationName;

    @Override
    public String toString() {
        // Includes all eleven fields; strings are quoted, and a null name or phone prints as null.
        return "CancelOrderEvent{" +
                "requestId=" + requestId +
                ", cancelTime=" + cancelTime +
                ", userPhone='" + userPhone + '\'' +
                ", chooseEarliestTime=" + chooseEarliestTime +
                ", chooseLatestTime=" + chooseLatestTime +
                ", passengerNum=" + passengerNum +
                ", startStationName='" + startStationName + '\'' +
                ", endStationName='" + endStationName + '\'' +
                ", carpoolType=" + carpoolType +
                ", linePlanId=" + linePlanId +
                ", messageType=" + messageType +
                '}';
    }
}
