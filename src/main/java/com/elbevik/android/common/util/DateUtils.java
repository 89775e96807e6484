/*
 * Static date helpers built on SimpleDateFormat with Locale.CHINA. A new formatter is created on
 * every call. Parse failures become null, and compareDate treats them as equal dates.
 * DEFAULT_PATTERN applies only to the one-argument parseDate.
 */
package com.elbevik.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    /**
     * 当前时间（秒），与媒体库的 DATE_ADDED 单位一致
     */
    public static long getCurrentTime() {
        // Milliseconds divided by 1000 and truncated, so 12345999 ms gives 12345.
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return getCurrentTime(pattern);
    }

    public static String format(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A null date gives an empty string instead of throwing.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date parseDate(String date) {
        return parseDate(date, DEFAULT_PATTERN);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String date, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing. A null string or a bad pattern throws and is caught below.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 比较两个 yyyy-MM-dd HH:mm:ss 时间：前者晚返回正数，相等返回0，早返回负数
     */
    public static int compareDate(String first, String second) {
        Date a = parseDate(first, "yyyy-MM-dd HH:mm:ss");
        Date b = parseDate(second, "yyyy-MM-dd HH:mm:ss");
        if (a == null || b == null) {
            // If either side fails to parse, the result is 0, the same value equal dates return.
            return 0;
        }
        // Date.compareTo returns -1, 0 or 1.
        return a.compareTo(b);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份（1-12）
     */
    public static int getMonth() {
        // Calendar.MONTH counts from zero (January is 0), so 1 is added.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
