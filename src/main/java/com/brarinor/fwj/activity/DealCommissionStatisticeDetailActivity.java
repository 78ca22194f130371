/*
 * Shows deal-commission detail rows for one date range and lets the user switch between grouping
 * by broker and by project, filter by company and by name, and page through the results. The
 * launch intent supplies the view type, the query mode and the date range. oncreateSuccessed reads
 * them and sends the first detail query, while onCreate fetches the company list for the company
 * picker. Each request is sent through xUtils HttpUtils, and its success callback posts the raw
 * JSON string to mHandler, which parses it with Gson and updates the totals, the adapter and the
 * refresh layout. current_type, page and isloadmore are shared state: the query entry points set
 * them, queryDetailData builds the URL from them, and the handler reads them again when the
 * response arrives.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.DealCommissonDetailAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.DealCommisionDetailBean;
import com.brarinor.fwj.bean.DealCommissionCompanyBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UserInfoUtils;
import com.brarinor.fwj.view.DealComissionCompanyListView;
import com.brarinor.fwj.view.MyListView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RefreshLayout2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 成交业绩汇总
 */
public class DealCommissionStatisticeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout2.OnLoadListener, DealComissionCompanyListView.OnCompanyItemClick {
    private final String TAG = "DealDetail";
    /**
     * What codes posted to mHandler. The detail request uses this pair and the company request
     * uses the pair below, so all four values must stay distinct for the switch to route
     * correctly.
     */
    private static final int DATE_SUCCESS = 2313;//成交业绩数据
    private static final int DATE_FAIL = 2329;//成交业绩数据
    /**
     * Copied from each successful detail response and sent back as the timestamp parameter on the
     * next detail request; it stays empty until the first response is parsed.
     */
    private String timestamp = "";
    /**
     * Last page already in the adapter. A load-more request asks for page + 1, and only the
     * success handler advances it; refreshes and new searches reset it to 1.
     */
    private int page = 1;
    private int pageSize = 15;

    private static final int DATE_COMPANY_SUCCESS = 6409;//公司列表数据
    private static final int DATE_COMPANY_FAIL = 6425;//公司列表数据

    /**
     * Sent verbatim as the queryType parameter and forwarded to the lookup screen, so they double
     * as the values callers pass as bottomViewType.
     */
    public static String QUERY_BY_BROKER = "QUERY_BY_BROKER";//经纪人
    public static String QUERY_BY_PROJECT = "QUERY_BY_PROJECT";//楼盘

    /**
     * Decides the search hint, which tab is highlighted, whether et_search goes out as brokerName
     * or houseName, and which id a row click forwards.
     */
    private String current_type = QUERY_BY_BROKER;//搜索类型
    /**
     * Set true only by onLoad and reset by every other query path. While it is true, the success
     * handler appends the new rows to the adapter's list instead of replacing it.
     */
    private boolean isloadmore = false;
    DealCommissonDetailAdapter mDetailAdapter;

    @ViewInject(R.id.layout_empty)
    View layout_empty;
    @ViewInject(R.id.empty_tv)
    TextView empty_tv;
    @ViewInject(R.id.empty_iv)
    ImageView empty_iv;


    @ViewInject(R.id.linear_company)
    LinearLayout linear_company;
    @ViewInject(R.id.rl_main)
    RelativeLayout rl_main;

    @ViewInject(R.id.RelativeLayout1)
    RelativeLayout RelativeLayout1;
    /**
     * Set by showProgress and cleared to null by hideProgress, so a non-null, showing value means
     * a dialog is up.
     */
    Dialog progress;


    @ViewInject(R.id.lv_refresh)
    MyListView lv_refresh;

    @ViewInject(R.id.title_bar_left_black)
    private ImageView title_bar_left_black;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    /**
     * Refilled from each successful company response and handed to the picker every time it opens.
     */
    List<DealCommissionCompanyBean.DataBean> companyList = new ArrayList();

