/*
 * Static entry point and default UI for permission requests. getPermission first gives a globally
 * registered AppActivityConfig the chance to take over, then routes the request to the activity's
 * own PermissionUtils when the activity extends one of the library base classes, or to a new
 * PermissionUtils otherwise. The remaining static methods hold the default text lookups and dialog
 * construction; the built-in config in PermissionUtils delegates each of its text and dialog
 * methods here. Two setters write the process-wide singletons that both paths read.
 */
package cn.velmerio.permission;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.hj.permission.R;
import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.permission.interfaces.PermissionDialogConfig;

public class PermissionHelper {
    /**
     * 获取权限
     *
     * @param activity          界面
     * @param callback          回调
     * @param permissionTag     标签
     * @param permissionExtraInfoTools 说明信息提供器
     * @param permission        权限
     * @param otherPermissions  其他权限
     */
    public static void getPermission(Activity activity, PermissionCallback callback, String permissionTag, PermissionExtraInfoTools permissionExtraInfoTools, PermissionEnum permission, PermissionEnum... otherPermissions) {
        // Passes a null config, which PermissionUtils later replaces with the global or built-in
        // config.
        getPermission(activity, callback, permissionTag, permissionExtraInfoTools, null, permission, otherPermissions);
    }

    /**
     * 获取权限
     *
     * @param activity          界面
     * @param callback          回调
     * @param permissionTag     标签
     * @param permissionExtraInfoTools 说明信息提供器
     * @param config            提示配置
     * @param permission        权限
     * @param otherPermissions  其他权限
     */
    public static void getPermission(Activity activity, PermissionCallback callback, String permissionTag, PermissionExtraInfoTools permissionExtraInfoTools, PermissionDialogConfig config, PermissionEnum permission, PermissionEnum... otherPermissions) {
        // The global hook runs first; a true return ends the request here, leaving the callback
        // entirely to the hook.
        if (AppActivityGlobalConfig.getInstance().getConfig() != null) {
            if (AppActivityGlobalConfig.getInstance().getConfig().onGetPermission(activity, callback, permissionTag, permissionExtraInfoTools, config, permission, otherPermissions)) {
                return;
            }
        }

        // Base-class activities own a long-lived PermissionUtils that they feed with
        // onRequestPermissionsResult and onRestart, so routing to it lets the system's answer
        // reach the same PermissionManager.
        if (activity instanceof PermissionActivity) {
            ((PermissionActivity) activity).getPermission(callback, permissionTag, permissionExtraInfoTools, config, permission, otherPermissions);
        } else if (activity instanceof PermissionFragmentActivity) {
            ((PermissionFragmentActivity) activity).getPermission(callback, permissionTag, permissionExtraInfoTools, config, permission, otherPermissions);
        } else if (activity instanceof PermissionAppCompatActivity) {
            ((PermissionAppCompatActivity) activity).getPermission(callback, permissionTag, permissionExtraInfoTools, config, permission, otherPermissions);
        } else {
            // A plain Activity gets a new PermissionUtils that exists only for this call; nothing
            // here forwards the activity's result or restart events to it.
            PermissionUtils permissionUtils = new PermissionUtils(activity);
            permissionUtils.getPermission(callback, permissionTag, permissionExtraInfoTools, config, permission, otherPermissions);
        }
    }

    /**
     * 设置默认的权限提示配置
     *
     * @param config 默认的权限提示配置
     */
    public static void setPermissionDialogConfig(PermissionDialogConfig config) {
        // Affects every later request that passes no config of its own.
        PermissionGlobalConfig.getInstance().setGlobalPermissionDialogConfig(config);
    }

    /**
     * 设置自定义的权限获取处理,返回true时不再走默认处理
     *
     * @param config 实现自定义的AppActivityConfig
     */
    public static void setConfig(AppActivityConfig config) {
        // The hook is checked at the start of every getPermission call until it is replaced or set
        // to null.
        AppActivityGlobalConfig.getInstance().setConfig(config);
    }

    /**
     *  获得权限说明的标题
     * @param permission 当前的权限的种类
     * @param inspectionReport 权限不通过的详情,如果用户选择了不在提示这个值为null
     * @param permissionExtraInfo 额外的权限提示 {@link cn.velmerio.permission.PermissionExtraInfo#getMatchingMap()} 取出的Map中放置了相关的描述信息
     * @return 返回权限说明的标题
     */
    public static String getTopTipsTitle(PermissionEnum permission, InspectionReport inspectionReport, PermissionExtraInfo permissionExtraInfo) {
        // Only the description is used; for example, CAMERA yields "相机权限说明". The report and extra
        // info are ignored.
        String topTipsTitle = permission.getDes() + "权限说明";
        return topTipsTitle;
    }

    /**
     * 获得权限说明的详情
     * @param permission 当前的权限的种类
     * @param inspectionReport 权限不通过的详情,如果用户选择了不在提示这个值为null
     * @param permissionExtraInfo 额外的权限提示 {@link cn.velmerio.permission.PermissionExtraInfo#getMatchingMap()} 取出的Map中放置了相关的描述信息
     * @return 返回权限说明的详情
     */
    public static String getTopTips(PermissionEnum permission, InspectionReport inspectionReport, PermissionExtraInfo permissionExtraInfo) {
        String topTips = "";
        if (permissionExtraInfo != null) {
            if (permissionExtraInfo.getMatchingMap() != null) {
                // Looks up the enum name, e.g. "LOCATION". A missing key, or a value of "null" or
                // "undefined", becomes an empty string, which later hides the banner.
                topTips = PermissionStringUtils.replaceNull(permissionExtraInfo.getMatchingMap().get(permission.name()));
            }
        }
        return topTips;
    }

