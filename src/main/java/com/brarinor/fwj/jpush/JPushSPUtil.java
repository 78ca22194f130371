package com.brarinor.fwj.jpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送相关的本地存储(厂商通道 token 与厂商类型)
 */
public class JPushSPUtil {

    private static final String SP_NAME = "jpush_config";

    /** 厂商推送通道的 token */
    public static final String KEY_SYSTEM_TOKEN = "system_token";
    /** 厂商类型: 1小米 2华为 3魅族 4OPPO */
    public static final String KEY_SYSTEM_CODE = "system_code";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }
}
