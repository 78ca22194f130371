/*
 * Shows a paged list of house dynamic posts fetched over HTTP, with a full-screen image pager for
 * previewing a post's pictures and a confirmation dialog for deleting a post. Loading is lazy:
 * both onViewCreated and setUserVisibleHint call lazyLoad, which starts the first refresh only
 * once the view exists and the fragment is visible. Pull-to-refresh and load-more both go through
 * getData, which builds the list URL and hands it to RequestNetwork. RequestNetwork sends a GET
 * request, then replaces or appends to the shared datas list and pushes it to the adapter. The
 * isLoading flag keeps one list request in flight at a time, and a successful delete triggers a
 * fresh refresh.
 */
package com.brarinor.fwj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDynamicActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.adapter.HouseDynamicAdapter;
import com.brarinor.fwj.adapter.HouseDynamicPreviewAdapter;
import com.brarinor.fwj.bean.HouseDynamicInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ImageWatcherUtils;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.view.RefreshLayout2;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the refresh listener and the load-more listener of its RefreshLayout2.
 */
public class DynamicFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout2.OnLoadListener{
    /**
     * Cached for the fragment's lifetime: onCreateView reuses it, and onDestroyView detaches it
     * from its parent so it can be re-attached later.
     */
    View rootView;
    // 图片预览组件
    @ViewInject(R.id.viewpager_preview)
    ViewPager viewpager_preview;

    // 图片预览数量
    @ViewInject(R.id.ll_preview_count)
    View ll_preview_count;

    // 图片预览顺序
    @ViewInject(R.id.tv_preview_count)
    TextView tv_preview_count;


    private SimpleDateFormat simpleDateFormat;
    private Gson gson;
    /**
     * The last page loaded successfully. It changes only when a request succeeds: after a refresh
     * it is 1, load-more asks for 2, and it becomes 2 only if that response succeeds.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Shared with the adapter. A refresh replaces this reference with the list from the response,
     * so it is passed to the adapter again after every load.
     */
    private List<HouseDynamicInfo.HouseDynamicDetail> datas = new ArrayList<>();
    private HouseDynamicAdapter adapter;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout2 refreshLayout;
    @Override
    public void onRefresh() {
        // While a request is pending, a "busy" toast is shown instead, so two responses cannot
        // both change datas and page.
        if (isLoading){
            busyness();
        }else{
            getData("onRefresh", 1);
        }
    }

    @Override
    public void onLoad() {
        if (isLoading){
            busyness();
        }else{
            getData("onLoad",page + 1);
        }
    }

    private String mParam1;

    public DynamicFragment() {
    }

    private OnPreviewListner onPreviewListner;

    public void setOnPreviewListner(OnPreviewListner previewListner){
        onPreviewListner = previewListner;
    }

    /**
     * Returns a View visibility constant rather than a boolean, so callers must compare it with
     * View.VISIBLE.
     */
    public int getViewpager_preview(){
        return viewpager_preview.getVisibility();
    }

    /**
     * The listener is told before the views are hidden, and the counter is reset to "0/0" so it
     * shows no stale position on the next open.
     */
    public void hidePicView(){
        if (null != onPreviewListner){
            onPreviewListner.onClosePre();
        }
        viewpager_preview.setVisibility(View.GONE);
        tv_preview_count.setText("0/0");
        ll_preview_count.setVisibility(View.GONE);
    }

    /**
     * 预览图协议
     */
    public interface OnPreviewListner {

        void onPreOpen();

        void onClosePre();
    }

