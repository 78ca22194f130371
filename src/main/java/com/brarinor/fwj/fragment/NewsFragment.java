/*
 * Shows a paged list of entries, each with content, city and district, project name and
 * commission, in a RecyclerView with pull-to-refresh and load-more. The first load is lazy: it
 * waits until the view exists and the fragment is visible, and runs once until the view is
 * destroyed. refresh resets page to 1 and replaces the list, load-more appends, and a successful
 * fetch advances page only when items come back. The inflated root view is cached and reused when
 * the view is recreated.
 */
package com.brarinor.fwj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.bean.NewsListBean;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.http.HttpCallback;
import com.brarinor.fwj.utils.http.HttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Implements both listener interfaces; initView binds them to refreshLayout.
 */
public class NewsFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private Dialog loadingDialog;
    public static final String ARG_PARAM1 = "joinCompanyStatus";
    public static final String ARG_PARAM2 = "joinCompanyData";
    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private String mParam1;
    private SuperAdapter<NewsListBean.DataBean> adapter;
    /**
     * page is the next page to request. pagesize is both the request size and the threshold for
     * enabling load-more.
     */
    private int page = 1, pagesize = 10;
    private View rootView;
    /**
     * This same list instance backs the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<NewsListBean.DataBean> list = new ArrayList<>();


    /**
     * The three flags gate lazyLoad: the view is ready, the fragment is visible, and no load has
     * run yet for this view.
     */
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    boolean mIsFirstLoad = true;

    /**
     * The argument is stored in a Bundle so Android can restore it when the fragment is recreated.
     */
    public static Fragment newInstance(String param1) {
        Fragment fragment = new NewsFragment();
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
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView is reused, so view injection and initView run only on the first
        // inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
            // ViewUtils.inject fills the @ViewInject fields, which must happen before initView
            // uses them.
            ViewUtils.inject(this, rootView);
            initView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready. If the fragment was already marked visible, the first load
        // starts here.
        mIsPrepare = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists. In that case lazyLoad does nothing
        // and onViewCreated starts the load later.
        if (isVisibleToUser) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }

    private void lazyLoad() {
        if (mIsPrepare && mIsVisible && mIsFirstLoad) {
            refresh();
            // The flag is cleared after refresh is called, so later visibility changes do not
            // reload until onDestroyView resets it.
            mIsFirstLoad = false;
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new SuperAdapter<NewsListBean.DataBean>(getContext(), list, R.layout.item_news) {
            @Override
            public void onBind(SuperViewHolder holder, final int viewType, final int layoutPosition, final NewsListBean.DataBean item) {
                holder.setText(R.id.tv_content, item.getContent());
                holder.setText(R.id.tv_address, item.getCity() + " | " + item.getDistrict());
                holder.setText(R.id.tv_project, item.getHouseName());
                // Commas are removed from the commission text, e.g. "12,000" becomes "12000".
                holder.setText(R.id.tv_money, item.getCommissionDesc().replace(",", ""));
                holder.setOnClickListener(R.id.rl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries with an empty link id do nothing on tap. For others the id is
                        // parsed as an int for HouseDetailActivity.
                        if (!item.getLinkProjectInfoId().isEmpty()) {
                            Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                            intent.putExtra("title", item.getHouseName());
                            intent.putExtra("from", "PropertyListActivity");
                            intent.putExtra("linkProjectInfoId", Integer.parseInt(item.getLinkProjectInfoId()));
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }
        });
        // Routes the pull and load-more gestures to this fragment's own handlers.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Sends the current page and pagesize. what decides whether the reply replaces or extends the
     * list.
     */
    private void fetch(What what) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        HttpHelper.obtain().get(IP.listDealData, params, new HttpCallback<NewsListBean>() {
            @Override
            public void onFailed(String error) {
                LogUtils.i(error);
                // Failure stops both indicators and leaves page and list unchanged, so a retry
                // asks for the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(NewsListBean t) {
                try {
                    // The result code is compared as the string "10000".
                    if (t.getResult().equals("10000")) {
                        if (what.equals(What.REFRESH)) {
                            // The list is cleared only on REFRESH and before appending, so a
                            // refresh replaces the old entries.
                            list.clear();
                        }
                        // An empty page leaves page unchanged, so the next load-more requests the
                        // same page again.
                        if (t.getData().size() > 0) {
                            page++;
                            list.addAll(t.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The test uses the whole list size, e.g. 10 items enables load-more, 7
                        // disables it, and 23 after paging keeps it enabled.
                        refreshLayout.setEnableLoadMore(list.size() >= pagesize);
                        // An empty list shows rlEmpty and hides the refresh layout; otherwise the
                        // reverse.
                        rlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        refreshLayout.setVisibility(list.size() <= 0 ? View.GONE : View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Both indicators are stopped after any reply, whatever its result code.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public String encodeResult(String result) {
                return replaceToObj(result);
            }
        }, true);
    }

    private void showToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        //设置toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fetch(What.LOAD_MORE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // Resetting page before fetch makes a refresh always start from the first page.
        page = 1;
        fetch(What.REFRESH);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /**防止页面被复用*/
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
        // The cached root is detached from its old parent so onCreateView can return it into a new
        // container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 100 and RESULT_OK reloads from page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    /**
     * REFRESH clears the list before adding; LOAD_MORE appends to it.
     */
    enum What {
        REFRESH, LOAD_MORE
    }

}
