/*
 * Process-wide default dialog config. PermissionUtils.getPermission uses it when a call passes no
 * config, and falls back to its own built-in config when this is also null;
 * PermissionHelper.setPermissionDialogConfig sets it.
 */
package cn.velmerio.permission;

import cn.velmerio.permission.interfaces.PermissionDialogConfig;

public class PermissionGlobalConfig {
    /**
     * Volatile so double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile PermissionGlobalConfig instance;

    private PermissionGlobalConfig() {

    }

    public static PermissionGlobalConfig getInstance() {
        if (instance == null) {
            synchronized (PermissionGlobalConfig.class) {
                if (instance == null) {
                    instance = new PermissionGlobalConfig();
                }
            }
        }
        return instance;
    }

    private PermissionDialogConfig globalPermissionDialogConfig = null;

    public PermissionDialogConfig getGlobalPermissionDialogConfig() {
        return globalPermissionDialogConfig;
    }

    public void setGlobalPermissionDialogConfig(PermissionDialogConfig globalPermissionDialogConfig) {
        this.globalPermissionDialogConfig = globalPermissionDialogConfig;
    }
}
