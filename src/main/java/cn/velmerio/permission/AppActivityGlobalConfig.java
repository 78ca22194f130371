/*
 * Process-wide holder for the optional AppActivityConfig that PermissionHelper.getPermission
 * consults before dispatching a request; PermissionHelper.setConfig fills it.
 */
package cn.velmerio.permission;

class AppActivityGlobalConfig {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppActivityGlobalConfig instance;

    private AppActivityGlobalConfig() {

    }

    public static AppActivityGlobalConfig getInstance() {
        if (instance == null) {
            synchronized (AppActivityGlobalConfig.class) {
                if (instance == null) {
                    instance = new AppActivityGlobalConfig();
                }
            }
        }
        return instance;
    }

    private AppActivityConfig config = null;

    public AppActivityConfig getConfig() {
        return config;
    }

    public void setConfig(AppActivityConfig config) {
        this.config = config;
    }
}
