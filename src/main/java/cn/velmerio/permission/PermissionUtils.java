/*
 * Runs one activity's permission requests. getPermission validates its input, picks a dialog
 * config, builds a PermissionManager for the combined permissions and stores it in a field. The
 * hosting activity must forward onRequestPermissionsResult and onRestart so the system's answers
 * reach that stored manager. The request either finishes at once when everything is already
 * granted, or starts after optional extra info is fetched.
 */
package cn.velmerio.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;

import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.permission.interfaces.PermissionDialogConfig;
import cn.velmerio.permission.interfaces.PermissionManager;

import java.util.Arrays;

/**
 *
 * 一些工具类,快速获取权限
 *
 */
public class PermissionUtils {
    private final String TAG = PermissionUtils.class.getSimpleName();
    /**
     * Only the most recent request's manager is kept; a new getPermission call replaces it, so
     * results for an earlier request are routed to the newer manager.
     */
    private PermissionManager permissionManager;

    /**
     * Fallback used when neither the call nor PermissionGlobalConfig supplies a config. The text
     * and dialog methods delegate to PermissionHelper; the four flags are fixed constants.
     */
    private PermissionDialogConfig defaultPermissionDialogConfig = new PermissionDialogConfig() {
        @Override
        public String getTopTipsTitle(PermissionEnum permission, InspectionReport inspectionReport, PermissionExtraInfo permissionExtraInfo) {
            return PermissionHelper.getTopTipsTitle(permission, inspectionReport, permissionExtraInfo);
        }

        @Override
        public String getTopTips(PermissionEnum permission, InspectionReport inspectionReport, PermissionExtraInfo permissionExtraInfo) {
            return PermissionHelper.getTopTips(permission, inspectionReport, permissionExtraInfo);
        }

        @Override
        public String getTips(PermissionEnum permission, InspectionReport inspectionReport, PermissionExtraInfo permissionExtraInfo) {
            return PermissionHelper.getTips(permission, inspectionReport, permissionExtraInfo);
        }

        @Override
        public Dialog createPermissionDialog(Activity activity) {
            return PermissionHelper.createPermissionDialog(activity);
        }

        @Override
        public View updatePermissionDialog(Activity activity, PermissionEnum permissionEnum, InspectionReport inspectionReport, boolean cancelJustTips, boolean modePermanentDenied, PermissionExtraInfo permissionExtraInfo, PermissionDialogCallback callback) {
            // Passes this config so PermissionHelper's dialog builder reads its texts back through
            // the same getTips, getTopTips and getTopTipsTitle.
            return PermissionHelper.updatePermissionDialog(this, activity, permissionEnum, inspectionReport, cancelJustTips, modePermanentDenied, permissionExtraInfo, callback);
        }

        @Override
        public boolean checkByRestart() {
            return true;
        }

        @Override
        public boolean justFirstRequest() {
            return true;
        }

        @Override
        public boolean showSettingDialog(Activity activity, PermissionEnum permissionEnum, InspectionReport inspectionReport, boolean cancelJustTips, PermissionDialogCallback callback) {
            return false;
        }

        @Override
        public boolean useV2() {
            return false;
        }
    };
    Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void onRequestPermissionsResult(
            String[] permissions, int[] grantResults) {
        // Ignored when no request has been made yet.
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    public void onRestart() {
        if (permissionManager != null) {
            permissionManager.onRestart();
        }
    }

    /**
     * 获取权限中
     *
     *
     * @param callback          结果的回调
     * @param permissionTag     调用权限的时候的标记
     * @param permissionExtraInfoTools    回调说明信息的获取
     * @param config        提示配置信息
     * @param permission        需要的权限
     * @param otherPermissions  其他需要的权限
     */
    public synchronized void getPermission(PermissionCallback callback, String permissionTag, PermissionExtraInfoTools permissionExtraInfoTools,PermissionDialogConfig config, PermissionEnum permission, PermissionEnum... otherPermissions) {
        // Fails fast, because the callback is the only way results are delivered.
        if (callback == null) {
            throw new NullPointerException("申请的回调不能为空");
        }

        if (permission == null) {
            throw new NullPointerException("申请的权限不能为空");
        }

        // Below Android 6.0 (API 23), permissions are granted at install, so the request is
        // reported as granted without any checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.permissionGranted();
            return;
        }
        // Precedence: the config passed in, then the global config, then the built-in default.
        if (config == null) {
            config = PermissionGlobalConfig.getInstance().getGlobalPermissionDialogConfig();
            if (config == null) {
                config = defaultPermissionDialogConfig;
            }
        }
        // A final copy is needed because config is reassigned above and the anonymous callback
        // below captures it.
        final PermissionDialogConfig config1 = config;
        // The primary permission always comes first, so for CAMERA plus (LOCATION) the manager
        // gets [CAMERA, LOCATION].
        permissionManager = PermissionManager.create(activity, concat(new PermissionEnum[]{permission}, otherPermissions), null, config1, callback);
        // Already granted means no extra info is fetched and no dialog is shown.
        if (permissionManager.isPermissionGranted()) {
            callback.permissionGranted();
            return;
        }
        // The request waits for the extra-info lookup and continues only when that lookup calls
        // back.
        if (permissionExtraInfoTools != null) {
            permissionExtraInfoTools.requestExtraInfo(new PermissionExtraInfoCallback() {
                @Override
                public void onGetExtraInfoSuccess(PermissionExtraInfo permissionExtraInfo) {
                    // The extra info must be set before getPermission so the dialogs can read its
                    // maps.
                    permissionManager.setExtraInfo(permissionExtraInfo);
                    permissionManager.getPermission();
                }

                @Override
                public void onFail() {
                    // On failure the request still proceeds, just without extra info, so the
                    // dialog banner stays hidden.
                    permissionManager.getPermission();
                }
            }, activity, permissionTag, config1, permission, otherPermissions);
        } else {
            permissionManager.getPermission();
        }
    }

    /**
     * Joins two arrays in order. If one is null, the other array itself is returned rather than a
     * copy; if both are null, the result is null.
     */
    public static PermissionEnum[] concat(PermissionEnum[] first, PermissionEnum[] second) {
        if (first == null && second == null) {
            return null;
        } else if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        // Example: [CAMERA] and [LOCATION, READ_CONTACTS] give a length-3 array; copyOf fills the
        // tail with nulls, which arraycopy then overwrites.
        PermissionEnum[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
