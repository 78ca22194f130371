package com.brarinor.fwj.view.SwipeMenuList;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：标题、字号、颜色、背景、宽度
 */
public class SwipeMenuItem {

    private String title;
    private int titleSize;
    private int titleColor;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * 标题字号（sp）
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 菜单项宽度（px），0 表示不显示
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
