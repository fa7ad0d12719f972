/*
 * Request parameters for the confirm-route screen: both stations, plus passenger and order-type
 * values that default to one passenger and order type 1.
 */
package com.dalnolia.pingche.module.smallbus.pick.confirm;

import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class ConfirmRouteCondition extends BaseCondition {
    public SearchAddress startAddress;
    public SearchAddress endAddress;
    public String url;
    public int passengerNum = 1;
    public int orderType = 1;
    public int adultNum = 1;
    public int childrenNum;

}
