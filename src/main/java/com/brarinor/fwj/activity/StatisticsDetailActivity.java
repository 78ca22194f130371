/*
 * Shows a paged list of recommendation details for one person, project or company, chosen by the
 * "currentViewType" intent extra, and lets the user narrow it with a keyword, a project or company
 * name, a recommendation status and three date ranges. onCreate fills the filter fields from the
 * "params" bundle, then requests the name list, the status list and the first page of details. The
 * name and status pick lists are inline popups that are filtered as the user types. Dates are set
 * through a picker dialog that writes to whichever pair currentDialogType points at. search posts
 * each response body to mHandler tagged OPT_REFRESH or OPT_MORE; the handler replaces or appends
 * to details, advances page and keeps the server's timestamp for the next request.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.ProjectListAdapter;
import com.brarinor.fwj.adapter.ReplacementListAdapter2;
import com.brarinor.fwj.adapter.StatisticsDetailAdapter;
import com.brarinor.fwj.bean.ProjectNameBean;
import com.brarinor.fwj.bean.PushStatesBean;
import com.brarinor.fwj.bean.StatisticsDetailInfoBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UserInfoUtils;
import com.brarinor.fwj.view.RefreshLayout2;
import com.brarinor.fwj.view.circlePicker.PickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人/项目/公司-业绩统计-推荐明细
 */
public class StatisticsDetailActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout2.OnLoadListener{

    private static final String TAG = "StatisticsDetailActivit";
    // 个人
    public static int ViewTypePerseonal = 0x58;
    // 项目
    public static int ViewTypeProject = 0x57;
    // 公司
    public static int ViewTypeCompany = 0x59;
    /**
     * Values held in currentDialogType that route the picker to one of three start/end pairs: 1
     * the recommendation dates, 2 the visit dates, 3 the deal dates.
     */
    private int TYPE_DIALOG_PUSH = 1;
    private int TYPE_DIALOG_ARRIVE = 2;
    private int TYPE_DIALOG_DEAL = 3;
    /**
     * -1 means no pair is selected. Onclick sets it before a picker opens, and setStartDate or
     * setEndDate reset it to -1 after writing, so while it is -1 getStartDate and getEndDate
     * return an empty string.
     */
    private int currentDialogType = -1;
    @ViewInject(R.id.title_bar_left_black)
    ImageView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    TextView title_bar_centre;
    @ViewInject(R.id.et_keywork)
    EditText et_keywork;
    @ViewInject(R.id.btn_search)
    Button btn_search;
    @ViewInject(R.id.btn_search_control)
    Button btn_search_control;
    @ViewInject(R.id.et_projectname)
    EditText et_projectname;
    @ViewInject(R.id.tv_arrive_startdate)
    TextView tv_arrive_startdate;// 到访日期-前
    @ViewInject(R.id.tv_arrive_enddate)
    TextView tv_arrive_enddate;// 到访日期-后

    /**
     * Each clear icon is shown only while its date text is non-empty; clicking it empties the text
     * and hides the icon again.
     */
    @ViewInject(R.id.iv_delete_left_push)
    ImageView iv_delete_left_push;
    @ViewInject(R.id.iv_delete_right_push)
    ImageView iv_delete_right_push;
    @ViewInject(R.id.iv_delete_left_arrive)
    ImageView iv_delete_left_arrive;
    @ViewInject(R.id.iv_delete_right_arrive)
    ImageView iv_delete_right_arrive;
    @ViewInject(R.id.iv_delete_left_deal)
    ImageView iv_delete_left_deal;
    @ViewInject(R.id.iv_delete_right_deal)
    ImageView iv_delete_right_deal;

