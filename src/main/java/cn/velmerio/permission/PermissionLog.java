/*
 * Debug logging gate: e and i write to Android's log only after setDebug(true), since output is
 * off by default. The state lives in a lazily created singleton.
 */
package cn.velmerio.permission;

import android.util.Log;

/**
 * 插件日志输出
 *
 */
public class PermissionLog {

    /**
     * Volatile for safe double-checked lazy creation.
     */
    private static volatile PermissionLog instance;

    private PermissionLog() {

    }

    private static PermissionLog getInstance() {
        if (instance == null) {
            synchronized (PermissionLog.class) {
                if (instance == null) {
                    instance = new PermissionLog();
                }
            }
        }
        return instance;
    }

    //控制日志输出
    private boolean showLog = false;

    public static void setDebug(boolean setDebug) {
        getInstance().showLog = setDebug;
    }

    public static void e(String log) {
        // Overloads without a tag use "PermissionLog" as the tag.
        e(PermissionLog.class.getSimpleName(), log);
    }

    public static void e(String tag, String log) {
        if (getInstance().showLog) {
            Log.e(tag, log);
        }
    }

    public static void i(String log) {
        i(PermissionLog.class.getSimpleName(), log);
    }

    public static void i(String tag, String log) {
        if (getInstance().showLog) {
            Log.i(tag, log);
        }
    }

}
