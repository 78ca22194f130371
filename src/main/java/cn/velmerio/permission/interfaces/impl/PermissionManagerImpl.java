/*
 * Runs the permission flow one permission at a time. getPermission refreshes the report and
 * requests the first denied permission. onRequestPermissionsResult moves a granted permission to
 * the granted list and calls nextPermission. A refusal leads to the full-screen permission dialog
 * in V2 mode, or to the settings dialog otherwise. Both dialogs set isOpenSetting when the user
 * picks settings, and onRestart consumes that flag to re-check. Whether a permission was requested
 * before is kept through PermissionSPUtil, keyed by the enum's name.
 */
package cn.velmerio.permission.interfaces.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.velmerio.permission.OpenSettingUtil;
import cn.velmerio.permission.PermissionCallback;
import cn.velmerio.permission.PermissionDialogCallback;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionExtraInfo;
import cn.velmerio.permission.PermissionHelper;
import cn.velmerio.permission.PermissionLog;
import cn.velmerio.permission.PermissionSPUtil;
import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.permission.inspector.PermissionInspector;
import cn.velmerio.permission.interfaces.PermissionDialogConfig;
import cn.velmerio.permission.interfaces.PermissionManager;
import cn.velmerio.permission.interfaces.PermissionSettingDialog;

public class PermissionManagerImpl extends PermissionManager {

    private Activity activity;
    /**
     * The single full-screen dialog, reused across permissions in V2 mode. It is null when nothing
     * is showing and is cleared by hidePermissionDialog and by its own dismiss listener.
     */
    private Dialog permissionDialog;
    private PermissionCallback callback;
    private InspectionReport report;
    private PermissionEnum[] enums;
    private PermissionExtraInfo extraInfo;
    private PermissionInspector inspector;
    private PermissionDialogConfig config;
    private PermissionSPUtil permissionSPUtil;
    /**
     * onRequestPermissionsResult takes no request code. The host has to route only this request's
     * results to it.
     */
    private final int REQUEST_CODE = 1;

    /**
     * onRestart acts only while this is true and then clears it, so a restart that did not follow
     * the settings choice triggers no re-check.
     */
    private boolean isOpenSetting = false;

    private PermissionManagerImpl(Activity activity,
                                  PermissionEnum[] enums,
                                  PermissionExtraInfo extraInfo,
                                  PermissionDialogConfig config,
                                  PermissionCallback callback) {
        this.activity = activity;
        this.enums = enums;
        this.extraInfo = extraInfo;
        this.config = config;
        this.callback = callback;
        permissionSPUtil = new PermissionSPUtil(activity);
        inspector = new PermissionInspector(activity);
        // Computed here so isPermissionGranted can answer before getPermission is called.
        report = inspector.checkPermission(enums);
    }

    /**
     * 创建权限管理器
     *
     * @param activity
     * @param enums    权限列表
     * @return
     */
    public static PermissionManager create(Activity activity,
                                           PermissionEnum[] enums,
                                           PermissionExtraInfo extraInfo,
                                           PermissionDialogConfig config,
                                           PermissionCallback callback) {
        return new PermissionManagerImpl(activity, enums, extraInfo, config, callback);
    }

    /**
     * 获取权限
     */
    @Override
    public void getPermission() {
        // Re-checks from scratch, because grants may have changed on the settings page; the old
        // report is discarded.
        report = inspector.checkPermission(enums);
        if (report.hasDeniedPermission()) {
            requestPermission(report.getDeniedPermissionList().get(0));
        } else {
            permissionGranted();
        }
    }

    /**
     * 去获取下一个权限
     */
    @Override
    public void nextPermission() {
        // Uses the current report without re-checking. onRequestPermissionsResult has already
        // removed the granted entry; without that removal the same permission would be requested
        // again.
        if (report.hasDeniedPermission()) {
            requestPermission(report.getDeniedPermissionList().get(0));
        } else {
            hidePermissionDialog();
            permissionGranted();
        }
    }

