/*
 * Converts epoch milliseconds and Date values to and from text in fixed patterns, builds
 * elapsed-time and countdown strings, and answers calendar questions such as whether a time falls
 * today or tomorrow. Each formatter is created inside the call that uses it, so methods share no
 * formatter state, and all of them use the default time zone and locale. The countdown and
 * elapsed-time helpers reduce a millisecond difference to whole seconds and split it with
 * getHours, getMinutes and getSeconds. getToday chains getTodayStart, parseDateToString,
 * parseStringToDate and getYesterday to choose a day start around noon.
 */
package com.dalnolia.pingche.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {

    /**
     * These pattern fields are public and not final, so reassigning one changes every method here
     * that reads it. Within this class only PATTERN_yyyy_MM_dd and PATTERN_yyyy_MM_dd_HHmmss are
     * read, by getToday, getYesterday and getFormatTimeYMD.
     */
    public static String PATTERN_yyyyMMddHHmmss = "yyyyMMddHHmmss";
    public static String PATTERN_yyyyMMddHHmmssSSS = "yyyyMMddHHmmssSSS";
    public static String PATTERN_yyyyMMdd = "yyyyMMdd";
    public static String PATTERN_yyyyMM = "yyyyMM";
    public static String PATTERN_HTTP = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public static String PATTERN_yyyy_MM = "yyyy-MM";
    public static String PATTERN_yyyy_MM_dd = "yyyy-MM-dd";
    /**
     * Unlike the pattern below, this one has no space between the date and the time.
     */
    public static String PATTERN_yyyy_MM_ddHHmmss = "yyyy-MM-ddHH:mm:ss";
    public static String PATTERN_HHmm = "HH:mm";
    public static String PATTERN_yyyy_MM_dd_HHmmss = "yyyy-MM-dd HH:mm:ss";
    public static String PATTERN_yyyy_MM_dd_HHmm = "yyyy-MM-dd HH:mm";

    //格式转换为yyyy.MM.dd HH:mm:ss
    public static String getReserveTime(long dateTime) {
        String mFormat = "yyyy.MM.dd HH:mm:ss";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date(dateTime));
    }

    /**
     * 获取时间 格式yyyy-MM-dd HH:mm:ss:SSS
     */
    public static String getTime() {
        String mFormat = "yyyy-MM-dd HH:mm:ss:SSS";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date());
    }

    /**
     * 获取时间 格式yyyy-MM-dd HH:mm:ss:SSS
     */
    public static String getTime(long time) {
        String mFormat = "yyyy-MM-dd HH:mm:ss:SSS";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date(time));
    }

    /**
     * 获取时间 格式yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeYYYYMMddHHmmss(long time) {
        String mFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date(time));
    }

    //yyyy-MM-dd HH:mm
    public static String getTimeHHmm(long time) {
        String mFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat);
        return dateFormat.format(new Date(time));
    }

    /**
     * 计时器 15分钟倒计时
     */
    public static String getCountDownTime(long startTime) {
        // Elapsed milliseconds since startTime; a startTime in the future would make this
        // negative, so it is clamped to zero below.
        long sysTime = System.currentTimeMillis() - startTime;
        //时间差为负数时按0计算
        if (sysTime < 0) {
            sysTime = 0;
        }

        // 900000 ms is 15 minutes. Once elapsed passes that, the result is getTime(0, 0), which
        // gives "00 : 00". Example: 60000 ms elapsed leaves 840000 ms, or 840 s, shown as "14 :
        // 00".
        if (900000L - sysTime < 0)
            return TimeUtil.getTime(0, 0);
        return TimeUtil.getTime(900000L, sysTime);
    }

    /**
     * 计时器  已充电时间
     */
    public static String getChargingTime(long startTime) {
        return TimeUtil.getTime(System.currentTimeMillis(), startTime);
    }

    /**
     * 计时器 已等待时间
     */
    public static String getWaitingTime(long startTime) {
        return TimeUtil.getTime(System.currentTimeMillis(), startTime);
    }

    public static String getTime(long currentTime, long startTime) {

        StringBuilder timeStr = new StringBuilder();
        // Integer division drops the sub-second remainder, and the cast to int limits the span to
        // about 24 days of seconds.
        int time = (int) ((currentTime - startTime) / 1000);

        // The hour part is written only when it is positive, so spans under an hour come out as
        // "mm : ss". Example: 3725 s gives 1 h, 2 min and 5 s, shown as "01 : 02 : 05". 125 s
        // gives "02 : 05".
        int hour = getHours(time);
        if (hour > 0 && hour < 10) {
            timeStr.append("0");
            timeStr.append(hour);
            timeStr.append(" : ");
        } else if (hour >= 10) {
            timeStr.append(hour);
            timeStr.append(" : ");
        }

        int minute = getMinutes(time);
        if (minute >= 0 && minute < 10) {
            timeStr.append("0");
            timeStr.append(minute);
            timeStr.append(" : ");

        } else if (minute >= 10) {
            timeStr.append(minute);
            timeStr.append(" : ");
        }

        int second = getSeconds(time);
        if (second >= 0 && second < 10) {
            timeStr.append("0");
            timeStr.append(second);
        } else {
            timeStr.append(second);
        }
        return timeStr.toString();
    }

    public static int getHours(int time) {
        // Whole hours, by integer division of seconds by 3600.
        return time / 60 / 60;
    }

    public static int getMinutes(int time) {
        // Seconds left after removing whole hours, divided into whole minutes. Example: 3725 minus
        // 3600 is 125, and 125 / 60 gives 2.
        return (time - (getHours(time) * 60 * 60)) / 60;
    }

    public static int getSeconds(int time) {
        // What remains after removing hours and minutes, always 0 to 59 for non-negative input.
        // Example: 3725 - 3600 - 120 gives 5.
        int seconds = time - (getHours(time) * 60 * 60) - (getMinutes(time) * 60);
        return seconds;
    }

    /**
     * 中午12点前返回昨天零点，否则返回今天零点
     */
    public static Date getToday() {
        Date todayAutoStartTime = getTodayStart();

        try {
            // Noon today is built by formatting today's date and appending a fixed time, then
            // parsing it back with the matching pattern.
            final String todayAutoStartTimeInString = parseDateToString(
                    todayAutoStartTime, PATTERN_yyyy_MM_dd) + " 12:00:00";
            Date todayNoon = parseStringToDate(todayAutoStartTimeInString,
                    PATTERN_yyyy_MM_dd_HHmmss);

            // Before noon, the start of the previous day is returned; otherwise today's start is
            // fetched again. If parsing fails, the stack trace is printed and today's start from
            // the first call is returned.
            if (Calendar.getInstance().getTime()
                    .before(todayNoon)) {
                todayAutoStartTime = getYesterday(todayAutoStartTime);
            } else {
                todayAutoStartTime = getTodayStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return todayAutoStartTime;
    }

    /**
     * 获取零点时间
     */
    public static Date getTodayStart() {
        Calendar c = new GregorianCalendar();
        // Hour, minute and second are zeroed on the current moment; the millisecond field is left
        // unchanged.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    public static Date getYesterday(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // The day of month is read back from the "yyyy-MM-dd" text. Setting it one lower relies on
        // the lenient GregorianCalendar: on the 1st it becomes 0, which rolls to the last day of
        // the month before.
        String[] dateSplit = parseDateToString(date, PATTERN_yyyy_MM_dd)
                .split("-");
        final int yesterday = Integer.parseInt(dateSplit[2]) - 1;
        calendar.set(Calendar.DAY_OF_MONTH, yesterday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime();
    }

    /**
     * 解析Date类型的时间
     */
    public static String parseDateToString(Date date, String formatStr) {
        String form = "";
        // A null date gives an empty string rather than an exception.
        if (date != null && !"".equals(date)) {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            form = format.format(date);
        }
        return form;
    }

    /**
     * 解析String类型的时间
     */
    public static Date parseStringToDate(String data, String pattern)
            throws ParseException {
        // A ParseException from text that doesn't fit the pattern goes to the caller, unlike
        // getMills and getHHmmMills.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d = sdf.parse(data);
        return d;
    }


    public static boolean isToday(long time) {
        Calendar calendar = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        // Year, month and day of month are compared against the current moment in the default time
        // zone.
        return target.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                target.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                target.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isTomorrow(long time) {
        Calendar calendar = Calendar.getInstance();
        // Tomorrow is now plus one day, so year-end is handled: on 31 December it compares against
        // 1 January of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        return target.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                target.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }


    public static String getFormatDate(long time) {
        // Today and tomorrow return fixed labels ("今天", "明天"); any other time is formatted as
        // month and day with Chinese unit characters.
        if (isToday(time)) {
            return "今天";
        } else if (isTomorrow(time)) {
            return "明天";
        } else {
            String mFormat = "MM月dd日";
            SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
            return dataFormat.format(new Date(time));
        }
    }

    public static String getFormatTimeHHmm(long time) {
        String mFormat = "HH:mm";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date(time));
    }

    public static String getFormatTimeYMD(long mills) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN_yyyy_MM_dd);
        return simpleDateFormat.format(new Date(mills));
    }

    public static String formatHHmm(long mills) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(mills));
    }

    public static String getFormatTimeYMDHm(long mills) {
        String mFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mFormat);
        return simpleDateFormat.format(new Date(mills));
    }

    //传入格式为yyyy-MM-dd HH:mm:ss的字符串  返回毫秒数
    public static long getMills(String str) {
        // Text that doesn't parse has its stack trace printed, and the current time is returned
        // instead, so callers can't tell a failure from a real value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(str);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    //传入格式为yyyy-MM-dd HH:mm的字符串  返回毫秒数
    public static long getHHmmMills(String str) {
        // Same fallback as getMills, but the text must have no seconds part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = simpleDateFormat.parse(str);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static String getFormatHH(long mills) {
        // Hour of day, two digits, 00 to 23.
        String mFormat = "HH";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date(mills));
    }

    public static String getFormatMM(long mills) {
        // Lowercase "mm" is minutes within the hour, not the month.
        String mFormat = "mm";
        SimpleDateFormat dataFormat = new SimpleDateFormat(mFormat);
        return dataFormat.format(new Date(mills));
    }



}
