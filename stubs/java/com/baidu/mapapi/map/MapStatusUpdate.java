/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * a change of the map camera, applied by BaiduMap.setMapStatus / animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLng latLng;

    MapStatusUpdate(MapStatus status, LatLng latLng) {
        this.status = status;
        this.latLng = latLng;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status.mergeInto(current);
        }
        if (latLng != null) {
            return new MapStatus(current.rotate, latLng, current.overlook, current.zoom, current.targetScreen);
        }
        return current;
    }
}
