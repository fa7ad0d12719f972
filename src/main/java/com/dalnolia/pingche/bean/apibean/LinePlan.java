/*
 * Response bean for a line plan's live state: status, next stations, passenger counts and the
 * route. Push handling reads these fields.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;
import com.dalnolia.pingche.bean.localbean.LocationInfo;

import java.util.List;

/**
 * Description 线路方案（小巴、机场接送）
 */
public class LinePlan extends BaseBean {

    public int linePlanId;
    public int status;                  //LinePlanEnum 1待发车 2行驶中 3紧急事故 4班次结束 5停止接单 6接单中
    public String code;                 //验证码
    public long startTime;              //发车时间
    public long sequenceNum;            //推送序列号
    public boolean newRequest;          //是否有新订单
    /**
     * "true" when a passenger gave up the trip; never null, the airport push handler compares it.
     */
    public String cancelTicket = "false";
    public int nextStationId;
    public String nextStationName;
    public String nextStationAliasName;
    public String secondStationName;    //下下站
    public int stationNum;              //站点数
    public int passengersNum;           //乘客数
    public int willGetOffNum;           //下一站下车人数
    public int willGoOnNum;             //下一站上车人数
    public List<LocationInfo> routeList;    //线路站点

    @Override
    public String toString() {
        // Only the identifying fields are printed, which keeps log lines short; the route list and
        // counts are left out.
        return "LinePlan{" +
                "linePlanId=" + linePlanId +
                ", status=" + status +
                ", sequenceNum=" + sequenceNum +
                ", nextStationName='" + nextStationName + '\'' +
                '}';
    }
}
