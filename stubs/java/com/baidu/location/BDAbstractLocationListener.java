/*
 * Plain stand-in for the Baidu location SDK (a host/service that is not rebuilt here):
 * the location callback a LocationClient reports to.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
