/*
 * Result sink for one permission request: exactly one of the two methods reports whether every
 * requested permission was granted.
 */
package cn.velmerio.permission;

import cn.velmerio.permission.inspector.InspectionReport;

public interface PermissionCallback {
    /**
     * 请求的权限都通过了
     */
    void permissionGranted();

    /**
     * 有权限没有通过的时候的回调
     *
     * @param inspectionReport 检测报告为null的话说明用户禁止了询问权限时不在弹提示,可以使用V2代替 {@link cn.velmerio.permission.interfaces.PermissionDialogConfig#useV2()}
     */
    void permissionRejected(InspectionReport inspectionReport);
}
