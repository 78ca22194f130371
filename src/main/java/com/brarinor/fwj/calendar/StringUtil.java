package com.brarinor.fwj.calendar;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 是否为null或空字符串(含全空白、"null")
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
