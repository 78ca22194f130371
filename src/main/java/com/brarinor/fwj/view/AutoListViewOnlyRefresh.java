package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新、不加载下一页的 AutoListView（没有尾部）
 */
public class AutoListViewOnlyRefresh extends AutoListView {

    public AutoListViewOnlyRefresh(Context context) {
        super(context);
        setLoadEnable(false);
    }

    public AutoListViewOnlyRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadEnable(false);
    }

    public AutoListViewOnlyRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLoadEnable(false);
    }
}
