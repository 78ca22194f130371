/*
 * Searches companies by name and lists each company's invite number in a RecyclerView with
 * pull-to-refresh and load-more. A keyboard search or the search button stores the text in
 * companyName and calls refresh, which resets page to 1 and fetches with REFRESH. Load-more
 * fetches with LOAD_MORE at the current page. fetch clears the list for REFRESH only, appends
 * returned rows, advances page when rows arrive, and enables load-more while fewer rows than the
 * total are held. Each row's button copies the company name and invite number to the clipboard.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.JoinCompanyManagerBean;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class InviteNoSearchActivity extends Activity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    /**
     * A single HttpUtils and Gson serve every fetch made by this screen.
     */
    HttpUtils httpUtils = new HttpUtils();
    Gson gson = new Gson();

    SuperAdapter<JoinCompanyManagerBean.DataBean.RowsBean> adapter;

    /**
     * Holds the next page to request, not the last one loaded. Example: a refresh asks for 1 and,
     * if rows come back, page becomes 2, which the next load-more requests.
     */
    int page = 1;
    int pagesize = 10;
    String companyName = "";
    /**
     * The same list instance backs the adapter, so fetch mutates it in place and then calls
     * notifyDataSetChanged.
     */
    List<JoinCompanyManagerBean.DataBean.RowsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_no_search);
        // Binding must come first, because addListener and initView use the bound views.
        ButterKnife.bind(this);
        addListener();
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new SuperAdapter<JoinCompanyManagerBean.DataBean.RowsBean>(this, list, R.layout.layout_item_invite_search) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, JoinCompanyManagerBean.DataBean.RowsBean item) {
                holder.setText(R.id.tvCompanyName, item.getCompanyName());
                holder.setText(R.id.tvRegDate, item.getRegDate());
                holder.setText(R.id.tvAddress, item.getAddress());
                holder.setText(R.id.tvInviteNo, item.getInviteNo());
                holder.setText(R.id.tvCompanyName, item.getCompanyName());
                // The copy happens only when both company name and invite number are non-empty.
                // The clip text is the localized name label plus the name, a newline, then the
                // invite label plus the number.
                holder.setOnClickListener(R.id.btnInviteNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.getCompanyName().isEmpty()) {
                            if (!item.getInviteNo().isEmpty()) {
                                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Label",
                                        StringResourceUtils.getString(R.string.GONGSIMINGCHENG) + item.getCompanyName() + "\n" + StringResourceUtils.getString(R.string.GongSiYaoQingMa) + item.getInviteNo());
                                myClipboard.setPrimaryClip(myClip);
                                Toast.makeText(InviteNoSearchActivity.this, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        // Both gestures route to this activity's own callbacks.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void addListener() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden and the raw, untrimmed text becomes the query. Returning
                // true consumes the action; other actions return false.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    KeyBoardUtils.hintKeyBoard(InviteNoSearchActivity.this);
                    companyName = edtSearch.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Wired through the generated InviteNoSearchActivity_ViewBinding, which forwards clicks on
     * tv_cancel and tv_search here.
     */
    @OnClick({R.id.tv_search, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search:
                KeyBoardUtils.hintKeyBoard(this);
                companyName = edtSearch.getText().toString();
                refresh();
                break;
            default:
        }
    }

    /**
     * companyName is passed through Uri.encode, while page and pagesize are appended as plain
     * numbers after urlparam has run.
     */
    private void fetch(What what) {
        String api = IP.searchCompanyInviteNo + MD5Utils.md5("YOUR_API_KEY");
        String url = WebViewActivity.urlparam(api);

        url += "&companyName=" + Uri.encode(companyName);
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        LogUtils.i(url);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.i(result);
                try {
                    JoinCompanyManagerBean bean = gson.fromJson(result, JoinCompanyManagerBean.class);
                    // Only result 10000 changes the list; other codes, malformed JSON and failures
                    // leave list and page untouched.
                    if (bean.getResult() == 10000) {
                        if (what.equals(What.REFRESH)) {
                            list.clear();
                        }
                        // page advances only when a non-empty page arrives, so an empty response
                        // leaves the next request on the same page number.
                        if (bean.getData().getRows().size() > 0) {
                            page++;
                            list.addAll(bean.getData().getRows());
                            rlEmpty.setVisibility(View.GONE);
                        } else {
                            rlEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Example: with total 25 and pagesize 10, three loads hold 25 rows, so 25
                        // < 25 is false and load-more turns off.
                        refreshLayout.setEnableLoadMore(list.size() < bean.getData().getTotal());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Both indicators are finished because this callback serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.i(s);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fetch(What.LOAD_MORE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * page is reset before fetch reads it, so a refresh always requests page 1.
     */
    private void refresh() {
        page = 1;
        fetch(What.REFRESH);
    }

    /**
     * Tells fetch whether to clear the list before adding the returned rows.
     */
    enum What {
        REFRESH, LOAD_MORE
    }

}
