/*
 * Candidate navigation route with its strategy label, total distance and time, U-turn count, and
 * time and distance gaps, all integers in metres or seconds.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class NaviRoute extends BaseBean {

    public int routeId;         //线路id，全局唯一标识
    public String label;        //线路策略
    public int totalDistance;   //总长度，单位：米
    public int totalTime;       //总时间，单位：秒
    public int turnCount;       //调头路段数量
    public int intervalTime;    //时间差，单位：秒
    public int intervalDistance;//距离差，单位：米

    @Override
    public String toString() {
        // Labels in the output are Chinese field descriptions rather than field names, so anything
        // reading these log lines must match those labels.
        return "NaviRoute{" +
                "线路id=" + routeId +
                ", 线路策略='" + label + '\'' +
                ", 总长度=" + totalDistance +
                ", 总时间=" + totalTime +
                ", 调头路段数量=" + turnCount +
                ", 时间差=" + intervalTime +
                ", 距离差=" + intervalDistance +
                '}';
    }
}
