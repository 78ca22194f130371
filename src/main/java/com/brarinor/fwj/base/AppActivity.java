/*
 * Activity base that places a subclass-supplied content view, with an optional title bar above it,
 * in a vertical layout. It hands the content view to PageManager, which handles the loading,
 * content, empty and error states. The show methods forward to that manager and do nothing when no
 * content view was supplied. A retry from the page manager calls onRetry, which by default shows
 * the loading state again, and httpGet sends GET requests through one HttpUtils held by the
 * activity.
 */
package com.brarinor.fwj.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velmerio.permission.PermissionActivity;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.page.PageInterface;
import com.brarinor.fwj.view.page.PageManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 应用基类， 这里封装了界面状态，以及Http连接管理
 */
public class AppActivity extends PermissionActivity implements PageInterface {


    private PageManager pageStateManager;
    private HttpUtils httpUtils = new HttpUtils();
    public Gson gson = new Gson();
    private Dialog loadingDialog;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content and title hooks run inside onCreate, so subclass fields set after
        // super.onCreate are not yet available to them. When the content view is null, this class
        // sets no content view and pageStateManager stays null.
        View contentView = onCreateContent(LayoutInflater.from(this), null, savedInstanceState);
        if (contentView != null) {
            root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            setContentView(root);
            View titleBarView = onCreateTitleBar(LayoutInflater.from(this), null, savedInstanceState);
            if (titleBarView != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The title bar spans the width at
                // its own height, and the content added below it takes the remaining space.
                root.addView(titleBarView, new ViewGroup.LayoutParams(-1, -2));
            }
            root.addView(contentView, new ViewGroup.LayoutParams(-1, -1));
            pageStateManager = PageManager.init(contentView, StringResourceUtils.getString(R.string.KONGKONGKUAIKUAIKUAIKUAIKUAIKUAIKUAIKUAIKUAIKUAIKUAIKUAI), true, new Runnable() {
                @Override
                public void run() {
                    onRetry();
                }
            });
        }
    }

    @Override
    public View onCreateTitleBar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void showLoading() {
        if (pageStateManager != null)
            pageStateManager.showLoading();
    }

    public void showContent() {
        if (pageStateManager != null)
            pageStateManager.showContent();
    }

    public void showEmpty() {
        if (pageStateManager != null)
            pageStateManager.showEmpty();
    }

    public void showError() {
        if (pageStateManager != null)
            pageStateManager.showError();
    }

    public void showError(CharSequence msg) {
        if (pageStateManager != null)
            pageStateManager.showError(msg);
    }


    /**
     * An overriding method can call super to keep the switch to the loading state before it
     * reloads.
     */
    @Override
    public void onRetry() {
        showLoading();
    }

    public void httpGet(String url, RequestCallBack<String> callback) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callback);
    }
}
