package com.brarinor.fwj.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Each call replaces the view's whole background.
 */
public class ShapeUtils {

    /**
     * 设置shap工具
     *
     * @param view    应用此控件
     * @param radius  圆角半径
     * @param colorId 颜色资源id
     */
    public static void setRadiusDrawable(View view, int radius, int colorId) {
        // colorId is a color resource id, not a color value. radius is in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(view.getContext(), colorId));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * 设置描边
     * @param view 应用此控件
     * @param radius 圆角半径
     * @param strokeWidth 线宽
     * @param strokeColor 线颜色资源id
     */
    public static void setStrokeDrawable(View view,int radius,int strokeWidth,int strokeColor){
        // No fill color is set, so only the stroke is drawn. strokeWidth and radius are in pixels,
        // and strokeColor is a resource id.
        GradientDrawable drawable=new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth,ContextCompat.getColor(view.getContext(),strokeColor));
        view.setBackground(drawable);
    }

}