    /**
     * 获取单个权限
     *
     * @param pe
     */
    @Override
    public void requestPermission(PermissionEnum pe) {
        if (config.useV2()) {
            // Shows the dialog instead of the system prompt when justFirstRequest is set and the
            // permission was asked before, or when the system reports that a rationale is due.
            if ((config.justFirstRequest() && !isFirstRequest(pe))
                    || inspector.shouldShowRequestPermissionRationale(pe)) {
                showPermissionDialog(pe, !isFirstRequest(pe), false, extraInfo);
            } else {
                // The flag is saved before the dialog is built, so notFirstRequest is true here
                // even on the very first request.
                saveFirstRequest(pe);
                showPermissionDialog(pe, !isFirstRequest(pe), true, extraInfo);
                // requestPermissions exists only from API 23. Below that the inspector treats
                // everything as granted, so getPermission does not reach this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(pe.getPermissions(), REQUEST_CODE);
                }
            }
        } else {
            PermissionLog.e("申请权限=" + pe.getDes() + " 首次=" + isFirstRequest(pe));
            // Same decision as in V2, but the fallback is the settings dialog, not the full-screen
            // dialog.
            if ((config.justFirstRequest() && !isFirstRequest(pe))
                    || inspector.shouldShowRequestPermissionRationale(pe)) {
                showSettingDialog(pe, !isFirstRequest(pe));
            } else {
                saveFirstRequest(pe);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(pe.getPermissions(), REQUEST_CODE);
                }
            }
        }
    }

    /**
     * 去设置回来后，调用权限重新验证
     */
    @Override
    public void onRestart() {
        if (isOpenSetting) {
            isOpenSetting = false;
            // When checkByRestart is false the flag is still cleared, and re-checking is left to
            // the host.
            if (config.checkByRestart()) {
                getPermission();
            }
        }
    }

    /**
     * 是否所有设置的权限都已完成
     *
     * @return
     */
    @Override
    public boolean isPermissionGranted() {
        // A null report counts as granted. Otherwise any denied entry makes this false.
        return report == null || !report.hasDeniedPermission();
    }

    @Override
    public void permissionGranted() {
        if (callback != null) {
            callback.permissionGranted();
        }
    }

    @Override
    public void permissionRejected(InspectionReport inspectionReport) {
        if (callback != null) {
            callback.permissionRejected(inspectionReport);
        }
    }

    /**
     * 提示用户开权限的对话框
     *
     * @param pe
     */
    @Override
    public void showSettingDialog(PermissionEnum pe, boolean notFirstRequest) {
        // onToSetting always sets isOpenSetting, so the next onRestart re-checks, but it opens the
        // settings page only when toSetting is true.
        PermissionDialogCallback callback = new PermissionDialogCallback() {
            @Override
            public void onToSetting(boolean toSetting) {
                isOpenSetting = true;
                if (toSetting) {
                    OpenSettingUtil.toSettingPage(activity);
                }
            }

            @Override
            public void onCancel() {
                permissionRejected(report);
            }
        };
        // true means the config shows its own dialog and drives the callback itself; false falls
        // back to the default alert.
        if (!config.showSettingDialog(activity, pe, report, notFirstRequest, callback)) {
            PermissionSettingDialog.showSettingDialog(activity, config, pe, report, notFirstRequest, callback);
        }
    }

    /**
     * 提示用户开权限的对话框
     *
     * @param pe
     */
    @Override
    public void showPermissionDialog(PermissionEnum pe, boolean notFirstRequest, boolean requesting, PermissionExtraInfo extraInfo) {
        PermissionDialogCallback dialogCallback = new PermissionDialogCallback() {
            @Override
            public void onToSetting(boolean toSetting) {
                isOpenSetting = true;
                hidePermissionDialog();
                if (toSetting) {
                    OpenSettingUtil.toSettingPage(activity);
                }
            }

            @Override
            public void onCancel() {
                hidePermissionDialog();
                permissionRejected(report);
            }
        };
        // An open dialog is reused, so the next permission updates the same window instead of
        // stacking a new one. The config is asked first, and PermissionHelper supplies the default
        // when it returns null.
        if (permissionDialog == null) {
            permissionDialog = config.createPermissionDialog(activity);
        }
        if (permissionDialog == null) {
            permissionDialog = PermissionHelper.createPermissionDialog(activity);
        }
        // Clears the field however the dialog is closed, so a dismissed dialog is never shown
        // again.
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                permissionDialog = null;
            }
        });
        // Uses the config's view, else the default view. If both are null, nothing is shown.
        View pv = config.updatePermissionDialog(activity, pe, report, notFirstRequest, requesting, extraInfo, dialogCallback);
        if (pv == null) {
            pv = PermissionHelper.updatePermissionDialog(config, activity, pe, report, notFirstRequest, requesting, extraInfo, dialogCallback);
        }
        if (pv != null) {
            Window dialogWindow = permissionDialog.getWindow();
            // Fills the screen and draws behind a transparent status bar. setStatusBarColor needs
            // API 21.
            dialogWindow.setContentView(pv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            }
            permissionDialog.show();
        }
    }

    private void hidePermissionDialog() {
        if (permissionDialog != null) {
            // Exceptions from dismiss are swallowed; in that case the field keeps its old value.
            try {
                permissionDialog.dismiss();
                permissionDialog = null;
            } catch (Exception e) {

            }
        }
    }


    /**
     * 请求权限结果
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(String[] permissions,
                                           int[] grantResults) {
        // The system returns empty arrays when the request is interrupted. The dialog is closed
        // and no callback fires.
        if (permissions.length == 0 || grantResults.length == 0) {
            hidePermissionDialog();
            return;
        }
        // The group is identified from the first returned string, since each request sends the
        // strings of one group.
        PermissionEnum pe = PermissionEnum.fromPermission(permissions[0]);
        boolean allGranted = true;
        // Every string must be granted. For example, {GRANTED, DENIED} counts as a refusal.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // The entry is moved before nextPermission, which reads the head of the denied list.
            report.getDeniedPermissionList().remove(pe);
            report.getGrantedPermissionList().add(pe);
            nextPermission();
        } else {
            if (config.useV2()) {
                // Redraws the dialog with requesting false, so it no longer accompanies a system
                // prompt.
                showPermissionDialog(pe, !isFirstRequest(pe), false, extraInfo);
            } else {
                // notFirstRequest is passed as false here regardless of the saved flag.
                showSettingDialog(pe, false);
            }
        }
    }

    @Override
    public void saveFirstRequest(PermissionEnum pe) {
        // Stores false under pe.name(). isFirstRequest reads with a default of true, so a missing
        // key means never requested.
        permissionSPUtil.saveBoolean(pe.name(), false);
    }

    @Override
    public boolean isFirstRequest(PermissionEnum pe) {
        return permissionSPUtil.getBoolean(pe.name(), true);
    }

    @Override
    public PermissionManager setExtraInfo(PermissionExtraInfo extraInfo) {
        // Returns this for chaining. The new value reaches only dialogs shown after this call.
        this.extraInfo = extraInfo;
        return this;
    }
 }
