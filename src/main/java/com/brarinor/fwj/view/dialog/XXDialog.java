package com.brarinor.fwj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用对话框：显示给定布局，子类在 convert() 里给布局中的控件赋值、设置按钮点击。
 * 设置方法都返回自身，可以链式调用，例如
 * new XXDialog(activity, R.layout.x) {...}.setWidthAndHeight(w, h).showDialog().setCanceledOnTouchOutside(true);
 */
public abstract class XXDialog {

    private final Dialog mDialog;
    private final Window mDialogWindow;
    private final DialogViewHolder dilaogVh;
    private final View mRootView;

    public XXDialog(Context context, int layoutId) {
        dilaogVh = DialogViewHolder.get(context, layoutId);
        mRootView = dilaogVh.getConvertView();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootView);
        mDialogWindow = mDialog.getWindow();
        if (mDialogWindow != null) {
            // 透明窗口背景，由布局自己画底色与圆角
            mDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        convert(dilaogVh);
    }

    /**
     * 给布局中的控件赋值、设置点击
     */
    public abstract void convert(DialogViewHolder holder);

    /**
     * 停在屏幕中间（出现动画用系统对话框动画）
     */
    public XXDialog fromTopToMiddle() {
        if (mDialogWindow != null) {
            mDialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
            mDialogWindow.setGravity(Gravity.CENTER);
        }
        return this;
    }

    /**
     * 停在屏幕顶部、水平居中
     */
    public XXDialog fromTop() {
        fromTopToMiddle();
        if (mDialogWindow != null) {
            mDialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }
        return this;
    }

    /**
     * 宽度为屏幕宽度的 4/5，高度随内容
     */
    public XXDialog setWidth() {
        int screenWidth = mRootView.getResources().getDisplayMetrics().widthPixels;
        return setWidthAndHeight(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public XXDialog setWidthAndHeight(int width, int height) {
        if (mDialogWindow != null) {
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            lp.width = width;
            lp.height = height;
            mDialogWindow.setAttributes(lp);
        }
        return this;
    }

    public XXDialog setCancelAble(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XXDialog setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public XXDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
        return this;
    }

    public XXDialog showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
