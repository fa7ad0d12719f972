/*
 * Push payload reporting new appointment orders for a driver, with count, latest order time and
 * sequence number.
 */
package com.dalnolia.pingche.bean.push;

import com.dalnolia.pingche.bean.BaseBean;

public class AppointOrderEvent extends BaseBean{
    public int newAppointOrderNum;
    public int driverId;
    public String latestAppointOrderTime;

    public long sequenceNum;

    @Override
    public String toString() {
        // sequenceNum is left out of the printed text.
        return "AppointOrderEvent{" +
                "newAppointOrderNum=" + newAppointOrderNum +
                ", driverId=" + driverId +
                ", latestAppointOrderTime='" + latestAppointOrderTime + '\'' +
                '}';
    }
}
