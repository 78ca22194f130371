package com.brarinor.fwj.view.stretch;

/**
 * StretchPager 拉伸回调：direction 为 StretchPager.STRETCH_LEFT / STRETCH_RIGHT，
 * distance 为拉出的距离（px，正数）
 */
public interface OnStretchListener {

    /**
     * 拉伸中
     */
    void onScrolled(int direction, int distance);

    /**
     * 松手（此时的拉伸距离）
     */
    void onRefresh(int direction, int distance);

    /**
     * 回弹结束
     */
    void onRelease(int direction);
}
