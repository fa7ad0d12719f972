package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * <p/>
 * 拼车订单列表数据
 */
public class CarpoolOrderListRes extends BaseBean {

    //正在进行中的订单
    public List<CarpoolOrder> processingOrders;

    //已经完成的订单
    public List<CarpoolOrder> complatedOrders;
}
