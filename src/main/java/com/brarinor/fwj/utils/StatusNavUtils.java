package com.brarinor.fwj.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class StatusNavUtils {

    /**
     * 内容延伸到状态栏下, 状态栏设为 statusColor, 深色图标(用于浅色标题栏)
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        apply(activity, statusColor, true);
    }

    /**
     * 内容延伸到状态栏下, 状态栏设为 statusColor, 浅色图标(标题栏悬浮在图片上时)
     */
    public static void setStatusBarColor2(Activity activity, int statusColor) {
        apply(activity, statusColor, false);
    }

    private static void apply(Activity activity, int statusColor, boolean lightStatusBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}
