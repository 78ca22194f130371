package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.Color;

import cn.velmerio.autoList.RecycleViewDivider;

/**
 * 添加分割线
 */

public class MyRecycleViewDivider extends RecycleViewDivider {

    /**
     * 水平分割线，颜色为#f4f5f6
     *
     * @param context Context
     */
    public MyRecycleViewDivider(Context context) {
        // Default is a 1dp line in #f4f5f6, converted with this context's density.
        this(context,toPx(context,1),Color.parseColor("#f4f5f6"));
    }

    public MyRecycleViewDivider(Context context, int color){
        this(context, toPx(context,1), color);
    }

    /**
     * 水平分割线，颜色为color
     *
     * @param context Context
     * @param dividerHeightPx 分割线高度PX，如果为8dp， 需要调用toPx(context, 8)函数转换
     * @param color 分割线颜色
     */
    public MyRecycleViewDivider(Context context, int dividerHeightPx, int color) {
        super(context,0,dividerHeightPx,color);
    }

    /**
     * 功能描述：dp/sp与px的转换
     *
     * @param context 上下文
     * @param dp      dp/sp值
     * @return 转换后的px值
     */
    public static int toPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative values: 1dp at density
        // 2.75 gives (int) 3.25 = 3.
        return (int) (dp * scale + 0.5f);
    }

}
