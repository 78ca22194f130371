/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * opens a route in the Baidu Map app; there is no such app here, so nothing opens and it
 * answers false.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        if (para == null || context == null) {
            throw new IllegalArgumentException("para or context can not be null.");
        }
        if (para.mStartPoint == null || para.mEndPoint == null) {
            throw new IllegalArgumentException("start point or end point can not be null.");
        }
        return false;
    }
}
