package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 带列表头部的下拉刷新 / 上拉加载布局：在 RefreshLayout 上多了 setHeader（头部只加一次，
 * 可随时显示或移除）与 setItemClickListener（位置含头部）。
 */
public class RefreshLayout2 extends RefreshLayout {

    private View mHeader;

    public RefreshLayout2(Context context) {
        super(context);
    }

    public RefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置列表头部
     *
     * @param show true 显示（已加过的不重复加），false 移除
     */
    public void setHeader(View header, boolean show) {
        ListView listView = getListView(true);
        if (show) {
            if (mHeader != header) {
                if (mHeader != null) {
                    listView.removeHeaderView(mHeader);
                }
                mHeader = header;
                listView.addHeaderView(header);
            }
        } else if (mHeader != null) {
            listView.removeHeaderView(mHeader);
            mHeader = null;
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        getListView(true).setOnItemClickListener(listener);
    }
}