    /**
     * Clickable containers that open the date picker for the matching start or end field.
     */
    @ViewInject(R.id.linear_arrive_datapicker_left)
    RelativeLayout linear_arrive_datapicker_left;
    @ViewInject(R.id.linear_arrive_datapicker_right)
    RelativeLayout linear_arrive_datapicker_right;
    @ViewInject(R.id.tv_deal_startdate)
    TextView tv_deal_startdate;// 成交日期-前
    @ViewInject(R.id.tv_deal_enddate)
    TextView tv_deal_enddate;// 成交日期-后
    @ViewInject(R.id.linear_deal_datapicker_left)
    RelativeLayout linear_deal_datapicker_left;
    @ViewInject(R.id.linear_deal_datapicker_right)
    RelativeLayout linear_deal_datapicker_right;
    /**
     * Label for the name filter: "project name" for the personal and company views, "company name"
     * for the project view.
     */
    @ViewInject(R.id.tv_names)
    TextView tv_names;
    /**
     * Row holding the name filter. It is hidden in the personal and project views when the stored
     * role matches APP_PARTNERS_DUTY.
     */
    @ViewInject(R.id.ll_project_name)
    LinearLayout ll_project_name;
    @ViewInject(R.id.ll_push_status)
    LinearLayout ll_push_status;
    /**
     * Shows the chosen status text; the value actually sent is kept separately in currentStatus.
     */
    @ViewInject(R.id.et_push_state)
    EditText et_push_state;
    @ViewInject(R.id.tv_push_date_startdate)
    TextView tv_push_date_startdate;
    @ViewInject(R.id.tv_push_date_enddate)
    TextView tv_push_date_enddate;
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.tv_top_msg)
    TextView tv_top_msg;
    @ViewInject(R.id.linear_push_datapicker_left)
    RelativeLayout linear_push_datapicker_left;
    @ViewInject(R.id.linear_push_datapicker_right)
    RelativeLayout linear_push_datapicker_right;

    /**
     * Holds the detail list. It is hidden when a refresh reports a total of zero, and search then
     * uses the loading dialog in place of its spinner.
     */
    @ViewInject(R.id.refreshLayout_statistics)
    RefreshLayout2 refreshLayout;

    /**
     * Inline popup with the status list; hidePop, onBackPressed and touches on the root close it.
     */
    @ViewInject(R.id.ll_push_content)
    LinearLayout ll_push_content;
    @ViewInject(R.id.list_push_names)
    ListView list_push_names;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    /**
     * Inline popup with the project or company name list, closed the same way as the status popup.
     */
    @ViewInject(R.id.ll_names_content)
    LinearLayout ll_names_content;
    @ViewInject(R.id.list_project_names)
    private ListView list_project_names;
    @ViewInject(R.id.rl_pushes)
    RelativeLayout rl_pushes;
    /**
     * Search pane that btn_search_control collapses and expands; starting a search also collapses
     * it.
     */
    @ViewInject(R.id.rl_search_pane)
    RelativeLayout rl_search_pane;


    /**
     * Adapter for the detail rows; it receives the details list from mHandler.
     */
    StatisticsDetailAdapter adapter;
    /**
     * Adapter for the status popup; its current data decides what each clicked position means.
     */
    ReplacementListAdapter2 replacementListAdapter;
    /**
     * Adapter for the name popup; setDatas also gets currentViewType, so it can show company names
     * or house names.
     */
    ProjectListAdapter projectListAdapter;

    // 推荐状态列表
    private PushStatesBean pushStatesBean;
    /**
     * Once getStatus succeeds, index 0 is a synthetic "all" entry with no English status, followed
     * by the server's statuses; it stays empty until then.
     */
    private List<PushStatesBean.Data> pushStatesBeanList = new ArrayList<>();
    /**
     * Built the same way by getProjects: index 0 is an "all" entry with both its house and company
     * names set, so it reads correctly in every view type.
     */
    private List<ProjectNameBean.Data> projectStringList = new ArrayList<>();

    // 推荐公司/项目/个人
    private int currentViewType = -1;
    // 就是上个界面传入的"前缀的字和名字比如 某一项目,某个名字,某一公司"
    private String title = "";
    // 公司ID
    private String companyId;
    // 推荐人id
    private String recommendUserId;
    // 项目id
    private String linkProjectInfoId;
    /**
     * 1-based number of the next page to request. It is reset to 1 before a refresh and increased
     * by one after each response that returns rows.
     */
    private int page = 1;
    /**
     * Rows per request. With a total of 12 the pages hold 5, 5 and 2 rows.
     */
    private int pageSize = 5;
    // 列表请求的时间戳
    private String timestamp = "";
    // 记录当前选中的推荐状态
    private String currentStatus = "";
    // 总数
    private int totalSize = 0;

    // 上个页面传入的筛选条件
    // 项目名称
    String projectName;
    // 公司名称
    String companyName;
    // 推荐人
    String referrer;
    // 推荐日期-前
    String recommendPreDate;
    // 推荐日期-后
    String recommendEndDate;
    // 到访日期-前
    String visitPreDate;
    // 到访日期-后
    String visitEndDate;
    // 成交日期-前
    String dealPreDate;
    // 成交日期-后
    String dealEndDate;


    /**
     * Message codes for mHandler. OPT_REFRESH and OPT_MORE are also the argument to search, so
     * each response comes back tagged with the kind of request that made it.
     */
    private final int HANDLER_FAIL = 0x1d;
    private final int OPT_REFRESH = 0x7b;
    private final int OPT_MORE = 0x463;


    /**
     * Sets up the view for the requested view type, copies the incoming filters into the fields,
     * then starts the three network loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_detail);
        // Binds every @ViewInject field and the @OnClick methods. It has to follow setContentView
        // and come before any view is touched below.
        ViewUtils.inject(this);
        setStatusBar();
        // Falls back to the personal view when the caller passes no type.
        currentViewType = getIntent().getIntExtra("currentViewType", ViewTypePerseonal);
        title = getIntent().getStringExtra("title");
        // The role string is read from shared preferences; below it is compared against a string
        // resource with equals.
        String roleType = SharedPreferencesUtil.getString(this, "roleType");
        // An empty or missing title still gives the bracket pair, with a blank inside.
        if (!TextUtils.isEmpty(title)) {
            tv_top_msg.setText("【"+title+"】" + StringResourceUtils.getString(R.string.YeJiTongJi));
        } else {
            tv_top_msg.setText("【 " +"】" + StringResourceUtils.getString(R.string.YeJiTongJi));
        }
        // Only the id that matches the view type is read; search later puts that same id into the
        // detail URL.
        if (currentViewType == ViewTypeCompany) {
            companyId = getIntent().getStringExtra("companyId");
            tv_names.setText(StringResourceUtils.getString(R.string.XiangMuMingChen5));// 项目名称
        } else if (currentViewType == ViewTypePerseonal) {
            // For this role the name filter row is hidden in the personal and project views, but
            // never in the company view.
            if(roleType.equals(StringResourceUtils.getString(R.string.APP_PARTNERS_DUTY))){
                // 经纪人
                ll_project_name.setVisibility(View.GONE);
            }
            recommendUserId = getIntent().getStringExtra("recommendUserId");
            tv_names.setText(StringResourceUtils.getString(R.string.XiangMuMingChen5));// 项目名称
        } else if (currentViewType == ViewTypeProject) {
            linkProjectInfoId = getIntent().getStringExtra("linkProjectInfoId");
            tv_names.setText(StringResourceUtils.getString(R.string.GongSiMingChen));// 公司名称
            if(roleType.equals(StringResourceUtils.getString(R.string.APP_PARTNERS_DUTY))){
                ll_project_name.setVisibility(View.GONE);
            }
        }
        // Runs before search so that prefilled filters are part of the first request.
        getBundle();
        title_bar_left.setVisibility(View.VISIBLE);
        checkTitle();
        initEvents();
        // The adapters are created before any request starts, because the callbacks and item
        // clicks write into them.
        replacementListAdapter = new ReplacementListAdapter2(this);
        projectListAdapter = new ProjectListAdapter(this);
        adapter = new StatisticsDetailAdapter(this);
        refreshLayout.setColorScheme(R.color.red, R.color.red,
                R.color.yellow, R.color.black);
        // The detail adapter is attached before the first search, so mHandler can fill it
        // directly.
        refreshLayout.setAdapter(adapter);
        // 初始化加载所有的推荐类型和项目/公司
        getProjects();
        // getProjects, getStatus and search run without waiting for each other; each response
        // fills its own list, and its callback closes the loading dialog.
        getStatus();
        // 初始化加载列表数据
        search(OPT_REFRESH);
    }

    /**
     * Colors the status bar through CustomerManageActivity and adds the status bar height to the
     * root's top padding.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_root.setBackgroundColor(getResources().getColor(R.color.f9f9f9));
        ll_root.setPadding(ll_root.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_root.getPaddingRight(), ll_root.getPaddingBottom());
    }

    /**
     * Copies the filters handed over by the previous screen into fields and shows them. Each
     * non-empty date also shows its clear icon.
     */
    private void getBundle(){
        // The intent must carry a "params" bundle; if it is missing, bundle is null and the first
        // getString throws.
        Bundle bundle = getIntent().getBundleExtra("params");
        projectName = bundle.getString("projectName");
        companyName = bundle.getString("companyName");
        referrer = bundle.getString("referrer");
        recommendPreDate = bundle.getString("recommendPreDate");
        recommendEndDate = bundle.getString("recommendEndDate");
        visitPreDate = bundle.getString("visitPreDate");
        visitEndDate = bundle.getString("visitEndDate");
        dealPreDate = bundle.getString("dealPreDate");
        dealEndDate = bundle.getString("dealEndDate");
        // The name box takes the project name in the company and personal views and the company
        // name in the project view, which matches the label set in onCreate.
        if(currentViewType == ViewTypeCompany||currentViewType == ViewTypePerseonal){
            if(!TextUtils.isEmpty(projectName)){
                et_projectname.setText(projectName);
            }
        }else {
            if(!TextUtils.isEmpty(companyName)){
                et_projectname.setText(companyName);
            }
        }
        if(!TextUtils.isEmpty(referrer)){
            et_keywork.setText(referrer);
        }
        // Dates are shown exactly as received; the picker later splits them on "-" as year, month
        // and day.
        if(!TextUtils.isEmpty(recommendPreDate)){
            tv_push_date_startdate.setText(recommendPreDate);
            iv_delete_left_push.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(recommendEndDate)){
            tv_push_date_enddate.setText(recommendEndDate);
            iv_delete_right_push.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(visitPreDate)){
            tv_arrive_startdate.setText(visitPreDate);
            iv_delete_left_arrive.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(visitEndDate)){
            tv_arrive_enddate.setText(visitEndDate);
            iv_delete_right_arrive.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(dealPreDate)){
            tv_deal_startdate.setText(dealPreDate);
            iv_delete_left_deal.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(dealEndDate)){
            tv_deal_enddate.setText(dealEndDate);
            iv_delete_right_deal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the title bar text from currentViewType. Any other value leaves the title unchanged.
     */
    private void checkTitle() {
        // 个人
        if (currentViewType == ViewTypePerseonal) {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.GeRenYeJiXiangQing));
        }
        // 公司
        if (currentViewType == ViewTypeCompany) {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.GongSiYeJiXiangQing));
        }
        // 项目
        if (currentViewType == ViewTypeProject) {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.XiangMuYeJiXiangQing));
        }
    }

    /**
     * Wires the listeners for the popups, the pull-to-refresh and load-more callbacks, the list
     * item clicks and the type-ahead filters.
     */
    private void initEvents() {
        // Any touch on the root hides the keyboard and both popups.
        ll_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeybord(StatisticsDetailActivity.this);
                ll_names_content.setVisibility(View.GONE);
                ll_push_content.setVisibility(View.GONE);
                // Returning false lets the touch go on to the views underneath.
                return false;
            }
        });
        // A tap inside either popup's container also dismisses both popups.
        ll_names_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeybord(StatisticsDetailActivity.this);
                ll_names_content.setVisibility(View.GONE);
                ll_push_content.setVisibility(View.GONE);
            }
        });

        ll_push_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeybord(StatisticsDetailActivity.this);
                ll_names_content.setVisibility(View.GONE);
                ll_push_content.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The clicked position is read from projectListAdapter's current data, which may be a
        // filtered list, so it is not an index into projectStringList.
        list_project_names.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the synthetic "all" entry, whether the list is full or
                // filtered; search later turns that text into an empty filter.
                if (position == 0) {
                    et_projectname.setText(StringResourceUtils.getString(R.string.QuanBu));
                } else {
                    // The project view filters by company, so it takes the company name; the other
                    // views take the house name.
                    if (currentViewType == ViewTypeProject) {
                        et_projectname.setText(projectListAdapter.getItem(position).getCompanyName());
                    } else {
                        et_projectname.setText(projectListAdapter.getItem(position).getHouseName());
                    }
                }

                // 让输入框的光标始终在最后，而不是在最前面
                et_projectname.setSelection(et_projectname.getText().length());
                // setText also fires the name TextWatcher, so the list is refiltered to the chosen
                // text before the popup closes.
                AppUtils.hide_keyboard(StatisticsDetailActivity.this);
                hidePop();
            }
        });
        // Chooses the status filter: the Chinese name is displayed and the English status code is
        // kept in currentStatus for the request.
        list_push_names.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    et_push_state.setText(StringResourceUtils.getString(R.string.QuanBu));
                    // Choosing "all" clears currentStatus, so an empty recommendStatus is sent.
                    currentStatus = "";
                } else {
                    // currentStatus holds the English code taken from getStatusEnUs and is the
                    // only status value passed to search.
                    currentStatus = replacementListAdapter.getItem(position).getStatusEnUs();
                    et_push_state.setText(replacementListAdapter.getItem(position).getStatusZhCn());
                }
                // 让输入框的光标始终在最后，而不是在最前面
                et_push_state.setSelection(et_push_state.getText().length());
                AppUtils.hide_keyboard(StatisticsDetailActivity.this);
                hidePop();
            }
        });
        // Gaining focus opens the name popup and losing focus closes both popups.
        et_projectname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showProjects();
                } else {
                    hidePop();
                }
            }
        });
        // Clicking a field that already has focus does not fire a focus change, so the click
        // reopens the popup as well.
        et_projectname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjects();
            }
        });
        et_push_state.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showStatus();
                } else {
                    hidePop();
                }
            }
        });
        et_push_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatus();
            }
        });
        // Type-ahead for the status popup. It matches by substring on the Chinese status name and
        // keeps a fresh "all" entry at position 0 so the item click logic still holds.
        et_push_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only entry restores the full list, which already starts
                // with its own "all" entry.
                if (et_push_state.getText().toString().trim().length() > 0) {
                    String content = et_push_state.getText().toString().trim();
                    List<PushStatesBean.Data> bs = new ArrayList<PushStatesBean.Data>();
                    // 选过滤一次
                    for (PushStatesBean.Data data : pushStatesBeanList) {
                        if (data.getStatusZhCn().contains(content))
                            bs.add(data);
                    }
                    List<PushStatesBean.Data> temp = new ArrayList<PushStatesBean.Data>();
                    // A new "all" entry is prepended because the filtered matches do not include
                    // the fixed head of pushStatesBeanList at index 0.
                    PushStatesBean.Data all = new PushStatesBean.Data();
                    all.setStatusZhCn(StringResourceUtils.getString(R.string.QuanBu));
                    temp.add(all);
                    temp.addAll(bs);
                    replacementListAdapter.setDatas(temp);
                } else {
                    replacementListAdapter.setDatas(pushStatesBeanList);
                }
            }
        });
        // Type-ahead for the name popup: the project view matches on company name, the others on
        // house name.
        et_projectname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_projectname.getText().toString().trim().length() > 0) {
                    // The emptiness check trims the text, but the match uses the text untrimmed,
                    // so a trailing space can leave no matches.
                    String content = et_projectname.getText().toString();
                    List<ProjectNameBean.Data> bs = new ArrayList<ProjectNameBean.Data>();
                    // 选过滤一次
                    for (ProjectNameBean.Data data : projectStringList) {
                        if (currentViewType == ViewTypeProject) {
                            if (data.getCompanyName().contains(content)) {
                                bs.add(data);
                            }
                        } else {
                            if (data.getHouseName().contains(content)) {
                                bs.add(data);
                            }
                        }
                    }
                    List<ProjectNameBean.Data> temp = new ArrayList<ProjectNameBean.Data>();
                    // Both name fields of the "all" entry are set, so it displays in any view
                    // type.
                    ProjectNameBean.Data all = new ProjectNameBean.Data();
                    all.setHouseName(StringResourceUtils.getString(R.string.QuanBu));
                    all.setCompanyName(StringResourceUtils.getString(R.string.QuanBu));
                    temp.add(all);
                    temp.addAll(bs);
                    projectListAdapter.setDatas(temp, currentViewType);
                } else {
                    // With an empty box the full list goes back into the adapter, together with
                    // the view type used for display.
                    projectListAdapter.setDatas(projectStringList, currentViewType);
                }
            }
        });
    }

    /**
     * Handles the date pickers, the date clear icons and the search button.
     */
    @OnClick({R.id.btn_search, R.id.iv_delete_left_push, R.id.iv_delete_right_push, R.id.iv_delete_left_arrive,
            R.id.iv_delete_right_arrive, R.id.iv_delete_left_deal, R.id.iv_delete_right_deal,
            R.id.linear_push_datapicker_left, R.id.linear_push_datapicker_right, R.id.linear_arrive_datapicker_left,
            R.id.linear_arrive_datapicker_right, R.id.linear_deal_datapicker_left, R.id.linear_deal_datapicker_right})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.linear_push_datapicker_left:
                // currentDialogType must be set before showDatePicker, because its OK handler
                // reads and writes dates through it.
                currentDialogType = TYPE_DIALOG_PUSH;
                // The current text is passed as the picker's starting date; an empty text makes
                // the picker start at today.
                showDatePicker(true, tv_push_date_startdate.getText().toString().trim());
                break;
            case R.id.linear_push_datapicker_right:
                currentDialogType = TYPE_DIALOG_PUSH;
                showDatePicker(false, tv_push_date_enddate.getText().toString().trim());
                break;
            // Clearing a date removes it from the next request, which sends an empty value for
            // that parameter.
            case R.id.iv_delete_left_push:
                tv_push_date_startdate.setText("");
                iv_delete_left_push.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_right_push:
                tv_push_date_enddate.setText("");
                iv_delete_right_push.setVisibility(View.GONE);
                break;
            case R.id.linear_arrive_datapicker_left:
                // 到访日期-前
                currentDialogType = TYPE_DIALOG_ARRIVE;
                showDatePicker(true, tv_arrive_startdate.getText().toString().trim());
                break;
            case R.id.iv_delete_left_arrive:
                tv_arrive_startdate.setText("");
                iv_delete_left_arrive.setVisibility(View.GONE);
                break;
            case R.id.linear_arrive_datapicker_right:
                // 到访日期-后
                currentDialogType = TYPE_DIALOG_ARRIVE;
                showDatePicker(false, tv_arrive_enddate.getText().toString().trim());
                break;
            case R.id.iv_delete_right_arrive:
                tv_arrive_enddate.setText("");
                iv_delete_right_arrive.setVisibility(View.GONE);
                break;
            case R.id.linear_deal_datapicker_left:
                // 成交日期-前
                currentDialogType = TYPE_DIALOG_DEAL;
                showDatePicker(true, tv_deal_startdate.getText().toString().trim());
                break;
            case R.id.iv_delete_left_deal:
                tv_deal_startdate.setText("");
                iv_delete_left_deal.setVisibility(View.GONE);
                break;
            case R.id.linear_deal_datapicker_right:
                // 成交日期-后
                currentDialogType = TYPE_DIALOG_DEAL;
                showDatePicker(false, tv_deal_enddate.getText().toString().trim());
                break;
            case R.id.iv_delete_right_deal:
                tv_deal_enddate.setText("");
                iv_delete_right_deal.setVisibility(View.GONE);
                break;
            // A new search restarts at page 1 and collapses the pane; mHandler's OPT_REFRESH
            // branch then replaces the list.
            case R.id.btn_search:
                hideSearchPano();
                AppUtils.hideKeybord(this);
                page = 1;
                search(OPT_REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Handles back navigation, opening either popup from its row, and toggling the search pane.
     */
    @OnClick({R.id.title_bar_left_black, R.id.ll_push_status, R.id.ll_project_name, R.id.btn_search_control})
    public void Onclick1(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_black:
                finish();
                break;
            case R.id.ll_project_name://项目
                showProjects();
                break;
            case R.id.ll_push_status://推荐状态
                showStatus();
                break;
            case R.id.btn_search_control:
                // The toggle depends only on the pane's current visibility.
                if (rl_search_pane.getVisibility() == View.VISIBLE) {
                    hideSearchPano();
                } else {
                    showSearchPano();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the pane and sets the button text to the expand label.
     */
    private void hideSearchPano() {
        rl_search_pane.setVisibility(View.GONE);
        btn_search_control.setText(StringResourceUtils.getString(R.string.ZhanKaiSouSuo));
    }

    /**
     * Shows the pane and sets the button text to the collapse label.
     */
    private void showSearchPano() {
        rl_search_pane.setVisibility(View.VISIBLE);
        btn_search_control.setText(StringResourceUtils.getString(R.string.ShouQiSouSuo));
    }

    /**
     * Opens the name popup and closes the status popup. Nothing opens until getProjects has filled
     * the list, which always holds at least the "all" entry after a successful load.
     */
    private void showProjects() {
        ll_push_content.setVisibility(View.GONE);
        // Each time it opens, the full list is put back, dropping any filter left over from
        // earlier typing.
        if (projectStringList.size() > 0) {
            ll_names_content.setVisibility(View.VISIBLE);
            list_project_names.setAdapter(projectListAdapter);
            projectListAdapter.setDatas(projectStringList, currentViewType);
        }
    }

    /**
     * Opens the status popup even if the status list has not loaded yet, in which case the list is
     * empty.
     */
    private void showStatus() {
        ll_push_content.setVisibility(View.VISIBLE);
        ll_names_content.setVisibility(View.GONE);
        list_push_names.setAdapter(replacementListAdapter);
        replacementListAdapter.setDatas(pushStatesBeanList);
    }

    /**
     * While either popup is open, back closes the popups; otherwise it leaves the activity. Both
     * paths hide the keyboard.
     */
    @Override
    public void onBackPressed() {
        if (ll_names_content.getVisibility() != View.VISIBLE && ll_push_content.getVisibility() != View.VISIBLE) {
            AppUtils.hideKeybord(this);
            super.onBackPressed();
        } else {
            ll_push_content.setVisibility(View.GONE);
            ll_names_content.setVisibility(View.GONE);
            AppUtils.hideKeybord(this);
        }
    }

    /**
     * Closes both popups without touching the keyboard or any filter values.
     */
    private void hidePop() {
        ll_push_content.setVisibility(View.GONE);
        ll_names_content.setVisibility(View.GONE);
    }

    /**
     * Loads the recommendation statuses once, for the status popup and its filter.
     */
    private void getStatus() {
        // The base path is followed directly by a fixed hashed token and then the user's
        // credentials as query parameters.
        final String url = IP.getRecommendStatus + MD5Utils.md5("ihkome") +
                "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this) +
                "&userPushToken=" + UserInfoUtils.getUserPushToken(this);
        // With no connection only a network error toast is shown, and the status list stays empty.
        if (InternetUtils.getInstance().getNetConnect()) {
            AppUtils.loadingDialog_show(this);
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    AppUtils.close_dialog(StatisticsDetailActivity.this);
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi));
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    AppUtils.close_dialog(StatisticsDetailActivity.this);
                    String result = arg0.result;
                    try {
                        Gson gson = new Gson();
                        pushStatesBean = gson.fromJson(result, PushStatesBean.class);
                        // 10000 is the success code. Any other code shows the server's message and
                        // leaves the list unchanged.
                        if (pushStatesBean.getResult() == 10000) {
                            List<PushStatesBean.Data> temp = new ArrayList<PushStatesBean.Data>();
                            // The "all" entry has no English code, so choosing it must clear
                            // currentStatus, as the item click does.
                            PushStatesBean.Data all = new PushStatesBean.Data();
                            all.setStatusZhCn(StringResourceUtils.getString(R.string.QuanBu));
                            temp.add(all);
                            temp.addAll(pushStatesBean.getData());
                            // The whole list is replaced, so a later load does not pile up
                            // entries.
                            pushStatesBeanList = temp;
                        } else {
                            AppUtils.showShortToast(pushStatesBean.getMsg());
                        }
                    } catch (Exception e) {
                        // A body that fails to parse, for example one with a null data list, ends
                        // here with a parse error toast.
                        ToastUtils.showDataParseError();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Loads the choices for the name popup: companies in the project view, projects in the
     * personal and company views.
     */
    private void getProjects() {
        String url = "";
        // The endpoint must match the field that the popup and search use for this view type.
        if (currentViewType == ViewTypeProject) {
            url = IP.getCompanysByUser + MD5Utils.md5("ihkome") +
                    "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this) +
                    "&userPushToken=" + UserInfoUtils.getUserPushToken(this);
        } else {
            url = IP.getProjectsByUser + MD5Utils.md5("ihkome") +
                    "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this) +
                    "&userPushToken=" + UserInfoUtils.getUserPushToken(this);
        }
        if (InternetUtils.getInstance().getNetConnect()) {
            AppUtils.loadingDialog_show(this);
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    AppUtils.close_dialog(StatisticsDetailActivity.this);
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi));
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    AppUtils.close_dialog(StatisticsDetailActivity.this);
                    String result = arg0.result;
                    try {
                        Gson gson = new Gson();
                        ProjectNameBean pjb = gson.fromJson(result, ProjectNameBean.class);

                        // Same success code as the other calls; on failure the server's message is
                        // shown and the previous list is kept.
                        if (pjb.getResult() == 10000) {
                            List<ProjectNameBean.Data> temp = new ArrayList<ProjectNameBean.Data>();
                            ProjectNameBean.Data all = new ProjectNameBean.Data();
                            all.setHouseName(StringResourceUtils.getString(R.string.QuanBu));
                            all.setCompanyName(StringResourceUtils.getString(R.string.QuanBu));
                            temp.add(all);
                            temp.addAll(pjb.getData());
                            // Replacing the list means showProjects opens the popup only after a
                            // successful load.
                            projectStringList = temp;
                        } else {
                            AppUtils.showShortToast(pjb.getMsg());
                        }
                    } catch (Exception e) {
                        ToastUtils.showDataParseError();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Builds the detail query from every filter on screen and sends it. The response is handed to
     * mHandler tagged with opt, so one callback serves both refresh and load-more.
     */
    private void search(int opt) {
        // The spinner starts here and is stopped in mHandler or in the no-network branch.
        refreshLayout.setRefreshing(true);
        // When the list is hidden after an empty result, its spinner cannot be seen, so the
        // loading dialog is shown instead.
        if(refreshLayout.getVisibility() == View.GONE){
            AppUtils.loadingDialog_show(this);
        }
        String urlbase = "";
        // Each view type uses its own endpoint and id parameter; the "all" text in the name box is
        // turned into an empty filter.
        if (currentViewType == ViewTypeProject) {
            urlbase = IP.projectAchievementDetail + MD5Utils.md5("ihkome") +
                    "&linkProjectInfoId=" + linkProjectInfoId + "&companyName=" +
                    (et_projectname.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuanBu)) ? "" :
                            et_projectname.getText().toString().trim());
        } else if (currentViewType == ViewTypePerseonal) {
            urlbase = IP.userAchievementDetail + MD5Utils.md5("ihkome") +
                    "&recommendUserId=" + recommendUserId + "&houseName=" +
                    (et_projectname.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuanBu)) ? "" :
                            et_projectname.getText().toString().trim());
        } else if (currentViewType == ViewTypeCompany) {
            urlbase = IP.companyAchievementDetail + MD5Utils.md5("ihkome") +
                    "&companyId=" + companyId + "&houseName=" +
                    (et_projectname.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuanBu)) ? "" :
                            et_projectname.getText().toString().trim());
        }
        // The remaining filters are appended to the URL as plain strings. timestamp is empty on
        // the first call and afterwards echoes the value the server last returned, including on
        // refresh.
        final String url = urlbase + "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this) +
                "&userPushToken=" + UserInfoUtils.getUserPushToken(this) +
                "&timestamp=" + timestamp +
                "&page=" + page +
                "&pageSize=" + pageSize +
                "&keyWord=" + et_keywork.getText().toString().trim() +
                "&recommendStatus=" + (!et_push_state.getText().equals(StringResourceUtils.getString(R.string.QuanBu)) ? currentStatus : "") +
                "&recommendDateStart=" + tv_push_date_startdate.getText().toString().trim() +
                "&recommendDateEnd=" + tv_push_date_enddate.getText().toString().trim() +
                "&affirmDateStart=" + tv_arrive_startdate.getText().toString().trim() +
                "&affirmDateEnd=" + tv_arrive_enddate.getText().toString().trim() +
                "&dealDateStart=" + tv_deal_startdate.getText().toString().trim() +
                "&dealDateEnd=" + tv_deal_enddate.getText().toString().trim();
        // Without a connection the refresh and load indicators are stopped here, because mHandler
        // will not be reached.
        if (InternetUtils.getInstance().getNetConnect()) {
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    // The OPT_REFRESH or OPT_MORE passed in becomes msg.what, and the body travels
                    // as msg.obj.
                    mHandler.obtainMessage(opt, arg0.result).sendToTarget();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Failures carry no body; the handler only resets the indicators and shows a
                    // toast.
                    mHandler.obtainMessage(HANDLER_FAIL).sendToTarget();
                }
            });
        } else {
            // Both indicators are cleared, since this may be either a refresh or a load-more call.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            AppUtils.close_dialog(this);
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
        }
    }

    /**
     * Opens the picker; isStart chooses the start or end field of the pair picked by
     * currentDialogType. A date is accepted only if the range stays strictly ordered.
     */
    private void showDatePicker(boolean type, String defaultDate) {
        final boolean isStart = type;
        final PickerDialog dialog = new PickerDialog(this, R.style.CommissionDialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80dp narrower than the screen.
        lp.width = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 80f);
        dialogWindow.setAttributes(lp);
        // Starts from the field's current date, or from today when it is empty.
        if (!TextUtils.isEmpty(defaultDate)) {
            dialog.setTargetDate(defaultDate);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(" yyyy-MM-dd");
            dialog.setTargetDate(dateFormat.format(new Date()));
        }
        dialog.setButtonClick(new PickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] date) {
                // For an end date: if a start is already set, the new end must be strictly later.
                if (!isStart) {
                    if (!getStartDate().isEmpty()) {//开始日期不为空
                        Calendar json_a1 = Calendar.getInstance();//把刚选中的结束日期加入json_a1
                        // Calendar.set gets the picker values as they are, and the stored start
                        // goes through the same call below, so both sides are compared the same
                        // way.
                        json_a1.set(date[0], date[1], date[2]);
                        String[] sa2 = getStartDate().split("-");
                        Calendar json_a2 = Calendar.getInstance();//把开始日期加入json_a2
                        json_a2.set(Integer.valueOf(sa2[0]), Integer.valueOf(sa2[1]), Integer.valueOf(sa2[2]));//获取存下来的开始日期
                        // res is start compared with end. Picking an end on the same day as the
                        // start gives res 0 and is rejected with a toast.
                        int res = json_a2.compareTo(json_a1);
                        // Returning early skips dismiss, so the dialog stays open for another
                        // choice.
                        if (res >= 0) {
                            AppUtils.showShortToast(StringResourceUtils.getString(R.string.JieShuShiJianYaoDaYuKaiShiShiJian));
                            return;
                        } else {
                            // The date is stored as the picker values joined by "-" with no zero
                            // padding, so month 3 and day 5 end in "-3-5".
                            setEndDate(date[0] + "-" + date[1] + "-" + date[2]);
                        }
                    } else {
                        setEndDate(date[0] + "-" + date[1] + "-" + date[2]);
                    }
                } else {//选开始
                    // For a start date: if an end is already set, the new start must be strictly
                    // earlier.
                    if (!getEndDate().isEmpty()) {//结束日期不为空
                        String[] sa2 = getEndDate().split("-");
                        Calendar json_a2 = Calendar.getInstance();//把结束日期加入json_a2
                        json_a2.set(Integer.valueOf(sa2[0]), Integer.valueOf(sa2[1]), Integer.valueOf(sa2[2]));//获取结束日期
                        Calendar json_a1 = Calendar.getInstance();//把刚选中的开始日期加入json_a1
                        json_a1.set(date[0], date[1], date[2]);
                        // res is the new start compared with the stored end; a value of 0 or more
                        // means the start is not earlier, so it is refused.
                        int res = json_a1.compareTo(json_a2);
                        if (res >= 0) {
                            AppUtils.showShortToast(StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian));
                            return;
                        } else {
                            setStartDate(date[0] + "-" + date[1] + "-" + date[2]);
                        }
                    } else {
                        setStartDate(date[0] + "-" + date[1] + "-" + date[2]);
                    }
                }
                // Reached only after a date was written.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the start text of the pair chosen by currentDialogType, or an empty string when none
     * is chosen.
     */
    public String getStartDate() {
        if (currentDialogType == TYPE_DIALOG_PUSH) {
            return tv_push_date_startdate.getText().toString().trim();
        } else if (currentDialogType == TYPE_DIALOG_ARRIVE) {
            return tv_arrive_startdate.getText().toString().trim();
        } else if (currentDialogType == TYPE_DIALOG_DEAL) {
            return tv_deal_startdate.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Returns the end text of the chosen pair, or an empty string when none is chosen.
     */
    public String getEndDate() {
        if (currentDialogType == TYPE_DIALOG_PUSH) {
            return tv_push_date_enddate.getText().toString().trim();
        } else if (currentDialogType == TYPE_DIALOG_ARRIVE) {
            return tv_arrive_enddate.getText().toString().trim();
        } else if (currentDialogType == TYPE_DIALOG_DEAL) {
            return tv_deal_enddate.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Writes the start date into the chosen pair and shows its clear icon.
     */
    public void setStartDate(String date) {
        if (currentDialogType == TYPE_DIALOG_PUSH) {
            tv_push_date_startdate.setText(date);
            iv_delete_left_push.setVisibility(View.VISIBLE);
        } else if (currentDialogType == TYPE_DIALOG_ARRIVE) {
            tv_arrive_startdate.setText(date);
            iv_delete_left_arrive.setVisibility(View.VISIBLE);
        } else if (currentDialogType == TYPE_DIALOG_DEAL) {
            tv_deal_startdate.setText(date);
            iv_delete_left_deal.setVisibility(View.VISIBLE);
        }
        // Resets the selection, so the next picker has to be opened through Onclick again.
        this.currentDialogType = -1;
    }

    /**
     * Writes the end date into the chosen pair, shows its clear icon and resets the selection.
     */
    public void setEndDate(String date) {
        if (currentDialogType == TYPE_DIALOG_PUSH) {
            tv_push_date_enddate.setText(date);
            iv_delete_right_push.setVisibility(View.VISIBLE);
        } else if (currentDialogType == TYPE_DIALOG_ARRIVE) {
            tv_arrive_enddate.setText(date);
            iv_delete_right_arrive.setVisibility(View.VISIBLE);
        } else if (currentDialogType == TYPE_DIALOG_DEAL) {
            tv_deal_enddate.setText(date);
            iv_delete_right_deal.setVisibility(View.VISIBLE);
        }
        this.currentDialogType = -1;
    }

    /**
     * Pull-to-refresh restarts at page 1; mHandler's OPT_REFRESH branch replaces the list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        search(OPT_REFRESH);
    }


    /**
     * Load-more asks for the current page, which mHandler advanced after the last non-empty
     * response.
     */
    @Override
    public void onLoad() {
        search(OPT_MORE);
    }

    /**
     * Runs each detail response: stops the spinner, closes the dialog, then refreshes, appends or
     * reports failure according to msg.what.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            AppUtils.close_dialog(StatisticsDetailActivity.this);
            Gson gson = new Gson();
            switch (msg.what) {
                // Appends a page. With total 12 and pageSize 5, after a refresh page is 2 and
                // details holds 5; this branch then makes page 3 with 10 rows, and then page 4
                // with 12.
                case OPT_MORE:
                    refreshLayout.setLoading(false);
                    String result1 = (String) msg.obj;
                    try {
                        StatisticsDetailInfoBean homeData = gson.fromJson(result1, StatisticsDetailInfoBean.class);
                        // Here the result code is compared as the string "10000", while the status
                        // and name calls compare it as an integer.
                        if (homeData.getResult().equals("10000")) {
                            timestamp = homeData.getData().getTimestamp();
                            totalSize = homeData.getData().getTotal();
                            List<StatisticsDetailInfoBean.DataBean.DetailsBean> list = homeData.getData().getDetails();
                            // The layout first gets this page's count; after appending it gets the
                            // running count instead.
                            refreshLayout.setResultSize(list.size(), totalSize);
                            // An empty page leaves page and details unchanged, so the next load
                            // asks for the same page again.
                            if (homeData.getData().getDetails().size() > 0) {
                                page++;
                                // Appends to the same list object the adapter already holds and
                                // then hands it over again.
                                details.addAll(list);
                                refreshLayout.setResultSize(details.size(), totalSize);
                                adapter.setDetails(details);
                            }
                        } else {
                            ToastUtils.showDataError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showDataParseError();
                    }
                    break;
                // Replaces the list with the first page, or shows the no-data panel when the total
                // is zero or less.
                case OPT_REFRESH:
                    String result = (String) msg.obj;
                    try {
                        StatisticsDetailInfoBean homeData = gson.fromJson(result, StatisticsDetailInfoBean.class);
                        if (homeData.getResult().equals("10000")) {
                            //获取上拉刷新的时间戳
                            timestamp = homeData.getData().getTimestamp();
                            totalSize = homeData.getData().getTotal();
                            //没有数据
                            if (totalSize <= 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // The list is shown again first, so a filter change that brings
                                // back results restores it.
                                List<StatisticsDetailInfoBean.DataBean.DetailsBean> list = homeData.getData().getDetails();
                                refreshLayout.setResultSize(list.size(), totalSize);
                                if (homeData.getData().getDetails().size() > 0) {
                                    page++;
                                    // details now refers to the response's list, so later appends
                                    // add to it.
                                    details = list;
                                    adapter.setDetails(details);
                                }
                            }
                        } else {
                            ToastUtils.showDataError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showDataParseError();
                    }
                    break;
                // The spinner was already stopped above; this also stops load-more and shows a
                // request error toast.
                case HANDLER_FAIL:
                    refreshLayout.setLoading(false);
                    AppUtils.close_dialog(StatisticsDetailActivity.this);
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuYiChang));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Rows shown so far, shared with the adapter. It is replaced on refresh and extended on
     * load-more.
     */
    List<StatisticsDetailInfoBean.DataBean.DetailsBean> details = new ArrayList<>();


}
