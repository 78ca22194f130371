/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the helper that would send the user to download the Baidu Map app; there is no such app
 * here, so it does nothing.
 */
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {

    public static void getLatestBaiduMapApp(Context context) {
        // 没有百度地图客户端可下载：什么也不做
    }
}
