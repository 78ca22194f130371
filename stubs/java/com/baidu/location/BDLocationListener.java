/*
 * Plain stand-in for the Baidu location SDK (a host/service that is not rebuilt here):
 * the older form of the location callback.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
