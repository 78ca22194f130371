/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * something added to a map (markers here); keeps its extra info, z-index and visibility and can
 * remove itself from the map.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {

    BaiduMap mMap;
    int mZIndex;
    boolean mVisible = true;
    Bundle mExtraInfo;

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        refresh();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        refresh();
    }

    public boolean isRemoved() {
        return mMap == null;
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }

    void refresh() {
        if (mMap != null) {
            mMap.refresh();
        }
    }

    abstract void draw(Canvas canvas, BaiduMap map);

    /** 屏幕上 (x, y) 是否落在此覆盖物上 */
    abstract boolean hit(BaiduMap map, float x, float y);
}
