package com.brarinor.fwj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMD_CN = "yyyy年MM月dd日";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The locale
        // is fixed at CHINA.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String str, String pattern) {
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        try {
            // parse(String) stops at the end of the pattern and ignores trailing text.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** yyyy-MM-dd */
    public static String getYMDTime(Date date) {
        return format(date, YMD);
    }

    /** yyyy年MM月dd日 (选择器显示用) */
    public static String getYMDTime2(Date date) {
        return format(date, YMD_CN);
    }

    /** yyyy-MM-dd HH:mm */
    public static String getYMDHMTime(Date date) {
        return format(date, YMDHM);
    }

    /** 毫秒时间 -> yyyy-MM-dd HH:mm:ss */
    public static String getYMDHMS(long time) {
        return format(new Date(time), YMDHMS);
    }

    /** 解析 yyyy-MM-dd(带时间的字符串只取日期部分) */
    public static Date parseDateFromString(String str) {
        // 10 is the length of yyyy-MM-dd, so any time part is cut off.
        if (str != null && str.trim().length() > 10) {
            str = str.trim().substring(0, 10);
        }
        return parse(str, YMD);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss(不带秒或不带时间时退而解析) */
    public static Date parseYMDHSDateFromString(String str) {
        // The longest pattern is tried first. A shorter one would accept the longer string and
        // drop its time.
        Date date = parse(str, YMDHMS);
        if (date == null) {
            date = parse(str, YMDHM);
        }
        if (date == null) {
            date = parse(str, YMD);
        }
        return date;
    }

    /** 今年的天数 */
    public static int getdaysInYear() {
        GregorianCalendar calendar = new GregorianCalendar();
        // This uses the current date in the default time zone.
        return calendar.isLeapYear(calendar.get(Calendar.YEAR)) ? 366 : 365;
    }

    /** date 之后 day 天的日期 */
    public static Date getDateAfter(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    /** date 所在年份的第一天 yyyy-MM-dd */
    public static String getFirstDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return format(calendar.getTime(), YMD);
    }

    /** date 所在年份的最后一天 yyyy-MM-dd */
    public static String getLastDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum gives 366 in a leap year and 365 otherwise.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        return format(calendar.getTime(), YMD);
    }

    /** 今天零点 */
    public static Date getBegin() {
        // Midnight is in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** date 之前半年(6个月)的日期 */
    public static Date getHalfAYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A day past the end of the target month is clamped. For example, the 31st becomes that
        // month's last day.
        calendar.add(Calendar.MONTH, -6);
        return calendar.getTime();
    }
}
