package com.brarinor.fwj.view.stretch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可在两端继续拉伸的 ViewPager：在第一页往右拉 / 最后一页往左拉时，露出放在两端之外的提示 View
 * （setRefreshView），拉伸过程、松手、回弹结束分别回调 OnStretchListener。
 * 拉伸模式：STRETCH_NONE 不拉伸，STRETCH_LEFT 左端，STRETCH_RIGHT 右端，STRETCH_BOTH 两端。
 */
public class StretchPager extends ViewPager {

    public static final int STRETCH_NONE = 0x00;
    public static final int STRETCH_LEFT = 0x01;
    public static final int STRETCH_RIGHT = 0x10;
    public static final int STRETCH_BOTH = 0x11;

    private static final float DAMPING = 0.5f;

    private final int mTouchSlop;
    private int stretchModel = STRETCH_NONE;
    private View leftView;
    private View rightView;
    private OnStretchListener listener;

    private float downX;
    private boolean isStretching = false;
    private int stretchDirection = STRETCH_NONE;
    private int distance = 0;
    private ValueAnimator backAnimator;

    public StretchPager(Context context) {
        this(context, null);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStretchModel(int model) {
        this.stretchModel = model;
    }

    public void setOnStretchListener(OnStretchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置两端露出的 View，不需要的一端传 null
     */
    public void setRefreshView(View left, View right) {
        if (leftView != null && leftView != left && leftView.getParent() == this) {
            removeView(leftView);
        }
        if (rightView != null && rightView != right && rightView.getParent() == this) {
            removeView(rightView);
        }
        leftView = left;
        rightView = right;
        attachRefreshViews();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // ViewPager 换适配器时会移除所有非装饰子 View，这里再加回来
        super.setAdapter(adapter);
        attachRefreshViews();
    }

    private void attachRefreshViews() {
        for (View v : new View[]{leftView, rightView}) {
            if (v != null && v.getParent() != this) {
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                addView(v, new LayoutParams());
            }
        }
    }

    private int getPageCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private int getPageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 停在某端时的 scrollX
     */
    private int getBaseScrollX(int direction) {
        if (direction == STRETCH_RIGHT) {
            return Math.max(0, getPageCount() - 1) * (getPageWidth() + getPageMargin());
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (View v : new View[]{leftView, rightView}) {
            if (v != null && v.getParent() == this) {
                v.measure(MeasureSpec.makeMeasureSpec(getPageWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int top = getPaddingTop();
        if (leftView != null && leftView.getParent() == this) {
            int right = getPaddingLeft() - getPageMargin();
            leftView.layout(right - leftView.getMeasuredWidth(), top, right, top + leftView.getMeasuredHeight());
        }
        if (rightView != null && rightView.getParent() == this) {
            int left = getPaddingLeft() + getPageCount() * (getPageWidth() + getPageMargin());
            rightView.layout(left, top, left + rightView.getMeasuredWidth(), top + rightView.getMeasuredHeight());
        }
    }

    /**
     * 手指往 dx 方向移动时能否开始拉伸，能则返回方向
     */
    private int checkStretch(float dx) {
        int count = getPageCount();
        if (count == 0 || stretchModel == STRETCH_NONE || (backAnimator != null && backAnimator.isRunning())) {
            return STRETCH_NONE;
        }
        if ((stretchModel & STRETCH_RIGHT) != 0 && rightView != null && dx < -mTouchSlop
                && getCurrentItem() == count - 1 && Math.abs(getScrollX() - getBaseScrollX(STRETCH_RIGHT)) <= 1) {
            return STRETCH_RIGHT;
        }
        if ((stretchModel & STRETCH_LEFT) != 0 && leftView != null && dx > mTouchSlop
                && getCurrentItem() == 0 && Math.abs(getScrollX() - getBaseScrollX(STRETCH_LEFT)) <= 1) {
            return STRETCH_LEFT;
        }
        return STRETCH_NONE;
    }

    private void startStretch(int direction, MotionEvent ev) {
        isStretching = true;
        stretchDirection = direction;
        distance = 0;
        // 让 ViewPager 自己结束这次拖动（此时正停在该端，不会滚动）
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                isStretching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isStretching) {
                    int direction = checkStretch(ev.getX() - downX);
                    if (direction != STRETCH_NONE) {
                        startStretch(direction, ev);
                        return true;
                    }
                }
                break;
        }
        return isStretching || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (!isStretching && action == MotionEvent.ACTION_MOVE) {
            int direction = checkStretch(ev.getX() - downX);
            if (direction != STRETCH_NONE) {
                startStretch(direction, ev);
            }
        }
        if (!isStretching) {
            return super.onTouchEvent(ev);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                View target = stretchDirection == STRETCH_RIGHT ? rightView : leftView;
                float dx = ev.getX() - downX;
                int d = (int) (Math.abs(dx) * DAMPING);
                // 只能往该端之外拉
                if ((stretchDirection == STRETCH_RIGHT && dx > 0) || (stretchDirection == STRETCH_LEFT && dx < 0)) {
                    d = 0;
                }
                d = Math.min(d, Math.max(target.getMeasuredWidth() * 2, getPageWidth() / 2));
                distance = d;
                int base = getBaseScrollX(stretchDirection);
                scrollTo(stretchDirection == STRETCH_RIGHT ? base + d : base - d, getScrollY());
                if (listener != null) {
                    listener.onScrolled(stretchDirection, d);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isStretching = false;
                if (listener != null) {
                    listener.onRefresh(stretchDirection, distance);
                }
                springBack(stretchDirection);
                break;
        }
        return true;
    }

    /**
     * 回弹到该端
     */
    private void springBack(final int direction) {
        backAnimator = ValueAnimator.ofInt(getScrollX(), getBaseScrollX(direction));
        backAnimator.setDuration(250);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), getScrollY());
            }
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                distance = 0;
                if (listener != null) {
                    listener.onRelease(direction);
                }
            }
        });
        backAnimator.start();
    }
}
