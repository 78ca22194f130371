/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the picture of a marker.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    /** 供 Marker 保留一份自己的图（调用方添加后可回收原图） */
    BitmapDescriptor copy() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return new BitmapDescriptor(null);
        }
        Bitmap.Config config = mBitmap.getConfig() != null ? mBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return new BitmapDescriptor(mBitmap.copy(config, false));
    }
}
