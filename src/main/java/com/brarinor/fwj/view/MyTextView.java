/*
 * Draws a bubble outline behind the text: a rounded rectangle with a fixed upward triangle just
 * past the top-left corner, filled and then stroked with a 0.8-pixel border. onSizeChanged fits
 * the corner and triangle to the view size, pads the text inside the shape and rebuilds the Path.
 * onDraw paints that Path before the text.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brarinor.fwj.utils.DensityUtil;

/**
 * 功能描述：圆角指示器
 */
public class MyTextView extends TextView {
    private Paint mPaint;//画笔
    private Path path;
    private int borderColor = Color.parseColor("#e5e5e5");//描边
    private int backgroundColor = Color.parseColor("#f7f7f7");//背景

    private int triangleWidth;//三角形宽度、高度
    /**
     * Width of each corner's bounding square; the drawn arc radius is half of it.
     */
    private int radius;//圆角的半径

    /**
     * Starting sizes restored on every size change, so a view that grows again gets full-size
     * corners back.
     */
    private int defTriangleWidth;
    private int defRadius;

    private int width;
    private int height;

    public MyTextView(Context context) {
        super(context);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(0.8f);
        triangleWidth = DensityUtil.dip2px(getContext(), 5);
        radius = DensityUtil.dip2px(getContext(), 10);

        defTriangleWidth = DensityUtil.dip2px(getContext(), 5);
        defRadius = DensityUtil.dip2px(getContext(), 10);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        width = w;
        height = h;

        int tempRadius = defRadius;
        int tempTriangleLenght = defRadius;
        radius = defRadius;
        triangleWidth = defTriangleWidth;


        if (width <= 2 * defRadius) {
            tempRadius = width / 2;
        } else {
            tempRadius = defRadius;
        }

        // With defRadius 30 and defTriangleWidth 15, height 60 is within 75, so the corner bound
        // is (60 - 15) / 2 = 22. Height 12 is within 15, so the triangle shrinks to 6 and the
        // bound becomes 3.
        if (height <= 2 * defRadius + defTriangleWidth) {
            if (height <= defTriangleWidth) {
                triangleWidth = height / 2;
                tempTriangleLenght = height / 4;
            } else {
                triangleWidth = defTriangleWidth;
                tempTriangleLenght = (height - triangleWidth) / 2;
            }
        } else {
            triangleWidth = defTriangleWidth;
            tempTriangleLenght = defRadius;
        }

        // Keeps text clear of the triangle and corners by using the default radius on every side,
        // whatever radius is actually drawn; padding from XML is overwritten.
        setPadding(defRadius, triangleWidth + defRadius, defRadius, defRadius);

        // Takes the smaller of the width and height limits, so a corner never exceeds either.
        radius = Math.min(tempRadius, tempTriangleLenght);

        getRound();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void getRound() {
        path.reset();
        RectF oval2 = new RectF(0, triangleWidth, radius, radius + triangleWidth);// 左上角的圆弧
        path.arcTo(oval2, 180, 90);

        // The triangle always starts at the corner's end, radius pixels from the left, because no
        // offset is applied here.
        path.lineTo(radius, triangleWidth);
        path.lineTo(radius + triangleWidth / 2, 0);
        path.lineTo(radius + triangleWidth, triangleWidth);


        oval2.left = width - radius;// 右上角圆弧
        oval2.top = triangleWidth;
        oval2.right = width;
        oval2.bottom = radius + triangleWidth;

        path.arcTo(oval2, 270, 90);

        oval2.left = width - radius;// 右下角圆弧
        oval2.top = height - radius;
        oval2.right = width;
        oval2.bottom = height;
        path.arcTo(oval2, 0, 90);

        oval2.left = 0;// 左下角圆弧
        oval2.top = height - radius;
        oval2.right = radius;
        oval2.bottom = height;
        path.arcTo(oval2, 90, 90);

        path.lineTo(0, triangleWidth + radius / 2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape is painted first so the text appears on top of it.
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {

        // One Paint serves both passes, so style and color are set again for each pass.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(backgroundColor);
        canvas.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(borderColor);
        canvas.drawPath(path, mPaint);
    }

}
