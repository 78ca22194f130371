package com.brarinor.fwj.utils;

import android.util.Log;

/**
 * 日志工具, isDebug 为 false 时不输出
 */
public class LogUtils {

    private static final String TAG = "fwj";
    /** 是否输出日志 */
    private static final boolean isDebug = true;
    /** Logcat 单条日志的长度上限, 超出分段输出 */
    private static final int MAX_LENGTH = 3000;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            print(Log.INFO, tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            print(Log.DEBUG, tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            print(Log.WARN, tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            print(Log.ERROR, tag, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }

    private static void print(int priority, String tag, String msg) {
        String text = String.valueOf(msg);
        if (text.length() <= MAX_LENGTH) {
            Log.println(priority, tag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
