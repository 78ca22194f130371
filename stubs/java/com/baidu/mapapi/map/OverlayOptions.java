/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the description of an overlay to add to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
