package cn.velmerio.publictools;

import android.util.Log;

/**
 * Describe:日志工具类
 */
public class LogTools {
    private static final String TAG = "LogTools";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
