/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * a marker on the map: a picture whose bottom centre sits on its position.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng mPosition;
    BitmapDescriptor mIcon;
    String mTitle;

    Marker() {
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("BDMapSDKException: marker's position can not be null");
        }
        mPosition = position;
        refresh();
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("BDMapSDKException: marker's icon can not be null");
        }
        mIcon = icon.copy();
        refresh();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    void draw(Canvas canvas, BaiduMap map) {
        Bitmap bitmap = mIcon == null ? null : mIcon.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        PointF p = map.toScreen(mPosition);
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
    }

    @Override
    boolean hit(BaiduMap map, float x, float y) {
        Bitmap bitmap = mIcon == null ? null : mIcon.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        PointF p = map.toScreen(mPosition);
        float left = p.x - bitmap.getWidth() / 2f;
        float top = p.y - bitmap.getHeight();
        return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= p.y;
    }
}
