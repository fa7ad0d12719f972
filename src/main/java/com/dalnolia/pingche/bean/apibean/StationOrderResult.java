/*
 * Orders waiting at one station on a line plan, with the stop countdown in seconds, the arrival
 * time label, a flag for further appointment orders and each boarding passenger's order.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * Description 上车站点订单列表
 */
public class StationOrderResult extends BaseBean {

    public int stationId;
    public int linePlanId;
    public int existAppointmentOrder; //司机在'发车'之后返回本字段,表示是否还有其他预约单  1表示存在,0表示不存在
    public int waitTime; //停靠站时,等待倒计时  单位:秒
    public String arriveStationTime; //司机查到站点,'到站'按钮上需要显示的时间
    public List<StationOrder> userInfoList;

    public boolean isExistAppointmentOrder() {
        return existAppointmentOrder == 1;
    }
}
