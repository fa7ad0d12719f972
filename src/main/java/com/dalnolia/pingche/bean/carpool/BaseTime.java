/*
 * Formats the millisecond timestamp as hour, minute, time, ISO date or a day label for display.
 * PickTime, PickTimeHour and PickTimeSecond extend it, so each picker level inherits this field
 * and these formatters.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;
import com.dalnolia.pingche.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p/>
 * 时间基类
 */
public class BaseTime extends BaseBean {

    /**
     * Epoch milliseconds read by every no-argument formatter below.
     */
    public long timestamp;

    private final SimpleDateFormat sdfHHmm = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat sdfHH = new SimpleDateFormat("HH");
    private final SimpleDateFormat sdfMMdd = new SimpleDateFormat("MM月dd日");
    private final SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds a fresh HH formatter on each call instead of using sdfHH; the output is a 24-hour,
     * zero-padded hour.
     */
    public String getFormatHH() {
        return new SimpleDateFormat("HH").format(new Date(timestamp));
    }

    public String getFormatMM() {
        return new SimpleDateFormat("mm").format(new Date(timestamp));
    }

    /**
     * The parameter shadows the field, so this formats the given value, not timestamp.
     */
    public String getFormatMM(long timestamp) {
        return new SimpleDateFormat("mm").format(new Date(timestamp));
    }

    public String getFormatYYYYMMDD() {
        return sdfyyyyMMdd.format(new Date(timestamp));
    }

    public String getFormatTime() {
        return sdfHHmm.format(new Date(timestamp));
    }

    public String getFormatTime(long timestamp) {
        return sdfHHmm.format(new Date(timestamp));
    }

    /**
     * Checks today before tomorrow; any other day falls through to month-day text such as 03月05日.
     */
    public String getFormatDate() {
        if (TimeUtil.isToday(timestamp)) {
            return "今天";
        }
        if (TimeUtil.isTomorrow(timestamp)) {
            return "明天";
        }
        return sdfMMdd.format(new Date(timestamp));
    }
}
