package com.dalnolia.pingche.bean.carpool;

/**
 * <p/>
 * 选车时间 到 分钟
 */
public class PickTimeSecond extends BaseTime {
}
