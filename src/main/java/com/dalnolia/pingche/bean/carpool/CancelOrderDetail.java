package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Answer to the check made before cancelling. canCancellOrder decides whether the cancel goes
 * ahead.
 */
public class CancelOrderDetail extends BaseBean {

    //1乘客责任 2司机责任
    public int responsibility;

    //今日取消次数
    public int cancelNum;

    //是否可取消订单 0:不能,1:可以       场景：取消订单前先调接口
    public int canCancellOrder;
}
