/*
 * Activity base whose whole content is a LoadingPage that switches among a subclass success view
 * and built-in loading, error and empty views. The three built-in views share a title bar whose
 * text, text colour, background, underline and back button come from public fields. A field value
 * equal to DeFault leaves the layout's own setting in place. show maps a state word to a
 * LoadingPage state, and http runs one tracked GET at a time, cancelling an unfinished previous
 * request.
 */
package com.brarinor.fwj.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmerio.permission.PermissionFragmentActivity;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.view.LoadingPage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 三个方法 1.create success 2.create error 3.create loading
 *
 */
public abstract class BaseActivity extends PermissionFragmentActivity {

    private LoadingPage loadingPage;
    /**
     * Holds only the most recent request; http reads its state to decide whether to cancel it.
     */
    public HttpHandler<String> http_handler = null;
    private HttpUtils http = new HttpUtils();
    // 名字
    public String layout_name = "";
    /**
     * Sentinel for the int fields below: a field still equal to it (10) is not applied to the
     * views. For example, SetParameter("", DeFault, View.GONE, DeFault, DeFault) keeps the
     * layout's title text, background, back button and colour, and only hides the underline.
     */
    public int DeFault = 10;
    // 背景色
    public int layout_bg = DeFault;
    // 下划线
    public int layout_line = DeFault;
    // 返回
    public int layout_back = DeFault;
    // 名字颜色
    public int layout_name_color = DeFault;
    //空Text
    private String content = "";

