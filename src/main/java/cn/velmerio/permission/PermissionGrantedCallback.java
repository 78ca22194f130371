/*
 * Lets callers implement only permissionGranted; rejections are silently ignored.
 */
package cn.velmerio.permission;

import cn.velmerio.permission.inspector.InspectionReport;

public abstract class PermissionGrantedCallback implements PermissionCallback {
    @Override
    public void permissionRejected(InspectionReport inspectionReport) {
    }

}
