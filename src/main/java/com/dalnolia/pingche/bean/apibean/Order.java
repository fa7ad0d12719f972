/*
 * Trip order summary with its number, boarding and alighting station names, the paid amount and
 * the driver's expected income, and a status code plus its display text.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * 航程bean
 */
public class Order extends BaseBean {

    public long createTime;
    public double driverIncomePrice; //司机预期收入
    public String orderNo;           //航程编号
    public String onStationName;     //上车点位置
    public String offStationName;    //下车点位置
    public double realPrice;         //航程的实付金额
    public int status;                //状态
    public int paymentType;           //付款方式
    public String statusDisplay;     //状态显示

}
