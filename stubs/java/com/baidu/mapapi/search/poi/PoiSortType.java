/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the order of a nearby POI search.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
