/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: logging to
 * android.util.Log with xUtils' tag "Class.method(L:line)" of the caller.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void i(String content) {
        Log.i(generateTag(), String.valueOf(content));
    }

    private static String generateTag() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stack) {
            String cls = e.getClassName();
            if (!cls.equals(LogUtils.class.getName()) && !cls.equals(Thread.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                return String.format("%s.%s(L:%d)", simple, e.getMethodName(), e.getLineNumber());
            }
        }
        return "LogUtils";
    }
}
