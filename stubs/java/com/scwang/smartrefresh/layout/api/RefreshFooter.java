/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any
 * registry: the footer view shown under the content while loading more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** 上拉过程中：percent为拖动距离/触发距离 */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** 开始加载 */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** 加载结束，返回收起前停留的毫秒数 */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** 是否已无更多数据，返回是否支持该状态 */
    boolean setNoMoreData(boolean noMoreData);
}