    /**
     * Sets all five title fields in one call. The fields are read when LoadingPage asks for a
     * state view, so only views built after this call see the new values.
     */
    public void SetParameter(String layout_name, int layout_bg, int layout_line, int layout_back, int layout_name_color) {
        this.layout_name = layout_name;
        this.layout_bg = layout_bg;
        this.layout_line = layout_line;
        this.layout_back = layout_back;
        this.layout_name_color = layout_name_color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingPage = new LoadingPage(UIUtils
                .getContext()) {

            @Override
            public View oncreateSuccessed() {
                // The success state is exactly what the subclass returns; this class adds no title
                // bar to it.
                return BaseActivity.this.oncreateSuccessed();
            }

            @Override
            public View oncreateLoading() {
                View view = View
                        .inflate(getContext(), R.layout.layout_loading, null);
                TextView title_bar_centre = (TextView) view
                        .findViewById(R.id.title_bar_centre);
                if (!layout_name.equals("")) {
                    title_bar_centre.setText(layout_name);
                }
                // layout_name_color goes straight to setTextColor, so it is a colour int.
                // layout_bg below goes to setBackgroundResource, so it is a resource id.
                if (!(layout_name_color == DeFault)) {
                    title_bar_centre
                            .setTextColor(layout_name_color);
                }
                // 布局背景
                RelativeLayout RelativeLayout1 = (RelativeLayout) view
                        .findViewById(R.id.RelativeLayout1);
                if (!(layout_bg == DeFault)) {
                    RelativeLayout1.setBackgroundResource(layout_bg);
                }
                // 下划线
                View title_line = (View) view.findViewById(R.id.title_line);

                if (!(layout_line == DeFault)) {
                    // layout_line and layout_back are passed to setVisibility as View.VISIBLE,
                    // View.INVISIBLE or View.GONE (0, 4 or 8). None of these equals DeFault, so
                    // such a value is always applied.
                    title_line.setVisibility(layout_line);
                }
                // 控件返回键
                TextView title_bar_left = (TextView) view.findViewById(R.id.title_bar_left);
                if (!(layout_back == DeFault)) {
                    title_bar_left.setVisibility(layout_back);
                }
                // OnClickListener resolves to View.OnClickListener because the enclosing anonymous
                // class is a View subclass. The click goes to layout_return, so the subclass
                // decides what going back means.
                title_bar_left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.layout_return();

                    }
                });
                return view;
            }

            @Override
            public View oncreateError() {
                // Applies the same title settings as the loading view, to the error layout.
                View view = View
                        .inflate(getContext(), R.layout.layout_error, null);
                TextView title_bar_centre = (TextView) view
                        .findViewById(R.id.title_bar_centre);
                if (!layout_name.equals("")) {
                    title_bar_centre.setText(layout_name);
                }
                if (!(layout_name_color == DeFault)) {
                    title_bar_centre
                            .setTextColor(layout_name_color);
                }
                // 布局背景
                RelativeLayout RelativeLayout1 = (RelativeLayout) view
                        .findViewById(R.id.RelativeLayout1);
                if (!(layout_bg == DeFault)) {
                    RelativeLayout1.setBackgroundResource(layout_bg);
                }
                // 下划线
                View title_line = (View) view.findViewById(R.id.title_line);

                if (!(layout_line == DeFault)) {
                    title_line.setVisibility(layout_line);
                }
                // 控件返回键
                TextView title_bar_left = (TextView) view.findViewById(R.id.title_bar_left);
                if (!(layout_back == DeFault)) {
                    title_bar_left.setVisibility(layout_back);
                }
                title_bar_left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.layout_return();

                    }
                });
                return view;
            }

            @Override
            public View oncreateEmpty() {
                View view = View
                        .inflate(getContext(), R.layout.layout_empty, null);
                TextView empty_tv = (TextView) view.findViewById(R.id.empty_tv);
                // An empty content string keeps the layout's own empty message. This is the only
                // state view that uses content.
                if (!content.equals("")) {
                    empty_tv.setText(content);
                }
                TextView title_bar_centre = (TextView) view
                        .findViewById(R.id.title_bar_centre);
                if (!layout_name.equals("")) {
                    title_bar_centre.setText(layout_name);
                }
                if (!(layout_name_color == DeFault)) {
                    title_bar_centre
                            .setTextColor(layout_name_color);
                }
                // 布局背景
                RelativeLayout RelativeLayout1 = (RelativeLayout) view
                        .findViewById(R.id.RelativeLayout1);
                if (!(layout_bg == DeFault)) {
                    RelativeLayout1.setBackgroundResource(layout_bg);
                }
                // 下划线
                View title_line = (View) view.findViewById(R.id.title_line);

                if (!(layout_line == DeFault)) {
                    title_line.setVisibility(layout_line);
                }
                // 控件返回键
                TextView title_bar_left = (TextView) view.findViewById(R.id.title_bar_left);
                if (!(layout_back == DeFault)) {
                    title_bar_left.setVisibility(layout_back);
                }
                title_bar_left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.layout_return();

                    }
                });
                return view;
            }
        };
        // The LoadingPage is the activity's entire content, so subclasses show their own UI only
        // through oncreateSuccessed.
        setContentView(loadingPage);
    }

    /**
     * 返回键控制
     */
    public abstract void layout_return();

    /**
     * create success
     */
    public abstract View oncreateSuccessed();

    /**
     * Like the title fields, this is read only when the empty view is built.
     */
    public void setEmpty_content(String content) {
        this.content = content;
    }

    /**
     * 切换页面
     */
    public void show(String show) {
        // Only the four exact words "empty", "loading", "error" and "sucess" switch the state; any
        // other word is ignored, and a null word throws. Calls made before onCreate do nothing,
        // because loadingPage is still null.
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
     * 网络请求,可以重复请求取消上个实例
     */
    @SuppressWarnings("rawtypes")
    public void http(String url, RequestCallBack rc) {
        if (http_handler != null) {

            // A handler that has not yet failed, succeeded or been cancelled is still running, so
            // it is cancelled before the new request replaces it.
            if (http_handler.getState() != HttpHandler.State.FAILURE
                    && http_handler.getState() != HttpHandler.State.SUCCESS
                    && http_handler.getState() != HttpHandler.State.CANCELLED) {
                http_handler.cancel();

            }
        }
        // A cache expiry of 0 keeps xUtils from answering this GET from its response cache, so
        // each call goes to the network.
        http.configDefaultHttpCacheExpiry(0);
        http_handler = http.send(HttpRequest.HttpMethod.GET, url, rc);
    }
}
