/*
 * Converts between millisecond timestamps and formatted strings, and compares timestamps by day or
 * by month. Calendar and SimpleDateFormat here use the device's default time zone, and the formats
 * use the Chinese locale.
 */
package com.briratix.briratix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（毫秒时间戳）
 */
public class DateTimeUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 按格式解析日期，失败返回 0
     */
    public static long getTimestamp(String pattern, String date) {
        try {
            // A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
            // class is shared. Text that doesn't match the pattern throws and returns 0, which is
            // also the epoch.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String format(String pattern, long timestamp) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    public static String formatDefault(long timestamp) {
        return format(DEFAULT_PATTERN, timestamp);
    }

    public static boolean isSameDay(long ts1, long ts2) {
        Calendar c1 = getCalendar(ts1);
        Calendar c2 = getCalendar(ts2);
        // Compares the year and the day of year in the local zone, so 23:59 and 00:01 of the next
        // day count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * ts1 比 ts2 多的天数
     */
    public static long getDiffDay(long ts1, long ts2) {
        // Counts whole 24-hour spans, truncating toward zero: 36 hours gives 1, and -36 hours
        // gives -1. It does not count calendar days.
        return (ts1 - ts2) / DAY_MILLIS;
    }

    /**
     * ts1 所在月比 ts2 所在月多的月数
     */
    public static long getDiffMonth(long ts1, long ts2) {
        Calendar c1 = getCalendar(ts1);
        Calendar c2 = getCalendar(ts2);
        // Example: ts1 in January of year Y+1 and ts2 in November of year Y give 1*12 + 0 - 10 =
        // 2. The day within the month is ignored.
        return (c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12L
                + c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
    }

    /**
     * 加上若干月后的年份
     */
    public static int getAddMonthYear(long timestamp, int months) {
        Calendar c = getCalendar(timestamp);
        // Calendar.add carries into the year: month index 10 plus 3 months gives month 1 of the
        // next year.
        c.add(Calendar.MONTH, months);
        return c.get(Calendar.YEAR);
    }

    /**
     * 加上若干月后的月份（0 起）
     */
    public static int getAddMonthMonth(long timestamp, int months) {
        Calendar c = getCalendar(timestamp);
        c.add(Calendar.MONTH, months);
        // MONTH is 0-based, so January is 0 and December is 11.
        return c.get(Calendar.MONTH);
    }

    private static Calendar getCalendar(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return c;
    }
}