    /**
     * 获取提示框的文本
     * @param permission 当前的权限的种类
     * @param inspectionReport 权限不通过的详情
     * @param permissionExtraInfo 额外的权限提示,从 {@link cn.velmerio.permission.PermissionExtraInfo#getDialogMatchingMap()} 中取文本
     * @return 提示框的文本
     */
    public static String getTips(PermissionEnum permission, InspectionReport inspectionReport, PermissionExtraInfo permissionExtraInfo) {
        String tips = "";
        if (permissionExtraInfo != null) {
            if (permissionExtraInfo.getDialogMatchingMap() != null) {
                // The value may be null here; the replaceNull on return turns it, or an
                // "undefined" or "null" string, into an empty string.
                tips = (permissionExtraInfo.getDialogMatchingMap().get(permission.name()));
            }
        }
        return PermissionStringUtils.replaceNull(tips);
    }

    /**
     * 创建权限提示框
     *
     * @param activity 提示框绑定的界面
     * @return 点击外部不会取消的提示框
     */
    public static Dialog createPermissionDialog(Activity activity) {
        // The dialog uses the library's own style resource. Touches outside it do not close it, so
        // the user has to pick one of the two buttons.
        Dialog dialog = new Dialog(activity, R.style.permission_tools_sty_dialog_default_permission);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 更新权限提示信息
     *
     * @param permissionDialogConfig        提示配置信息
     * @param activity      提示框绑定的界面
     * @param permissionEnum      当前的权限种类
     * @param inspectionReport    权限不通过的原因报告
     * @param cancelJustTips      只询问一次
     * @param modePermanentDenied 长期拒绝,为true时隐藏提示框部分
     * @param permissionExtraInfo 权限额外信息
     * @param callback            按钮点击的回调
     *
     * @return 权限提示框的界面
     */
    public static View updatePermissionDialog(PermissionDialogConfig permissionDialogConfig, final Activity activity, final PermissionEnum permissionEnum, InspectionReport inspectionReport, boolean cancelJustTips, boolean modePermanentDenied, PermissionExtraInfo permissionExtraInfo, final PermissionDialogCallback callback) {
        // Inflated without a parent, so the caller is expected to attach the view, for example to
        // the dialog from createPermissionDialog.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.permission_tools_default_dialog, null, false);
        // Without extra info, the banner title and text stay empty and the config is not asked for
        // them. The banner then stays hidden even though getTopTipsTitle could build a title from
        // the description alone.
        String topTipsTitle = permissionExtraInfo == null ? "" : permissionDialogConfig.getTopTipsTitle(permissionEnum, inspectionReport, permissionExtraInfo);
        String topTips = permissionExtraInfo == null ? "" : permissionDialogConfig.getTopTips(permissionEnum, inspectionReport, permissionExtraInfo);
        View ll_top_tips = itemView.findViewById(R.id.ll_top_tips);
        View view_cover = itemView.findViewById(R.id.view_cover);
        TextView tv_top_title = (TextView) itemView.findViewById(R.id.tv_top_title);
        TextView tv_top_tips = (TextView) itemView.findViewById(R.id.tv_top_tips);
        View ll_dialog = itemView.findViewById(R.id.ll_dialog);
        TextView tv_tips = (TextView) itemView.findViewById(R.id.dialog_title);
        TextView tv_detail = (TextView) itemView.findViewById(R.id.dialog_content);
        TextView cancel = (TextView) itemView.findViewById(R.id.dialog_cancel);
        TextView setting = (TextView) itemView.findViewById(R.id.dialog_ok);
        // Unlike the banner, the body text is always requested from the config, even when
        // permissionExtraInfo is null.
        String content = permissionDialogConfig.getTips(permissionEnum, inspectionReport, permissionExtraInfo);
        // The body is parsed as HTML, so markup such as the font tags from PermissionStringUtils
        // shows as styled text.
        tv_detail.setText(Html.fromHtml(PermissionStringUtils.replaceNull(content)));
        tv_top_title.setText(PermissionStringUtils.replaceNull(topTipsTitle));
        tv_top_tips.setText(PermissionStringUtils.replaceNull(topTips));

        // The banner and its cover show only when at least one of title or text is non-blank;
        // isTrimEmpty also counts "undefined" as blank.
        ll_top_tips.setVisibility(PermissionStringUtils.isTrimEmpty(topTipsTitle) && PermissionStringUtils.isTrimEmpty(topTips) ? View.GONE : View.VISIBLE);
        view_cover.setVisibility(PermissionStringUtils.isTrimEmpty(topTipsTitle) && PermissionStringUtils.isTrimEmpty(topTips) ? View.GONE : View.VISIBLE);
        // In permanently-denied mode only the banner part of the layout can remain visible.
        ll_dialog.setVisibility(modePermanentDenied ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither listener dismisses a dialog; the callback is responsible for that.
                callback.onCancel();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings button always asks for a loading indicator while waiting for the
                // permission result.
                callback.onToSetting(true);
            }
        });

        return itemView;
    }
}
