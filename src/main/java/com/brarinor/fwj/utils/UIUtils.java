package com.brarinor.fwj.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarinor.fwj.config.AppConfig;

/**
 * UI相关工具: 全局 Context 与主线程
 * MyApplication 须在最早处(attachBaseContext/onCreate 开头)调用 {@link #init(Context)},
 * 因为 IP 的静态初始化会经由本类读取 SharedPreferences。
 */
public class UIUtils {

    private static Context sContext;
    private static Handler sMainHandler;

    /**
     * 设置全局 Context(保存其 ApplicationContext)
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * 全局 Context
     */
    public static Context getContext() {
        if (sContext == null) {
            Application application = AppConfig.INSTANCE.getApplication();
            if (application != null) {
                sContext = application;
            }
        }
        return sContext;
    }

    /**
     * 主线程 Handler
     */
    public static Handler getMainThreadHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * 当前是否在主线程
     */
    private static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在主线程执行: 已在主线程则直接执行, 否则投递到主线程
     */
    public static void runInMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            getMainThreadHandler().post(runnable);
        }
    }
}
