package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarinor.fwj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滑到底部自动加载下一页的 ListView。
 * 头部（第 0 项）是下拉刷新提示，尾部是加载状态；下拉松手后回调 OnRefreshListener.onRefresh()，
 * 滑到最后一项时回调 OnLoadListener.onLoad()。数据回来后调用 onRefreshComplete() / onLoadComplete()，
 * 再用 setResultSize(本页条数) 告诉它是否还有下一页（本页不足 pageSize 条即视为已加载全部）。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    // 下拉刷新的状态
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    /** 下拉距离与头部位移的比例（阻尼） */
    private static final int RATIO = 2;
    /** 超过头部高度这么多才算"松开刷新" */
    private static final int SPACE = 20;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    private LinearLayout header;
    private TextView tip;
    private TextView lastUpdate;
    private ProgressBar refreshing;
    private int headerContentHeight;

    private LinearLayout footer;
    private TextView loadFull;
    private TextView noData;
    private TextView more;
    private LinearLayout loading;

    private int firstVisibleItem;
    private int scrollState;
    private boolean isRecorded;
    private int startY;
    private int state = NONE;

    private boolean isLoading;
    private boolean isLoadFull;
    private boolean loadEnable = true;
    private boolean showNoData = true;
    private int pageSize = 10;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        int pad = dp(12);

        // 头部：进度圈 + 提示 + 最近更新时间
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        LinearLayout tipRow = new LinearLayout(context);
        tipRow.setGravity(Gravity.CENTER);
        refreshing = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tip = new TextView(context);
        tip.setPadding(dp(6), 0, 0, 0);
        tip.setTextColor(0xFF666666);
        tipRow.addView(refreshing);
        tipRow.addView(tip);
        lastUpdate = new TextView(context);
        lastUpdate.setTextColor(0xFF999999);
        lastUpdate.setTextSize(12);
        header.addView(tipRow);
        header.addView(lastUpdate);
        header.setPadding(0, pad, 0, pad);
        tip.setText(R.string.w_pull_to_refresh);
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerContentHeight = header.getMeasuredHeight();
        topPadding(-headerContentHeight);
        addHeaderView(header, null, false);

        // 尾部：加载更多 / 正在加载 / 已加载全部 / 暂无数据
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        more = footerText(context, R.string.w_load_more);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoad();
            }
        });
        loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loadingText = footerText(context, R.string.w_loading);
        loadingText.setPadding(dp(6), 0, 0, 0);
        loading.addView(loadingText);
        loadFull = footerText(context, R.string.w_load_full);
        noData = footerText(context, R.string.w_no_data);
        footer.addView(more);
        footer.addView(loading);
        footer.addView(loadFull);
        footer.addView(noData);
        showFooter(more);
        addFooterView(footer, null, false);

        refreshHeaderViewByState();
        setOnScrollListener(this);
    }

    private TextView footerText(Context context, int resId) {
        TextView tv = new TextView(context);
        tv.setText(resId);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        return tv;
    }

    private void showFooter(View which) {
        more.setVisibility(which == more ? VISIBLE : GONE);
        loading.setVisibility(which == loading ? VISIBLE : GONE);
        loadFull.setVisibility(which == loadFull ? VISIBLE : GONE);
        noData.setVisibility(which == noData && showNoData ? VISIBLE : GONE);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 是否允许加载下一页；不允许时去掉尾部
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        removeFooterView(footer);
        if (loadEnable) {
            addFooterView(footer, null, false);
        }
    }

    /**
     * 没有数据时不显示"暂无数据"（页面自己有空白提示时用）
     */
    public void hideNoDataView() {
        showNoData = false;
        noData.setVisibility(GONE);
    }

    /**
     * 每页条数，用来判断是否已加载全部
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 刷新结束：收起头部
     */
    public void onRefreshComplete() {
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        lastUpdate.setText(getContext().getString(R.string.w_last_update, time));
        state = NONE;
        refreshHeaderViewByState();
    }

    /**
     * 加载下一页结束
     */
    public void onLoadComplete() {
        isLoading = false;
    }

    /**
     * 本次返回的条数：0 显示暂无数据，不足一页显示已加载全部，满一页则还能继续加载
     */
    public void setResultSize(int resultSize) {
        isLoading = false;
        if (resultSize == 0) {
            isLoadFull = true;
            showFooter(noData);
        } else if (resultSize < pageSize) {
            isLoadFull = true;
            showFooter(loadFull);
        } else {
            isLoadFull = false;
            showFooter(more);
        }
    }

    private void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void onLoad() {
        if (onLoadListener != null && loadEnable && !isLoading && !isLoadFull) {
            isLoading = true;
            showFooter(loading);
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        ifNeedLoad(view, scrollState);
    }

    /**
     * 停在最底部（尾部可见）时加载下一页
     */
    private void ifNeedLoad(AbsListView view, int scrollState) {
        if (!loadEnable || getAdapter() == null) {
            return;
        }
        try {
            if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull
                    && view.getLastVisiblePosition() == view.getPositionForView(footer)) {
                onLoad();
            }
        } catch (Exception ignored) {
            // 尾部不在列表中
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0) {
                    isRecorded = true;
                    startY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state == PULL) {
                    state = NONE;
                    refreshHeaderViewByState();
                } else if (state == RELEASE) {
                    state = REFRESHING;
                    refreshHeaderViewByState();
                    onRefresh();
                }
                isRecorded = false;
                break;
            case MotionEvent.ACTION_MOVE:
                whenMove(ev);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void whenMove(MotionEvent ev) {
        if (!isRecorded) {
            return;
        }
        int tmpY = (int) ev.getY();
        int space = (tmpY - startY) / RATIO;
        int topPadding = space - headerContentHeight;
        switch (state) {
            case NONE:
                if (space > 0) {
                    state = PULL;
                    refreshHeaderViewByState();
                }
                break;
            case PULL:
                topPadding(topPadding);
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && space > headerContentHeight + SPACE) {
                    state = RELEASE;
                    refreshHeaderViewByState();
                } else if (space <= 0) {
                    state = NONE;
                    refreshHeaderViewByState();
                }
                break;
            case RELEASE:
                topPadding(topPadding);
                if (space > 0 && space < headerContentHeight + SPACE) {
                    state = PULL;
                    refreshHeaderViewByState();
                } else if (space <= 0) {
                    state = NONE;
                    refreshHeaderViewByState();
                }
                break;
        }
    }

    private void topPadding(int topPadding) {
        header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
        header.invalidate();
    }

    /**
     * 按当前状态更新头部
     */
    private void refreshHeaderViewByState() {
        switch (state) {
            case NONE:
                topPadding(-headerContentHeight);
                tip.setText(R.string.w_pull_to_refresh);
                refreshing.setVisibility(GONE);
                break;
            case PULL:
                tip.setText(R.string.w_pull_to_refresh);
                refreshing.setVisibility(GONE);
                break;
            case RELEASE:
                tip.setText(R.string.w_release_to_refresh);
                refreshing.setVisibility(GONE);
                break;
            case REFRESHING:
                topPadding(dp(12));
                tip.setText(R.string.w_refreshing);
                refreshing.setVisibility(VISIBLE);
                break;
        }
        lastUpdate.setVisibility(lastUpdate.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载下一页的回调
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
