package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 上车站点信息列表
 */
public class StationOrder extends BaseBean {

    public int userId; //预约下单用户ID
    public String phoneNum; //预约单下单乘客号码
    /**
     * Already masked and formatted by the server, for display only; phoneNum holds the raw number.
     */
    public String phoneNumDisplay; //接口返回的电话号码，已经中间四位隐藏，已经添加了国家区号标识
    public int ticketId; //上车票id
    public int passengerNum; //乘车人数
    /**
     * Adult and children counts are returned only for station-type appointments.
     */
    public int adultNum; //成人 AppointmentTypeEnum.STATION 返回
    public int childrenNum; //儿童 AppointmentTypeEnum.STATION 返回
    public int status; //状态，1：已下单待上车，2：已上车
    public int orderMode; //乘车类型 1：现金支付，2：钱包支付，3：免单，4：企业申请（只针对普通用户）
    public int orderAppointment; //下单预约方式，1：非预约单(实时单) 2：预约单
    public int orderType; //上车票的票类型,1：普通票，2：赠送票
    public int type; //后台较验提判断是否有确定状态的返回值
    /**
     * A local flag starting as false; it is not part of the codes listed above.
     */
    public boolean isEnable = false;
}
