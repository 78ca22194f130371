package cn.velmerio.permission;

import androidx.appcompat.app.AppCompatActivity;

import cn.velmerio.permission.interfaces.PermissionDialogConfig;

/**
 * 如果你的Activity需要使用本插件请继承此类
 *
 */
public class PermissionAppCompatActivity extends AppCompatActivity {
    /**
     * One PermissionUtils per activity. A new getPermission call replaces the pending request's
     * manager, so earlier requests stop receiving results.
     */
    protected PermissionUtils permissionUtils = new PermissionUtils(this);

    /**
     * 获取权限中
     *
     *
     * @param callback          结果的回调
     * @param permissionTag     调用权限的时候的标记
     * @param permissionExtraInfoTools    回调说明信息的获取
     * @param permission        需要的权限
     * @param otherPermissions  其他需要的权限
     */
    public void getPermission(PermissionCallback callback, String permissionTag, PermissionExtraInfoTools permissionExtraInfoTools, PermissionEnum permission, PermissionEnum... otherPermissions) {
        // A null config defers to PermissionGlobalConfig, and then to the default inside
        // PermissionUtils.
        getPermission(callback, permissionTag, permissionExtraInfoTools, null, permission, otherPermissions);
    }
    /**
     * 获取权限中
     *
     *
     * @param callback          结果的回调
     * @param permissionTag     调用权限的时候的标记
     * @param permissionExtraInfoTools    回调说明信息的获取
     * @param config            提示配置信息
     * @param permission        需要的权限
     * @param otherPermissions  其他需要的权限
     */
    public void getPermission(PermissionCallback callback, String permissionTag, PermissionExtraInfoTools permissionExtraInfoTools, PermissionDialogConfig config, PermissionEnum permission, PermissionEnum... otherPermissions) {
        permissionUtils.getPermission(callback, permissionTag, permissionExtraInfoTools, config, permission, otherPermissions);
    }

    /**
     * Final to keep the forwarding in place. Only the permission names and grant results reach the
     * manager; the request code is dropped.
     */
    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtils.onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Gives the pending request a chance to check again after the activity returns to the
        // foreground.
        permissionUtils.onRestart();
    }
}
