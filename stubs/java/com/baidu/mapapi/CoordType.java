/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the coordinate systems.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
