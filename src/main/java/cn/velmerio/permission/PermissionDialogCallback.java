package cn.velmerio.permission;

/**
 * 提示框的回调
 *
 */
public interface PermissionDialogCallback {
    /**
     * 取消
     */
    void onCancel();

    /**
     * 转到设置,用户点开始操作了
     * @param showLoading 是否需要显示等待,权限回来之前显示对话框
     */
    void onToSetting(boolean showLoading);
}
