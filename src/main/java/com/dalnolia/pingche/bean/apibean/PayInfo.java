/*
 * Payment result for a ticket: price, payment type, completion and overflow flags, and the token
 * and cashier URL used for wallet payment.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 支付信息
 */
public class PayInfo extends BaseBean {

    public String paymentToken;
    public int ticketId;            //航程编号
    public double ticketPrice;      //票价
    public String paymentUrl;       //该URL为钱包支付时跳转至收银台的页面地址
    public boolean hasPaid;         //是否已支付完成
    public boolean passengerOver;   //是否订单乘客已经超出了
    public int passengerNum;
    public int paymentType;         //支付类型，1：现金支付，2：钱包支付
}
