/*
 * Fragment base whose view is a new LoadingPage on every onCreateView. It switches among a
 * subclass success view and loading, error and empty layouts, each titled with the name given to
 * the constructor. Init runs from onActivityCreated before the superclass call, and subclasses
 * must also supply refresh. show and http work as in BaseActivity: a state word picks a
 * LoadingPage state, and a new GET cancels an unfinished previous one.
 */
package com.brarinor.fwj.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.view.LoadingPage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public abstract class BaseFragment extends Fragment {
    private LoadingPage loadingPage;
    public HttpHandler<String> http_handler = null;
    private HttpUtils http = new HttpUtils();
    /**
     * Title for the state layouts; it stays null when the no-argument constructor is used.
     */
    private String name;

    protected BaseFragment() {

    }

    public BaseFragment(String name) {
        this.name = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new LoadingPage is built each time, so a state shown before the view was destroyed is
        // not carried over.
        loadingPage = new LoadingPage(UIUtils
                .getContext()) {
            @Override
            public View oncreateSuccessed() {
                return BaseFragment.this.oncreateSuccessed();
            }

            @Override
            public View oncreateError() {
                View view = View
                        .inflate(getContext(), R.layout.layout_error, null);
                TextView t = (TextView) view.findViewById(R.id.title_bar_centre);
                // Only the error layout forces the title visible; the loading and empty layouts
                // keep their own visibility setting for it.
                t.setVisibility(View.VISIBLE);
                t.setText(name);
                return view;
            }

            @Override
            public View oncreateEmpty() {
                View view = View
                        .inflate(getContext(), R.layout.layout_empty, null);
                TextView t = (TextView) view.findViewById(R.id.title_bar_centre);
                t.setText(name);
                return view;
            }

            @Override
            public View oncreateLoading() {
                View view = View
                        .inflate(getContext(), R.layout.layout_loading, null);
                TextView t = (TextView) view.findViewById(R.id.title_bar_centre);
                t.setText(name);
                return view;
            }
        };
        return loadingPage;
    }

    /**
     * 获取请求,初始化
     */
    public abstract void Init();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Init runs before super.onActivityCreated, after the view from onCreateView already
        // exists.
        Init();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 刷新
     */
    public abstract void refresh();

    /**
     * create success
     */
    public abstract View oncreateSuccessed();

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (this.getView() != null) {
            // The view is hidden or shown before the flag is passed to the superclass, the reverse
            // of the order in AppFragment.
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
        super.setMenuVisibility(menuVisible);
    }

    /**
     * 切换页面
     */
    public void show(String show) {
        // Accepts the same words as BaseActivity.show, including "sucess". Unknown words are
        // ignored, and calls made before onCreateView do nothing.
        if (loadingPage != null) {
            if (show.equals("empty")) {
                loadingPage.show(LoadingPage.ResultState.RESULTSTATE_EMPTY);
            } else if (show.equals("loading")) {
                loadingPage.show(LoadingPage.ResultState.RESULTSTATE_LOADING);
            } else if (show.equals("error")) {
                loadingPage.show(LoadingPage.ResultState.RESULTSTATE_ERROR);
            } else if (show.equals("sucess")) {
                loadingPage.show(LoadingPage.ResultState.RESULTSTATE_SUCCESS);
            }
        }

    }

    /**
     * Forwards to LoadingPage.resetSuccessView, and does nothing before onCreateView has run.
     */
    public void resetSuccessView() {
        if (loadingPage != null) {
            loadingPage.resetSuccessView();
        }
    }

    /**
     * 网络请求,可以重复请求取消上个实例
     */
    @SuppressWarnings("rawtypes")
    public void http(String url, RequestCallBack rc) {
        if (http_handler != null) {

            // Cancels the previous request only while it is still in progress. It then sends the
            // new request with a cache expiry of 0, so the GET is not answered from xUtils' cache,
            // and stores the new handler in place of the old one.
            if (http_handler.getState() != HttpHandler.State.FAILURE
                    && http_handler.getState() != HttpHandler.State.SUCCESS
                    && http_handler.getState() != HttpHandler.State.CANCELLED) {
                http_handler.cancel();

            }
        }
        http.configDefaultHttpCacheExpiry(0);
        http_handler = http.send(HttpRequest.HttpMethod.GET, url, rc);
    }


}
