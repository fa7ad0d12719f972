/*
 * Response bean for one appointment order, with its price, passenger counts and stations.
 * getForecastStartTime turns the time text into milliseconds through TimeUtil.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;
import com.dalnolia.pingche.utils.TimeUtil;

/**
 * Description 预约订单; queryAppointmentOrderInfo fills only the count fields.
 */
public class AppointOrder extends BaseBean {

    public int newAppointOrderNum;      //待处理的预约单数
    public String rideTypeName;         //乘车类型
    public int status;                  //10 待出发 20 等待上车
    public String forecastStartTime;    //预计出发时间 yyyy-MM-dd HH:mm
    public int adultNum;
    public int childrenNum;
    public float realPrice;             //实付金额（元）
    public Station onStation;           //上车站点
    public Station offStation;          //下车站点

    public long getForecastStartTime() {
        // Delegates the parse of forecastStartTime to TimeUtil.getHHmmMills, so the result follows
        // that helper.
        return TimeUtil.getHHmmMills(forecastStartTime);
    }
}
