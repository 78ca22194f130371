package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滚动进度指示条：灰色轨道上一段红色滑块，位置由进度 0~1 决定；
 * 可绑定一个横向 RecyclerView，随它的滚动移动
 */
public class HIndicators extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /** 滑块占轨道宽度的比例 */
    private float mThumbRatio = 0.5f;
    private float mProgress = 0f;

    public HIndicators(Context context) {
        super(context);
        init();
    }

    public HIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HIndicators(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTrackPaint.setColor(0xFFE5E5E5);
        mThumbPaint.setColor(0xFFF63233);
    }

    /**
     * 设置进度：0 在最左，1 在最右
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }


    /**
     * 跟随横向 RecyclerView 的滚动
     */
    public void bindRecyclerView(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                update(recyclerView);
            }
        });
    }

    private void update(RecyclerView rv) {
        int range = rv.computeHorizontalScrollRange();
        int extent = rv.computeHorizontalScrollExtent();
        int offset = rv.computeHorizontalScrollOffset();
        if (range > 0 && extent > 0) {
            mThumbRatio = Math.max(0.2f, Math.min(1f, (float) extent / range));
        }
        int scrollable = range - extent;
        setProgress(scrollable > 0 ? (float) offset / scrollable : 0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (40 * density), widthMeasureSpec),
                resolveSize((int) (3 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mTrackPaint);
        float thumbW = w * mThumbRatio;
        float left = (w - thumbW) * mProgress;
        mRect.set(left, 0, left + thumbW, h);
        canvas.drawRoundRect(mRect, r, r, mThumbPaint);
    }
}
