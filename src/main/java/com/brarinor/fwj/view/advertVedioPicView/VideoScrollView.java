/*
 * A scroll view that stops intercepting a touch gesture once its horizontal movement passes the
 * system touch slop and exceeds its vertical movement, so children keep sideways swipes. The start
 * point and drag flag are reset on each DOWN and hold for the rest of the gesture.
 */
package com.brarinor.fwj.view.advertVedioPicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brarinor.fwj.view.MyScrollView;

public class VideoScrollView extends MyScrollView {
    // 触发操作为拖动的最小距离
    private int mTouchSlop;
    private float startY, startX; // 按下时的坐标
    // 是否正在拖动
    private boolean isDraggering;

    public VideoScrollView(Context context) {
        super(context);
        init(context);
    }

    public VideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Slop is in pixels, already scaled for the screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //将事件拦截后不会触发子View的Touch事件
    //onTouch事件的拦截是不会触发onClick事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN://按下的时候初始化参数
                startY = e.getY();
                startX = e.getX();
                isDraggering = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a sideways swipe is detected, later moves of the same gesture go to the
                // child without measuring again.
                if (isDraggering) {
                    return false;
                }

                float endY = e.getY();
                float endX = e.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // 如果X轴位移大于最小位移量，且大于Y轴位移，则不拦截该次事件
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    isDraggering = true;
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDraggering = false;
                break;
        }

        // All other cases are decided by the superclass.
        return super.onInterceptTouchEvent(e);
    }


}
