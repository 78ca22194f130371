package com.brarinor.fwj.view.gcssloop;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页网格布局：每页 rows 行 x columns 列，页与页横向（或竖向）排开，配合 PagerGridSnapHelper 按页停留
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    private final int mOnePageSize;

    private int mOffsetX = 0;
    private int mOffsetY = 0;
    private int mMaxScrollX = 0;
    private int mMaxScrollY = 0;

    /**
     * @param rows        每页行数
     * @param columns     每页列数
     * @param orientation 翻页方向 HORIZONTAL / VERTICAL
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
        mOnePageSize = mRows * mColumns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getItemWidth() {
        return getUsableWidth() / mColumns;
    }

    private int getItemHeight() {
        return getUsableHeight() / mRows;
    }

    private int getTotalPageCount() {
        return (getItemCount() + mOnePageSize - 1) / mOnePageSize;
    }

    /**
     * 第 position 项在整个内容中的位置（未减去滚动偏移）
     */
    private Rect getItemRect(int position) {
        int page = position / mOnePageSize;
        int inPage = position % mOnePageSize;
        int row = inPage / mColumns;
        int col = inPage % mColumns;
        int x = col * getItemWidth();
        int y = row * getItemHeight();
        if (mOrientation == HORIZONTAL) {
            x += page * getUsableWidth();
        } else {
            y += page * getUsableHeight();
        }
        return new Rect(x, y, x + getItemWidth(), y + getItemHeight());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            mOffsetY = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        int pages = getTotalPageCount();
        mMaxScrollX = mOrientation == HORIZONTAL ? (pages - 1) * getUsableWidth() : 0;
        mMaxScrollY = mOrientation == VERTICAL ? (pages - 1) * getUsableHeight() : 0;
        mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxScrollX));
        mOffsetY = Math.max(0, Math.min(mOffsetY, mMaxScrollY));
        fill(recycler);
    }

    /**
     * 摆放当前可见范围内的子项，其余回收
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(mOffsetX, mOffsetY, mOffsetX + getUsableWidth(), mOffsetY + getUsableHeight());
        int widthUsed = getUsableWidth() - getItemWidth();
        int heightUsed = getUsableHeight() - getItemHeight();
        int page = getPageIndexByOffset();
        int start = Math.max(0, (page - 1) * mOnePageSize);
        int end = Math.min(getItemCount(), (page + 2) * mOnePageSize);
        for (int i = start; i < end; i++) {
            Rect rect = getItemRect(i);
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, widthUsed, heightUsed);
            int left = rect.left - mOffsetX + getPaddingLeft();
            int top = rect.top - mOffsetY + getPaddingTop();
            layoutDecoratedWithMargins(child, left, top, left + getItemWidth(), top + getItemHeight());
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newX = Math.max(0, Math.min(mOffsetX + dx, mMaxScrollX));
        int consumed = newX - mOffsetX;
        mOffsetX = newX;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newY = Math.max(0, Math.min(mOffsetY + dy, mMaxScrollY));
        int consumed = newY - mOffsetY;
        mOffsetY = newY;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return mMaxScrollX + getUsableWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffsetY;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mMaxScrollY + getUsableHeight();
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getUsableHeight();
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int[] offset = getPageOffset(position / mOnePageSize);
        mOffsetX = offset[0];
        mOffsetY = offset[1];
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] target = getPageOffset(targetPosition / mOnePageSize);
        return new PointF(Integer.signum(target[0] - mOffsetX), Integer.signum(target[1] - mOffsetY));
    }

    // ---------------------------------------------------------------- 供 PagerGridSnapHelper 使用

    int getOnePageSize() {
        return mOnePageSize;
    }

    boolean isHorizontal() {
        return mOrientation == HORIZONTAL;
    }

    private int[] getPageOffset(int page) {
        if (mOrientation == HORIZONTAL) {
            return new int[]{page * getUsableWidth(), 0};
        }
        return new int[]{0, page * getUsableHeight()};
    }

    /**
     * 当前滚动位置最接近的页
     */
    int getPageIndexByOffset() {
        if (mOrientation == HORIZONTAL) {
            int w = getUsableWidth();
            return w <= 0 ? 0 : (mOffsetX + w / 2) / w;
        }
        int h = getUsableHeight();
        return h <= 0 ? 0 : (mOffsetY + h / 2) / h;
    }

    /**
     * 松手后要停的页：direction > 0 往后翻一页，< 0 往前翻一页，0 停在最近的页
     */
    int getTargetPage(int direction) {
        int offset = mOrientation == HORIZONTAL ? mOffsetX : mOffsetY;
        int size = mOrientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
        if (size <= 0) {
            return 0;
        }
        int page;
        if (direction > 0) {
            page = offset / size + 1;
        } else if (direction < 0) {
            page = (offset + size - 1) / size - 1;
        } else {
            page = getPageIndexByOffset();
        }
        return Math.max(0, Math.min(page, getTotalPageCount() - 1));
    }

    /**
     * 把第 position 项所在页滚到正好对齐还需要的距离
     */
    int[] getSnapOffset(int position) {
        int[] target = getPageOffset(position / mOnePageSize);
        return new int[]{target[0] - mOffsetX, target[1] - mOffsetY};
    }

    /**
     * 最接近对齐的那一页上的第一个子项
     */
    View findSnapView() {
        int page = getPageIndexByOffset();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) / mOnePageSize == page) {
                return child;
            }
        }
        return null;
    }
}
