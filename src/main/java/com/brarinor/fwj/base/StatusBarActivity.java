/*
 * FragmentActivity base that, on every onStart, applies a white, light-mode status bar through
 * StatusBarUtil unless setSetSateBar(false) was called. It hides the soft keyboard when a touch
 * lands outside the focused EditText, and it pauses and resumes Glide requests with the activity.
 */
package com.brarinor.fwj.base;

import android.graphics.Color;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.brarinor.fwj.utils.StatusBarUtil;

public class StatusBarActivity extends FragmentActivity {

    /**
     * Read on each onStart, so a change takes effect the next time the activity starts.
     */
    private boolean isSetSateBar = true;

    @Override
    protected void onStart() {
        super.onStart();
        View parent = findViewById(android.R.id.content);
        if (isSetSateBar) {
            StatusBarUtil.setTransparentForImageView(this, parent);
            StatusBarUtil.setColor(this, Color.WHITE, 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    public void setSetSateBar(boolean setSateBar) {
        isSetSateBar = setSateBar;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN and before normal dispatch, so the touched view still
        // receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only for a focused EditText touched outside its window bounds, and an exact edge counts
     * as outside. For example, a field at (10, 100) sized 200 by 50 spans x 10 to 210 and y 100 to
     * 150, so a touch at y 160 hides the keyboard.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Glide loads for this activity stay paused while it is not in the foreground and resume
        // in onResume.
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }
}
