package cn.velmerio.permission.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.velmerio.permission.PermissionDialogCallback;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionExtraInfo;
import cn.velmerio.permission.inspector.InspectionReport;

/**
 * 请求权限时手动设置提示的弹窗配置
 */
public interface PermissionDialogConfig {

    /**
     * 是否使用V2,V2会在requestPermissions时同时弹出提示弹窗
     * @return
     */
    boolean useV2();

    /**
     * 是否只有第一次申请，后续需要开启后到设置里去开
     * @return
     */
    boolean justFirstRequest();

    /**
     * 获取提示文字
     * @param pe
     * @param report
     * @return
     */
    String getTips(PermissionEnum pe, InspectionReport report, PermissionExtraInfo extraInfo);

    /**
     * 获取提示文字标题
     * @param pe
     * @param report
     * @return
     */
    String getTopTipsTitle(PermissionEnum pe, InspectionReport report, PermissionExtraInfo extraInfo);

    /**
     * 获取顶部提示文字
     * @param pe
     * @param report
     * @return
     */
    String getTopTips(PermissionEnum pe, InspectionReport report, PermissionExtraInfo extraInfo);

    /**
     * 获取提示对话框，会以全屏方式显示，最好设置Dialog的背景透明
     * @param activity
     * @return
     */
    Dialog createPermissionDialog(Activity activity);

    /**
     * 更新或设置UI的展示,如果不自定义，系统会走默认的dialog
     * @param activity
     * @param pe
     * @param report
     * @param notFirstRequest
     * @param requesting
     * @return
     * @param extraInfo
     * @param callback
     */
    View updatePermissionDialog(Activity activity, PermissionEnum pe, InspectionReport report, boolean notFirstRequest, boolean requesting, PermissionExtraInfo extraInfo, PermissionDialogCallback callback);

    /**
     * 显示去设置的对话框
     * @param activity
     * @param pe
     * @param report
     * @param notFirstRequest
     * @return ture表示自主处理，false表示默认处理
     */
    boolean showSettingDialog(Activity activity, PermissionEnum pe, InspectionReport report, boolean notFirstRequest, PermissionDialogCallback callback);

    /**
     * 去设置页返回后，在onRestart时是否重新获取权限
     * @return
     */
    boolean checkByRestart();

}
