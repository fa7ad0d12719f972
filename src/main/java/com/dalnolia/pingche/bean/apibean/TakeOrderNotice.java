/*
 * Reminder setting for appointment orders: a permission flag and an on/off flag, each read through
 * a getter that is true only for the value 1.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 预约单提醒
 */
public class TakeOrderNotice extends BaseBean {

    public int takeOrderNoticeRight; //是否有权限接收
    public int notice; //是否打开
    public int driverId; //用户ID


    public boolean isTakeOrderNoticeRight() {
        return takeOrderNoticeRight == 1;
    }

    public boolean isNotice() {
        return notice == 1;
    }

}
