/*
 * Stand-in for Android-PickerView (not served by any registry):
 * the base of a picker: a content container shown at the bottom of the activity over a dimmed
 * background (or, if the subclass says isDialog(), in a dialog); touching outside dismisses it
 * when allowed, the back key dismisses it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePickerView {

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    private final Context context;
    /** 子类把自己的布局放入此容器 */
    protected ViewGroup contentContainer;
    /** 显示选择器的根 View，默认是 activity 的内容 View */
    public ViewGroup decorView;
    /** 附加到 decorView 的根 View（遮罩） */
    private ViewGroup rootView;
    /** 对话框模式的根 View */
    private ViewGroup dialogView;

    private Dialog mDialog;
    private boolean cancelable;
    private boolean isShowing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews(int backgroudId) {
        if (isDialog()) {
            dialogView = new FrameLayout(context);
            dialogView.setBackgroundColor(Color.TRANSPARENT);
            contentContainer = new FrameLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = 30;
            lp.rightMargin = 30;
            dialogView.addView(contentContainer, lp);
            createDialog();
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        dismiss();
                    }
                }
            });
        } else {
            if (decorView == null) {
                decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                        .findViewById(android.R.id.content);
            }
            FrameLayout outmost = new FrameLayout(context);
            outmost.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            outmost.setBackgroundColor(backgroudId != 0 ? backgroudId : 0x60000000);
            outmost.setClickable(true);
            contentContainer = new FrameLayout(context);
            contentContainer.setClickable(true);
            outmost.addView(contentContainer, params);
            rootView = outmost;
        }
        setKeyBackCancelable(true);
    }

    protected void init() {
    }

    protected void initEvents() {
    }

    /**
     * 显示选择器
     */
    public void show() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.show();
            }
            return;
        }
        if (isShowing()) {
            return;
        }
        isShowing = true;
        decorView.addView(rootView);
        rootView.requestFocus();
    }

    public boolean isShowing() {
        if (isDialog()) {
            return mDialog != null && mDialog.isShowing();
        }
        return rootView != null && (rootView.getParent() != null || isShowing);
    }

    /**
     * 关闭选择器
     */
    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return;
        }
        if (rootView == null || !isShowing) {
            return;
        }
        isShowing = false;
        if (rootView.getParent() == decorView) {
            decorView.removeView(rootView);
        }
    }

    public BasePickerView setKeyBackCancelable(boolean isCancelable) {
        ViewGroup view = isDialog() ? dialogView : rootView;
        if (view == null) {
            return this;
        }
        view.setFocusable(isCancelable);
        view.setFocusableInTouchMode(isCancelable);
        view.setOnKeyListener(isCancelable ? new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        } : null);
        return this;
    }

    /**
     * 点击遮罩（选择器之外）是否关闭
     */
    protected BasePickerView setOutSideCancelable(boolean isCancelable) {
        if (rootView != null) {
            rootView.setOnTouchListener(isCancelable ? new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return false;
                }
            } : null);
        }
        return this;
    }

    public void setDialogOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void createDialog() {
        if (dialogView != null) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(cancelable);
            mDialog.setContentView(dialogView);
        }
    }

    public boolean isDialog() {
        return false;
    }
}
