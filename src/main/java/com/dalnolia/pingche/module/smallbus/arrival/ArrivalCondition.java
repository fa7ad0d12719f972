/*
 * Request parameters shared by the arrival call, the station order polling and the auto-arrival
 * countdown.
 */
package com.dalnolia.pingche.module.smallbus.arrival;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class ArrivalCondition extends BaseCondition {
    public int linePlanId;
    public int stationId; //站点Id
    public int index;//	站点coor顺序id	int	y
    public int countDownTime;//自动到站为自动到站倒计时时长
}
