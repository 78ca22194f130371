/*
 * Async source of explanation text; implementations must call success or fail, since the request
 * only proceeds from there.
 */
package cn.velmerio.permission;

import android.app.Activity;

import cn.velmerio.permission.interfaces.PermissionDialogConfig;

public abstract class PermissionExtraInfoTools {
    public abstract void requestExtraInfo(PermissionExtraInfoCallback permissionExtraInfoCallback, Activity activity, String permissionTag, PermissionDialogConfig config, PermissionEnum permission, PermissionEnum... otherPermissions);
}
