/*
 * Shows a paged list of company join requests filtered by one status string given to newInstance,
 * and lets the user act on each row according to that status. fetch requests a page over HTTP,
 * parses it with Gson into list and redraws the RecyclerView through a SuperAdapter. refresh
 * resets page to 1 and replaces the list, while load-more appends the next page. A refresh runs on
 * onResume, on pull-to-refresh, on a changed search string, on a matching activity result and
 * after a pass or fail decision is sent. The inflated root view is cached and reused when the
 * fragment's view is recreated.
 */
package com.brarinor.fwj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.JoinCompanyManagerBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.FetchUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ImageWatcherUtils;
import com.brarinor.fwj.utils.IntTypeAdapter;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WaitExamineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WaitExamineFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Argument key for the status string; onCreate reads it into mParam1, which goes into the
     * request URL and decides which row controls onBind shows.
     */
    public static final String ARG_PARAM1 = "joinCompanyStatus";
    public static final String ARG_PARAM2 = "joinCompanyData";
    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, 1-based; refresh sets it back to 1 and a successful fetch advances it
     * only when rows came back.
     */
    int page = 1;
    int pagesize = 10;
    SuperAdapter<JoinCompanyManagerBean.DataBean.RowsBean> adapter;
    HttpUtils httpUtils;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    Gson gson;
    /**
     * Rows currently shown; fetch clears it on REFRESH, appends each non-empty page, then calls
     * notifyDataSetChanged on the adapter built over it.
     */
    List<JoinCompanyManagerBean.DataBean.RowsBean> list = new ArrayList<>();
    View rootView;
    ImageWatcherUtils imageWatcherUtils;

    /**
     * Fragment初始化的标志：是否执行过初始化操作
     */
    boolean mIsPrepare = false;
    /**
     * fragment是否显示的标志，为true表示UI已经显示出来
     */
    boolean mIsVisible = false;
    /**
     * 是否是第一次加载数据，默认为true
     */
    boolean mIsFirstLoad = true;

    /**
     * Stays null unless the fragment was created with arguments, so instances should come from
     * newInstance.
     */
    private String mParam1;

    @ViewInject(R.id.rl_empty)
    RelativeLayout rlEmpty;

    private Dialog loadingDialog;

    public WaitExamineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment WaitExamineFragment.
     */
    public static Fragment newInstance(String param1) {
        // Stores the status in the arguments Bundle rather than a field, so onCreate can read it
        // back through getArguments.
        WaitExamineFragment fragment = new WaitExamineFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and injected only once; later calls return the cached rootView,
        // which onDestroyView has detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wait_examine, container, false);
            ViewUtils.inject(this, rootView);
            initView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fragment数据的加载
     *
     *
     */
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
        // Loads only when all three flags agree: the fragment is prepared, visible and has not
        // loaded yet; setting mIsFirstLoad to false afterwards blocks repeats until onDestroyView
        // resets it.
        if (!mIsPrepare || !mIsVisible || !mIsFirstLoad) {
            return;
        }
            refresh();
        //数据初始化完毕
        mIsFirstLoad = false;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new SuperAdapter<JoinCompanyManagerBean.DataBean.RowsBean>(getContext(), list, R.layout.layout_item_join_company) {
            @Override
            public void onBind(SuperViewHolder holder, int position, int viewType, JoinCompanyManagerBean.DataBean.RowsBean item) {
                holder.setText(R.id.tvCompanyName, item.getCompanyName());
                holder.setText(R.id.tvRegDate, item.getRegDate());
                // Shows the name followed by the phone in parentheses when a phone exists, e.g.
                // name "A" and phone "555" give "A(555)"; an empty name shows the ZanWu string
                // instead.
                holder.setText(R.id.tvPrincipalName, !item.getPrincipalName().isEmpty() ?
                        item.getPrincipalName() + (!item.getPrincipalPhone().isEmpty() ? "(" + item.getPrincipalPhone() + ")" : "") : StringResourceUtils.getString(R.string.ZanWu));
                holder.setText(R.id.tvRecommendUserName, !item.getRecommendUserName().isEmpty() ?
                        item.getRecommendUserName() + (!item.getRecommendUserPhone().isEmpty() ? "(" + item.getRecommendUserPhone() + ")" : "") : StringResourceUtils.getString(R.string.ZanWu));
                // For the three known status values exactly one of the invite-number, cause and
                // pending sections is visible; any other status hides all three.
                holder.setVisibility(R.id.llInviteNo, mParam1.equals("PASS_VERIFIED") ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.btnCause, mParam1.equals("AUDIT_FAILURE") ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.llPending, mParam1.equals("PENDING_AUDIT") ? View.VISIBLE : View.GONE);
                if (mParam1.equals("PASS_VERIFIED")) {
                    holder.setText(R.id.tvInviteNo, item.getInviteNo());
                }
                holder.setText(R.id.tvCompanyName, item.getCompanyName());
                holder.setOnClickListener(R.id.tv_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens the edit page with this fragment's status and the row id as query
                        // parameters.
                        AppUtils.openWebView(getActivity(), intent, IP.companyEdit + "?joinCompanyStatus=" + mParam1 + "&id=" + item.getId());
                    }
                });
                holder.setOnClickListener(R.id.btnCause, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getInstance().showCauseDialog(getActivity(), item.getRemark());
                    }
                });
                holder.setOnClickListener(R.id.btnSuccess, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getInstance().showSuccessDialog(getActivity(), new DialogUtils.NormalDialogCallBack() {
                            @Override
                            public void onResult(String s, boolean confirm) {
                                // _fetch runs whenever the dialog calls onResult; the confirm
                                // argument is not checked here.
                                _fetch(item, item.getId() + "", "Pass", "");
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.btnFailure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getInstance().showFailureDialog(getActivity(), new DialogUtils.NormalDialogCallBack() {
                            @Override
                            public void onResult(String reason, boolean confirm) {
                                // Sends the decision "notPass" together with the reason text the
                                // failure dialog returned.
                                _fetch(item, item.getId() + "", "notPass", reason);
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.btnInviteNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies only when both the company name and invite number are non-empty;
                        // the clip holds two labelled lines separated by a newline.
                        if (!item.getCompanyName().isEmpty() && !item.getInviteNo().isEmpty()) {
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", StringResourceUtils.getString(R.string.GONGSIMINGCHENG) + item.getCompanyName() + "\n" + StringResourceUtils.getString(R.string.GongSiYaoQingMa) + item.getInviteNo());
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.setOnClickListener(R.id.btnLicense, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getLicenseImages().isEmpty()) {
                            showToast(getActivity(), StringResourceUtils.getString(R.string.ZanWuXiangGuanZiLiao));
                            return;
                        }
                        // Kept in a field so onBackPressed can let the open image viewer handle
                        // the back key.
                        imageWatcherUtils = new ImageWatcherUtils(getActivity());
                        imageWatcherUtils.show(item.getLicenseImages(), 0);
                    }
                });
            }
        });

        // Both listeners go to this fragment's own onRefresh and onLoadMore, so pull gestures
        // reach the same fetch paths as the other refresh triggers.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Tells a fetch callback whether to clear the list before adding the returned rows.
     */
    enum What {
        REFRESH,
        LOAD_MORE
    }

    private void fetch(What what) {
        // Builds the URL from the base path plus an MD5 hash passed through
        // WebViewActivity.urlparam, then appends status, page, pagesize and searchParams verbatim;
        // with page 2 the tail reads "&page=2&pagesize=10" followed by the search string.
        String url = WebViewActivity.urlparam(IP.getJoinCompanyByUser + MD5Utils.md5("ihkome")) + "&joinCompanyStatus=" + mParam1 + "&page=" + page + "&pagesize=" + pagesize + searchParams;
        LogUtils.i(url);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        LogUtils.i(str);
                        // empty-string placeholders would break Gson parsing of object/array fields
                        str = str.indexOf("\"data\":\"\"") > 0 ? str.replaceAll("\"data\":\"\"", "\"data\":{}") : str;
                        str = str.indexOf("\"Rows\":\"\"") > 0 ? str.replaceAll("\"Rows\":\"\"", "\"Rows\":[]") : str;

                        try {
                            // A local Gson with IntTypeAdapter registered for both primitive int
                            // and Integer fields; the gson field made in onCreate is not used
                            // here.
                            GsonBuilder builder = new GsonBuilder()
                                    .registerTypeAdapter(Integer.TYPE, new IntTypeAdapter())
                                    .registerTypeAdapter(Integer.class, new IntTypeAdapter());
                            Gson gson = builder.create();
                            JoinCompanyManagerBean bean = gson.fromJson(str, JoinCompanyManagerBean.class);
                            // Only a result of 10000 updates the list and views; any other value
                            // leaves the shown rows unchanged.
                            if (bean.getResult() == 10000) {
                                if (what.equals(What.REFRESH)) {
                                    list.clear();
                                }
                                if (bean.getData().getRows().size() > 0) {
                                    page++;
                                    list.addAll(bean.getData().getRows());
                                }
                                adapter.notifyDataSetChanged();
                                // Load-more stays enabled while fewer rows are shown than the
                                // server total; with a total of 25 and pagesize 10, the third page
                                // brings the list to 25 and turns it off.
                                refreshLayout.setEnableLoadMore(list.size() >= bean.getData().getTotal() ? false : true);
                                // The empty layout and the list swap visibility so exactly one of
                                // them shows.
                                rlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                                refreshLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the refresh and load-more indicators stop
                        // even when parsing throws or the result code is not 10000.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.i(s);
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more requests.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                }
        );
    };

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fetch(What.LOAD_MORE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // page must be reset before fetch because fetch reads it to build the URL.
        page = 1;
        fetch(What.REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, so rows changed elsewhere show up
        // on return.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the flags so the lazyLoad guard treats the next view as a first load.
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
        if (rootView != null) {
            // The cached rootView is removed from its parent because Android refuses to add a view
            // that already has a parent, which onCreateView's reuse would otherwise trigger.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
    }

    private void _fetch(JoinCompanyManagerBean.DataBean.RowsBean item, String id, String confirm, String reason) {
        // Sends the row id, the decision string and the reason, then reloads from page 1 once
        // FetchUtils reports completion.
        FetchUtils.fetchAsyn(id, confirm, reason, new FetchUtils.OnCallBack() {
            @Override
            public void callBack() {
                refresh();
            }
        });
    }

    /**
     * Appended verbatim after the pagesize value in every request URL; empty by default so it adds
     * nothing.
     */
    String searchParams = "";
    public void setSearchParams(String s) {
        LogUtils.i(searchParams + ";;" + s);
        // Refreshes only when the search string actually changes, so repeating the same search
        // makes no request.
        if (!this.searchParams.equals(s)) {
            this.searchParams = s;
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK triggers a reload; other results are ignored.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            refresh();
        }
    }

    private void showToast(Context context, String message) {
        Toast m_toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centered on screen rather than at the default toast position.
        m_toast.setGravity(Gravity.CENTER, 0, 0);
        m_toast.show();
    }

    public boolean onBackPressed() {
        // Returns false when no image viewer has been opened; otherwise the viewer's own answer is
        // passed on.
        if (imageWatcherUtils == null) return false;
        return imageWatcherUtils.onBackPressed();
    }
}
