/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the state of the map camera: centre point (target), zoom level, overlook, rotation and the
 * screen point where the target is shown (targetScreen; null = centre of the map view).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", overlook: " + overlook + ", rotate: " + rotate
                + ", targetScreen: " + targetScreen;
    }

    public static final class Builder {
        // NaN / null = 未设置，应用时沿用地图当前的值
        float rotate = Float.NaN;
        LatLng target;
        float overlook = Float.NaN;
        float zoom = Float.NaN;
        Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus previous) {
            rotate = previous.rotate;
            target = previous.target;
            overlook = previous.overlook;
            zoom = previous.zoom;
            targetScreen = previous.targetScreen;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(rotate, target, overlook, zoom, targetScreen);
        }
    }

    /**
     * 用 update 中设置了的值覆盖当前状态
     */
    MapStatus mergeInto(MapStatus current) {
        float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new MapStatus(
                Float.isNaN(rotate) ? current.rotate : rotate,
                target == null ? current.target : target,
                Float.isNaN(overlook) ? current.overlook : Math.max(-45f, Math.min(0f, overlook)),
                newZoom,
                targetScreen == null ? current.targetScreen : targetScreen);
    }
}
