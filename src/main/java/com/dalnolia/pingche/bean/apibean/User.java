package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 保存当前登陆用户
 */

public class User extends BaseBean {

    /**
     * The current logged-in driver. It carries the token along with the assigned bus and seat
     * count.
     */
    public int driverId;            //司机id
    public String name;            //名字
    public String phoneNum;         //司机的电话
    public String orgName;         //所在组织名称
    public int orgId;              //所在组织id
    public int bizType;            //业务类型
    public String token;            //token
    public String busNo;           //车牌
    public int busId;              //车辆id
    public int seatNum;             //座位数

}
