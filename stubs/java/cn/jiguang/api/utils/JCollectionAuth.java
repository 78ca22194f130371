/*
 * Plain stand-in for JPush / JiGuang (a host/service that is not rebuilt here):
 * the switch that lets (or forbids) the JiGuang SDK collect data; it only keeps the setting.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean sAuth = true;

    public static void setAuth(Context context, boolean auth) {
        sAuth = auth;
    }

    public static boolean getAuth(Context context) {
        return sAuth;
    }
}
