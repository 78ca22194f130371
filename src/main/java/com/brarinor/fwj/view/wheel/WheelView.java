package com.brarinor.fwj.view.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示 WheelViewAdapter 给出的各项 View，中间一行为当前项；
 * 拖动、甩动或点击某行换当前项，每换一项回调 OnWheelChangedListener
 */
public class WheelView extends View {

    /**
     * Called once for each item stepped over, so one drag or fling can fire it many times.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private int visibleItems = 5;
    private int currentItem = 0;
    private WheelViewAdapter viewAdapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /** 画在 Canvas 上的各行（不在 View 树中） */
    private LinearLayout itemsLayout;
    /**
     * The rows are cached in itemsLayout and rebuilt on the next draw when the data, the current
     * item or the width changes.
     */
    private boolean itemsDirty = true;
    /**
     * 0 means not yet measured; getItemHeight fills it in.
     */
    private int itemHeight = 0;
    /** 相对当前项的滚动偏移（像素，向后面的项滚为正） */
    private float offset = 0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            // If the data shrinks below the current item, that item moves to the last one and
            // listeners are notified.
            if (count > 0 && currentItem >= count) {
                changeCurrent(count - 1);
            }
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        // At least one row is always shown.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidateItems();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        // Clears the cached height so the new adapter's first item is measured again.
        itemHeight = 0;
        requestLayout();
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 换当前项（超出范围时不变），变了就通知监听者
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // An empty list, an out-of-range index or the same index changes nothing and notifies no
        // one.
        if (count == 0 || index < 0 || index >= count || index == currentItem) {
            return;
        }
        // Stops a running settle so its later steps don't move the wheel away from the new item.
        stopAnimation();
        offset = 0;
        changeCurrent(index);
        invalidateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add or remove listeners inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void invalidateItems() {
        itemsDirty = true;
        invalidate();
    }

    // ------------------------------ 测量与绘制 ------------------------------

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // The height is the first item's measured height plus 16dp, but never below 36dp. At
        // density 2, a 50px item gives max(72, 82) = 82. With no items, the minimum is returned
        // without caching, so real data is measured later.
        int min = (int) (36 * getResources().getDisplayMetrics().density);
        if (getItemsCount() > 0) {
            View sample = viewAdapter.getItem(0, null, new LinearLayout(getContext()));
            if (sample != null) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                sample.measure(spec, spec);
                itemHeight = Math.max(min, sample.getMeasuredHeight() + (int) (16 * getResources().getDisplayMetrics().density));
                return itemHeight;
            }
        }
        return min;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int desired = (int) (80 * getResources().getDisplayMetrics().density);
            width = resolveSize(desired, widthMeasureSpec);
        }
        // For example, 5 visible rows of 82px gives 410px, unless the parent limits it.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 重建当前项前后各 half+1 行
     */
    private void buildItems(int half) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int count = getItemsCount();
        int h = getItemHeight();
        // Builds 2*half+3 rows, one more above and below than can be seen, so edge rows are still
        // filled while offset shifts up to half a row. Indexes outside the data get empty items to
        // keep the rows aligned.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = currentItem + i;
            View item = null;
            if (viewAdapter != null) {
                item = index >= 0 && index < count
                        ? viewAdapter.getItem(index, null, itemsLayout)
                        : viewAdapter.getEmptyItem(null, itemsLayout);
            }
            FrameLayout cell = new FrameLayout(getContext());
            if (item != null) {
                cell.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            itemsLayout.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        itemsDirty = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        float cy = getHeight() / 2f;
        // Rows from the centre to one edge. Height 410 with h 82 gives cy 205 and half ceil(2.5) =
        // 3.
        int half = (int) Math.ceil(cy / h);
        if (getItemsCount() > 0) {
            if (itemsDirty || itemsLayout == null || itemsLayout.getWidth() != getWidth()) {
                buildItems(half);
            }
            canvas.save();
            // Row half+1 holds currentItem; this shift puts its centre on cy, then moves by
            // offset.
            canvas.translate(0, cy - h / 2f - (half + 1) * h - offset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        // The two lines framing the centre row are drawn even with no data.
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, linePaint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, linePaint);
    }

    // ------------------------------ 滚动 ------------------------------

    private void scrollByPx(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        // offset stays within ±h/2 by stepping the current item. With h 80, offset 30 plus dy 20
        // gives 50, so the item moves forward and offset becomes -30. At either end offset is held
        // at ±h/2.
        offset += dy;
        while (offset > h / 2f) {
            if (currentItem >= getItemsCount() - 1) {
                offset = Math.min(offset, h / 2f);
                break;
            }
            offset -= h;
            changeCurrent(currentItem + 1);
            itemsDirty = true;
        }
        while (offset < -h / 2f) {
            if (currentItem <= 0) {
                offset = Math.max(offset, -h / 2f);
                break;
            }
            offset += h;
            changeCurrent(currentItem - 1);
            itemsDirty = true;
        }
        invalidate();
    }

    private void settle(float extra) {
        stopAnimation();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        // Rows to move, rounded and kept inside the data. Offset 30, extra 100 and h 80 give
        // round(1.625) = 2.
        int steps = Math.round((offset + extra) / h);
        steps = Math.max(-currentItem, Math.min(count - 1 - currentItem, steps));
        // The distance is played through scrollByPx so listeners fire for each item passed.
        final float distance = steps * h - offset;
        if (Math.abs(distance) < 1f) {
            offset = 0;
            invalidate();
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, distance);
        // 150ms plus 80ms per row, capped at 800ms; 2.5 rows takes 350ms.
        anim.setDuration((long) Math.max(150, Math.min(800, Math.abs(distance) / h * 80 + 150)));
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animated value is a running total; scrollByPx needs the change since the last
            // frame.
            float last = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollByPx(value - last);
                last = value;
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            // A cancelled animation keeps its offset for whatever takes over. Only a finished one
            // snaps to 0, which clears rounding drift.
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A newer animator may already be stored here; leave it in place.
                if (animator == anim) {
                    animator = null;
                }
                if (!canceled) {
                    offset = 0;
                    invalidate();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            // Cleared before cancel, because cancel runs the end callbacks right away.
            ValueAnimator anim = animator;
            animator = null;
            anim.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Stops parent scroll containers from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop counts as a tap, not a drag.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up gives a positive dy, which moves towards later items.
                    scrollByPx(lastY - event.getY());
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vy = velocityTracker.getYVelocity();
                    // vy is in px/s. A fling adds a quarter second of travel with its sign
                    // flipped, so vy -2000 adds 500px forward.
                    settle(Math.abs(vy) > minFlingVelocity ? -vy * 0.25f : 0f);
                } else {
                    int h = getItemHeight();
                    // Rows between the centre and the tapped point. A tap 1.2 rows below the
                    // centre gives 1, and settle then makes that row current.
                    int rows = Math.round((event.getY() - getHeight() / 2f + offset) / h);
                    settle(rows * h - offset);
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(0f);
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a running animation so it does not keep calling scrollByPx after detach.
        stopAnimation();
        offset = 0;
        super.onDetachedFromWindow();
    }
}
