package com.brarinor.fwj.view.pagerindicator;

/**
 * 带图标的 ViewPager 适配器：TabPageIndicator 会把图标画在标签文字左边
 */
public interface IconPagerAdapter {

    /**
     * 第 index 页的图标资源 id
     */
    int getIconResId(int index);

    /**
     * Number of pages, which bounds the index passed to getIconResId.
     */
    int getCount();
}
