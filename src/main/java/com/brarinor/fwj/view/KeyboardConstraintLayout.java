/*
 * Linear layout that infers soft-keyboard visibility from how much screen height the window's
 * visible frame leaves uncovered, checked on every measure pass. Each constructor sets the
 * threshold to 30% of the screen height. onMeasure compares the derived keyboard height with that
 * threshold and tells the registered KeyboardListener only when the state flips. isShowKeyboard
 * returns the last recorded state.
 */
package com.brarinor.fwj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brarinor.fwj.utils.ScreenUtils;

/**
 * 功能描述：布局高度发生变化 键盘的Monitor
 */
public class KeyboardConstraintLayout extends LinearLayout {
    private KeyboardListener keyboardListener;
    /**
     * Last reported keyboard state; it changes only while a listener is set.
     */
    private boolean isShow;

    public KeyboardConstraintLayout(Context context) {
        super(context);
        getMinKeyboardHeight();
    }

    public KeyboardConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMinKeyboardHeight();
    }

    public KeyboardConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getMinKeyboardHeight();
    }


    // 键盘高度至少为屏幕高度的 3/10
    private int minKeyboardHeight = 300;

    /**
     * 获取键盘的最小高度
     */
    private void getMinKeyboardHeight() {
        minKeyboardHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.3f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Detection is skipped in the layout editor preview.
        if (!isInEditMode()) {
            // The context must be an Activity, otherwise this cast throws.
            Activity activity = (Activity) getContext();
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            // Example: with screen height 1920 and a visible frame from top 60 to bottom 1000, the
            // result is 1920 − 940 − 60 = 920. That exceeds the threshold of 576, so the keyboard
            // counts as shown. A frame from 60 to 1920 gives 0, so the keyboard counts as hidden.
            int keyboardHeight = screenHeight - (rect.bottom - rect.top) - statusBarHeight;
            if (keyboardListener != null) {
                if (keyboardHeight > minKeyboardHeight) {
                    if (!isShow) {
                        isShow = true;
                        keyboardListener.onKeyboardVisibility(true);
                    }
                } else {
                    if (isShow) {
                        isShow = false;
                        keyboardListener.onKeyboardVisibility(false);
                    }
                }
            }
        }
        // Measuring proceeds normally after the check, so detection never alters this layout's
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 判断键盘是否在显示
     */
    public boolean isShowKeyboard() {
        return isShow;
    }

    /**
     * 设置键盘监听
     */
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface KeyboardListener {
        /**
         * 键盘开关的监听
         */
        void onKeyboardVisibility(boolean isShow);
    }
}
