/*
 * Plain holder of five public int fields on top of BaseCondition; each starts at zero after the
 * empty constructor.
 */
package com.dalnolia.pingche.module.smallbus.wait;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class NewArrivalCondition extends BaseCondition {

    public int linePlanId;
    public int stationId;
    public int ticketId;
    public int countDownTime;
    public int index;

    public NewArrivalCondition(){}
}
