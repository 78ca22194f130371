/*
 * Supplies the permission library with this app's dialog settings. These are fixed true flags, the
 * library's default texts and view, a larger top margin on the default dialog's top tips, and a
 * custom go-to-settings dialog. That dialog reports the user's choice back through the library
 * callback. PermissionHelper builds the default dialog view with this object as its config. The
 * private helpers wrap a substring in an HTML font element to color it.
 */
package com.brarinor.fwj.utils.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import cn.velmerio.permission.PermissionDialogCallback;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionExtraInfo;
import cn.velmerio.permission.PermissionHelper;
import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.permission.interfaces.PermissionDialogConfig;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;

public class FWJPermissionDialogConfig implements PermissionDialogConfig {

    /**
     * Wraps the text in an HTML font element whose color attribute is hexColor.
     */
    private String getHtmlColorStr(String string, String hexColor) {
        return "<font color='" + hexColor + "'>" + string + "</font>";
    }


    /**
     * Replaces every occurrence of colorStr in str with its colored form. A null str gives null,
     * and a blank colorStr leaves str unchanged. Example: "Allow camera" with colorStr "camera"
     * keeps "Allow " and wraps only "camera".
     */
    private String replaceColorStr(String str, String colorStr, String hexColor) {
        if (str == null) {
            return null;
        }
        if (!StringTools.isTrimEmpty(colorStr)) {
            str = str.replace(colorStr, getHtmlColorStr(colorStr, hexColor));
        }
        return str;
    }

    /**
     * Constant answers to the library's configuration queries; this flag and the two after it each
     * return true.
     */
    @Override
    public boolean checkByRestart() {
        return true;
    }


    @Override
    public boolean useV2() {
        return true;
    }


    @Override
    public boolean justFirstRequest() {
        return true;
    }


    /**
     * This getter and the two after it pass their arguments unchanged to PermissionHelper's
     * defaults.
     */
    @Override
    public String getTopTipsTitle(PermissionEnum permissionEnum, InspectionReport report, PermissionExtraInfo permissionExtraInfo) {
        return PermissionHelper.getTopTipsTitle(permissionEnum, report, permissionExtraInfo);
    }

    @Override
    public String getTopTips(PermissionEnum permissionEnum, InspectionReport report, PermissionExtraInfo permissionExtraInfo) {
        return PermissionHelper.getTopTips(permissionEnum, report, permissionExtraInfo);
    }

    @Override
    public String getTips(PermissionEnum permissionEnum, InspectionReport report, final PermissionExtraInfo permissionExtraInfo) {
        return PermissionHelper.getTips(permissionEnum, report, permissionExtraInfo);
    }

    @Override
    public View updatePermissionDialog(Activity activity, PermissionEnum permissionEnum, InspectionReport report, boolean isRefuse, boolean isSpecial, PermissionExtraInfo permissionExtraInfo, final PermissionDialogCallback callback) {

        //使用默认的弹窗视图，再调整顶部提示的上边距
        View view = PermissionHelper.updatePermissionDialog(this, activity, permissionEnum, report, isRefuse, isSpecial, permissionExtraInfo, callback);

        // The cast requires the top tips view to sit in a RelativeLayout; any other parent layout
        // would throw ClassCastException. The 40 passes through DensityTools.dip2px before it is
        // used as the margin.
        View topTips = view.findViewById(R.id.ll_top_tips);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topTips.getLayoutParams();
        layoutParams.topMargin = DensityTools.dip2px(40.0F);
        topTips.setLayoutParams(layoutParams);

        return view;
    }

    @Override
    public Dialog createPermissionDialog(Activity activity) {
        return null;
    }

    /**
     * 弹出自定义的前往设置页弹窗
     */
    @Override
    public boolean showSettingDialog(Activity activity, final PermissionEnum permissionEnum, final InspectionReport report, boolean isSpecial, final PermissionDialogCallback permissionDialogCallback) {
        // The tips are built with no extra info. Confirming calls onToSetting(true) and cancelling
        // calls onCancel; either way the dialog dismisses itself.
        PermissionSettingDialog.getInstance().showDialog(activity, getTips(permissionEnum, report, null), new PermissionSettingDialog.SettingDialogCallBack() {
            @Override
            public void onAffirm() {
                permissionDialogCallback.onToSetting(true);
            }

            @Override
            public void onCancel() {
                permissionDialogCallback.onCancel();
            }
        });
        // Returns true once the custom dialog has been shown.
        return true;
    }

}
