package com.brarinor.fwj.view.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可锁定的 ViewPager：锁定时（如视频全屏、拖动进度条时）不响应左右滑动
 */
public class CustomEventViewPager extends ViewPager {

    private boolean locked = false;

    public CustomEventViewPager(Context context) {
        super(context);
    }

    public CustomEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指触摸时 ViewPager 偶发的 pointerIndex 越界
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
