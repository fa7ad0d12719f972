package com.dalnolia.pingche.module.airport;

public class AirportHomeCondition {
    /**
     * Action codes stored in action; the comment on each code names the button or request it
     * stands for.
     */
    public static final int TYPE_READY = 1;//点击前往上车点
    public static final int TYPE_DEPARTURE = 2;//点击开始发车
    public static final int TYPE_ARRIVAL = 3;//点击到点停靠
    public static final int TYPE_STOP = 4;//点击终点停靠
    public static final int TYPE_QUERY = 5;//查询接口
    public static final int TYPE_OFF_LINE = 6;
    public static final int TYPE_UPDATE = 7;//更新
    public static final int TYPE_CONNECTED_QUERY = 8;//查询接口


    //公共参数
    public int action;
    /**
     * Defaults to 0.
     */
    public int quitType = 0;

    public double lat;
    public double lng;

    //ready
    public int linePlanId;//线路id

    //departure
    public long startTime;//发车时间
    /**
     * Holds the countdown state that goes with a departure request.
     */
    public int countDownType; //倒计时状态

    //arrive & stop
    public int reasonId;//原因id
    /**
     * Free-text reason, sent along with or in place of reasonId.
     */
    public String reason;
}
