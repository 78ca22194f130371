/*
 * Declares the contract of the permission flow and hides the implementation behind create, which
 * passes every argument to PermissionManagerImpl. getPermission starts the flow.
 * onRequestPermissionsResult and onRestart take in the Activity's result and restart events. The
 * flow ends in permissionGranted or permissionRejected, which forward to the caller's
 * PermissionCallback.
 */
package cn.velmerio.permission.interfaces;

import android.app.Activity;

import cn.velmerio.permission.PermissionCallback;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionExtraInfo;
import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.permission.interfaces.impl.PermissionManagerImpl;

public abstract class PermissionManager {

    /**
     * Protected, so outside code gets an instance through create or a subclass.
     */
    protected PermissionManager() {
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
        return PermissionManagerImpl.create(activity, enums, extraInfo, config, callback);
    }

    /**
     * 获取有效权限
     */
    public abstract void getPermission();

    /**
     * 去获取下一个权限
     */
    public abstract void nextPermission();

    /**
     * 去申请权限
     *
     * @param pe 权限
     */
    public abstract void requestPermission(PermissionEnum pe);

    /**
     * 去设置回来后，调用权限重新验证
     */
    public abstract void onRestart();

    /**
     * 是否所有设置的权限都已完成
     *
     * @return
     */
    public abstract boolean isPermissionGranted();

    /**
     * 权限回调
     */
    public abstract void permissionGranted();

    /**
     * 权限拒绝
     *
     * @param inspectionReport
     */
    public abstract void permissionRejected(InspectionReport inspectionReport);

    /**
     * 提示用户开权限的对话框
     *
     * @param pe
     */
    public abstract void showSettingDialog(PermissionEnum pe, boolean notFirstRequest);

    /**
     * 提示用户开权限的对话框
     *
     * @param pe
     */
    public abstract void showPermissionDialog(PermissionEnum pe, boolean notFirstRequest, boolean requesting, PermissionExtraInfo extraInfo);

    /**
     * 请求权限结果
     *
     * @param permissions
     * @param grantResults
     */
    public abstract void onRequestPermissionsResult(String[] permissions,
                                                    int[] grantResults);

    /**
     * In the implementation this stores false under the enum's name. From then on, isFirstRequest
     * returns false for that permission.
     */
    public abstract void saveFirstRequest(PermissionEnum pe);

    /**
     * Returns true while no flag has been saved for pe.
     */
    public abstract boolean isFirstRequest(PermissionEnum pe);

    /**
     * The implementation returns itself, so this call can be chained after create.
     */
    public abstract PermissionManager setExtraInfo(PermissionExtraInfo extraInfo);

}
