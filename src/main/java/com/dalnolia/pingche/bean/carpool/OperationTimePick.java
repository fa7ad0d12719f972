/*
 * Holds an operating window as start and end time strings plus millisecond fields, and builds full
 * date-time strings by putting the start date in front.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p/>
 * 服务器时间对比对象
 */
public class OperationTimePick extends BaseBean {

    /**
     * 运营开始时间
     */
    public String startTime;
    /**
     * 运营结束时间
     */
    public String endTime;
    /**
     * 运营开始时间的时间戳
     */
    public long startTimeMills;
    /**
     * 运营结束时间的时间戳
     */
    public long endTimeMills;

    /**
     * 开始日期的时间戳
     */
    public long startDate;

    /**
     * Formats the startDate millis as yyyy-MM-dd in the default time zone.
     */
    public String getStartDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(startDate));
    }

    public String getEarlierTime() {
        return getStartDate() + " " + startTime;
    }

    /**
     * Both bounds share the start date, so an end time after midnight still gets that date.
     */
    public String getLastestTime() {
        return getStartDate() + " " + endTime;
    }

    @Override
    public String toString() {
        // Shows the formatted date rather than the raw millis, and leaves out the millisecond
        // fields.
        return "OperationTimePick{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startDate=" + getStartDate() +
                '}';
    }
}
