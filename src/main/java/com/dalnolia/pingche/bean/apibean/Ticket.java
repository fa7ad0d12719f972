package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * 航程bean
 */
public class Ticket extends BaseBean {

    public String code;              //航程编号
    public String busNo;            //车牌号
    public String driverName;             //司机名称
    /**
     * A status of -1 means cancelled, and the other listed codes increase as the trip progresses.
     */
    public int ticketStatus;            //航程状态 -1：取消 3:未乘坐 6:乘坐中 9:已乘坐
    public int orderType;                     //订单类型 1-拼车单 2-赠送乘车券 3-代客下单
    public int passengerNum;                //乘车人数
    public String createTime;
    /**
     * Includes amounts granted by the platform as well as what the passenger paid.
     */
    public double realPrice;                 //实付金额（乘客付出去的，平台赠送的也计算进去）
    public int hasPass;                  //是否可申请补乘券 1-能 0-否
    public int rematchType;
    public double refundPrice;
    public int ticketId;
}
