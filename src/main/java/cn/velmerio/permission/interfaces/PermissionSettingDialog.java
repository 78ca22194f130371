/*
 * Shows a dialog that can't be cancelled, listing the denied permissions from the inspection
 * report that the user must enable in system settings. The message is the config's tips when it
 * supplies them; otherwise it is a default message with the joined permission descriptions
 * highlighted. The positive button opens the settings page and then calls onToSetting(false). The
 * negative button calls onCancel. Both buttons dismiss the dialog first.
 */
package cn.velmerio.permission.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.velmerio.permission.OpenSettingUtil;
import cn.velmerio.permission.PermissionDialogCallback;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionStringUtils;
import cn.velmerio.permission.inspector.InspectionReport;

import java.util.List;

public class PermissionSettingDialog {

    public static void showSettingDialog(final Activity activity, PermissionDialogConfig config, PermissionEnum pe, InspectionReport report, boolean notFirstRequest, final PermissionDialogCallback permissionDialogCallback) {
        String tips = config.getTips(pe, report, null);
        pe.getDes();
        List<PermissionEnum> deniedList = report.getDeniedPermissionList();
        String targetApp = "";
        // Adds the separator only between entries: for denied permissions A and B, targetApp
        // becomes "▪A", the separator, then "▪B". An empty list leaves it empty.
        for (int i = 0; i < deniedList.size(); i++) {
            if (PermissionStringUtils.isNotTrimEmpty(targetApp)) {
                targetApp += "<\\br>";
            }
            targetApp += "▪" + deniedList.get(i).getDes();
        }
        // Recorded before the fallback overwrites tips, so configured tips are shown as given and
        // only the default message gets targetApp coloured.
        boolean configTips = tips != null;
        if (tips == null) {
            tips = "您需要前往设置页开启以下权限，才能正常使用该功能：<\\br>" + targetApp;
        }
        CharSequence mesStr;
        if (configTips) {
            mesStr = tips;
        } else {
            mesStr = PermissionStringUtils.replaceColorStrSp(tips, targetApp, "#ff9900");
        }

        // With setCancelable(false), back presses and outside taps don't close the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(mesStr)
                .setCancelable(false)
                .setPositiveButton(PermissionStringUtils.getHtmlColorSpan("去设置", "#ff9900"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Settings are opened before the callback runs.
                        OpenSettingUtil.toSettingPage(activity);
                        permissionDialogCallback.onToSetting(false);
                    }
                }).setNegativeButton(PermissionStringUtils.getHtmlColorSpan("取消", "#ff9900"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionDialogCallback.onCancel();
                    }

                });
        dialog.create().show();
    }

}
