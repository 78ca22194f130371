/*
 * Draws a rectangle over the whole view, filled with a vertical gradient from semi-transparent
 * white at the bottom edge to fully transparent at the top, so it works as a fade overlay.
 */
package com.brarinor.fwj.utils.permissionDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BottomShadeView extends View {

    private Paint mPaint;
    /**
     * The cached gradient shader; width and height record the view size it was built for, so
     * onDraw can tell when it no longer fits.
     */
    private LinearGradient linearGradient;
    private int width;
    private int height;

    public BottomShadeView(Context context) {
        super(context);
        init();
    }

    public BottomShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomShadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomShadeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt only on the first draw or after a size change, because the
        // gradient's end points depend on the current height.
        if (linearGradient == null || getWidth() != width || getHeight() != height) {
            width = getWidth();
            height = getHeight();
            linearGradient = new LinearGradient(0, getHeight(), 0, 0, Color.parseColor("#90ffffff"), Color.parseColor("#00ffffff"), Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
