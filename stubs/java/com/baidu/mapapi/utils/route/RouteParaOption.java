/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the parameters of a route to open in the Baidu Map app.
 */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    LatLng mStartPoint;
    LatLng mEndPoint;
    String mStartName;
    String mEndName;

    public RouteParaOption startPoint(LatLng startPoint) {
        mStartPoint = startPoint;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        mEndPoint = endPoint;
        return this;
    }

    public RouteParaOption startName(String startName) {
        mStartName = startName;
        return this;
    }

    public RouteParaOption endName(String endName) {
        mEndName = endName;
        return this;
    }

    public LatLng getStartPoint() {
        return mStartPoint;
    }

    public LatLng getEndPoint() {
        return mEndPoint;
    }

    public String getEndName() {
        return mEndName;
    }
}
