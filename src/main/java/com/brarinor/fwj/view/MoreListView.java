package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarinor.fwj.R;

/**
 * 底部带"查看更多"的 ListView：点尾部，或在最底部继续上拉超过一定距离后松手，
 * 回调 ListViewListener.onLoadMore()；处理完后调用 stopLoadMore() 复原尾部。
 */
public class MoreListView extends ListView {

    /** 上拉超过这个距离（dp）松手才加载 */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private ListViewListener mListViewListener;
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mHintView;
    private ProgressBar mProgressBar;

    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;
    private boolean mFooterAdded = false;
    /**
     * -1 means no DOWN was seen for this gesture; the first MOVE then starts from its own
     * position.
     */
    private float mLastY = -1;
    /**
     * Upward pull in px gathered while at the bottom; never below 0.
     */
    private float mPullDistance = 0;

    public MoreListView(Context context) {
        super(context);
        initView(context);
    }

    public MoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // 12 dp in px, e.g. 36 at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, pad, 0, pad);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        mHintView = new TextView(context);
        mHintView.setTextColor(0xFF999999);
        mHintView.setPadding(pad / 2, 0, 0, 0);
        mFooterContent.addView(mProgressBar);
        mFooterContent.addView(mHintView);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 尾部要在设置适配器前加上
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Added once only, and not selectable.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否显示"查看更多"并允许上拉加载
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setListViewListener(ListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 加载处理完成，复原尾部
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    private void startLoadMore() {
        // Taps and pulls are ignored while disabled, or until stopLoadMore ends the current load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mProgressBar.setVisibility(VISIBLE);
        mHintView.setText(R.string.w_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setFooterState(boolean readyToLoad) {
        mProgressBar.setVisibility(GONE);
        mHintView.setText(readyToLoad ? R.string.w_release_to_load : R.string.w_see_more);
    }

    private boolean isAtBottom() {
        // With a footer, getAdapter() also counts the footer row, so this means the footer is the
        // last visible row and the list cannot scroll further down.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
                && !canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // deltaY is negative when the finger moves up. Once a pull has started, moving
                // back down shrinks it again. At density 3 the threshold is 150 px.
                if (mEnablePullLoad && !mPullLoading && isAtBottom() && (deltaY < 0 || mPullDistance > 0)) {
                    mPullDistance = Math.max(0, mPullDistance - deltaY);
                    setFooterState(mPullDistance > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mEnablePullLoad && !mPullLoading) {
                    // Only an UP past the threshold loads; CANCEL or a short pull just restores
                    // the hint.
                    if (ev.getAction() == MotionEvent.ACTION_UP
                            && mPullDistance > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density) {
                        startLoadMore();
                    } else {
                        setFooterState(false);
                    }
                }
                mPullDistance = 0;
                break;
        }
        // Always passed on so the list keeps scrolling as usual.
        return super.onTouchEvent(ev);
    }

    /**
     * 加载更多的回调
     */
    public interface ListViewListener {
        void onLoadMore();
    }
}
