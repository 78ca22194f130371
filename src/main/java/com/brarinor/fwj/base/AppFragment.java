/*
 * Fragment base that builds its view once from an optional title bar and a subclass content view.
 * It registers the content with PageManager for the loading, content, empty and error states, and
 * returns that same view again whenever the fragment's view is recreated. Subclasses must supply
 * loadNet, which runs from onActivityCreated after the view exists. The class also hides its view
 * to match the menu visibility, sends GET requests through its own HttpUtils, and shows or
 * dismisses a loading dialog built by ProgressDialog.
 */
package com.brarinor.fwj.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.page.PageInterface;
import com.brarinor.fwj.view.page.PageManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 应用基类， 这里封装了界面状态，以及Http连接管理
 */
public abstract class AppFragment extends Fragment implements PageInterface {


    private PageManager pageStateManager;
    private HttpUtils httpUtils = new HttpUtils();
    public Gson gson = new Gson();
    private Dialog loadingDialog;
    /**
     * Cached across view recreations, so the same view tree and its state are returned on every
     * later onCreateView.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            View contentView = onCreateContent(inflater, container, savedInstanceState);
            if (contentView == null) {
                // With no content view, Fragment's default result is used and pageStateManager
                // stays null, which makes the show methods no-ops.
                rootView = super.onCreateView(inflater, container, savedInstanceState);
            } else {
                LinearLayout root = new LinearLayout(getActivity());
                root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                root.setOrientation(LinearLayout.VERTICAL);
                View titleBarView = onCreateTitleBar(inflater, container, savedInstanceState);
                if (titleBarView != null) {
                    root.addView(titleBarView, new ViewGroup.LayoutParams(-1, -2));
                }
                root.addView(contentView, new ViewGroup.LayoutParams(-1, -1));
                pageStateManager = PageManager.init(contentView, "", true, new Runnable() {
                    @Override
                    public void run() {
                        onRetry();
                    }
                });
                rootView = root;
            }
        } else {
            // The cached view may still be attached to its previous container. Removing it first
            // lets the framework add it again without the "child already has a parent" error.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }

        return rootView;
    }

    protected abstract void loadNet();

    @Override
    public View onCreateTitleBar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNet();
    }

    @Override
    public void onRetry() {
        showLoading();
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // When the menu is marked hidden, the whole view becomes GONE, and it becomes VISIBLE
            // again when shown. Before the view exists, only the flag is stored.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void httpGet(String url, RequestCallBack<String> callback) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callback);
    }


    public void showDialog() {
        if (getActivity() == null) return;
        // Builds a new dialog on every call and replaces the field, so dismissDialog reaches only
        // the latest one. The dialog is shown only while the fragment is visible; otherwise it is
        // kept without being shown.
        loadingDialog = new ProgressDialog().reateLoadingDialogs(getActivity(), "loading…");
        if (isVisible())
            loadingDialog.show();
    }

    public void dismissDialog() {
        // A dialog that was never shown stays in the field, because the check requires isShowing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
