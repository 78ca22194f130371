package com.brarinor.fwj.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarinor.fwj.R;

/**
 * 页面状态管理：把内容视图换进一个 FrameLayout，同层放"加载中""空数据""加载失败"三个状态页，
 * 同一时间只显示其中一个；点"加载失败"执行重试。
 */
public class PageManager {

    private final FrameLayout mContainer;
    private final View mContentView;
    private final View mLoadingView;
    private final TextView mEmptyView;
    private final TextView mErrorView;
    private final CharSequence mDefaultErrorText;

    private PageManager(View contentView, String emptyText, final Runnable retryAction) {
        Context context = contentView.getContext();
        mContentView = contentView;
        mContainer = new FrameLayout(context);

        // 用容器替换原来的内容视图，位置与布局参数不变
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            parent.removeView(contentView);
            parent.addView(mContainer, index, lp);
        }
        mContainer.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout loading = new FrameLayout(context);
        loading.setClickable(true);
        loading.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoadingView = loading;

        mEmptyView = createStateText(context);
        mEmptyView.setText(TextUtils.isEmpty(emptyText) ? context.getString(R.string.w_no_data) : emptyText);

        mErrorView = createStateText(context);
        mDefaultErrorText = context.getString(R.string.w_load_error);
        mErrorView.setText(mDefaultErrorText);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryAction != null) {
                    retryAction.run();
                }
            }
        });

        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mLoadingView, matchParent);
        mContainer.addView(mEmptyView, new FrameLayout.LayoutParams(matchParent));
        mContainer.addView(mErrorView, new FrameLayout.LayoutParams(matchParent));
    }

    private static TextView createStateText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(15);
        tv.setBackgroundColor(0xFFFFFFFF);
        return tv;
    }

    /**
     * @param contentView    内容视图（已放在父布局中时会被原位替换）
     * @param emptyText      空数据时的提示，空串用默认提示
     * @param showLoading    是否一开始就显示"加载中"（数据回来后调用 showContent）
     * @param retryAction    点"加载失败"时执行
     */
    public static PageManager init(View contentView, String emptyText, boolean showLoading, Runnable retryAction) {
        PageManager manager = new PageManager(contentView, emptyText, retryAction);
        if (showLoading) {
            manager.showLoading();
        } else {
            manager.showContent();
        }
        return manager;
    }

    private void show(View which) {
        mContentView.setVisibility(which == mContentView ? View.VISIBLE : View.INVISIBLE);
        mLoadingView.setVisibility(which == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(which == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(which == mErrorView ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        mErrorView.setText(mDefaultErrorText);
        show(mErrorView);
    }

    public void showError(CharSequence msg) {
        mErrorView.setText(TextUtils.isEmpty(msg) ? mDefaultErrorText : msg);
        show(mErrorView);
    }
}
