/*
 * Builds and shows a dialog that asks the user to open the settings page to grant permissions. It
 * has a title, a message, and confirm and cancel buttons that report through
 * SettingDialogCallBack. The singleton holds no state; each showDialog call inflates a fresh
 * layout and creates a new Dialog.
 */
package com.brarinor.fwj.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;

/**
 * 提示前往设置页开启权限的弹窗工具
 */
public class PermissionSettingDialog {
    private static PermissionSettingDialog mDialogUtils;

    /**
     * Title used by the three-argument showDialog overload.
     */
    static final String defaultTitle = "您需要前往设置页开启以下权限，才能正常使用该功能";

    private PermissionSettingDialog() {
    }

    public static PermissionSettingDialog getInstance() {
        if (mDialogUtils == null) {
            mDialogUtils = new PermissionSettingDialog();
        }
        return mDialogUtils;
    }

    public void showDialog(final Context context, final String message, final SettingDialogCallBack callBack) {
        showDialog(context, message, defaultTitle, callBack);
    }

    public void showDialog(final Context context, final String message, final String title, final SettingDialogCallBack callBack) {
        View view = View.inflate(context, R.layout.dialog_permission_setting, null);
        final Dialog dlg = new Dialog(context, R.style.sty_dialog_permission_setting);
        // Back presses and outside touches cannot cancel it, so the dialog ends only through one
        // of its two buttons.
        dlg.setCancelable(false);

        TextView tvMessage = (TextView) view.findViewById(R.id.dialog_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        tvTitle.setText(title);
        tvMessage.setText(message);

        // -1 is MATCH_PARENT, so the content fills the dialog window in both directions.
        dlg.setContentView(view, new LinearLayout.LayoutParams(-1, -1));

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the button then only closes the dialog.
                if (callBack != null) {
                    callBack.onAffirm();
                }
                // Dismissal follows the callback, so the dialog is still showing while onAffirm
                // runs.
                dlg.dismiss();
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    public interface SettingDialogCallBack {
        void onAffirm();

        void onCancel();
    }
}
