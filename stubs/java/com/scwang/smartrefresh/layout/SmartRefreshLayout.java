/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any
 * registry: a ViewGroup (usable from XML) that holds one content child and, if set, a footer
 * (RefreshFooter, from setRefreshFooter or as an XML child). Refresh and load-more really run:
 * - dragging down while the content's scrolling view is at its top, then releasing after the
 *   trigger distance (60dp of travel, half the finger's), starts a refresh; autoRefresh() starts
 *   one at once; either way the OnRefreshListener is told;
 * - dragging up at the bottom, scrolling a RecyclerView content to its end, or autoLoadMore()
 *   starts loading more (the footer shows under the content) and tells the OnLoadMoreListener,
 *   unless load-more is off or there is no more data;
 * - finishRefresh / finishLoadMore end the state; finishRefresh() also clears "no more data",
 *   finishLoadMoreWithNoMoreData() sets it.
 * Load-more is on once a load-more listener or a footer is set, unless setEnableLoadMore said no.
 * There is no header art: the content itself follows the finger.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** 拖动阻尼：内容移动距离 = 手指移动距离 * DRAG_RATE */
    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;

    private int mState = STATE_IDLE;
    private int mSpinner;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mTouchY;
    private int mDragDirection;

    private RecyclerView mWatchedRecyclerView;
    private final RecyclerView.OnScrollListener mAutoLoadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mState == STATE_IDLE && isLoadMoreAllowed() && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- 子View

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mFooter != null && child == mFooter.getView()) {
            return;
        }
        if (child instanceof RefreshFooter) {
            mFooter = (RefreshFooter) child;
            mFooter.setNoMoreData(mNoMoreData);
        } else if (mContent == null) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
            watchRecyclerView(null);
        } else if (mFooter != null && child == mFooter.getView()) {
            mFooter = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0;
        int contentH = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentW = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentH = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        View footer = mFooter == null ? null : mFooter.getView();
        if (footer != null && footer.getVisibility() != GONE) {
            measureChildWithMargins(footer, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        }
        int w = resolveSize(Math.max(contentW + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int h = resolveSize(Math.max(contentH + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        View footer = mFooter == null ? null : mFooter.getView();
        if (footer != null && footer.getVisibility() != GONE) {
            // 脚部放在可见区域之下，上拉/加载时随内容一起上移
            int top = getMeasuredHeight() - getPaddingBottom();
            footer.layout(getPaddingLeft(), top, getPaddingLeft() + footer.getMeasuredWidth(), top + footer.getMeasuredHeight());
        }
        View target = findScrollTarget();
        watchRecyclerView(target instanceof RecyclerView ? (RecyclerView) target : null);
        moveSpinner(mSpinner);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- 手势

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && detectDrag(ev.getY() - mTouchY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                if (mDragDirection == 0 && !detectDrag(dy)) {
                    return true;
                }
                dy = ev.getY() - mTouchY;
                if (mDragDirection > 0) {
                    mState = STATE_PULL_DOWN;
                    moveSpinner((int) Math.max(0, dy * DRAG_RATE));
                } else {
                    mState = STATE_PULL_UP;
                    int spinner = (int) Math.min(0, dy * DRAG_RATE);
                    moveSpinner(spinner);
                    if (mFooter != null) {
                        mFooter.onMoving(true, -spinner / (float) mTriggerDistance, -spinner, footerHeight(), mTriggerDistance * 2);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction > 0 && mState == STATE_PULL_DOWN) {
                    if (released && mSpinner >= mTriggerDistance) {
                        startRefresh();
                    } else {
                        mState = STATE_IDLE;
                        moveSpinner(0);
                    }
                } else if (direction < 0 && mState == STATE_PULL_UP) {
                    if (released && -mSpinner >= mTriggerDistance) {
                        startLoadMore();
                    } else {
                        mState = STATE_IDLE;
                        moveSpinner(0);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    /** 判断是否开始下拉/上拉，开始时记录方向并把起点挪过触摸阈值 */
    private boolean detectDrag(float dy) {
        if (mState != STATE_IDLE) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
            mDragDirection = 1;
            mTouchY += mTouchSlop;
            return true;
        }
        if (dy < -mTouchSlop && isLoadMoreAllowed() && !canContentScroll(1)) {
            mDragDirection = -1;
            mTouchY -= mTouchSlop;
            return true;
        }
        return false;
    }

    private boolean canContentScroll(int direction) {
        View target = findScrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    /** 内容中第一个可见的可滚动View(列表、ScrollView、WebView...)，没有则为内容本身 */
    private View findScrollTarget() {
        if (mContent == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContent;
    }

    private void watchRecyclerView(RecyclerView recyclerView) {
        if (mWatchedRecyclerView == recyclerView) {
            return;
        }
        if (mWatchedRecyclerView != null) {
            mWatchedRecyclerView.removeOnScrollListener(mAutoLoadMoreListener);
        }
        mWatchedRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mAutoLoadMoreListener);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(spinner);
        }
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    private boolean isLoadMoreAllowed() {
        return mEnableLoadMore && !mNoMoreData;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveSpinner(0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        moveSpinner(-footerHeight());
        if (mFooter != null) {
            mFooter.onStartAnimator(this, footerHeight(), mTriggerDistance * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            footer.setNoMoreData(mNoMoreData);
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mEnableLoadMore = !mManualLoadMore || mEnableLoadMore;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true, Boolean.FALSE);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(success, null);
    }

    private SmartRefreshLayout finishRefresh(boolean success, Boolean noMoreData) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_IDLE;
            moveSpinner(0);
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(true, true);
    }

    private SmartRefreshLayout finishLoadMore(boolean success, boolean noMoreData) {
        if (mState == STATE_LOADING) {
            if (mFooter != null) {
                mFooter.onFinish(this, success);
            }
            mState = STATE_IDLE;
            moveSpinner(0);
        }
        if (noMoreData) {
            setNoMoreData(true);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_IDLE || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_IDLE || !isLoadMoreAllowed()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == STATE_LOADING;
    }
}
