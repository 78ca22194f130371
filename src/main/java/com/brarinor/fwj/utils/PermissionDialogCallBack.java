/*
 * Callback contract for a permission dialog: confirm, cancel, or the dialog being permanently
 * hidden.
 */
package com.brarinor.fwj.utils;

public interface PermissionDialogCallBack {
    /**
     * 用户点击确认按钮后的回调
     *
     */
    void onConfirm();

    /**
     * 用户点击取消后的回调
     */
    void onCancel();

    /**
     * 用户已设置dialog永久隐藏
     */
    void onHidden();
}
