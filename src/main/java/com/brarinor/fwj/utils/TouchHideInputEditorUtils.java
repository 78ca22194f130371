/*
 * Hides the soft keyboard when a touch starts outside the focused text field. An Activity passes
 * its touch events to disPatchEvent. On ACTION_DOWN, that method checks whether the focused view
 * is an EditText and whether the touch lies outside that view's bounds in its window, and if both
 * hold it hides the keyboard and returns true.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TouchHideInputEditorUtils {
    public static boolean disPatchEvent(Activity mActivity, MotionEvent ev) {


        View v = mActivity.getCurrentFocus();
        // Only the press that starts a gesture is examined, and moves, releases and the case of no
        // focused view all return false.
        if (v != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (shouldHideKeyboard(ev, v)) {
                hideKeyBoard(mActivity, v);
                // true is returned only when a hide request was actually sent.
                return true;
            }

        }
        return false;
    }

    /**
     * 强制隐藏键盘
     */
    public static void hideKeyBoard(Activity mActivity, View view) {
        IBinder token = view.getWindowToken();
        InputMethodManager manager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard showing if it was forced open.
        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判定是否需要隐藏
     */
    private static boolean shouldHideKeyboard(MotionEvent event, View view) {

        try {
            if (checkViewType(view)) {
                int[] location = {0, 0};
                // The view's position in its window gives the box. For example, left 20 and width
                // 300 make a touch with x below 20 or above 320 count as outside.
                view.getLocationInWindow(location);

                int left = location[0], top = location[1], right = left
                        + view.getWidth(), bootom = top + view.getHeight();
                // 判断触摸位置是否在输入框之外
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bootom) {
                    // 隐藏键盘
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Non-EditText views, and any exception thrown while measuring, count as not needing a
        // hide, so the keyboard stays.
        return false;
    }

    /**
     * 检查类型
     * 此处将编辑器中可能用到的控件都添上
     */
    private static boolean checkViewType(View view) {
        if (view instanceof EditText) {
            return true;
        }
        return false;
    }
}
