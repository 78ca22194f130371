/*
 * Runs a statistics screen with three tabs, for projects, companies and recommenders, where each
 * tab has its own search panel, paged result list and empty view. initView wires the panels, lists
 * and listeners, shows or hides tabs by the stored role, and starts one search per tab. It also
 * prefetches the project and company lists silently. search sends the GET request for a tab and,
 * on success, either replaces that tab's rows (refresh) or appends to them (load more). It tracks
 * the page number and server timestamp per tab. One shared overlay list (rel_project_list with
 * SelectAdapter) serves as the project or company dropdown for whichever panel opened it, and text
 * typed into a panel filters it; a picker dialog fills the panels' date-range fields.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.CustomerStatisticsSearchAdapter;
import com.brarinor.fwj.bean.CustomerStatisticsCompanyList;
import com.brarinor.fwj.bean.CustomerStatisticsProjectList;
import com.brarinor.fwj.bean.CustomerStatisticsSearchInfo;
import com.brarinor.fwj.listener.CustomerStatisticsSearchListener;
import com.brarinor.fwj.listener.CustomerStatisticsTextChangeListener;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DataLoadType;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.CustomerStatisticsSearchView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RefreshLayout2;
import com.brarinor.fwj.view.circlePicker.PickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 易推房客户统计
 */
public class CustomerStatisticsActivity extends Activity implements View.OnClickListener {

    /**
     * Full dropdown lists as last fetched by getSelectList, each with a synthetic first entry
     * added there. They stay null until the first successful fetch, and the search listener uses
     * that null to choose between reusing the cache and fetching again.
     */
    private List<CustomerStatisticsCompanyList.Data> companyList;
    private List<CustomerStatisticsProjectList.Data> projectList;
    /**
     * Lists that SelectAdapter actually renders: either the same object as the full list or a
     * filtered subset built by the text-change listener, so reopening a dropdown resets them to
     * the full list.
     */
    private List<CustomerStatisticsCompanyList.Data> showCompanyList;
    private List<CustomerStatisticsProjectList.Data> showProjectList;
    /**
     * Result rows for each tab, read by that tab's adapter; a refresh replaces the list with the
     * response's statements, and a load more appends to it.
     */
    private List<CustomerStatisticsSearchInfo.Row> projectSearchList;
    private List<CustomerStatisticsSearchInfo.Row> peopleSearchList;
    private List<CustomerStatisticsSearchInfo.Row> companySearchList;
    /**
     * Only showLoadingDialog assigns this and only dismissDialog reads it.
     */
    private Dialog loadingDialog;

    /**
     * Root layout; setStatusBar pads its top by the status bar height.
     */
    private RelativeLayout rl_main;

    private RefreshLayout2 refreshLayout_project;
    private RefreshLayout2 refreshLayout_company;
    private RefreshLayout2 refreshLayout_people;
    private ListView lv_project_list;
    /**
     * One search adapter per tab, each bound to its own refresh layout in initView.
     */
    private CustomerStatisticsSearchAdapter cspAdapter;
    private CustomerStatisticsSearchAdapter cscAdapter;
    private CustomerStatisticsSearchAdapter csrAdapter;

