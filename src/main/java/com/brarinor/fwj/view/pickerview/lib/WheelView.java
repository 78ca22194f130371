package com.brarinor.fwj.view.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.brarinor.fwj.view.pickerview.adapter.WheelAdapter;
import com.brarinor.fwj.view.pickerview.listener.OnItemSelectedListener;

import java.lang.reflect.Method;

/**
 * 竖直滚轮：在 Canvas 上画出数据，中间一行为选中项；拖动、甩动或点击某行滚到该项，
 * 停下后回调 OnItemSelectedListener
 */
public class WheelView extends View {

    /** 可见的行数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    private boolean isLoop = false;
    private String label;
    private boolean centerLabel = true;
    private boolean dividerWrap = false;

    /** 居中的项 */
    private int currentIndex = 0;
    /** 相对居中项的滚动偏移（像素，向下滚为正） */
    private float offset = 0;

    private final int touchSlop;
    private final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        setTextSize(18);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(textColorCenter);
        paintOuter.setColor(textColorOut);
        paintIndicator.setColor(dividerColor);
        paintIndicator.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ------------------------------ 设置 ------------------------------

    public final void setAdapter(WheelAdapter adapter) {
        stopAnimation();
        this.adapter = adapter;
        offset = 0;
        currentIndex = normalize(currentIndex);
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        stopAnimation();
        offset = 0;
        currentIndex = normalize(currentItem);
        invalidate();
    }

