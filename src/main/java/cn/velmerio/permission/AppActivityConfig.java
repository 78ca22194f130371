/*
 * Hook that PermissionHelper asks before its default handling; returning true means the request
 * was handled and stops further processing.
 */
package cn.velmerio.permission;

import android.app.Activity;

import cn.velmerio.permission.interfaces.PermissionDialogConfig;

public interface AppActivityConfig {
    boolean onGetPermission(Activity self, PermissionCallback callback, String permissionTag, PermissionExtraInfoTools tools, PermissionDialogConfig config, PermissionEnum permission, PermissionEnum... otherPermissions);
}
