package com.brarinor.fwj.view.circlePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年、月、日滚轮的数据（带单位的文字）
 */
public class YMDUtils {

    public static final String YEARUNIT = "年";
    public static final String MONTHUNIT = "月";
    public static final String DAYUNIT = "日";

    /** 默认可选的年数（到今年为止） */
    private static final int YEAR_RANGE = 20;

    private YMDUtils() {
    }

    /**
     * 最近 20 年到今年
     */
    public static List<String> getYear() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        return getCustomYear(nowYear - YEAR_RANGE, nowYear);
    }

    /**
     * startYear 到 endYear（含）
     */
    public static List<String> getCustomYear(int startYear, int endYear) {
        List<String> years = new ArrayList<>();
        for (int year = Math.min(startYear, endYear); year <= Math.max(startYear, endYear); year++) {
            years.add(year + YEARUNIT);
        }
        return years;
    }

    /**
     * 1 到 12 月
     */
    public static List<String> getMonth() {
        return getMonthBefore(12);
    }

    /**
     * 1 月到 month 月（含）
     */
    public static List<String> getMonthBefore(int month) {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, Math.min(12, month)); i++) {
            months.add(i + MONTHUNIT);
        }
        return months;
    }

    /**
     * 某年某月的每一天
     */
    public static List<String> getDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= max; i++) {
            days.add(i + DAYUNIT);
        }
        return days;
    }

    /**
     * 去掉单位得到数字，如 “2020年” -> 2020；不是数字时为 0
     */
    public static int deleteUnit(String value, String unit) {
        if (value == null) {
            return 0;
        }
        String number = unit == null ? value : value.replace(unit, "");
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
