/*
 * Holds the operating start time, end time and server time as strings, and turns endTime into
 * epoch milliseconds for today.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p/>
 * 服务器时间对比对象
 */
public class OperationTime extends BaseBean {

    /**
     * 运营开始时间
     */
    public String startTime;
    /**
     * 运营结束时间
     */
    public String endTime;

    /**
     * 服务器返回的当前时间
     */
    public String curTime;

    /**
     * Joins today's local date with endTime, which is read as HH:mm; for example, 22:30 gives
     * today at 22:30 local time.
     */
    public long getEndTimeMills() {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String currentTime = currentDate + " " + endTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return format.parse(currentTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Any parse failure, including a null endTime, returns the current time instead.
            return System.currentTimeMillis();
        }
    }
}
