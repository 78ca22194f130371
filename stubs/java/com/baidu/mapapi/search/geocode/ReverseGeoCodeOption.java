/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the point to turn into an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng mLocation;
    int mPageNum = 0;
    int mPageSize = 10;
    int mRadius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    public ReverseGeoCodeOption pageNum(int pageNum) {
        mPageNum = Math.max(0, pageNum);
        return this;
    }

    public ReverseGeoCodeOption pageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        mRadius = radius;
        return this;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
