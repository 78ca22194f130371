/*
 * Holds the settings for a two-button dialog: texts, sizes, colours, drawables, layout flags and a
 * dismiss listener. The fields are public, so callers can write them directly or go through the
 * getters and setters. Nothing here validates or renders the values; whatever code builds the
 * dialog reads them. Any field that is not set keeps its Java default (null, 0 or false), except
 * `canCancelOutSide`, which starts as true.
 */
package com.brarinor.fwj.utils;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class NormalDialogOption {

    /**
     * Text of the cancel button; stays null unless the long constructor or the setter supplies it.
     */
    public String cancelBtnText;

    /**
     * Cancel button text size; reads as 0 unless it is set.
     */
    public float cancelBtnSize;


    /**
     * Cancel button text colour as an int; reads as 0 unless it is set.
     */
    public int cancelBtnColor;


    //确认按钮文字
    public String affirmBtnText;
    //确认按钮文字尺寸
    public float affirmBtnSize;
    //确认按钮文字颜色
    public int affirmBtnColor;
    //设置内容颜色
    public int contentTextColor;
    //设置内容尺寸
    public float contentTextSize;
    //设置标题颜色
    public int titleTextColor;
    //设置取消按钮文字颜色
    public String cancelTextColor;
    //设置标题字体尺寸
    public float titleTextSize;
    //点击屏幕外是否能取消dialog
    public boolean canCancelOutSide = true;
    //标题是否加粗
    public boolean titleTextBold;
    //是否只要确定按钮
    public boolean justAffirmBtn;
    //是否添加button分割线
    public boolean showBtnLine = false;
    //确定按钮是否加粗
    public boolean affirmBtnTextBold;
    //是否添加button上分割线
    public boolean showBtnTopLine = false;
    //是否显示单按钮
    public boolean showBtnSingleBtn = false;
    //确定按钮样式
    public Drawable affirmBtnDrawable;
    //取消按钮文字是否加粗
    public boolean cancelBtnTextBold;
    //取消按钮样式
    public Drawable cancelBtnDrawable;
    //弹窗消失监听
    public DialogInterface.OnDismissListener onDismissListener;

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    /**
     * This is the only setter that returns `this`, so it can start a chain, for example `new
     * NormalDialogOption().setOnDismissListener(l)`; every other setter returns void.
     */
    public NormalDialogOption setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * `canCancelOutSide` defaults to true, while every other boolean option here defaults to
     * false.
     */
    public boolean isCanCancelOutSide() {
        return canCancelOutSide;
    }

    public void setCanCancelOutSide(boolean canCancelOutSide) {
        this.canCancelOutSide = canCancelOutSide;
    }

    public boolean isShowBtnLine() {
        return showBtnLine;
    }

    public void setShowBtnLine(boolean showBtnLine) {
        this.showBtnLine = showBtnLine;
    }

    public boolean isShowBtnTopLine() {
        return showBtnTopLine;
    }

    public void setShowBtnTopLine(boolean showBtnTopLine) {
        this.showBtnTopLine = showBtnTopLine;
    }

    public boolean isShowBtnSingleBtn() {
        return showBtnSingleBtn;
    }

    public void setShowBtnSingleBtn(boolean showBtnSingleBtn) {
        this.showBtnSingleBtn = showBtnSingleBtn;
    }

    /**
     * Cancel button background as an int, kept next to `cancelBtnDrawable`; neither constructor
     * sets it, so it stays 0 unless the setter is called.
     */
    public int cancelBtnBackground;

    /**
     * Confirm button counterpart of `cancelBtnBackground`; it also stays 0 unless set.
     */
    public int affirmBtnBackground;


    /**
     * Leaves every option at its field default, so callers fill in only what they need.
     */
    public NormalDialogOption() {
    }

    /**
     * Sets only the eleven text, size and colour options. The flags, drawables, backgrounds and
     * dismiss listener keep their defaults and need their setters.
     */
    public NormalDialogOption(String cancelBtnText, float cancelBtnSize, int cancelBtnColor, String affirmBtnText, float affirmBtnSize, int affirmBtnColor, int contentTextColor, float contentTextSize, int titleTextColor, String cancelTextColor, float titleTextSize) {
        this.cancelBtnText = cancelBtnText;
        this.cancelBtnSize = cancelBtnSize;
        this.cancelBtnColor = cancelBtnColor;
        this.affirmBtnText = affirmBtnText;
        this.affirmBtnSize = affirmBtnSize;
        this.affirmBtnColor = affirmBtnColor;
        this.contentTextColor = contentTextColor;
        this.contentTextSize = contentTextSize;
        this.titleTextColor = titleTextColor;
        this.cancelTextColor = cancelTextColor;
        this.titleTextSize = titleTextSize;
    }

    public int getCancelBtnBackground() {
        return cancelBtnBackground;
    }

    public void setCancelBtnBackground(int cancelBtnBackground) {
        this.cancelBtnBackground = cancelBtnBackground;
    }

    public int getAffirmBtnBackground() {
        return affirmBtnBackground;
    }

    public void setAffirmBtnBackground(int affirmBtnBackground) {
        this.affirmBtnBackground = affirmBtnBackground;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public float getCancelBtnSize() {
        return cancelBtnSize;
    }

    public void setCancelBtnSize(float cancelBtnSize) {
        this.cancelBtnSize = cancelBtnSize;
    }

    public int getCancelBtnColor() {
        return cancelBtnColor;
    }

    public void setCancelBtnColor(int cancelBtnColor) {
        this.cancelBtnColor = cancelBtnColor;
    }

    public String getAffirmBtnText() {
        return affirmBtnText;
    }

    public void setAffirmBtnText(String affirmBtnText) {
        this.affirmBtnText = affirmBtnText;
    }

    public float getAffirmBtnSize() {
        return affirmBtnSize;
    }

    public void setAffirmBtnSize(float affirmBtnSize) {
        this.affirmBtnSize = affirmBtnSize;
    }

    public int getAffirmBtnColor() {
        return affirmBtnColor;
    }

    public void setAffirmBtnColor(int affirmBtnColor) {
        this.affirmBtnColor = affirmBtnColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }
    /**
     * `cancelTextColor` is held as a String, unlike the int colour fields, and is passed through
     * unchanged.
     */
    public String getCancelTextColor() {
        return cancelTextColor;
    }


    public void setCancelTextColor(String cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * Returns the Drawable instance that was stored, the same object the setter received.
     */
    public Drawable getAffirmBtnDrawable() {
        return affirmBtnDrawable;
    }

    public void setAffirmBtnDrawable(Drawable affirmBtnDrawable) {
        this.affirmBtnDrawable = affirmBtnDrawable;
    }

    public Drawable getCancelBtnDrawable() {
        return cancelBtnDrawable;
    }

    public void setCancelBtnDrawable(Drawable cancelBtnDrawable) {
        this.cancelBtnDrawable = cancelBtnDrawable;
    }


}
