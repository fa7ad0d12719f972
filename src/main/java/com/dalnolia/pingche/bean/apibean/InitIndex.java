/*
 * Arrival settings: a local countdown in seconds for waiting at a stop, and an arrival mode
 * compared against AUTO_ARRIVAL and MANUAL_ARRIVAL.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class InitIndex extends BaseBean {

    public static final int AUTO_ARRIVAL = 1; // 自动到站
    public static final int MANUAL_ARRIVAL = 2;// 手动到站

    public int parkingTime; //等待倒计时时长(利用本地时间计时), 单位：秒
    public int arrivalType; //到站方式 1-自动到站;2-手动到站

}
