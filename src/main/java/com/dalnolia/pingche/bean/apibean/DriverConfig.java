package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 司机配置
 */
public class DriverConfig extends BaseBean {

    public int supportAppointment;             //是否支持预约 1：支持 0：不支持
    public int supportInvitePassenger;          //是否支持带票 0不支持 1支持
    public OrderMode takeOrderMode;             //接单模式
    public TakeOrderNotice takeOrderNotice;    //预约单提醒

    /**
     * True only when the value is exactly 1; 0 and any other value read as not supported.
     */
    public boolean isSupportAppointment() {
        return supportAppointment == 1;
    }


}
