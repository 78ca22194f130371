/*
 * Shows a paged list of agent-report records fetched over HTTP, filtered by project name, status
 * and a date range chosen in the screen's header. Each request goes through requestData, which
 * builds a GET URL from the filter fields plus page and timestamp and posts the JSON reply to
 * handler, tagged with a message id (first load, refresh or load more). The handler parses it with
 * Gson and hands it to setData, which replaces or appends rows, advances page and stores total and
 * timestamp for the next call. Scrolling to the last item calls loadMore, guarded by isLoading and
 * total. One ReplacementListAdapter field is re-created and shared by the project dropdown (lv_1)
 * and the status dropdown (lv_2), and isClickProject decides which one is revealed.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.ReplacementAdapter;
import com.brarinor.fwj.adapter.ReplacementListAdapter;
import com.brarinor.fwj.bean.ReplacementRecordBean;
import com.brarinor.fwj.bean.SearchHouse_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UserInfoUtils;
import com.brarinor.fwj.view.circlePicker.PickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 代报备记录
 */

public class ReplacementRecordActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both this view and the bottom one start AddAgentReportedActivity through OnClick.
     */
    @ViewInject(R.id.tv_addreplacement)
    TextView tv_addreplacement;//新增代报备
    @ViewInject(R.id.tv_addreplacement_bottom)
    TextView tv_addreplacement_bottom;//新增代报备
    @ViewInject(R.id.title_bar_left)
    TextView title_bar_left;

    /**
     * Typing here only filters the lv_1 dropdown; houseName changes only when a dropdown item is
     * picked or the all option clears it.
     */
    @ViewInject(R.id.tv_project_name1)
    EditText tv_project_name1;//项目名称
    /**
     * Clicking opens the lv_2 status dropdown; drawableRight flips its right arrow up while open
     * and down in hidePop.
     */
    @ViewInject(R.id.tv_project_status)
    TextView tv_project_status;//报备状态
    /**
     * setStartDate keeps this text and showDateBegin in step, and the picker reads the text back
     * through getStartDate.
     */
    @ViewInject(R.id.tv_startdate)
    TextView clearTextViewStrart;//开始时间
    @ViewInject(R.id.tv_enddate)
    TextView clearTextViewEnd;//结束时间
    @ViewInject(R.id.btn_search)
    Button btnSearch;//查询
    @ViewInject(R.id.iv_start)
    ImageView iv_start;
    @ViewInject(R.id.iv_end)
    ImageView iv_end;
    @ViewInject(R.id.iv_delete_left)
    ImageView iv_delete_left;
    @ViewInject(R.id.iv_delete_right)
    ImageView iv_delete_right;

    @ViewInject(R.id.root)
    RelativeLayout root;



    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @ViewInject(R.id.rl_fill_data)
    RelativeLayout rl_fill_data;
    @ViewInject(R.id.linear_noString)
    LinearLayout linear_noString;
    @ViewInject(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    /**
     * Receives rowsBeanList through setRowsBeanList after every page that returns rows.
     */
    ReplacementAdapter replacementAdapter;

    //项目名称
    @ViewInject(R.id.ll_all_project)
    LinearLayout ll_all_project;//下拉全部选项
    /**
     * Set to checked_state when the all option clears the name, and to bg_wite_oval when a
     * specific project is picked.
     */
    @ViewInject(R.id.tv_selected_all)
    ImageView tv_selected_all;//全部前面的选项


    //这个是 弹出 框对应的数据
    @ViewInject(R.id.ll_list_content)
    LinearLayout ll_list_content;
    /**
     * Shown together with lv_1 for the project dropdown, while ll_list_content is shown with lv_2
     * for the status dropdown.
     */
    @ViewInject(R.id.ll_list_content_top)
    LinearLayout ll_list_content_top;
    @ViewInject(R.id.lv_1)
    ListView lv_1;
    @ViewInject(R.id.lv_2)
    ListView lv_2;

    @ViewInject(R.id.recycle_view)//列表
    RecyclerView recyclerView;
    /**
     * Null until the first page with rows arrives; a refresh replaces it with the new rows and
     * load more appends to it.
     */
    List<ReplacementRecordBean.DataBean.RowsBean> rowsBeanList;
    //用于查询项目地址的
    private SearchHouse_Info searchHouse_Info;
    /**
     * These four filters are appended to the query string as they are, with no URL encoding; an
     * empty value is sent as an empty parameter.
     */
    private String houseName = "";//项目名称
    private String checkStatus = "";//报备状态
    private String showDateBegin = "";//开始时间
    private String showDateEn = "";//结束时间
    private String nameOrPhone = "";
    /**
     * Row count reported by the last successful response; loadMore stops once rowsBeanList holds
     * this many.
     */
    private int total = 0;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page number sent with the next request. It is reset to 1 before each refresh and raised only
     * after a page with rows arrives, so after a first load of 10 rows it is 2.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Starts empty, is copied from every successful response and is sent with the next request;
     * refresh and search do not reset it.
     */
    private String timestamp = "";

    //项目名称和报备状态共用的下拉列表
    ReplacementListAdapter replacementListAdapter;
    //查询返回的项目地址
    private List<String> stringList = new ArrayList<>();
    /**
     * True while the project dropdown is the target, false for the status dropdown; showList and
     * showStauts branch on it.
     */
    private boolean isClickProject = false;
    /**
     * Display labels for lv_2, index-aligned with stringStatusMap, so position i in the dropdown
     * maps to the request code at the same index.
     */
    private List<String> stringStatus = new ArrayList<>();
    //转化为报文的
    private List<String> stringStatusMap = new ArrayList<>();

    private static final String TAG = "ReplacementRecordActivi";

    /**
     * Message ids for handler. MSG_ERROR only shows a toast; the last three carry the JSON and
     * tell setData whether to replace or append rows and which empty view to show.
     */
    private static final int MSG_OK = 89;
    private static final int MSG_ERROR = 99;
    private static final int MSG_LOAD_MORE = 10000;
    private static final int MSG_REFRESH = 11000;
    private static final int MSG_REFRESH_FIRST = 11001;

    /**
     * Set before the first request; the first time the scroll listener finds the last item fully
     * visible, it clears this flag instead of calling loadMore.
     */
    private boolean isFirstLoad = false;
    /**
     * True from sending a request until handler processes its reply or onFailure runs; loadMore
     * does nothing while it is set.
     */
    private boolean isLoading = false;

    /**
     * Created during construction on the main thread, so parsing and view updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ERROR:
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.LianJieYiChangQingShaoHouZhongShi));
                    break;
                case MSG_LOAD_MORE:
                case MSG_REFRESH:
                case MSG_REFRESH_FIRST:
                    String json = (String) msg.obj;
                    ReplacementRecordBean replacementRecordBean = null;
                    try {
                        // Checks the raw text for a result of 10009 written with exactly that
                        // spacing before parsing; in that case no bean is built and the no-data
                        // views are shown instead.
                        if (!json.contains("\"result\": 10009")) {
                            Gson gson = new Gson();
                            replacementRecordBean = gson.fromJson(json, ReplacementRecordBean.class);
                        } else {
                            // Only the first load swaps the whole content for rl_nodata; later
                            // requests just show linear_noString.
                            if(msg.what == MSG_REFRESH_FIRST){
                                rl_nodata.setVisibility(View.VISIBLE);
                                rl_fill_data.setVisibility(View.GONE);
                            }
                            ToastUtils.showDataError();
                            linear_noString.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        linear_noString.setVisibility(View.VISIBLE);
                        ToastUtils.showDataParseError();
                    }
                    if (replacementRecordBean != null) {
                        setData(replacementRecordBean, msg.what);
                    }
                    // Cleared whatever the outcome, so the next scroll to the bottom can load
                    // again.
                    isLoading = false;
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_record);
        // Views must be injected here before anything below touches them.
        ViewUtils.inject(this);

        setStatusBar();
        recyclerView.setHasFixedSize(true);
        replacementAdapter = new ReplacementAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(replacementAdapter);
        swipe_refresh.setOnRefreshListener(this);
        initData();
        initListner();
        AppUtils.loadingDialog_show(this);
        // Set just before the first request so the scroll callbacks caused by its rows do not also
        // fire a load more.
        isFirstLoad = true;
        requestData(MSG_REFRESH_FIRST);
    }

    /**
     * Lets CustomerManageActivity set the status bar colour, then pads the root's top by the
     * status bar height and keeps the other padding.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(root.getPaddingLeft(), AppUtils.getStatusBarHeight(), root.getPaddingRight(), root.getPaddingBottom());

    }

    /**
     * Fills two parallel lists of six entries each; their order must match, because lv_2 clicks
     * index both with the same position.
     */
    private void initData() {
        //状态
        stringStatus.add(StringResourceUtils.getString(R.string.BuXian));
        stringStatus.add(StringResourceUtils.getString(R.string.DaiShenHe));
        stringStatus.add(StringResourceUtils.getString(R.string.ChengGongBaoBei));
        stringStatus.add(StringResourceUtils.getString(R.string.YiDaoFang));
        stringStatus.add(StringResourceUtils.getString(R.string.YiChengJiao));
        stringStatus.add(StringResourceUtils.getString(R.string.TuiJianWuXiao1));

        //转成报文
        stringStatusMap.add("");
        stringStatusMap.add("UNTREATED");
        stringStatusMap.add("YET_BAOBEI");
        stringStatusMap.add("YET_AFFIRM");
        stringStatusMap.add("YET_DEAL");
        stringStatusMap.add("NO");


    }

    private void initListner() {
        // Handles two cases. When the second-to-last item is the last fully visible one, it
        // measures the gap below that item and, unless the first item is fully visible, scrolls up
        // by that gap. When the last item is fully visible, it asks for more rows.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisiblePosition == mLayoutManager.getItemCount() - 2) {
                    int firstVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    View firstView = mLayoutManager.findViewByPosition(lastVisiblePosition);
                    // Example: list bottom 1000, bottom padding 0, item bottom 900 gives a gap of
                    // 100, so the list scrolls by -100.
                    int bottomEdge = recyclerView.getBottom() - recyclerView.getPaddingBottom() - firstView.getBottom();
                    if (bottomEdge > 0 && firstVisiblePosition != 0) {
                        recyclerView.smoothScrollBy(0, -bottomEdge);
                    }
                } else if (lastVisiblePosition == mLayoutManager.getItemCount() - 1) {

                    LogUtils.i(TAG, "加载更多");
                    if (isFirstLoad) {
                        isFirstLoad = false;
                    } else {
                        loadMore();
                    }

                }

            }
        });

        // position indexes the adapter's current data, which may be the filtered list, so the name
        // is read from the adapter, not from stringList.
        lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePop();
                houseName = replacementListAdapter.getItem(position);
                tv_project_name1.setText(replacementListAdapter.getItem(position));
                tv_selected_all.setImageResource(R.drawable.bg_wite_oval);
            }
        });
        lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // replacementListAdapter holds stringStatus at this point, so the same position
                // picks the matching code from stringStatusMap.
                checkStatus = stringStatusMap.get(position);
                tv_project_status.setText(stringStatus.get(position));
                hidePop();
            }
        });
        tv_project_name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps entries of stringList that contain the typed text as a substring; with no
            // match the dropdown keeps its previous items, and blank text restores the full list.
            // The blank check trims, but the filter uses the untrimmed text.
            @Override
            public void afterTextChanged(Editable s) {
                if (tv_project_name1.getText().toString().trim().length() > 0) {
                    String key = tv_project_name1.getText().toString();
                    List<String> tempList = new ArrayList<String>();
                    for (String temp : stringList) {
                        if (temp.contains(key)) {
                            tempList.add(temp);
                        }
                    }
                    if (tempList.size() > 0) {
                        replacementListAdapter.setDatas(tempList);
                    }
                } else {
                    replacementListAdapter.setDatas(stringList);
                }
            }
        });
        // Any touch on the root closes the dropdowns; returning false lets the event carry on to
        // other handlers.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePop();
                return false;
            }
        });
        // Gaining focus fetches the house list again, just as a click on the field does.
        tv_project_name1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clickName();
                }
            }
        });
    }

    private void loadMore() {
        // Example with total 23: at 20 loaded rows it requests the next page, at 23 it stops. A
        // null list means nothing is loaded yet, so the request goes ahead.
        if (isLoading || (rowsBeanList != null && rowsBeanList.size() >= total)) {
            return;
        }
        requestData(MSG_LOAD_MORE);
    }

    /**
     * xUtils binds a click on each of these ids to this method.
     */
    @OnClick({R.id.tv_startdate, R.id.btn_search, R.id.tv_enddate, R.id.iv_start,
            R.id.iv_end, R.id.iv_delete_right, R.id.iv_delete_left, R.id.title_bar_left,
            R.id.tv_project_status, R.id.tv_project_name1, R.id.ll_all_project,
            R.id.tv_addreplacement, R.id.tv_addreplacement_bottom})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.tv_addreplacement:
            case R.id.tv_addreplacement_bottom:
                //跳转页面
                Intent intent = new Intent(this,AddAgentReportedActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_search:
                AppUtils.hide_keyboard(this);
                AppUtils.loadingDialog_show(this);
                // Back to page 1 with MSG_REFRESH so the results replace the current rows; the
                // loading dialog is closed in the request callbacks.
                page = 1;
                requestData(MSG_REFRESH);
                break;
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.tv_project_name1:
                clickName();
                break;
            case R.id.ll_all_project:
                hidePop();
                // Clears only when some text is present; houseName then goes out empty in the next
                // request.
                if (tv_project_name1.getText().toString().trim().length() > 0) {
                    tv_project_name1.setText("");
                    houseName = "";
                    tv_selected_all.setImageResource(R.drawable.checked_state);
                }
                break;
            case R.id.tv_project_status:
                // Points the shared adapter at a new instance for lv_2 and clears isClickProject
                // so showStauts reveals the status list.
                isClickProject = false;
                replacementListAdapter = new ReplacementListAdapter(this);
                lv_2.setAdapter(replacementListAdapter);
                showStauts();
                drawableRight(1);
                break;
            case R.id.tv_startdate:
            case R.id.iv_start:
                showDatePicker(true);
                break;

            case R.id.tv_enddate:
            case R.id.iv_end:
                showDatePicker(false);
                break;

            // Each delete icon clears both the shown date and the filter field sent with requests.
            case R.id.iv_delete_left:
                setStartDate("");
                break;

            case R.id.iv_delete_right:
                setEndDate("");
                break;
        }
    }

    /**
     * Gives lv_1 a fresh adapter before fetching; the dropdown appears only when getHouses gets a
     * reply and calls showList.
     */
    private void clickName() {
        isClickProject = true;
        replacementListAdapter = new ReplacementListAdapter(this);
        lv_1.setAdapter(replacementListAdapter);
        getHouses();
    }


    //======================================	显示报备状态	=======================================
    private void showStauts() {
        // Fills the shared adapter with the status labels; the call from the status click has
        // isClickProject false, so the else branch reveals lv_2.
        replacementListAdapter.setDatas(stringStatus);
        if (isClickProject) {
            ll_list_content_top.setVisibility(View.VISIBLE);
            lv_1.setVisibility(View.VISIBLE);
            lv_2.setVisibility(View.GONE);
        } else {
            ll_list_content_top.setVisibility(View.GONE);
            ll_list_content.setVisibility(View.VISIBLE);
            lv_1.setVisibility(View.GONE);
            lv_2.setVisibility(View.VISIBLE);
        }
    }

    private void drawableRight(int i) {
        int drawable_down = R.drawable.icon_dealcommission_down;
        int drawable_up = R.drawable.icon_dealcommission_up;
        // 0 gives the down arrow and any other value the up arrow.
        Drawable drawable_area_down = i == 0 ? this.getResources().getDrawable(drawable_down) : this.getResources().getDrawable(drawable_up);
        // setCompoundDrawables draws a drawable with the bounds it already has, so they are set to
        // its minimum size first.
        drawable_area_down.setBounds(0, 0, drawable_area_down.getMinimumWidth(), drawable_area_down.getMinimumHeight());
        tv_project_status.setCompoundDrawables(null, null, drawable_area_down, null);
    }


    // ===============================	查询项目 	=======================================
    private void getHouses() {

        // Base URL, then the MD5 of a fixed string, then the user's encrypt value and push token
        // as query parameters.
        String url = IP.SEARCH_HOUSE + MD5Utils.md5("ihkome") + "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this)
                + "&userPushToken=" + UserInfoUtils.getUserPushToken(this);

        if (InternetUtils.getInstance().getNetConnect()) {
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    // 空字符串的 data 换成空数组，便于解析
                    if (s.indexOf("\"data\":\"\"") > 0) {
                        s = s.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    Gson gson = new Gson();
                    searchHouse_Info = gson.fromJson(s, SearchHouse_Info.class);
                    // On 10000 the list is cleared first so repeated fetches do not pile up, then
                    // rebuilt from the names in reply order; any other result shows the server's
                    // msg.
                    if (searchHouse_Info.result == 10000) {
                        stringList.clear();
                        for (int i = 0; i < searchHouse_Info.data.size(); i++) {
                            stringList.add(searchHouse_Info.data.get(i).houseName);
                        }

                        // Which dropdown is revealed depends on isClickProject when the reply
                        // arrives, not when the request was sent.
                        showList(stringList);
                    } else {
                        AppUtils.showShortToast(searchHouse_Info.msg);
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

//===============================	返回键 隐藏对话框	=======================================

    @Override
    public void onBackPressed() {
        // Back first closes an open dropdown, and only closes the screen when none is showing.
        if (ll_list_content.getVisibility() == View.VISIBLE || lv_1.getVisibility() == View.VISIBLE) {
            hidePop();
        } else {
            super.onBackPressed();
        }
    }

    //===========================================	展示 查询的项目地址	======================================
    private void showList(List<String> stringList) {
        // Both branches leave the other list hidden; the true branch also hides ll_list_content.
        replacementListAdapter.setDatas(stringList);
        if (isClickProject) {
            ll_list_content_top.setVisibility(View.VISIBLE);
            ll_list_content.setVisibility(View.GONE);
            lv_1.setVisibility(View.VISIBLE);
            lv_2.setVisibility(View.GONE);
        } else {
            ll_list_content.setVisibility(View.VISIBLE);
            lv_1.setVisibility(View.GONE);
            ll_list_content_top.setVisibility(View.GONE);
            lv_2.setVisibility(View.VISIBLE);
        }
    }


    //请求数据
    private void requestData(final int msg) {
        // The caller's message id is captured and passed to handler, so one callback serves first
        // load, refresh and load more. An example query is
        // "&houseName=&checkStatus=UNTREATED&...&page=1&pageSize=10&timestamp=".
        String url = IP.replacementRecord + MD5Utils.md5("ihkome") + "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this) + "&userPushToken=" + UserInfoUtils.getUserPushToken(this);
        String query = "&houseName=" + houseName + "&checkStatus=" + checkStatus + "&showDateBegin=" + showDateBegin + "&showDateEnd=" + showDateEn
                + "&nameOrPhone=" + nameOrPhone + "&page=" + page + "&pageSize=" + pageSize + "&timestamp=" + timestamp;
        url += query;
        LogUtils.i(TAG, "代报备记录：" + query);
        // When offline, the dialog is closed and a toast shown, but no message is posted and
        // isLoading and the refresh spinner are left as they were.
        if (InternetUtils.getInstance().getNetConnect()) {
            swipe_refresh.setRefreshing(true);
            isLoading = true;
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    AppUtils.close_dialog(ReplacementRecordActivity.this);
                    swipe_refresh.setRefreshing(false);
                    String json = responseInfo.result;
                    // isLoading stays true here; handler clears it after parsing.
                    handler.obtainMessage(msg, json).sendToTarget();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    swipe_refresh.setRefreshing(false);
                    isLoading = false;
                    AppUtils.close_dialog(ReplacementRecordActivity.this);
                    handler.obtainMessage(MSG_ERROR, msg).sendToTarget();
                }
            });
        } else {
            AppUtils.close_dialog(ReplacementRecordActivity.this);
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
        }
    }

    /**
     * A response counts only when result is 10000. Example with total 23 and pageSize 10: the
     * first load gives 10 rows and page 2, the next gives 20 and page 3, then 23 and page 4, after
     * which loadMore stops. Empty rows on a load more change nothing, and page stays the same.
     */
    private void setData(ReplacementRecordBean data, int msg) {
        if (data.getResult() == 10000) {
            swipe_refresh.setVisibility(View.VISIBLE);
            linear_noString.setVisibility(View.GONE);
            ReplacementRecordBean.DataBean dataBean = data.getData();
            total = dataBean.getTotal();
            // Stored even when the page has no rows.
            timestamp = String.valueOf(dataBean.getTimestamp());
            if (dataBean.getRows() != null && dataBean.getRows().size() > 0) {
                if (msg == MSG_REFRESH_FIRST) {
                    rl_nodata.setVisibility(View.GONE);
                    rl_fill_data.setVisibility(View.VISIBLE);
                }
                page += 1;
                swipe_refresh.setVisibility(View.VISIBLE);
                linear_noString.setVisibility(View.GONE);
                // Refresh and first load replace the list; any other id appends to the existing
                // one.
                if (MSG_REFRESH == msg || MSG_REFRESH_FIRST == msg) {
                    rowsBeanList = dataBean.getRows();
                } else {
                    rowsBeanList.addAll(dataBean.getRows());
                }
                replacementAdapter.setRowsBeanList(rowsBeanList);
            } else {
                // No rows on the first load swaps the whole content for rl_nodata, and no rows on
                // a refresh hides the list behind linear_noString.
                if (msg == MSG_REFRESH_FIRST) {
                    rl_nodata.setVisibility(View.VISIBLE);
                    rl_fill_data.setVisibility(View.GONE);
                } else if (msg == MSG_REFRESH) {
                    linear_noString.setVisibility(View.VISIBLE);
                    swipe_refresh.setVisibility(View.GONE);
                }
            }
        } else {
            linear_noString.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets the page like search, but shows no loading dialog.
        page = 1;
        requestData(MSG_REFRESH);//刷新
    }


    //======================================	获取到日期	=======================================
    public String getStartDate() {
        // Trimmed text of the start view, read by the picker to check the range.
        return clearTextViewStrart.getText().toString().trim();
    }

    public void setEndDate(String dates) {
        // An empty string clears both the view and the showDateEn filter.
        clearTextViewEnd.setText(dates);
        this.showDateEn = dates;
    }

    public String getEndDate() {
        return clearTextViewEnd.getText().toString().trim();
    }

    public void setStartDate(String dates) {
        clearTextViewStrart.setText(dates);
        this.showDateBegin = dates;
    }

    private void hidePop() {
        // Hides the keyboard, both lists and both containers, and resets the status arrow to down.
        AppUtils.hide_keyboard(this);
        ll_list_content_top.setVisibility(View.GONE);
        lv_1.setVisibility(View.GONE);
        lv_2.setVisibility(View.GONE);
        drawableRight(0);
        ll_list_content.setVisibility(View.GONE);
    }

    // =================================== 弹出 时间选择器	=======================================
    private void showDatePicker(boolean isStart) {
        PickerDialog mPickerDialog = new PickerDialog(this, R.style.CommissionDialog);
        Window win = mPickerDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Dialog width is the screen width minus 80dp in pixels; a 1080px screen at density 3
        // gives 1080 - 240 = 840.
        int width_dialog = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 80);
        lp.width = width_dialog;
        // 一定要重新设置, 才能生效
        win.setAttributes(lp);
        //设置回调事件
        mPickerDialog.setButtonClick(new PickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] date) {
                if (!isStart) {
                    // With a start date set, both dates are built the same way and the end must be
                    // strictly later. Because each Calendar keeps the time at which it was
                    // created, and the start one is created last, an equal date also fails and the
                    // toast appears.
                    if (!getStartDate().isEmpty()) {
                        Calendar now = Calendar.getInstance();
                        now.set(date[0], date[1], date[2]);
                        String startdate = getStartDate();
                        // The start text came from setStartDate in the same hyphen format, so the
                        // split yields three parts.
                        String[] strings = startdate.split("-");
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
                        // The early return skips dismiss, so the dialog stays open for another
                        // choice.
                        if (calendar.compareTo(now) >= 0) {
                            Toast.makeText(ReplacementRecordActivity.this, StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian), Toast.LENGTH_LONG).show();
                            return;
                        }
                        setEndDate(date[0] + "-" + date[1] + "-" + date[2]);
                    } else {
                        setEndDate(date[0] + "-" + date[1] + "-" + date[2]);
                    }
                } else {
                    String enddate = getEndDate();
                    String[] split = enddate.split("-");
                    // An empty end text splits into one empty element, so more than one part means
                    // an end date is set.
                    if (split.length > 1) {
                        Calendar instance = Calendar.getInstance();
                        instance.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
                        Calendar endNow = Calendar.getInstance();
                        endNow.set(date[0], date[1], date[2]);
                        // Here endNow holds the picked start and instance the existing end; equal
                        // dates also fail, since endNow is created after instance.
                        if (endNow.compareTo(instance) >= 0) {
                            Toast.makeText(ReplacementRecordActivity.this, StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian), Toast.LENGTH_LONG).show();
                            return;
                        }
                        setStartDate(date[0] + "-" + date[1] + "-" + date[2]);
                    } else {
                        Calendar enddateNow = Calendar.getInstance();
                        enddateNow.set(date[0], date[1], date[2]);
                        setStartDate(date[0] + "-" + date[1] + "-" + date[2]);
                    }
                }
                // Reached only when the picked date was accepted.
                mPickerDialog.dismiss();

            }
        });
        mPickerDialog.show();
    }
}
