/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA, creating a new formatter on every
 * call. Parsing goes through two core methods. parseDate(String, pattern) parses one strict
 * pattern, and parseDate(String) also accepts numeric timestamps and "/Date(...)/" before trying
 * PATTERNS in order. Most other parse, millisecond and compare methods are thin aliases over these
 * two. Formatting funnels into format(Date, pattern), which maps null to an empty string. A failed
 * parse yields null, or 0 where a millisecond value is returned.
 */
package com.elbevik.app.library.support.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：格式化、解析、比较和当前日期
 */
public class DateUtil {

    /**
     * The form that formatDate(String) normalizes any parsed input to.
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** parseDate(String)依次尝试的格式 */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM", "HH:mm:ss", "HH:mm"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday comes first; the English array uses the
     * same order.
     */
    private static final String[] WEEK_NAMES_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_NAMES_EN = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A fresh formatter per call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** 格式化为yyyy-MM-dd */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** 把任意可解析的日期字符串统一成yyyy-MM-dd HH:mm:ss，无法解析时原样返回 */
    public static String formatDate(String date) {
        Date d = parseDate(date);
        // Example: an input in yyyy/MM/dd form comes back in DEFAULT_PATTERN with time 00:00:00;
        // an unparseable input is returned unchanged, null included.
        return d == null ? date : format(d, DEFAULT_PATTERN);
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getNowDate(String pattern) {
        return formatNow(pattern);
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** 秒级时间戳字符串按格式输出 */
    public static String formatUnixTime(String unixSeconds, String pattern) {
        try {
            // Seconds are multiplied by 1000 into milliseconds; null or non-numeric input throws
            // inside the try and gives "".
            return format(Long.parseLong(unixSeconds.trim()) * 1000L, pattern);
        } catch (Exception e) {
            return "";
        }
    }

    /** 毫秒时长格式化为mm:ss，满一小时为HH:mm:ss */
    public static String formatTime(long millis) {
        // Example: 3725000 ms is 3725 s, so h=1, m=2, s=5 and the result is "01:02:05"; 65000 ms
        // gives "01:05". Negative input clamps to "00:00", and hours are not wrapped at 24.
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String formatTime(int millis) {
        return formatTime((long) millis);
    }

    /** 今天显示"今天"，昨天显示"昨天"，今年显示MM月dd日，更早显示yyyy年MM月dd日 */
    public static String formatDayText(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return date;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(d);
        Calendar today = Calendar.getInstance();
        // Days match by year and day of year in the default time zone.
        if (sameDay(target, today)) {
            return "今天";
        }
        // today now holds yesterday, and the year test below also reads this moved calendar.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(target, today)) {
            return "昨天";
        }
        return target.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? format(d, "MM月dd日") : format(d, "yyyy年MM月dd日");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** 按指定格式解析，失败返回null */
    public static Date parseDate(String date, String pattern) {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict mode rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            format.setLenient(false);
            // parse(String) reads from the start and may stop before the end, so trailing text
            // after a match is ignored.
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 依次尝试常见格式（含毫秒时间戳和/Date(毫秒)/），失败返回null */
    public static Date parseDate(String date) {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        String value = date.trim();
        if (value.startsWith("/Date(") && value.endsWith(")/")) {
            // Keeps only the text between "/Date(" and ")/".
            value = value.substring(6, value.length() - 2);
        }
        // Exactly 10 digits are read as seconds and 13 digits as milliseconds; other digit counts
        // fall through to the patterns.
        if (value.matches("\\d{10}|\\d{13}")) {
            long time = Long.parseLong(value);
            return new Date(value.length() == 10 ? time * 1000L : time);
        }
        // The first pattern that parses wins. Because a match may stop before the end of the text,
        // each longer form is listed ahead of its shorter prefix, e.g. "yyyy-MM-dd HH:mm:ss"
        // before "yyyy-MM-dd HH:mm". Time-only patterns give a Date on the epoch day.
        for (String pattern : PATTERNS) {
            Date d = parseDate(value, pattern);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static Date parse(String date) {
        return parseDate(date);
    }

    public static Date parse(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static Date parseDateTime(String date) {
        return parseDate(date);
    }

    public static Date toDate(String date) {
        return parseDate(date);
    }

    public static Date parseToDate(String date, String pattern) {
        return parseDate(date, pattern);
    }

    /** 解析为毫秒，失败返回0 */
    public static long parseToMillis(String date, String pattern) {
        Date d = parseDate(date, pattern);
        return d == null ? 0L : d.getTime();
    }

    public static long parseTimeMillis(String date, String pattern) {
        return parseToMillis(date, pattern);
    }

    public static long toTimestamp(String date, String pattern) {
        return parseToMillis(date, pattern);
    }

    public static long toMillis(String date) {
        Date d = parseDate(date);
        return d == null ? 0L : d.getTime();
    }

    public static long toTimeMillis(String date) {
        return toMillis(date);
    }

    public static Calendar getCalendar(String date, String pattern) {
        // When parsing fails, the calendar keeps the current time and no failure is signalled.
        Calendar calendar = Calendar.getInstance();
        Date d = parseDate(date, pattern);
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    /** 两个日期相差的毫秒数（绝对值），有一个为null时返回0 */
    public static long diffMillis(Date first, Date second) {
        if (first == null || second == null) {
            return 0L;
        }
        // Order doesn't matter: two dates one second apart give 1000 either way.
        return Math.abs(second.getTime() - first.getTime());
    }

    public static long getDiffMillis(Date first, Date second) {
        return diffMillis(first, second);
    }

    public static long getIntervalMillis(Date first, Date second) {
        return diffMillis(first, second);
    }

    /** first早于second返回负数，相同返回0，晚于返回正数；无法解析的日期按0算 */
    public static int compareDate(String first, String second) {
        // Long.signum folds the difference to -1, 0 or 1; two unparseable strings compare as
        // equal.
        return Long.signum(toMillis(first) - toMillis(second));
    }

    public static int compareDate(String first, String second, String pattern) {
        return Long.signum(parseToMillis(first, pattern) - parseToMillis(second, pattern));
    }

    /** first减second的毫秒差 */
    public static long compareTime(String first, String second) {
        return toMillis(first) - toMillis(second);
    }

    /** date是否在[start, end]之间 */
    public static boolean isBetween(String date, String start, String end) {
        long time = toMillis(date);
        // Both bounds are inclusive, and an unparseable bound counts as 0 ms.
        return time >= toMillis(start) && time <= toMillis(end);
    }

    /** 该日期是星期几：[中文名, 英文名]，无法解析时返回空数组 */
    public static String[] getWeekNames(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return new String[0];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 to 6.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return new String[]{WEEK_NAMES_CN[index], WEEK_NAMES_EN[index]};
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentYear() {
        return getCurrentYear();
    }

    /** 当前月份，1-12 */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
