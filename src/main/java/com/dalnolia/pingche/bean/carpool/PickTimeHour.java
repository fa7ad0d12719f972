package com.dalnolia.pingche.bean.carpool;

import java.util.List;

/**
 * <p/>
 * 选车时间 到 小时
 */
public class PickTimeHour extends BaseTime {
    /**
     * Minute choices inside this hour, despite the class name.
     */
    public List<PickTimeSecond> pickTimeSeconds;
}
