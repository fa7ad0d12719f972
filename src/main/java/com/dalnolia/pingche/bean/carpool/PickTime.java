package com.dalnolia.pingche.bean.carpool;

import java.util.List;

/**
 * <p/>
 * 选车时间 到 日期
 */
public class PickTime extends BaseTime {
    /**
     * Hours available on this day.
     */
    public List<PickTimeHour> pickTimeHours;
}