    /**
     * 居中（选中）的项；没有数据时为 0
     */
    public int getCurrentItem() {
        return getItemsCount() == 0 ? 0 : normalize(currentIndex);
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        currentIndex = normalize(currentIndex);
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * 文字大小（sp）
     */
    public final void setTextSize(float size) {
        if (size > 0) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            paintCenter.setTextSize(px);
            paintOuter.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        if (color != 0) {
            textColorCenter = color;
            paintCenter.setColor(color);
            invalidate();
        }
    }

    public void setTextColorOut(int color) {
        if (color != 0) {
            textColorOut = color;
            paintOuter.setColor(color);
            invalidate();
        }
    }

    public void setDividerColor(int color) {
        if (color != 0) {
            dividerColor = color;
            paintIndicator.setColor(color);
            invalidate();
        }
    }

    public final void setTypeface(Typeface font) {
        paintCenter.setTypeface(font);
        paintOuter.setTypeface(font);
        requestLayout();
        invalidate();
    }

    /**
     * 行高为文字高度的倍数（1.0 ~ 4.0，0 或负数保持原值）
     */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
            requestLayout();
            invalidate();
        }
    }

    /**
     * 单位文字，如 “万”
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * true：单位只在选中行旁画一次；false：每行都带单位
     */
    public void isCenterLabel(Boolean isCenterLabel) {
        centerLabel = isCenterLabel == null || isCenterLabel;
        invalidate();
    }

    /**
     * 分割线只包住选中的文字（true）还是横贯整个宽度（false）
     */
    protected void setDividerWrap(boolean wrap) {
        dividerWrap = wrap;
        invalidate();
    }

    // ------------------------------ 数据 ------------------------------

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return Math.max(0, index);
        }
        if (isLoop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * 显示的文字：有 getPickerViewText() 的数据用它，否则 toString()
     */
    protected String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence || item instanceof Number) {
            return item.toString();
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            Object text = method.invoke(item);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    private String textAt(int index) {
        String text = getContentText(adapter.getItem(index));
        if (label != null && !centerLabel) {
            text = text + label;
        }
        return text;
    }

    // ------------------------------ 测量与绘制 ------------------------------

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // 没有字体度量时（极少数环境）按字号估算
        float textHeight = Math.max(fm.descent - fm.ascent, paintCenter.getTextSize());
        return Math.max(1f, textHeight * lineSpacingMultiplier);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getItemsCount();
        float maxWidth = paintCenter.measureText("00000");
        for (int i = 0; i < Math.min(count, 200); i++) {
            maxWidth = Math.max(maxWidth, paintCenter.measureText(textAt(i)));
        }
        if (label != null && centerLabel) {
            maxWidth += paintCenter.measureText(label) * 2;
        }
        int desiredWidth = (int) (maxWidth + paintCenter.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int count = getItemsCount();

        // 中间选中区域的两条分割线
        float left = 0;
        float right = getWidth();
        if (dividerWrap && count > 0) {
            float w = paintCenter.measureText(textAt(getCurrentItem())) + paintCenter.getTextSize();
            left = Math.max(0, cx - w / 2);
            right = Math.min(getWidth(), cx + w / 2);
        }
        canvas.drawLine(left, cy - h / 2, right, cy - h / 2, paintIndicator);
        canvas.drawLine(left, cy + h / 2, right, cy + h / 2, paintIndicator);
        if (count == 0) {
            return;
        }

        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int half = (int) Math.ceil(cy / h) + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentIndex + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + i * h - offset;
            float distance = Math.abs(y - cy);
            Paint paint;
            if (distance < h / 2) {
                paint = paintCenter;
            } else {
                paint = paintOuter;
                // 离中间越远越淡
                float scale = Math.max(0.25f, 1f - distance / (cy + h));
                paint.setAlpha((int) (Color.alpha(textColorOut) * scale));
            }
            canvas.drawText(textAt(index), cx, y + baselineShift, paint);
            paintOuter.setColor(textColorOut);
        }
        if (label != null && centerLabel) {
            float textWidth = paintCenter.measureText(textAt(getCurrentItem()));
            Paint.Align align = paintCenter.getTextAlign();
            paintCenter.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, cx + textWidth / 2 + paintCenter.getTextSize() / 4, cy + baselineShift, paintCenter);
            paintCenter.setTextAlign(align);
        }
    }

    // ------------------------------ 滚动 ------------------------------

    /**
     * 滚动 dy 像素（正数向后面的项滚），跨过半行时换居中项
     */
    private void scrollByPx(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        offset += dy;
        while (offset > h / 2) {
            if (!isLoop && currentIndex >= count - 1) {
                offset = Math.min(offset, h / 2);
                break;
            }
            currentIndex = isLoop ? (currentIndex + 1) % count : currentIndex + 1;
            offset -= h;
        }
        while (offset < -h / 2) {
            if (!isLoop && currentIndex <= 0) {
                offset = Math.max(offset, -h / 2);
                break;
            }
            currentIndex = isLoop ? (currentIndex - 1 + count) % count : currentIndex - 1;
            offset += h;
        }
        invalidate();
    }

    /**
     * 从当前位置再滚 extra 像素后停在最近的一项上，停下后回调选中
     */
    private void settle(float extra) {
        stopAnimation();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        int steps = Math.round((offset + extra) / h);
        if (!isLoop) {
            steps = Math.max(-currentIndex, Math.min(count - 1 - currentIndex, steps));
        }
        final float distance = steps * h - offset;
        if (Math.abs(distance) < 1f) {
            offset = 0;
            invalidate();
            notifySelected();
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, distance);
        anim.setDuration((long) Math.max(150, Math.min(800, Math.abs(distance) / h * 80 + 150)));
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float last = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollByPx(value - last);
                last = value;
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == anim) {
                    animator = null;
                }
                if (!canceled) {
                    offset = 0;
                    invalidate();
                    notifySelected();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator anim = animator;
            animator = null;
            anim.cancel();
        }
    }

    private void notifySelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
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
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollByPx(lastY - event.getY());
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vy = velocityTracker.getYVelocity();
                    settle(Math.abs(vy) > minFlingVelocity ? -vy * 0.25f : 0f);
                } else {
                    // 点击某一行：滚到这一行
                    float h = itemHeight();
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
        stopAnimation();
        offset = 0;
        super.onDetachedFromWindow();
    }
}
