/*
 * Clips its children to a rounded rectangle. Corner radii come from the CustomRoundLayout
 * styleable attributes, the rounded path is built from the view's padded bounds when its size
 * changes, and each child is drawn through that clip. Without attributes every radius stays 0,
 * giving square corners.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brarinor.fwj.R;

public class CustomRoundLayout extends RelativeLayout {

    // 圆角半径数组
    private float[] radii = new float[8];
    // 绘制圆角的路径
    private Path path;
    //绘制的矩形范围
    private RectF rectF;

    public CustomRoundLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public CustomRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CustomRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public CustomRoundLayout(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    /**
     * Each constructor calls this, so path and rectF exist before onSizeChanged uses them.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRoundLayout, defStyleAttr, 0);
            // 各角半径按样式属性下标读取
            int left = typedArray.getDimensionPixelSize(1, 0);
            // Attributes are read by position in the styleable array, so these indexes depend on
            // the order the attributes are declared in; an absent attribute gives 0.
            int bottomLeft = typedArray.getDimensionPixelSize(0, 0);
            int right = typedArray.getDimensionPixelSize(3, 0);
            int bottomRight = typedArray.getDimensionPixelSize(2, 0);;
            // addRoundRect takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so each radius is repeated to make circular corners.
            radii = new float[]{left, left, right, right, bottomRight, bottomRight, bottomLeft, bottomLeft};
             //回收被共享的TypedArray
              typedArray.recycle();
        }
        path = new Path();
        rectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rounded area is inset by padding, so children drawn into the padding are clipped
        // away; a 200-pixel-wide view with 10 pixels of padding on each side spans 10 to 190.
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = w - getPaddingRight();
        rectF.bottom = h - getPaddingBottom();
        path.addRoundRect(rectF, radii, Path.Direction.CW);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The clip is applied per child in drawChild, so the layout's own background is drawn
        // unclipped.
        canvas.clipPath(path);
        return super.drawChild(canvas, child, drawingTime);
    }







}
