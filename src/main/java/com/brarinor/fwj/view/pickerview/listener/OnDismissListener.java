package com.brarinor.fwj.view.pickerview.listener;

/**
 * 选择器关闭时回调，参数为关闭的选择器
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
