package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarinor.fwj.R;

import java.util.ArrayDeque;

/**
 * 下拉刷新 + 上拉加载更多的布局（在 SwipeRefreshLayout 上加了"加载下一页"）。
 * 内容是布局里的一个 ListView（可以套在别的布局里；没有时 setAdapter 会自己建一个），
 * 或者任意可以竖向滚动的 View（如 NestedScrollView）。
 * 滑到底部并继续上拉时回调 OnLoadListener.onLoad()，列表底部显示"正在加载"；
 * 数据回来后 setLoading(false)，再用 setResultSize(已有条数, 总条数) 告诉它是否还有下一页。
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /** 尾部状态：0 可上拉加载，1 正在加载，2 没有更多 */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;

    /**
     * 请求数据的方式：下拉刷新 / 加载更多
     */
    public enum LoadStatus {
        REFRESH, MORE
    }

    private final int mTouchSlop;
    /** SwipeRefreshLayout 自己的刷新圈（构造时加入的第一个子 View） */
    private View mCircleView;

    private ListView mListView;
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private boolean mFooterAdded = false;

    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private boolean isLock = false;
    private boolean hasMore = true;
    private int mResultSize = -1;
    private int mState = STATE_NORMAL;

    private int mYDown;
    private int mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getChildCount() > 0) {
            mCircleView = getChildAt(0);
        }
        initFooter(context);
    }

    private void initFooter(Context context) {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterText = new TextView(context);
        mFooterText.setTextColor(0xFF999999);
        mFooterText.setPadding(pad / 2, 0, 0, 0);
        mFooterContent.addView(mFooterProgress);
        mFooterContent.addView(mFooterText);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    // ---------------------------------------------------------------- 内容列表

    /**
     * 找到布局里的 ListView；create 为 true 且没有任何内容时新建一个
     */
    protected ListView getListView(boolean create) {
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView == null && create && getContentView() == null) {
                mListView = new ListView(getContext());
                addView(mListView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (mListView != null) {
                mListView.setOnScrollListener(this);
            }
        }
        return mListView;
    }

    private static ListView findListView(ViewGroup root) {
        ArrayDeque<ViewGroup> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            ViewGroup group = queue.poll();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ListView) {
                    return (ListView) child;
                }
                if (child instanceof ViewGroup) {
                    queue.add((ViewGroup) child);
                }
            }
        }
        return null;
    }

    /**
     * 直接的内容子 View（刷新圈以外的那个）
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mCircleView) {
                return child;
            }
        }
        return null;
    }

    public void setAdapter(ListAdapter adapter) {
        ListView listView = getListView(true);
        if (!mFooterAdded) {
            mFooterAdded = true;
            listView.addFooterView(mFooterView, null, false);
        }
        listView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        getListView(true).addHeaderView(view);
    }

    public void setSelection(int position) {
        ListView listView = getListView(false);
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    // ---------------------------------------------------------------- 加载更多

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 开始 / 结束加载下一页
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        mState = loading ? STATE_LOADING : (hasMore ? STATE_NORMAL : STATE_NO_MORE);
        updateFooter();
    }

    /**
     * 直接设置尾部状态（0 可加载，1 正在加载，2 没有更多）；非 1 时结束加载状态
     */
    public void setState(int state) {
        mState = state;
        isLoading = state == STATE_LOADING;
        updateFooter();
    }

    /**
     * 已经拿到 size 条，共 total 条：拿全了就不再加载
     */
    public void setResultSize(int size, int total) {
        mResultSize = size;
        hasMore = size < total;
        if (!isLoading) {
            mState = hasMore ? STATE_NORMAL : STATE_NO_MORE;
        }
        updateFooter();
    }

    /**
     * 锁定时既不下拉刷新也不加载（如视频全屏时）
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * 加载下一页：正在刷新/加载、已锁定或已拿全时不加载
     *
     * @param showFooter 是否在列表底部显示"正在加载"
     */
    public void loadData(boolean showFooter) {
        if (mOnLoadListener == null || isLoading || isRefreshing() || isLock || !hasMore) {
            return;
        }
        isLoading = true;
        if (showFooter) {
            mState = STATE_LOADING;
            updateFooter();
        }
        mOnLoadListener.onLoad();
    }

    private void updateFooter() {
        if (mFooterText == null) {
            return;
        }
        // 列表还没有数据时不显示尾部
        boolean show = mState == STATE_LOADING || mResultSize > 0;
        mFooterContent.setVisibility(show ? VISIBLE : GONE);
        mFooterProgress.setVisibility(mState == STATE_LOADING ? VISIBLE : GONE);
        switch (mState) {
            case STATE_LOADING:
                mFooterText.setText(R.string.w_loading);
                break;
            case STATE_NO_MORE:
                mFooterText.setText(R.string.w_no_more);
                break;
            default:
                mFooterText.setText(R.string.w_pull_up_load_more);
                break;
        }
    }

    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    /**
     * 内容是否已滚到最底部
     */
    private boolean isBottom() {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        if (mListView != null) {//列表可能套在别的布局里: 列表和外层都到底
            ListAdapter adapter = mListView.getAdapter();
            return adapter != null && adapter.getCount() > 0
                    && mListView.getLastVisiblePosition() == adapter.getCount() - 1
                    && !mListView.canScrollVertically(1) && !content.canScrollVertically(1);
        }
        return !content.canScrollVertically(1);
    }

    private boolean isPullUp() {
        return (mYDown - mLastY) >= mTouchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLock) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 上拉时滚到底部就加载
        if (canLoad()) {
            loadData(true);
        }
    }

    /**
     * 加载下一页的回调
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
