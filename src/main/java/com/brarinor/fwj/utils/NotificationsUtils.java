package com.brarinor.fwj.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限工具
 */
public class NotificationsUtils {

    /**
     * 本应用的通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            context = UIUtils.getContext();
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
