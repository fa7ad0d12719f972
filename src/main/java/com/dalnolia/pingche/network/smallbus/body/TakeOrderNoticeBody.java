/*
 * Sends the driver id with the notice value and the takeOrderNoticeRight value, all as integers.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Appointment-order notice switch of the driver.
 */
public class TakeOrderNoticeBody extends BaseBody {
    public int driverId;
    public int notice;
    public int takeOrderNoticeRight;
}
