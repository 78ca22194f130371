/*
 * Gets the current user's id and stored encrypt value from preferences and the push registration
 * id from AppUtils, always passing the application context.
 */
package com.brarinor.fwj.utils;

import android.content.Context;

/**
 * UserInfoUtils  用户信息获取【id，pushToken，encrypt】
 **/
public class UserInfoUtils {

    /**
     * 获取用户id
     */
    public static String getUserId(Context context) {
        // Returns "" rather than null when no id has been stored.
        return SharedPreferencesUtil.getString(context.getApplicationContext(), "id");
    }

    /**
     * 获取用户极光推送TOKEN
     */
    public static String getUserPushToken(Context context) {
        return AppUtils.getJpushID(context.getApplicationContext());
    }

    /**
     * 获取用户加密密钥
     */
    public static String getUserEncrypt(Context context) {
        return SharedPreferencesUtil.getString(context.getApplicationContext(), "encrypt");
    }

}