    /**
     * Stores the argument under ARG_PARAM1 ("projectId"), and onCreate reads it back into mParam1.
     */
    public static Fragment newInstance(String param1) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        httpUtils = new HttpUtils();
        gson = new Gson();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated, injected and initialised only once per instance, so listeners
        // and adapters are not registered twice when the view is recreated.
        if (null == rootView){
            rootView = inflater
                    .inflate(R.layout.fragment_dynamic, container, false);
            ViewUtils.inject(this, rootView);
            initView();
        }

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready, then tries the deferred first load, which only runs if the
        // fragment is already visible.
        mIsPrepare = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }

    private void lazyLoad() {
        // All three conditions are needed. For example, visible but not yet created waits for
        // onViewCreated, and created but hidden waits for the visibility hint.
        if (!mIsPrepare || !mIsVisible || !mIsFirstLoad) {
            return;
        } else {
            onRefresh();

            // Cleared after the refresh has started, so later visibility changes do not reload the
            // list.
            mIsFirstLoad = false;
        }
    }

    private void initView(){
        gson = new Gson();
        simpleDateFormat = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
        houseDynamicInfo = new HouseDynamicInfo();

        viewpager_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shown as 1-based: page position 0 of 3 images displays "1/3".
                tv_preview_count.setText((position + 1) + "/" + previewAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter gets the handler so it can post message 2 to close the preview. It starts
        // with a null image list.
        previewAdapter = new HouseDynamicPreviewAdapter(getActivity(), null, cancelPreviewHandler);
        viewpager_preview.setAdapter(previewAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new HouseDynamicAdapter(getActivity(), datas);
        adapter.setPreviewCallBack(new HouseDynamicAdapter.PicturePreviewCallBack() {
            @Override
            public void toPreview(
                    List<HouseDynamicInfo.ImageItem> imgList, int pos) {

                if (null != onPreviewListner){
                    onPreviewListner.onPreOpen();
                }
                // Images are loaded before the pager is shown. For example, pos 2 of 5 images
                // shows "3/5" and opens the third page. If the list is null or pos is out of
                // range, the jump is skipped but the counter text is still set.
                previewAdapter.setImgList(imgList);
                previewAdapter.notifyDataSetChanged();
                viewpager_preview.setVisibility(View.VISIBLE);
                ll_preview_count.setVisibility(View.VISIBLE);
                tv_preview_count.setText((pos + 1) + "/" + (null == imgList ? 0 : imgList.size()));
                if (null != imgList && imgList.size() > pos){
                    viewpager_preview.setCurrentItem(pos, false);
                }
            }
        });

        adapter.setDeleteListener(new HouseDynamicActivity.DeleteInterface() {
            @Override
            public void onDelete(String id) {
                showDeleteDialog(id);
            }
        });

        refreshLayout.setAdapter(adapter);
        // Shows the spinner at once. The request itself is started by lazyLoad.
        refreshLayout.setRefreshing(true);
    }
    private boolean isLoading = false;
    private long timestamp = 0;
    HttpUtils httpUtils;

    private void getData(final String action, int page) {
        // Set before the request starts. Every outcome in RequestNetwork (offline, failure,
        // success) clears it again.
        isLoading = true;
        // The hashed key is appended straight after IP.listDynamic, followed by the stored user
        // encrypt value, the page and pageSize. A timestamp is appended only when it is non-zero.
        String url = IP.listDynamic + MD5Utils.md5("ihkome")
                + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt")
                + "&page=" + page
                + "&pageSize=" + pageSize;
        if (timestamp != 0) {
            url += "&timestamp=" + timestamp;
        }
        // The requested page is passed through so the success handler can record it only once the
        // data has arrived.
        RequestNetwork(action, url, page);
    }

    private void RequestNetwork(final String action, String url, final int page) {
        // The URL is passed through WebViewActivity.urlparam before it is logged and sent.
        url = WebViewActivity.urlparam(getActivity(), url);
        LogUtils.i("url:: " + url);
        // When there is no connection, no request is made: the flags and both spinners are reset
        // and a network error toast is shown.
        if (InternetUtils.getInstance().getNetConnect()) {
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url
                    ,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Both indicators are stopped because the same callback serves refresh
                            // and load-more.
                            isLoading = false;
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                            ToastUtils.showLoadDataFail();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d(responseInfo.result);
                            String result = responseInfo.result;
                            // The server may send an empty string where a list is expected. Gson
                            // cannot turn "" into a list, so "data" and "rows" are rewritten to []
                            // before parsing.
                            int pos = result.indexOf("\"data\":\"\"");
                            if (pos > 0) {
                                result = result.replaceAll("\"data\":\"\"", "\"data\":[]");
                            }
                            pos = result.indexOf("\"rows\":\"\"");
                            if (pos > 0) {
                                result = result.replaceAll("\"rows\":\"\"", "\"rows\":[]");
                            }

                            // Parsing is only attempted if the body contains "result" at all.
                            // Otherwise a data error toast is shown.
                            if (result.indexOf("result") > 0) {
                                houseDynamicInfo = gson.fromJson(result, HouseDynamicInfo.class);
                                // "10000" is treated as success, the same code the delete response
                                // is checked against.
                                if (houseDynamicInfo.result.equals("10000")) {
                                    for (int i = 0; i < houseDynamicInfo.data.size(); i++) {
                                        // Each post's content is passed through
                                        // HtmlUtils.filtration before it reaches the adapter.
                                        houseDynamicInfo.data.get(i).content = HtmlUtils.filtration(houseDynamicInfo.data.get(i).content);
                                    }
                                    // A refresh resets page to 1 and replaces the list. Load-more
                                    // stores the requested page and appends the new rows, so a
                                    // failed load-more leaves page unchanged.
                                    if (action.equals("onRefresh")){
                                        refreshLayout.setRefreshing(false);
                                        DynamicFragment.this.page = 1;
                                        datas.clear();
                                        datas = houseDynamicInfo.data;
                                    }else{
                                        DynamicFragment.this.page = page;
                                        refreshLayout.setLoading(false);
                                        datas.addAll(houseDynamicInfo.data);
                                    }
                                    // Passes the number of rows now held and the server's
                                    // totalCount to the refresh layout.
                                    refreshLayout.setResultSize(datas.size(), houseDynamicInfo.totalCount);
                                    adapter.setData(datas);
                                }else{
                                    refreshLayout.setRefreshing(false);
                                    refreshLayout.setLoading(false);
                                    Toast.makeText(getActivity(), houseDynamicInfo.msg, Toast.LENGTH_SHORT).show();
                                }
                                updateData();
                            } else {
                                refreshLayout.setRefreshing(false);
                                refreshLayout.setLoading(false);
                                ToastUtils.showDataError();
                            }
                            // Cleared on every parsed or unparsed success path, after the UI has
                            // been updated.
                            isLoading = false;

                        }

                    });
        } else {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            ToastUtils.showNetworkError();
        }
    }

    public static final String ARG_PARAM1 = "projectId";
    public static final String ARG_PARAM2 = "joinCompanyData";


    private HouseDynamicInfo houseDynamicInfo;

    private void updateData() {
    }

    private HouseDynamicPreviewAdapter previewAdapter;


    public interface DeleteInterface{
        void onDelete(String id);
    }


    /**
     * Closes the preview when it receives what == 2 and ignores other codes. Without a Looper
     * argument, the Handler binds to the thread that creates the fragment.
     */
    private Handler cancelPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    hidePicView();
                    break;

            }
        }
    };



    enum What {
        REFRESH,
        LOAD_MORE
    }



    /**
     * The dialog is 4/5 of the screen width (1080 px gives 864 px). Cancel only dismisses it,
     * confirm dismisses it and then deletes, and tapping outside also cancels.
     */
    private void showDeleteDialog(final String id) {
        new XXDialog(getActivity(), R.layout.layout_dialog_delete_dynamic) {
            @Override
            public void convert(DialogViewHolder holder) {

                holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        delete(id);
                    }
                });

            }
        }.setWidthAndHeight(ScreenUtils.getScreenWidth(getActivity()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
                .showDialog()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * Sends a form POST in which the post id goes in "ids", while "id" is sent empty and "isTop"
     * is "0".
     */
    private void delete(String id){
        String url = IP.deleteHouseDynamic;
        LogUtils.i("url:: " + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("appType", "android");
        // Uses MD5Utils.justMd5 on the key, while the list URL uses MD5Utils.md5.
        params.addBodyParameter("ukey", MD5Utils.justMd5("ihkome"));
        params.addBodyParameter("userEncrypt", SharedPreferencesUtil.getString(getActivity(), "encrypt"));
        params.addBodyParameter("userPushToken", AppUtils.getJpushID(UIUtils.getContext()));
        params.addBodyParameter("isTop", "0");
        params.addBodyParameter("id", "");
        params.addBodyParameter("ids", id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showLoadDataFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                Gson gson = new Gson();
                DeleteResult result = gson.fromJson(jsonStr, DeleteResult.class);
                // On "10000" a success toast is shown and the list reloads from page 1. Otherwise
                // the server's msg is shown when result is non-empty (for example result "20001"
                // shows its msg), else the default failure text.
                if (null != result.result && result.result.equals("10000")) {
                    // 删除成功
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShanChuChengGong));
                    onRefresh();

                } else {
                    ToastUtils.showToastShort(
                            null != result.result && !result.result.equals("") ?
                                    result.msg : StringResourceUtils.getString(R.string.ShanChuShiBai));
                }
            }
        });
    }



    /**
     * Gson target for the delete response; only result and msg are read.
     */
    private class DeleteResult {
        public String result;
        public String msg;
    }

    ImageWatcherUtils imageWatcherUtils;

    private void busyness(){
        Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.ZhengZaiJiaZaiShuJuQingShaoHou), Toast.LENGTH_SHORT).show();
    }


    /**
     * Only closes the preview if it is visible. It returns nothing, so the caller cannot tell
     * whether the back press was used.
     */
    public void onBackPressed() {
        // 图片预览显示时先关闭预览
        if (viewpager_preview.getVisibility() == View.VISIBLE) {
            hidePicView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is refreshed only when both the request code and the result code are 100.
        if (requestCode == 100 && resultCode == 100){
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The three flags that gate lazyLoad. They are reset in onDestroyView.
     */
    boolean mIsPrepare = false; // view是否被初始化
    boolean mIsVisible = false; // view是否可见
    boolean mIsFirstLoad = true; //是否第一次加载数据

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that when the view is created again and becomes visible, lazyLoad runs one
        // refresh again.
        mIsFirstLoad = true;
        mIsPrepare = false; // view是否被初始化
        mIsVisible = false; // view是否可见
        // Detaches the cached rootView so onCreateView can return it into a new container. Adding
        // a view that still has a parent throws IllegalStateException.
        if (null != rootView){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    String searchParams = "";



}
