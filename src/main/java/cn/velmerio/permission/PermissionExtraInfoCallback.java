/*
 * Reports an extra-info lookup; PermissionUtils continues the request after either outcome.
 */
package cn.velmerio.permission;

public interface PermissionExtraInfoCallback {
    void onGetExtraInfoSuccess(PermissionExtraInfo permissionExtraInfo);
    void onFail();
}
