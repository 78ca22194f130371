package com.brarinor.fwj.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带状态页（加载中 / 空 / 出错 / 内容）的界面：提供标题栏与内容，出错页点击时重试
 */
public interface PageInterface {

    /**
     * 标题栏，没有时返回 null
     */
    View onCreateTitleBar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 内容视图，由 PageManager 在外面套上状态页
     */
    View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 点出错页重试
     */
    void onRetry();
}