    @ViewInject(R.id.rela_company)
    RelativeLayout rela_company;
    @ViewInject(R.id.et_company)
    EditText et_company;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.iv_del)
    ImageView iv_del;//清除公司
    @ViewInject(R.id.iv_del_agent)
    ImageView iv_del_agent;//清除搜索
    @ViewInject(R.id.iv_down)
    ImageView iv_down;

    @ViewInject(R.id.ll_compy_content)
    LinearLayout ll_compy_content;
    /**
     * Tracks whether the picker view is attached. It drives the arrow toggle and decides whether
     * Back closes the picker or the screen.
     */
    private boolean isCompanyViewShowing = false;

    @ViewInject(R.id.tv_total_deal_house)
    TextView tv_total_deal_house;

    @ViewInject(R.id.tv_total_commission)
    TextView tv_total_commission;
    //监听下拉刷新
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout2 refreshLayout;

    @ViewInject(R.id.rela_by_manager)
    RelativeLayout rela_by_manager;
    @ViewInject(R.id.rela_by_project)
    RelativeLayout rela_by_project;
    @ViewInject(R.id.iv_pro_line)
    ImageView iv_pro_line;
    @ViewInject(R.id.iv_manager_line)
    ImageView iv_manager_line;
    @ViewInject(R.id.tv_tt2)
    TextView tv_tt2;
    @ViewInject(R.id.tv_tt23)
    TextView tv_tt23;

    @ViewInject(R.id.tv_choose_data)
    TextView tv_choose_data;
    @ViewInject(R.id.iv_delete_left)
    ImageView iv_delete_left;
    @ViewInject(R.id.iv_delete_right)
    ImageView iv_delete_right;
    @ViewInject(R.id.btn_start_search)
    Button btn_start_search;


    /**
     * Built once with the application context, then detached and re-attached to ll_compy_content
     * each time the picker opens.
     */
    DealComissionCompanyListView mCompanyListView;

    /**
     * 进入该页面
     *
     * @param context
     * @param viewType       统计viewType
     * @param queryDateType  按时间查询
     * @param dealDateStart
     * @param dealDateEnd
     * @param bottomViewType 筛选条件
     */
    public static void newInstance(Context context, String viewType, String queryDateType, String dealDateStart, String dealDateEnd, String bottomViewType) {
        // All five values go in as string extras under the keys oncreateSuccessed reads back.
        // viewType, bottomViewType, queryDateType and dealDateStart are dereferenced there with no
        // null check, so callers must supply them.
        Intent intent = new Intent(context, DealCommissionStatisticeDetailActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("bottomViewType", bottomViewType);
        intent.putExtra("queryDateType", queryDateType);
        intent.putExtra("dealDateStart", dealDateStart);
        intent.putExtra("dealDateEnd", dealDateEnd);
        context.startActivity(intent);
    }

    /**
     * Inflates the layout, configures the screen from the intent, sends the first detail query for
     * the chosen mode, wires the list and refresh listeners, and returns the view for the base
     * class to show.
     */
    @Override
    public View oncreateSuccessed() {
        findViewById(android.R.id.content);
        View view = LayoutInflater.from(DealCommissionStatisticeDetailActivity.this).inflate(R.layout.activity_dealcommission_detail, null);
        // Binds every @ViewInject field and the @OnClick method against this inflated view, so no
        // injected field may be touched before this call.
        ViewUtils.inject(this, view);
        setStatusBar();
        viewType = getIntent().getStringExtra("viewType");//统计类型
        bottomViewType = getIntent().getStringExtra("bottomViewType");//查询类型
        // DEAL_COMMISION shows the company filter and TEAM_COMMISION hides it. Any other value
        // leaves the title and the filter's visibility as the layout defines them.
        if (viewType.equals("DEAL_COMMISION")) {
            linear_company.setVisibility(View.VISIBLE);
            title_bar_centre.setText(StringResourceUtils.getString(R.string.ChengJiaoYeJiXiangQingYe));
        } else if (viewType.equals("TEAM_COMMISION")) {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.ChengJiaoYeJiTongJi));
            linear_company.setVisibility(View.GONE);
        }
        dealDateStart = getIntent().getStringExtra("dealDateStart");
        dealDateEnd = getIntent().getStringExtra("dealDateEnd");
        queryDateType = getIntent().getStringExtra("queryDateType");
        String seatchDate = "";
        // dealDateStart is split on '-'. For a value shaped YYYY-MM-DD, types 0 and 1 show year
        // plus month and type 2 shows only the year. Any other type leaves the label with no date,
        // and a value with no '-' makes index 1 throw for the monthly types.
        if (queryDateType.equals("0") || queryDateType.equals("1")) {//0、1: 按月显示  2: 按年显示
            seatchDate = dealDateStart.split("-")[0] + "年" + dealDateStart.split("-")[1] + "月";
        } else if (queryDateType.equals("2")) {
            seatchDate = dealDateStart.split("-")[0] + "年";
        }

        tv_choose_data.setText("统计日期:" + seatchDate);

        // Any bottomViewType other than QUERY_BY_BROKER selects project mode.
        if (bottomViewType.equals(QUERY_BY_BROKER)) {
            current_type = QUERY_BY_BROKER;
            query_by_broker();
        } else {
            current_type = QUERY_BY_PROJECT;
            query_by_project();
        }
        RelativeLayout1.setBackgroundColor(Color.WHITE);

        title_bar_left_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDetailAdapter = new DealCommissonDetailAdapter(DealCommissionStatisticeDetailActivity.this, false);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setAdapter(mDetailAdapter);
        lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter by list position; the cast requires the
                // adapter to hold only RowsBean items.
                DealCommisionDetailBean.DataBean.PageDataBean.RowsBean rowsBean = (DealCommisionDetailBean.DataBean.PageDataBean.RowsBean) mDetailAdapter.getItem(position);

                // Broker mode opens the lookup keyed by broker id, passing the company and broker
                // names. Project mode keys by house id with the house name and an empty third
                // name. Both pass the end date before the start date, plus the displayed date
                // label.
                if (current_type.equals(QUERY_BY_BROKER)) {
                    DealCommisionLookupActivity.newInstance(DealCommissionStatisticeDetailActivity.this, QUERY_BY_BROKER, rowsBean.getBrokerId(), rowsBean.getCompanyName(),
                            rowsBean.getBrokerName(), viewType, dealDateEnd, dealDateStart, tv_choose_data.getText() + "", queryDateType);
                } else if (current_type.equals(QUERY_BY_PROJECT)) {
                    DealCommisionLookupActivity.newInstance(DealCommissionStatisticeDetailActivity.this, QUERY_BY_PROJECT, rowsBean.getHouseId(), rowsBean.getHouseName(),
                            "", viewType, dealDateEnd, dealDateStart, tv_choose_data.getText() + "", queryDateType);
                }
            }
        });
        // The picker reports taps and empty results back through this activity's OnCompanyClick
        // and OnNoData.
        mCompanyListView = new DealComissionCompanyListView(getApplicationContext());
        mCompanyListView.setCompanyItemClick(this);

        setuplistner();
        return view;
    }

    /**
     * Pads rl_main at the top by the status bar height so the content starts below the bar, after
     * the bar color is set through CustomerManageActivity's helper.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(DealCommissionStatisticeDetailActivity.this, 0);
        rl_main.setBackgroundColor(Color.WHITE);
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_main.getPaddingRight(),
                rl_main.getPaddingBottom());

    }

    private void setuplistner() {
        // The search action reruns the current mode's query from page 1. Returning false leaves
        // the event unconsumed, so the default IME handling still runs.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeybord(DealCommissionStatisticeDetailActivity.this);
                    if (current_type.equals(QUERY_BY_BROKER)) {
                        query_by_broker();
                    } else {
                        query_by_project();
                    }
                }
                return false;
            }
        });
        // The company box closes the picker before querying, so the results are not hidden under
        // the list.
        et_company.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeybord(DealCommissionStatisticeDetailActivity.this);
                    removeCompany();
                    if (current_type.equals(QUERY_BY_BROKER)) {
                        query_by_broker();
                    } else {
                        query_by_project();
                    }

                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear-name icon only while there is text to clear.
                if (!TextUtils.isEmpty(et_search.getText())) {
                    iv_del_agent.setVisibility(View.VISIBLE);
                } else {
                    iv_del_agent.setVisibility(View.GONE);
                }
            }
        });
        et_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // OnCompanyClick sets isCompanyItemClick just before it fills et_company. That one
                // programmatic edit therefore skips reopening the picker and clears the flag,
                // while typed edits open the picker and filter it by the trimmed text.
                if (!isCompanyItemClick) {
                    showCompanyList();
                    String filterData = et_company.getText().toString().trim();
                    mCompanyListView.filterData(filterData);
                } else {
                    isCompanyItemClick = false;
                }
                if (!TextUtils.isEmpty(et_company.getText())) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    iv_del.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Switches to broker mode and starts a fresh query. It resets page and load-more so the
     * response replaces the list, restyles the tabs, then sends the request.
     */
    private void query_by_broker() {
        et_search.setHint(getResources().getString(R.string.QingShuRuJingJiRenXingMing));
        if (!current_type.equals(QUERY_BY_BROKER)) {
            current_type = QUERY_BY_BROKER;
        }
        page = 1;
        isloadmore = false;
        changeColor();
        queryDetailData();
    }

    /**
     * Project-mode counterpart of query_by_broker, with the same reset-then-query order.
     */
    private void query_by_project() {
        et_search.setHint(getResources().getString(R.string.QingShuRuXiangMuMingCheng));
        if (!current_type.equals(QUERY_BY_PROJECT)) {
            current_type = QUERY_BY_PROJECT;
        }
        page = 1;
        isloadmore = false;
        changeColor();
        queryDetailData();
    }

    /**
     * The company list is requested only here, so companyList keeps the entries from this
     * instance's single response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("sucess");
        queryCompany();

    }

    /**
     * The views listed in the annotation deliver their clicks here, and the switch matches each
     * view's id against the R.id constants.
     */
    @OnClick({2131298641, 2131298904, 2131297018, 2131297014, 2131296445, 2131297822, 2131297231, 2131297023,
            2131297905, 2131297943, 2131297010, 2131297011})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_xmyj:
                query_by_project();
                break;
            case R.id.rl_jjryj:
                query_by_broker();
                break;
            case R.id.iv_del:
                et_company.setText("");
                break;
            case R.id.iv_del_agent:
                et_search.setText("");
                break;
            // Keeps the current mode and filters and only restarts paging, so the result replaces
            // the rows.
            case R.id.btn_start_search:
                page = 1;
                isloadmore = false;
                AppUtils.hideKeybord(DealCommissionStatisticeDetailActivity.this);
                queryDetailData();
                break;
            case R.id.iv_down:
                // The arrow icon works as a toggle based on isCompanyViewShowing.
                if (isCompanyViewShowing) {
                    removeCompany();
                } else {
                    showCompanyList();
                }
                break;
            case R.id.linear_company:
                showCompanyList();
                break;
        }
    }

    //切换选中标签的样式
    private void changeColor() {
        // tv_tt2 goes with the broker tab and tv_tt23 with the project tab. The active tab gets
        // 18dip fake-bold text and its underline; the other gets 14dip plain text.
        if (current_type.equals(QUERY_BY_BROKER)) {
            iv_manager_line.setVisibility(View.VISIBLE);
            iv_pro_line.setVisibility(View.GONE);
            tv_tt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tt23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_tt2.getPaint().setFakeBoldText(true);
            tv_tt23.getPaint().setFakeBoldText(false);
        } else {
            iv_manager_line.setVisibility(View.GONE);
            iv_pro_line.setVisibility(View.VISIBLE);
            tv_tt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_tt23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tt2.getPaint().setFakeBoldText(false);
            tv_tt23.getPaint().setFakeBoldText(true);
        }
    }

    private void setHint(String s) {
        // Spans the whole hint with a 14dp AbsoluteSizeSpan so the hint draws at that size
        // whatever the EditText's text size is.
        SpannableString spannableString = new SpannableString(s);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_search.setHint(new SpannedString(spannableString));
    }

    private void showProgress() {
        // Each call replaces the reference with a new dialog, and hideProgress only dismisses the
        // one currently held.
        progress = new ProgressDialog().reateLoadingDialog(this);
        progress.show();
    }

    private void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
        }
    }

    private void fillData(DealCommisionDetailBean.DataBean.TotalDataBean totalDataBean) {
        // Both totals pass through AppUtils.ScientificToGeneralNumber before display.
        tv_total_commission.setText(AppUtils.ScientificToGeneralNumber(totalDataBean.getTotalAchievements()));
        tv_total_deal_house.setText(AppUtils.ScientificToGeneralNumber(totalDataBean.getTotalDealNum()));
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, which is
     * the main thread, so view updates here are on the UI thread. Every message first stops both
     * the refresh and the load indicators.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            switch (message.what) {
                case DATE_COMPANY_SUCCESS:
                    String company = (String) message.obj;
                    DealCommissionCompanyBean companyBean = new Gson().fromJson(company, DealCommissionCompanyBean.class);
                    // Company data is kept only when result equals the string "10000". If the kept
                    // list is empty, the picker is closed.
                    if (companyBean.getResult().equals("10000")) {
                        companyList.clear();
                        companyList.addAll(companyBean.getData());
                        if (companyList.size() <= 0) {
                            removeCompany();
                        }
                    }
                    break;
                case DATE_FAIL:
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.LianJieYiChangShaoHouChangShi));
                    hideProgress();
                    break;

                case DATE_SUCCESS:
                    try {
                        String result = (String) message.obj;
                        JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                        // Here result is read as an int, whereas the company branch compares it as
                        // a string.
                        if (jsonObject.getInt("result") == 10000) {
                            DealCommisionDetailBean baseObject = new Gson().fromJson(result, DealCommisionDetailBean.class);
                            // Saved so the next queryDetailData sends it back as its timestamp
                            // parameter.
                            timestamp = String.valueOf(baseObject.getData().getTimestamp());
                            fillData(baseObject.getData().getTotalData());
                            List<DealCommisionDetailBean.DataBean.PageDataBean.RowsBean> progresslist = new ArrayList<>();
                            // On load-more, page advances only now that the next page has arrived,
                            // and the new rows are appended to the adapter's current list.
                            // Example: with page 2 shown, onLoad requests page 3, and this success
                            // sets page to 3. Otherwise the response rows replace the list.
                            if (isloadmore) {
                                page++;
                                progresslist = mDetailAdapter.getRowsBeen();
                                progresslist.addAll(baseObject.getData().getPageData().getRows());
                            } else {
                                progresslist = baseObject.getData().getPageData().getRows();
                            }
                            // An empty result hides the list and shows the no-data image without
                            // its text, but still hands the empty list to the adapter so no old
                            // rows remain.
                            if (progresslist.size() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                                mDetailAdapter.setRowsBeen(progresslist, current_type, viewType);
                            } else {
                                mDetailAdapter.setRowsBeen(progresslist, current_type, viewType);
                                layout_empty.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                                empty_tv.setVisibility(View.GONE);
                                empty_iv.setImageResource(R.drawable.bg_no_search_data);
                            }
                            // Gives RefreshLayout2 this response's row count and the server's
                            // total. A non-numeric total throws and lands in the catch below.
                            refreshLayout.setResultSize(baseObject.getData().getPageData().getRows().size(), Integer.parseInt(baseObject.getData().getPageData().getTotal()));
                        } else {
                            ToastUtils.showToastLong(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showDataParseError();
                    }
                    break;
            }
            return false;
        }
    });


    private String viewType = "";//统计类型
    private String bottomViewType = "";//查询类型
    private String dealDateEnd = "";//2018-08-06
    private String dealDateStart = "";//2018-08-06
    private String queryDateType = "1";//0、1: 按月  2: 按年
    private String companyName = "";

    /**
     * Builds the detail GET URL from the shared state and sends it. et_company and et_search text
     * are appended as typed, with et_search going to brokerName or houseName according to
     * current_type, and the finished string passes through WebViewActivity.urlparam before
     * sending.
     */
    private void queryDetailData() {
        String pwd = MD5Utils.md5("API_SECRET_PLACEHOLDER");
        String URL_STR = IP.dealCommissionSettlementDetail + pwd;

        URL_STR += "&userEncrypt=" + UserInfoUtils.getUserEncrypt(DealCommissionStatisticeDetailActivity.this) + "&userPushToken=" + UserInfoUtils.getUserPushToken(DealCommissionStatisticeDetailActivity.this);
        URL_STR += "&timestamp=" + timestamp;
        // Load-more asks for the page after the last one shown. Example: page 2 with isloadmore
        // true sends page=3&pageSize=15, while a fresh query sends page=1.
        URL_STR += "&page=" + (isloadmore ? page + 1 : page) + "&pageSize=" + pageSize;

        URL_STR += "&dealDateStart=" + dealDateStart;
        URL_STR += "&queryDateType=" + queryDateType;
        URL_STR += "&dealDateEnd=" + dealDateEnd;
        URL_STR += "&queryType=" + current_type;
        URL_STR += "&companyName=" + et_company.getText().toString();


        if (current_type.equals(QUERY_BY_BROKER)) {
            URL_STR += "&brokerName=" + et_search.getText().toString();
        } else {
            URL_STR += "&houseName=" + et_search.getText().toString();
        }

        URL_STR = WebViewActivity.urlparam(URL_STR);

        AppUtils.loadingDialog_show(DealCommissionStatisticeDetailActivity.this);

        // Turns on the indicator that matches the request type; mHandler turns both off again when
        // the result arrives.
        if (isloadmore) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(true);
        } else {
            refreshLayout.setRefreshing(true);
            refreshLayout.setLoading(false);
        }

        // Without a connection nothing is sent: a toast is shown and every dialog and indicator is
        // cleared at once.
        if (InternetUtils.getInstance().getNetConnect()) {
            isLoadingData = true;
            final HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, URL_STR, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Closes the loading dialog on the callback, then hands the raw string to
                    // mHandler for parsing.
                    AppUtils.close_dialog(DealCommissionStatisticeDetailActivity.this);
                    String result = responseInfo.result;
                    Message tempMsg = new Message();
                    tempMsg.what = DATE_SUCCESS;
                    tempMsg.obj = result;
                    mHandler.sendMessage(tempMsg);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The failure message only shows a toast, and the dialogs are closed here.
                    mHandler.obtainMessage(DATE_FAIL).sendToTarget();
                    AppUtils.close_dialog(DealCommissionStatisticeDetailActivity.this);
                    hideProgress();
                }
            });

        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
            AppUtils.close_dialog(DealCommissionStatisticeDetailActivity.this);
            hideProgress();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Fetches the company list with the same digest and user parameters. Nothing is sent when
     * offline, and the empty failure callback leaves companyList unchanged.
     */
    private void queryCompany() {
        String pwd = MD5Utils.md5("API_SECRET_PLACEHOLDER");
        String URL_STR = IP.dealCommissionSettlementCompanyList + pwd;
        URL_STR += "&userEncrypt=" + UserInfoUtils.getUserEncrypt(DealCommissionStatisticeDetailActivity.this) + "&userPushToken=" + UserInfoUtils.getUserPushToken(DealCommissionStatisticeDetailActivity.this);

        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, URL_STR, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Message tempMsg = new Message();
                    tempMsg.what = DATE_COMPANY_SUCCESS;
                    tempMsg.obj = result;
                    mHandler.sendMessage(tempMsg);
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    @Override
    public void layout_return() {
    }

    /**
     * Calls removeCompany first so the single picker view is detached before it is added again,
     * since adding a view that still has a parent throws. It then attaches the view, gives it the
     * current companyList and shows the container.
     */
    private void showCompanyList() {
        removeCompany();
        iv_down.setImageResource(R.drawable.icon_dealcommission_up);
        isCompanyViewShowing = true;
        int[] locs = new int[2];
        linear_company.getLocationInWindow(locs);
        ll_compy_content.addView(mCompanyListView);
        mCompanyListView.setOriginCompanyList(companyList);
        ll_compy_content.setVisibility(View.VISIBLE);
    }


    /**
     * Set by OnCompanyClick and consumed by the et_company TextWatcher, so it suppresses exactly
     * one text change.
     */
    private boolean isCompanyItemClick = false;
    private boolean isLoadingData = false;

    /**
     * Detaches the picker and hides its container, flipping the arrow back down and clearing
     * isCompanyViewShowing.
     */
    private void removeCompany() {
        iv_down.setImageResource(R.drawable.icon_dealcommission_down);
        isCompanyViewShowing = false;
        ll_compy_content.removeAllViews();
        ll_compy_content.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With the picker open, Back only closes it; otherwise the screen finishes as usual.
        if (isCompanyViewShowing) {
            removeCompany();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void OnCompanyClick(DealCommissionCompanyBean.DataBean dataBean) {
        // The flag must be set before setText, because setText fires the TextWatcher
        // synchronously. Selecting a company fills the box and moves the cursor to the end of the
        // name but does not query; the user still has to search.
        isCompanyItemClick = true;
        removeCompany();
        et_company.setText(dataBean.getCompanyName());
        et_company.setSelection(dataBean.getCompanyName().length());
    }

    @Override
    public void OnNoData() {
        // The picker reports that it has nothing to show, so it is closed.
        removeCompany();
    }


    //加载更多
    @Override
    public void onLoad() {
        // Marks the request as load-more, so queryDetailData asks for page + 1 and the success
        // handler appends the rows.
        isloadmore = true;
        queryDetailData();
    }

    //刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 and replaces the rows, keeping the current mode and
        // filters.
        page = 1;
        isloadmore = false;
        queryDetailData();
    }
}