    /**
     * Overlay that holds lv_project_list; it is visible while any project or company dropdown is
     * open, and onBackPressed checks it to decide between closing the dropdown and leaving.
     */
    private View rel_project_list;
    private View view_title_company;
    private View ll_title_company;
    private View tv_title_company;
    private View tv_title_people;
    private View tv_title_project;
    private View line_title_people;
    private View line_title_company;
    private View line_title_project;
    private View ll_content_project;
    private View ll_content_people;
    private View ll_content_company;
    private View ll_project_result;
    private View ll_empty_project;
    private View ll_company_result;
    private View ll_empty_company;
    private View ll_people_result;
    private View ll_empty_people;
    /**
     * Search panels per tab; they build the request URL and parameters and hold the chosen
     * project, company and dates.
     */
    private CustomerStatisticsSearchView css_project;
    private CustomerStatisticsSearchView css_company;
    private CustomerStatisticsSearchView css_people;
    /**
     * Toggle label in the title bar, kept in step with the current tab's panel visibility by
     * checkTitle and the cs_search click handler.
     */
    private TextView title_bar_cs_search_text;
    /**
     * Created on the first dropdown open, then reused by switching its type; the text-change
     * listener does nothing while this is still null.
     */
    private SelectAdapter selectAdapter;
    /**
     * Current tab; the search toggle uses it, and getView captures it so that a dropdown pick goes
     * to the panel of the tab shown at that time.
     */
    private StatisticsType statisticsType = StatisticsType.TYPE_PROJECT;
    /**
     * Last successfully loaded page and server timestamp per tab. Load more asks for page + 1 with
     * the stored timestamp. Only a successful response updates these, so after a failed load more
     * the next attempt asks for the same page again. A refresh sets the page back to 1.
     */
    private int page_project = 1;
    private String tsp_project = "";
    private int page_company = 1;
    private String tsp_company = "";
    private int page_people = 1;
    private String tsp_people = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_statistics);
        // initView has to run first because it assigns rl_main, which setStatusBar pads.
        initView();
        setStatusBar();
    }

    /**
     * 状态栏处理
     */
    private void setStatusBar(){
        // Passes a transparent colour to the shared status bar helper, then paints the root white
        // so the area behind the status bar shows white.
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        rl_main.setBackgroundColor(Color.WHITE);
        //顶部内边距加上状态栏高度
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
                rl_main.getPaddingRight(), rl_main.getPaddingBottom());
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Title bar: the back button closes the screen through onClick, and the centre text is set
        // from a string resource.
        TextView tv_back = findViewById(R.id.title_bar_left);
        TextView tv_title = findViewById(R.id.title_bar_centre);
        View cs_search = findViewById(R.id.title_bar_cs_search);
        cs_search.setVisibility(View.VISIBLE);
        title_bar_cs_search_text = findViewById(R.id.title_bar_cs_search_text);
        tv_back.setOnClickListener(this);
        tv_back.setVisibility(View.VISIBLE);
        tv_title.setText(StringResourceUtils.getString(R.string.YiTuiJianKeHuTongJi));
        rel_project_list = findViewById(R.id.rel_project_list);
        // Any touch on the overlay area outside the list closes the dropdown; returning true
        // consumes the event, so views beneath it do not react.
        rel_project_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancelSelect();
                return true;
            }
        });
        // Shows or hides only the current tab's search panel and flips the label to match; each
        // tab keeps its own panel visibility across tab switches.
        cs_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (statisticsType) {
                    case TYPE_COMPANY:
                        if (css_company.getVisibility() == View.VISIBLE) {
                            css_company.setVisibility(View.GONE);
                            title_bar_cs_search_text.setText(StringResourceUtils.getString(R.string.ZhanKaiSouSuo));
                        } else {
                            css_company.setVisibility(View.VISIBLE);
                            title_bar_cs_search_text.setText(StringResourceUtils.getString(R.string.ShouQiSouSuo));
                        }
                        break;
                    case TYPE_PROJECT:
                        if (css_project.getVisibility() == View.VISIBLE) {
                            css_project.setVisibility(View.GONE);
                            title_bar_cs_search_text.setText(StringResourceUtils.getString(R.string.ZhanKaiSouSuo));
                        } else {
                            css_project.setVisibility(View.VISIBLE);
                            title_bar_cs_search_text.setText(StringResourceUtils.getString(R.string.ShouQiSouSuo));
                        }
                        break;
                    case TYPE_PEOPLE:
                        if (css_people.getVisibility() == View.VISIBLE) {
                            css_people.setVisibility(View.GONE);
                            title_bar_cs_search_text.setText(StringResourceUtils.getString(R.string.ZhanKaiSouSuo));
                        } else {
                            css_people.setVisibility(View.VISIBLE);
                            title_bar_cs_search_text.setText(StringResourceUtils.getString(R.string.ShouQiSouSuo));
                        }
                        break;
                }
            }
        });

        rl_main = findViewById(R.id.rl_main);

        refreshLayout_company = findViewById(R.id.refreshLayout_company);
        refreshLayout_project = findViewById(R.id.refreshLayout_project);
        refreshLayout_people = findViewById(R.id.refreshLayout_people);
        lv_project_list = findViewById(R.id.lv_project_list);
        ll_title_company = findViewById(R.id.ll_title_company);
        view_title_company = findViewById(R.id.view_title_company);
        tv_title_company = findViewById(R.id.tv_title_company);
        tv_title_people = findViewById(R.id.tv_title_people);
        tv_title_project = findViewById(R.id.tv_title_project);

        line_title_people = findViewById(R.id.line_title_people);
        line_title_company = findViewById(R.id.line_title_company);
        line_title_project = findViewById(R.id.line_title_project);

        ll_content_project = findViewById(R.id.ll_content_project);
        ll_content_people = findViewById(R.id.ll_content_people);
        ll_content_company = findViewById(R.id.ll_content_company);

        ll_project_result = findViewById(R.id.ll_project_result);
        ll_empty_project = findViewById(R.id.ll_empty_project);

        ll_company_result = findViewById(R.id.ll_company_result);
        ll_empty_company = findViewById(R.id.ll_empty_company);

        ll_people_result = findViewById(R.id.ll_people_result);
        ll_empty_people = findViewById(R.id.ll_empty_people);

        css_project = findViewById(R.id.css_project);
        css_company = findViewById(R.id.css_company);
        css_people = findViewById(R.id.css_people);

        // 设置三个搜索框的类型
        css_project.setType(StatisticsType.TYPE_PROJECT, customerStatisticsSearchListener, customerStatisticsTextChangeListener);
        // Each of the three panels gets the same two listener objects. Field initializers run when
        // the activity is constructed, so both listeners already exist when onCreate reaches this
        // point.
        css_company.setType(StatisticsType.TYPE_COMPANY, customerStatisticsSearchListener, customerStatisticsTextChangeListener);
        css_people.setType(StatisticsType.TYPE_PEOPLE, customerStatisticsSearchListener, customerStatisticsTextChangeListener);

        tv_title_company.setOnClickListener(this);
        tv_title_project.setOnClickListener(this);
        tv_title_people.setOnClickListener(this);

        // Adapters start with the still-null row lists; search hands them real lists later through
        // setData.
        cspAdapter = new CustomerStatisticsSearchAdapter(this, projectSearchList, StatisticsType.TYPE_PROJECT);
        refreshLayout_project.setAdapter(cspAdapter);
        // Load more asks for the next page together with the timestamp from the last successful
        // response for this tab.
        refreshLayout_project.setOnLoadListener(new RefreshLayout2.OnLoadListener() {
            @Override
            public void onLoad() {
                search(css_project.getSearchUrl(page_project + 1, tsp_project), StatisticsType.TYPE_PROJECT,
                        DataLoadType.LOAD_MORE, page_project + 1, css_project.getSearchParams());
            }
        });
        // Pull-to-refresh always asks for page 1 through the one-argument getSearchUrl, which
        // receives no timestamp.
        refreshLayout_project.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(css_project.getSearchUrl(1), StatisticsType.TYPE_PROJECT,
                        DataLoadType.REFRESH, 1, css_project.getSearchParams());
            }
        });

        csrAdapter = new CustomerStatisticsSearchAdapter(this, peopleSearchList, StatisticsType.TYPE_PEOPLE);
        refreshLayout_people.setAdapter(csrAdapter);
        refreshLayout_people.setOnLoadListener(new RefreshLayout2.OnLoadListener() {
            @Override
            public void onLoad() {
                search(css_people.getSearchUrl(page_people + 1, tsp_people), StatisticsType.TYPE_PEOPLE,
                        DataLoadType.LOAD_MORE, page_people + 1, css_people.getSearchParams());
            }
        });
        refreshLayout_people.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(css_people.getSearchUrl(1), StatisticsType.TYPE_PEOPLE,
                        DataLoadType.REFRESH, 1, css_people.getSearchParams());
            }
        });

        cscAdapter = new CustomerStatisticsSearchAdapter(this, companySearchList, StatisticsType.TYPE_COMPANY);
        refreshLayout_company.setAdapter(cscAdapter);
        refreshLayout_company.setOnLoadListener(new RefreshLayout2.OnLoadListener() {
            @Override
            public void onLoad() {
                search(css_company.getSearchUrl(page_company + 1, tsp_company), StatisticsType.TYPE_COMPANY,
                        DataLoadType.LOAD_MORE, page_company + 1, css_company.getSearchParams());
            }
        });
        refreshLayout_company.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(css_company.getSearchUrl(1), StatisticsType.TYPE_COMPANY,
                        DataLoadType.REFRESH, 1, css_company.getSearchParams());
            }
        });

        // The company and recommender result layouts share a header row layout, so the tv_name
        // header is relabelled for each of them.
        TextView tv_name_company = (TextView) ll_company_result.findViewById(R.id.tv_name);
        TextView tv_name_people = (TextView) ll_people_result.findViewById(R.id.tv_name);
        tv_name_company.setText(StringResourceUtils.getString(R.string.GongSi));
        tv_name_people.setText(StringResourceUtils.getString(R.string.TuiJianRen1));

        // The stored role decides the layout: the first branch keeps all three tabs, the second
        // hides the company tab, and any other role closes the screen.
        String roleType = SharedPreferencesUtil.getString("roleType");
        if (roleType.equals(getResources().getString(R.string.APP_IHK_DUTY))) {// 极易推
            setTypeSelect(StatisticsType.TYPE_PROJECT);
            // Starts all three searches at once so each tab already has data when the user
            // switches to it; false keeps each panel visible.
            if (customerStatisticsSearchListener != null) {
                customerStatisticsSearchListener.toSearch(StatisticsType.TYPE_PROJECT, false); // 先根据默认的显示来加载数据
                customerStatisticsSearchListener.toSearch(StatisticsType.TYPE_COMPANY, false);
                customerStatisticsSearchListener.toSearch(StatisticsType.TYPE_PEOPLE, false);
            }
        } else if (roleType.equals(getResources().getString(R.string.APP_IHK_SALES)) ||
                roleType.equals(getResources().getString(R.string.APP_IHK_BRANCH_DUTY)) ||
                roleType.equals(getResources().getString(R.string.APP_PARTNERS_DUTY))) {// 易推房案场销售、案场负责人、渠道商
            setTypeSelect(StatisticsType.TYPE_PROJECT);
            if (customerStatisticsSearchListener != null) {
                customerStatisticsSearchListener.toSearch(StatisticsType.TYPE_PROJECT, false); // 先根据默认的显示来加载数据
                customerStatisticsSearchListener.toSearch(StatisticsType.TYPE_COMPANY, false);
                customerStatisticsSearchListener.toSearch(StatisticsType.TYPE_PEOPLE, false);
            }
            // Roles in this branch lose the company tab and its divider, and the project panel
            // loses its company filter.
            ll_title_company.setVisibility(View.GONE);
            view_title_company.setVisibility(View.GONE);
            css_project.hideCompany();

            // The partner role also loses the company filter on the recommender panel.
            if (roleType.equals(getResources().getString(R.string.APP_PARTNERS_DUTY))) { // 渠道商
                css_people.hideCompany();
            }
        } else { // 其他不允许进入
            // finish() does not return from initView, so the prefetch calls below still run for
            // this case.
            finish();
        }

        // Silent prefetch of the project list (1) and company list (2): with no anchor and silent
        // set, these calls only fill the caches and never open the dropdown or show a toast.
        getSelectList(true, 1, null, StatisticsType.TYPE_PROJECT);
        getSelectList(true, 2, null, StatisticsType.TYPE_PROJECT);

    }

    /**
     * Marks exactly one tab as selected. Underlines become INVISIBLE so the tab row keeps its
     * size, while content panes become GONE so only the chosen pane takes space.
     */
    private void setTypeSelect(StatisticsType type) {
        statisticsType = type;
        tv_title_company.setSelected(statisticsType == StatisticsType.TYPE_COMPANY);
        tv_title_people.setSelected(statisticsType == StatisticsType.TYPE_PEOPLE);
        tv_title_project.setSelected(statisticsType == StatisticsType.TYPE_PROJECT);
        line_title_company.setVisibility(statisticsType == StatisticsType.TYPE_COMPANY ? View.VISIBLE : View.INVISIBLE);
        line_title_people.setVisibility(statisticsType == StatisticsType.TYPE_PEOPLE ? View.VISIBLE : View.INVISIBLE);
        line_title_project.setVisibility(statisticsType == StatisticsType.TYPE_PROJECT ? View.VISIBLE : View.INVISIBLE);
        ll_content_company.setVisibility(statisticsType == StatisticsType.TYPE_COMPANY ? View.VISIBLE : View.GONE);
        ll_content_people.setVisibility(statisticsType == StatisticsType.TYPE_PEOPLE ? View.VISIBLE : View.GONE);
        ll_content_project.setVisibility(statisticsType == StatisticsType.TYPE_PROJECT ? View.VISIBLE : View.GONE);
        checkTitle(type);
    }

    /**
     * Sets the toggle label from the given tab's panel visibility: R.string.ShouQiSouSuo when the
     * panel is shown, R.string.ZhanKaiSouSuo otherwise. The default of true only matters for a
     * type the switch does not handle.
     */
    private void checkTitle(StatisticsType type){
        boolean isShow = true;
        switch (type) {
            case TYPE_COMPANY:
                isShow = css_company.getVisibility() == View.VISIBLE;
                break;
            case TYPE_PROJECT:
                isShow = css_project.getVisibility() == View.VISIBLE;
                break;
            case TYPE_PEOPLE:
                isShow = css_people.getVisibility() == View.VISIBLE;
                break;
            default:
                break;
        }
        title_bar_cs_search_text.setText(StringResourceUtils.getString(isShow ?
                R.string.ShouQiSouSuo : R.string.ZhanKaiSouSuo));
    }

    /**
     * 显示进度条
     */
    private void showLoadingDialog(Context context) {
        // Returns early only when both the old dialog and the context are null; otherwise it
        // builds a new dialog each call, replacing the field. Any exception is swallowed, so the
        // caller goes on.
        try {
            if (loadingDialog == null && context == null) {
                return;
            }
            loadingDialog = new ProgressDialog().reateLoadingDialog(context);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束进度条
     */
    private void dismissDialog() {
        // Dismisses only a dialog that is currently showing, and swallows exceptions the same way.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the back button and the three tab titles; a tab click only switches panes and
        // does not start a new search.
        switch (view.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.tv_title_company:
                setTypeSelect(StatisticsType.TYPE_COMPANY);
                break;
            case R.id.tv_title_people:
                setTypeSelect(StatisticsType.TYPE_PEOPLE);
                break;
            case R.id.tv_title_project:
                setTypeSelect(StatisticsType.TYPE_PROJECT);
                break;
        }
    }

    /**
     * Loads one page for one tab. The URL passes through WebViewActivity.urlparam before it is
     * logged and sent. The result is applied to that tab's list, adapter, paging fields and empty
     * view. Every path that does not succeed calls stopLoading, so the spinner of the given load
     * type is cleared.
     */
    private void search(String url, final StatisticsType type, final DataLoadType loadType,
                        final int page, final Bundle params) {
        LogUtils.d(WebViewActivity.urlparam(MyApplication.getContext(), url));
        HttpUtils httpUtils = new HttpUtils();

        // Without a connection, no request is sent; the user sees a network error, and the spinner
        // stops at once.
        if (InternetUtils.getInstance().getNetConnect()) {
            httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), url),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastUtils.showLoadError();
                            stopLoading(type, loadType);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            // An empty string for data is rewritten to an empty object so Gson can
                            // map it onto the data object instead of failing on a string.
                            result = result.indexOf("\"data\":\"\"") > 0 ?
                                    result.replace("\"data\":\"\"", "\"data\":{}") : result;
                            LogUtils.i("result:: " + result);
                            CustomerStatisticsSearchInfo info = new Gson().fromJson(result, CustomerStatisticsSearchInfo.class);
                            // Only the result code "10000" takes the success branch; any other
                            // code stops the spinner and shows the server's message.
                            if (info.result.equals("10000")) {
                                // Missing statements become an empty list, so the size and addAll
                                // calls below always have a list to work on.
                                if (info.data.statements == null) {
                                    info.data.statements = new ArrayList<>();
                                }
                                // Refresh: replaces the tab's rows, stores the page and timestamp,
                                // and shows the empty view when the server's total is zero.
                                switch (loadType) {
                                    case REFRESH:
                                        switch (type) {
                                            case TYPE_COMPANY:
                                                refreshLayout_company.setRefreshing(false);
                                                page_company = page;
                                                companySearchList = info.data.statements;
                                                tsp_company = info.data.timestamp;
                                                cscAdapter.setData(companySearchList, params);
                                                // Reports one less than the number of rows held,
                                                // never below zero, along with the server's total: 0
                                                // rows gives 0, and 20 rows gives 19.
                                                refreshLayout_company.setResultSize(Math.max(0,companySearchList.size() - 1),
                                                        info.data.total);
                                                if (info.data.total == 0) {
                                                    ll_empty_company.setVisibility(View.VISIBLE);
                                                    ll_company_result.setVisibility(View.GONE);
                                                } else {
                                                    ll_empty_company.setVisibility(View.GONE);
                                                    ll_company_result.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case TYPE_PROJECT:
                                                refreshLayout_project.setRefreshing(false);
                                                page_project = page;
                                                projectSearchList = info.data.statements;
                                                tsp_project = info.data.timestamp;
                                                cspAdapter.setData(projectSearchList, params);
                                                refreshLayout_project.setResultSize(Math.max(0, projectSearchList.size() - 1),
                                                        info.data.total);
                                                if (info.data.total == 0) {
                                                    ll_empty_project.setVisibility(View.VISIBLE);
                                                    ll_project_result.setVisibility(View.GONE);
                                                } else {
                                                    ll_empty_project.setVisibility(View.GONE);
                                                    ll_project_result.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case TYPE_PEOPLE:
                                                peopleSearchList = info.data.statements;
                                                csrAdapter.setData(peopleSearchList, params);
                                                refreshLayout_people.setRefreshing(false);
                                                page_people = page;
                                                peopleSearchList = info.data.statements;
                                                tsp_people = info.data.timestamp;
                                                csrAdapter.setData(peopleSearchList, params);
                                                refreshLayout_people.setResultSize(Math.max(0, peopleSearchList.size() - 1),
                                                        info.data.total);
                                                if (info.data.total == 0) {
                                                    ll_empty_people.setVisibility(View.VISIBLE);
                                                    ll_people_result.setVisibility(View.GONE);
                                                } else {
                                                    ll_empty_people.setVisibility(View.GONE);
                                                    ll_people_result.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                        }
                                        break;
                                    // Load more appends to the list kept from the last refresh and
                                    // leaves the empty-view toggle as it was.
                                    case LOAD_MORE:
                                        switch (type) {
                                            case TYPE_COMPANY:
                                                refreshLayout_company.setLoading(false);
                                                page_company = page;
                                                tsp_company = info.data.timestamp;
                                                companySearchList.addAll(info.data.statements);
                                                cscAdapter.setData(companySearchList, params);
                                                refreshLayout_company.setResultSize(Math.max(0,companySearchList.size() - 1),
                                                        info.data.total);
                                                break;
                                            case TYPE_PROJECT:
                                                refreshLayout_project.setLoading(false);
                                                page_project = page;
                                                tsp_project = info.data.timestamp;
                                                projectSearchList.addAll(info.data.statements);
                                                cspAdapter.setData(projectSearchList, params);
                                                refreshLayout_project.setResultSize(Math.max(0,projectSearchList.size() - 1),
                                                        info.data.total);
                                                break;
                                            case TYPE_PEOPLE:
                                                refreshLayout_people.setLoading(false);
                                                page_people = page;
                                                tsp_people = info.data.timestamp;
                                                peopleSearchList.addAll(info.data.statements);
                                                csrAdapter.setData(peopleSearchList, params);
                                                refreshLayout_people.setResultSize(Math.max(0,peopleSearchList.size() - 1),
                                                        info.data.total);
                                                break;
                                        }
                                        break;
                                }

                            } else {
                                // A response that parses but carries another result code stops the
                                // spinner first, then shows the server's message.
                                stopLoading(type, loadType);
                                ToastUtils.showToastShort(info.msg);
                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
            stopLoading(type, loadType);
        }
    }

    /**
     * Chooses the tab's refresh layout, with any type other than company or recommender falling
     * back to the project layout, and clears the spinner that matches the load type.
     */
    private void stopLoading(StatisticsType type, DataLoadType loadType) {
        RefreshLayout2 layout = type == StatisticsType.TYPE_COMPANY ? refreshLayout_company
                : type == StatisticsType.TYPE_PEOPLE ? refreshLayout_people : refreshLayout_project;
        if (loadType == DataLoadType.LOAD_MORE) {
            layout.setLoading(false);
        } else {
            layout.setRefreshing(false);
        }
    }

    /**
     * 获取下拉列表
     *
     * @param silent 是否静默（不显示提示）
     * @param type   1是项目，2是公司
     */
    private void getSelectList(final boolean silent, final int type,
                               final View anchorView, final StatisticsType showType) {
        // Type 1 fetches the project list and type 2 the company list. A silent call never shows
        // toasts and never opens the dropdown, while a non-silent call opens it at anchorView for
        // showType once a response arrives.
        String url = IP.getCustomerStatisticsProjectList;
        if (type == 2) {
            url = IP.getCustomerStatisticsCompanyList;
        }
        LogUtils.d(WebViewActivity.urlparam(MyApplication.getContext(), url));
        HttpUtils httpUtils = new HttpUtils();
        if (InternetUtils.getInstance().getNetConnect()) {
            httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), url),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (!silent) {
                                ToastUtils.showLoadError();
                            }

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            // Here an empty data string becomes an empty array, because these
                            // responses map data to a list.
                            result = result.indexOf("\"data\":\"\"") > 0 ?
                                    result.replace("\"data\":\"\"", "\"data\":[]") : result;
                            LogUtils.i("result:: " + result);

                            Gson gson = new Gson();
                            if (type == 1) {
                                CustomerStatisticsProjectList list = gson.fromJson(result, CustomerStatisticsProjectList.class);
                                if (list.result.equals("10000")) {
                                    projectList = list.data;
                                    if (projectList == null) {
                                        projectList = new ArrayList<>();
                                    }
                                    // The entry is built through the parsed list object because
                                    // Data is an inner class. It is placed at index 0 with ids of
                                    // "-1" and the R.string.QuanBu label.
                                    CustomerStatisticsProjectList.Data data = list.new Data();
                                    data.houseName = StringResourceUtils.getString(R.string.QuanBu);
                                    data.cityId = "-1";
                                    data.id = "-1";
                                    data.linkProjectInfoId = "-1";
                                    projectList.add(0, data);
                                    // The shown list is the same object as the cached list, so
                                    // later filtering must build a new list instead of editing
                                    // this one.
                                    showProjectList = projectList;
                                } else {
                                    // Falls back to R.string.ShuJuYiChang when the server sends no
                                    // message.
                                    String msg = list.msg != null ? list.msg : StringResourceUtils.getString(R.string.ShuJuYiChang);
                                    if (!silent) {
                                        ToastUtils.showToastShort(msg);
                                    }
                                }
                            } else if (type == 2) {
                                CustomerStatisticsCompanyList list = gson.fromJson(result, CustomerStatisticsCompanyList.class);
                                if (list.result.equals("10000")) {
                                    companyList = list.data;
                                    if (companyList == null) {
                                        companyList = new ArrayList<>();
                                    }
                                    CustomerStatisticsCompanyList.Data data = list.new Data();
                                    data.companyName = StringResourceUtils.getString(R.string.QuanBu);
                                    data.id = "-1";
                                    companyList.add(0, data);
                                    showCompanyList = companyList;
                                } else {
                                    String msg = list.msg != null ? list.msg : StringResourceUtils.getString(R.string.ShuJuYiChang);
                                    if (!silent) {
                                        ToastUtils.showToastShort(msg);
                                    }
                                }
                            }

                            // Runs after either branch, so a non-silent call opens the dropdown
                            // even when the result code was not a success; the list then shows
                            // whatever the shown list holds.
                            if (!silent) {
                                showSelectLayout(anchorView, showType, type);
                            }
                        }
                    });
        } else {
            if (!silent) {
                ToastUtils.showNetworkError();
            }
        }
    }

    /**
     * 显示项目下拉框
     */
    private void showSelectLayout(View anchorView, StatisticsType type, int position) {
        // Without an anchor there is no position to place the list, so nothing opens.
        if (anchorView == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        rel_project_list.setVisibility(View.VISIBLE);
        String selected = "";
        // Position 1 opens the project list and 2 the company list. The matching panel field is
        // enabled and its current value becomes the highlighted entry. The recommender tab handles
        // only the company list.
        switch (type) {
            case TYPE_COMPANY:
                if (position == 1) {
                    css_company.setProjectEnable(true);
                    selected = css_company.getProject();
                } else if (position == 2) {
                    css_company.setCompanyEnable(true);
                    selected = css_company.getCompany();
                }
                break;
            case TYPE_PROJECT:
                if (position == 1) {
                    css_project.setProjectEnable(true);
                    selected = css_project.getProject();
                } else if (position == 2) {
                    css_project.setCompanyEnable(true);
                    selected = css_project.getCompany();
                }
                break;
            case TYPE_PEOPLE:
                if (position == 2) {
                    css_people.setCompanyEnable(true);
                    selected = css_people.getCompany();
                }
                break;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                lv_project_list.getLayoutParams();
        // Turns the anchor's on-screen Y into a top margin by removing the status bar height: an
        // anchor at 400 px with a 60 px status bar gives a 340 px margin.
        params.topMargin = location[1] - ScreenUtils.getStatusBarHeight(this);
        lv_project_list.setLayoutParams(params);
        // The adapter is created on the first open; later opens only switch its list type and
        // highlight and then redraw.
        if (selectAdapter == null) {
            selectAdapter = new SelectAdapter(position, selected);
            lv_project_list.setAdapter(selectAdapter);
        } else {
            selectAdapter.setType(position, selected);
            selectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the overlay and turns off both dropdown fields on every panel, whichever one opened
     * it.
     */
    private void cancelSelect() {
        rel_project_list.setVisibility(View.GONE);
        css_company.setCompanyEnable(false);
        css_company.setProjectEnable(false);
        css_people.setCompanyEnable(false);
        css_people.setProjectEnable(false);
        css_project.setCompanyEnable(false);
        css_project.setProjectEnable(false);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown first; only a second press leaves the screen.
        if (rel_project_list.getVisibility() == View.VISIBLE) {
            cancelSelect();
        } else {
            finish();
        }
    }
    /**
     * 显示日期弹框
     *
     * @param isStart 是否开始时间
     * @param date    时间文本
     * @param time    另一端已选的时间，未选时为空
     */
    private void showDatePicker(final boolean isStart, String date, final StatisticsType type,
                                final String time, final View view) {
        // Date dialog for one end of a range. date is the field's current text, and time is the
        // other end as year-month-day, or empty when that end is unset. The pick is stored only
        // when it keeps the start strictly before the end.
        final PickerDialog mDialogActivityStart = new PickerDialog(this,
                R.style.CommissionDialog);

        Window window = mDialogActivityStart.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is the screen width minus 80 dp: on a 1080 px screen at density 3 that gives
        // 1080 - 240 = 840 px.
        lp.width = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 80);
        window.setAttributes(lp);
        // An empty field opens the picker on today's date, formatted with the pattern below.
        if (!TextUtils.isEmpty(date)) {
            mDialogActivityStart.setTargetDate(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd");
            date = sdf.format(new Date());
            mDialogActivityStart.setTargetDate(date);
        }

        mDialogActivityStart.setButtonClick(new PickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] time1) {
                // End date: compares the picked date with the start date already set in the other
                // field.
                if (!isStart) {

                    // An empty time means no start date is set, so any end date is accepted.
                    if (!time.isEmpty()) {
                        Calendar c1 = Calendar.getInstance();
                        c1.set(time1[0], time1[1], time1[2]);
                        String[] ti = time.split("-");
                        Calendar c2 = Calendar.getInstance();
                        // Both calendars are filled with the same year, month and day convention,
                        // so comparing them stays consistent.
                        c2.set(Integer.valueOf(ti[0]), Integer.valueOf(ti[1]), Integer.valueOf(ti[2]));
                        // The pick is accepted only when the start falls strictly before it. A
                        // pick on the same day as the start fails the strict < 0 test, which shows
                        // a toast and leaves the dialog open.
                        if (c2.compareTo(c1) < 0) {
                            setDate(type, view, time1);
                        } else {
                            AppUtils.showShortToast(StringResourceUtils.getString(R.string.JieShuShiJianYaoDaYuKaiShiShiJian));
                            return;
                        }
                    } else {
                        setDate(type, view, time1);

                    }
                } else {
                    // Start date: the picked date must fall strictly before the end date already
                    // set; a same-day pick is rejected in the same way.
                    if (!time.isEmpty()) {
                        String[] ti = time.split("-");
                        Calendar c1 = Calendar.getInstance();
                        c1.set(Integer.valueOf(ti[0]), Integer.valueOf(ti[1]), Integer.valueOf(ti[2]));
                        Calendar c2 = Calendar.getInstance();
                        c2.set(time1[0], time1[1], time1[2]);

                        if (c2.compareTo(c1) < 0) {
                            setDate(type, view, time1);
                        } else {
                            AppUtils.showShortToast(StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian));
                            return;
                        }
                    } else {
                        setDate(type, view, time1);
                    }
                }
                // The dialog is dismissed only after an accepted pick, because the rejection paths
                // return before this line.
                mDialogActivityStart.dismiss();

            }
        });
        mDialogActivityStart.show();

    }

    /**
     * Tabs of the screen; the search panel and listener methods also take this type as a
     * parameter.
     */
    public enum StatisticsType {
        TYPE_PROJECT,
        TYPE_COMPANY,
        TYPE_PEOPLE
    }

    /**
     * Dropdown adapter: rows come from showProjectList or showCompanyList by position, each row's
     * click listener writes the pick to the current tab's panel, and the row whose text equals the
     * selected value is drawn in the highlight colour.
     */
    private class SelectAdapter extends BaseAdapter {

        /**
         * type 1 renders projects and any other value renders companies; color_bg holds the
         * selected label to highlight.
         */
        private int type = 1;
        private String color_bg;

        public SelectAdapter(int flag, String color) {
            // With no selection, the synthetic R.string.QuanBu entry's label is highlighted
            // instead.
            if(color == null || color.equals("")){
                color = StringResourceUtils.getString(R.string.QuanBu);
            }
            this.type = flag;
            this.color_bg = color;
        }

        public void setType(int flag, String color) {
            if(color == null || color.equals("")){
                color = StringResourceUtils.getString(R.string.QuanBu);
            }
            this.type = flag;
            this.color_bg = color;
        }

        public int getType(){
            return type;
        }

        @Override
        public int getCount() {
            if (type == 1) {
                return showProjectList != null ? showProjectList.size() : 0;
            }
            return showCompanyList != null ? showCompanyList.size() : 0;

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(CustomerStatisticsActivity.this, R.layout
                    .item_customer_statistics_project, null);
            TextView tv_project = v.findViewById(R.id.tv_name);
            if (type == 1) {
                CustomerStatisticsProjectList.Data data = showProjectList.get(i);
                tv_project.setText(data.houseName);
                // The listener captures statisticsType when the row is bound, which decides which
                // panel receives the pick.
                tv_project.setOnClickListener(new ProjectClickListener(data, statisticsType));
            } else {
                CustomerStatisticsCompanyList.Data data = showCompanyList.get(i);
                tv_project.setText(data.companyName);
                tv_project.setOnClickListener(new CompanyClickListener(data, statisticsType));
            }

            // The comparison uses the trimmed row text, so the selected value must match the label
            // exactly.
            if(color_bg != null && color_bg.equals(tv_project.getText().toString().trim())){
                tv_project.setTextColor(Color.parseColor("#f73333"));
            }else {
                tv_project.setTextColor(Color.parseColor("#333333"));
            }
            return v;
        }
    }

    /**
     * Writes a picked project into the company or project panel and closes the overlay; for the
     * recommender tab it only closes the overlay.
     */
    private class ProjectClickListener implements View.OnClickListener {

        private CustomerStatisticsProjectList.Data data;
        private StatisticsType type;

        public ProjectClickListener(CustomerStatisticsProjectList.Data data, StatisticsType type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            switch (type) {
                case TYPE_COMPANY:
                    css_company.setProject(data);
                    css_company.setProjectEnable(false);
                    break;
                case TYPE_PROJECT:
                    css_project.setProject(data);
                    css_project.setProjectEnable(false);
                    break;
            }
            rel_project_list.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a picked company into the panel of the captured tab, disables that panel's company
     * field and closes the overlay.
     */
    private class CompanyClickListener implements View.OnClickListener {

        private CustomerStatisticsCompanyList.Data data;
        private StatisticsType type;

        public CompanyClickListener(CustomerStatisticsCompanyList.Data data, StatisticsType type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            switch (type) {
                case TYPE_COMPANY:
                    css_company.setCompany(data);
                    css_company.setCompanyEnable(false);
                    break;
                case TYPE_PROJECT:
                    css_project.setCompany(data);
                    css_project.setCompanyEnable(false);
                    break;
                case TYPE_PEOPLE:
                    css_people.setCompany(data);
                    css_people.setCompanyEnable(false);
                    break;
            }
            rel_project_list.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from the search panels: opening dropdowns, opening the date picker and starting a
     * search.
     */
    private CustomerStatisticsSearchListener customerStatisticsSearchListener
            = new CustomerStatisticsSearchListener() {

        @Override
        public void showProjectList(View view, StatisticsType type) {
            // A cached list is shown at once with any earlier filter dropped; otherwise a
            // non-silent fetch opens the dropdown when it returns.
            if (projectList != null) {
                showProjectList = projectList;
                showSelectLayout(view, type, 1);
            } else {
                getSelectList(false, 1, view, type);
            }
        }

        @Override
        public void showCompanyList(View view, StatisticsType type) {
            if (companyList != null) {
                showCompanyList = companyList;
                showSelectLayout(view, type, 2);
            } else {
                getSelectList(false, 2, view, type);
            }
        }

        @Override
        public void showDateList(View view, StatisticsType type, int year, int month, int day) {
            boolean isStart = false;
            switch (view.getId()) {
                case R.id.tv_deal_date_pre:
                case R.id.tv_recommend_date_pre:
                case R.id.tv_visit_date_pre:
                    isStart = true;
                    break;
            }
            String date = ((TextView) view).getText().toString().trim();
            showDatePicker(isStart, date, type, year == 0 ? "" : year + "-" + month + "-" + day, view);
        }


        @Override
        public void toSearch(StatisticsType type, boolean isFormDate) {
            String url = "";
            Bundle searchParams = null;
            switch (type) {
                case TYPE_COMPANY:
                    url = css_company.getSearchUrl(1);
                    // Shows the result area ahead of time; search switches to the empty view if
                    // the total comes back as zero.
                    ll_company_result.setVisibility(View.VISIBLE);
                    ll_empty_company.setVisibility(View.GONE);
                    refreshLayout_company.setRefreshing(true);
                    // A search started with isFormDate set hides the panel, and checkTitle below
                    // updates the toggle label to match.
                    css_company.setVisibility(isFormDate ? View.GONE : View.VISIBLE);
                    searchParams = css_company.getSearchParams();
                    break;
                case TYPE_PROJECT:
                    url = css_project.getSearchUrl(1);
                    ll_project_result.setVisibility(View.VISIBLE);
                    ll_empty_project.setVisibility(View.GONE);
                    refreshLayout_project.setRefreshing(true);
                    css_project.setVisibility(isFormDate ? View.GONE : View.VISIBLE);
                    searchParams = css_project.getSearchParams();
                    break;
                case TYPE_PEOPLE:
                    url = css_people.getSearchUrl(1);
                    ll_people_result.setVisibility(View.VISIBLE);
                    ll_empty_people.setVisibility(View.GONE);
                    refreshLayout_people.setRefreshing(true);
                    css_people.setVisibility(isFormDate ? View.GONE : View.VISIBLE);
                    searchParams = css_people.getSearchParams();
                    break;
            }
            search(url, type, DataLoadType.REFRESH, 1, searchParams);
            if(isFormDate){
                checkTitle(type);
            }
        }
    };

    /**
     * Filters the open dropdown as the user types and reuses the list type the adapter was last
     * opened with.
     */
    private CustomerStatisticsTextChangeListener customerStatisticsTextChangeListener =
            new CustomerStatisticsTextChangeListener() {
                @Override
                public void onTextChange(View v, String s, StatisticsType statisticsType, int type) {
                    if (selectAdapter != null){
                        if (selectAdapter.getType() == 1){
                            List<CustomerStatisticsProjectList.Data> list = new ArrayList<>();
                            if (projectList != null){
                                for(int i = 0; i < projectList.size(); i++){
                                    CustomerStatisticsProjectList.Data data = projectList.get(i);
                                    // Matching is a case-sensitive substring test on the label; an
                                    // empty string matches every entry, including the synthetic
                                    // first one.
                                    if (data.houseName.contains(s)){
                                        list.add(projectList.get(i));
                                    }
                                }
                            }
                            showProjectList = list;
                            selectAdapter.notifyDataSetChanged();
                            // When nothing matches, the overlay is hidden; otherwise it is placed
                            // again under the view that is being edited.
                            if (showProjectList.size() == 0){ //隐藏列表框
                                rel_project_list.setVisibility(View.GONE);
                            }else {
                                showSelectLayout(v, statisticsType, selectAdapter.getType());
                            }
                        }else if (selectAdapter.getType() == 2){
                            List<CustomerStatisticsCompanyList.Data> list = new ArrayList<>();
                            if (companyList != null){
                                for(int i = 0; i < companyList.size(); i++){
                                    CustomerStatisticsCompanyList.Data data = companyList.get(i);
                                    if (data.companyName.contains(s)){
                                        list.add(companyList.get(i));
                                    }
                                }
                            }
                            showCompanyList = list;
                            selectAdapter.notifyDataSetChanged();
                            if (showCompanyList.size() == 0){ //隐藏列表框
                                rel_project_list.setVisibility(View.GONE);
                            }else {
                                showSelectLayout(v, statisticsType, selectAdapter.getType());
                            }
                        }
                    }
                }
            };

    /**
     * Sends a confirmed picker date to the setter on the given tab's panel that matches the
     * clicked field: deal, recommend or visit, start or end. Year, month and day pass through
     * exactly as the picker gave them.
     */
    public void setDate(StatisticsType type, View view, Integer[] time) {
        int year = time[0];
        int month = time[1];
        int day = time[2];
        switch (view.getId()) {
            case R.id.tv_deal_date_pre:
                switch (type) {
                    case TYPE_COMPANY:
                        css_company.setDealPreDate(year, month, day);
                        break;
                    case TYPE_PROJECT:
                        css_project.setDealPreDate(year, month, day);
                        break;
                    case TYPE_PEOPLE:
                        css_people.setDealPreDate(year, month, day);
                        break;
                }
                break;
            case R.id.tv_deal_date_end:
                switch (type) {
                    case TYPE_COMPANY:
                        css_company.setDealEndDate(year, month, day);
                        break;
                    case TYPE_PROJECT:
                        css_project.setDealEndDate(year, month, day);
                        break;
                    case TYPE_PEOPLE:
                        css_people.setDealEndDate(year, month, day);
                        break;
                }
                break;
            case R.id.tv_recommend_date_pre:
                switch (type) {
                    case TYPE_COMPANY:
                        css_company.setRecommendPreDate(year, month, day);
                        break;
                    case TYPE_PROJECT:
                        css_project.setRecommendPreDate(year, month, day);
                        break;
                    case TYPE_PEOPLE:
                        css_people.setRecommendPreDate(year, month, day);
                        break;
                }
                break;
            case R.id.tv_recommend_date_end:
                switch (type) {
                    case TYPE_COMPANY:
                        css_company.setRecommendEndDate(year, month, day);
                        break;
                    case TYPE_PROJECT:
                        css_project.setRecommendEndDate(year, month, day);
                        break;
                    case TYPE_PEOPLE:
                        css_people.setRecommendEndDate(year, month, day);
                        break;
                }
                break;
            case R.id.tv_visit_date_pre:
                switch (type) {
                    case TYPE_COMPANY:
                        css_company.setVisitPreDate(year, month, day);
                        break;
                    case TYPE_PROJECT:
                        css_project.setVisitPreDate(year, month, day);
                        break;
                    case TYPE_PEOPLE:
                        css_people.setVisitPreDate(year, month, day);
                        break;
                }
                break;
            case R.id.tv_visit_date_end:
                switch (type) {
                    case TYPE_COMPANY:
                        css_company.setVisitEndDate(year, month, day);
                        break;
                    case TYPE_PROJECT:
                        css_project.setVisitEndDate(year, month, day);
                        break;
                    case TYPE_PEOPLE:
                        css_people.setVisitEndDate(year, month, day);
                        break;
                }
                break;
        }
    }
}
