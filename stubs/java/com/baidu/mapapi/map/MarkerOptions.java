/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the description of a marker: position, picture, z-index, extra info, title, visibility.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    LatLng mPosition;
    BitmapDescriptor mIcon;
    int mZIndex;
    Bundle mExtraInfo;
    String mTitle = "";
    boolean mVisible = true;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("BDMapSDKException: position can not be null");
        }
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("BDMapSDKException: marker's icon can not be null");
        }
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    Overlay createOverlay() {
        if (mPosition == null) {
            throw new IllegalStateException("BDMapSDKException: when you add marker, you must set the position");
        }
        if (mIcon == null) {
            throw new IllegalStateException("BDMapSDKException: when you add marker, you must set the icon");
        }
        Marker marker = new Marker();
        marker.mPosition = mPosition;
        marker.mIcon = mIcon.copy();
        marker.mZIndex = mZIndex;
        marker.mExtraInfo = mExtraInfo;
        marker.mTitle = mTitle;
        marker.mVisible = mVisible;
        return marker;
    }
}
