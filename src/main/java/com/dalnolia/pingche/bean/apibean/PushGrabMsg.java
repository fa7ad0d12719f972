/*
 * Grab-order push message whose distance, length, fare and similar-distance fields arrive as text;
 * their getters substitute "0" for null or empty values so display code never shows blanks.
 */
package com.dalnolia.pingche.bean.apibean;

import android.text.TextUtils;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 抢单推送的消息
 */
public class PushGrabMsg extends BaseBean {

    /**
     * Defaults to 1, so a message without this field reads as a real-time order.
     */
    public int appointmentType = 1;        //预约类型 1：实时订单 2：预约单
    public String distance;                //当前到始发站距离
    public String startStopName;           //上车站点名称
    public String endStopName;             //下车站点名称
    public int orderType;                   //订单来源类型 1：拼车订单 3：代客下单
    public int passengerNum;                //乘客数量
    public String roadLength;              //全程路程距离
    public String fare;                    //票价
    public String roadSimilar;             //标准公里距离
    public int ticketId;

    /**
     * TextUtils.isEmpty covers both null and the empty string, so either one yields "0".
     */
    public String getDistance() {
        if (TextUtils.isEmpty(distance)) return "0";
        return distance;
    }

    public String getRoadLength() {
        if (TextUtils.isEmpty(roadLength)) return "0";
        return roadLength;
    }

    public String getFare() {
        if (TextUtils.isEmpty(fare)) return "0";
        return fare;
    }

    public String getRoadSimilar() {
        if (TextUtils.isEmpty(roadSimilar)) return "0";
        return roadSimilar;
    }

    /**
     * Prints the raw fields rather than the getter values, so missing strings show as null here
     * instead of "0".
     */
    @Override
    public String toString() {
        return "PushGrabMsg{" +
                "appointmentType=" + appointmentType +
                ", distance='" + distance + '\'' +
                ", startStopName='" + startStopName + '\'' +
                ", endStopName='" + endStopName + '\'' +
                ", orderType=" + orderType +
                ", passengerNum=" + passengerNum +
                ", roadLength='" + roadLength + '\'' +
                ", fare='" + fare + '\'' +
                ", roadSimilar='" + roadSimilar + '\'' +
                ", ticketId=" + ticketId +
                '}';
    }

}
