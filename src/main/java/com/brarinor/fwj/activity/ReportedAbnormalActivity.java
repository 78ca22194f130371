/*
 * Shows a paged list of abnormal customer reports fetched from the server, with a scrolling header
 * of filters: project name, recommendation state, a start/end date range and a name-or-phone
 * keyword. Each load or search goes through updateData, which builds a GET URL from the filters
 * and the page counter. RequestNetwork sends it with xUtils HttpUtils and parses the reply with
 * Gson into mReportedAbnormalList, the list the report adapter shows. The same request path also
 * fetches the project name list into searchHouse_Info; the project-name watcher filters that cache
 * into projectDatas for the rel_pop2 dropdown. Returning from the add screen with request code 1
 * triggers a refresh.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.ReportedAbnormalAdapter;
import com.brarinor.fwj.bean.ReportedAbnormalBean;
import com.brarinor.fwj.bean.SearchHouse_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.RecommendedSateEnum;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ClearTextView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RecommendStatePopupWindow;
import com.brarinor.fwj.view.RefreshLayout;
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

public class ReportedAbnormalActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_right_edit)
    private TextView title_bar_right_edit;//添加
    @ViewInject(R.id.refreshLayout_listView)
    private RefreshLayout refreshLayout_listView;
    @ViewInject(R.id.listview_project_list)
    private ListView listview_project_list;
    @ViewInject(R.id.relative_noString)
    private RelativeLayout relative_noString;//无数据图
    @ViewInject(R.id.textView_go_report)
    private TextView textView_go_report;//去报备
    /**
     * Inflated on its own and added as a list header, so it scrolls with the rows; it is not
     * covered by injection, which is why its children are looked up with findViewById.
     */
    private View headView;
    private EditText editText_edit_projects_name;//楼盘
    private EditText editText_key_word;//客户
    private TextView textView_edit_projects_name_clean;//清除按钮
    private TextView textView_editText_key_word_clean;//清除按钮
    private TextView textView_edit_recommended_state;//推荐状态
    private TextView textView_calender_left_icon;//左边的清除按钮
    private TextView textView_calender_right_icon;//右边的清除按钮
    private ClearTextView textView_calender_left;//左边的日期
    private ClearTextView textView_calender_right;//右边的日期
    private CheckBox checkbox_all_projects_status;//是否全部楼盘
    private TextView textView_sourch;//搜索按钮
    /**
     * Page number of the next request: reset to 1 by every "onRefresh" and advanced by one at the
     * end of each updateData call.
     */
    private int page = 1;
    /**
     * Rows per page, sent as the Pagesize parameter.
     */
    private int pageSize = 10;
    /**
     * The adapter holds this same instance, so it is only changed in place (clear/addAll) and
     * never reassigned.
     */
    private List<ReportedAbnormalBean.ReportedAbnormal> mReportedAbnormalList;
    private ReportedAbnormalBean ReportedAbnormalBean;
    private ReportedAbnormalAdapter mReportedAbnormalAdapter;
    private Gson gson;
    /**
     * Replaced by a new dialog each time showLoadingDialog runs; closed through handler message 2.
     */
    private Dialog loadingDialog;
    @ViewInject(R.id.linear_noString)
    private LinearLayout linear_noString;//无搜索结果提示

    /**
     * Order matters: inject first because setTitleBar uses injected views, and build the header
     * before setInit, which attaches it and calls updateData, which reads the header fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_abnormal);
        ViewUtils.inject(this);
        setTitleBar();
        setHeaderView();
        setInit();
    }

    /**
     * Header fields and their listeners must exist before setInit runs, because the first
     * updateData call reads these widgets.
     */
    private void setHeaderView() {
        headView = View.inflate(this, R.layout.activity_reported_abnormal_header, null);
        editText_edit_projects_name = (EditText) headView.findViewById(R.id.editText_edit_projects_name);
        textView_edit_projects_name_clean = (TextView) headView.findViewById(R.id.textView_edit_projects_name_clean);
        checkbox_all_projects_status = (CheckBox) headView.findViewById(R.id.checkbox_all_projects_status);
        textView_edit_recommended_state = (TextView) headView.findViewById(R.id.textView_edit_recommended_state);
        textView_calender_left = (ClearTextView) headView.findViewById(R.id.textView_calender_left);
        textView_calender_left_icon = (TextView) headView.findViewById(R.id.textView_calender_left_icon);
        textView_calender_right = (ClearTextView) headView.findViewById(R.id.textView_calender_right);
        textView_calender_right_icon = (TextView) headView.findViewById(R.id.textView_calender_right_icon);
        editText_key_word = (EditText) headView.findViewById(R.id.editText_key_word);
        textView_editText_key_word_clean = (TextView) headView.findViewById(R.id.textView_editText_key_word_clean);
        textView_sourch = (TextView) headView.findViewById(R.id.textView_sourch);
        editText_edit_projects_name.setOnClickListener(this);
        textView_edit_projects_name_clean.setOnClickListener(this);
        textView_edit_recommended_state.setOnClickListener(this);
        textView_calender_left.setOnClickListener(this);
        textView_calender_left_icon.setOnClickListener(this);
        textView_calender_right.setOnClickListener(this);
        textView_calender_right_icon.setOnClickListener(this);
        textView_sourch.setOnClickListener(this);
        textView_editText_key_word_clean.setOnClickListener(this);
        // Checking "all projects" clears the project name; the text watcher below then sets the
        // box back to checked, and since it is already checked the listener does not fire again,
        // so the two never loop.
        checkbox_all_projects_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editText_edit_projects_name.setText("");
                }
            }
        });
        editText_edit_projects_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only once a successful project list (result 10000) is cached, and rebuilds
                // projectDatas from the names that contain the typed text. For example, with names
                // "Green Park" and "Park View", typing "Park" keeps both, "View" keeps one, and
                // "Zoo" leaves none and hides the dropdown.
                if (searchHouse_Info != null && searchHouse_Info.result == 10000) {
                    projectDatas.clear();
                    for (int i = 0; i < searchHouse_Info.data.size(); i++) {
                        if (searchHouse_Info.data.get(i).houseName.contains(s)) {
                            projectDatas.add(searchHouse_Info.data.get(i));
                        }
                    }
                    showProjectList(projectDatas.size() == 0 ? false : true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the checkbox checked exactly when the trimmed name is empty. Typing one
                // letter unchecks it, and deleting back to empty checks it again. The clear button
                // is set INVISIBLE rather than GONE, so its space in the layout is kept.
                checkbox_all_projects_status.setChecked(editText_edit_projects_name.getText().toString().trim().isEmpty());
                textView_edit_projects_name_clean.setVisibility(editText_edit_projects_name.getText().toString().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });
        editText_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword clear button shows only while the trimmed keyword is non-empty.
                textView_editText_key_word_clean.setVisibility(editText_key_word.getText().toString().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }

        });
    }

    /**
     * Creates the shared Gson and the report list and adapter, attaches the header, asks for page
     * 1, then hooks pull-down to a refresh and pull-up to a load of the next page.
     */
    private void setInit() {
        gson = new Gson();
        ReportedAbnormalBean = new ReportedAbnormalBean();
        mReportedAbnormalList = new ArrayList<>();
        mReportedAbnormalAdapter = new ReportedAbnormalAdapter(this, mReportedAbnormalList);
        refreshLayout_listView.setAdapter(mReportedAbnormalAdapter);
        refreshLayout_listView.addHeaderView(headView);
        //初始化数据
        updateData("onRefresh");
        refreshLayout_listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData("onRefresh");
            }
        });
        refreshLayout_listView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                updateData("onLoad");
            }
        });
    }

    /**
     * Fills the title bar with the screen title and the add label, and makes all three title-bar
     * views visible.
     */
    private void setTitleBar() {
        title_bar_centre.setText(StringResourceUtils.getString(R.string.YiChangBaoBei));
        title_bar_right_edit.setText(StringResourceUtils.getString(R.string.TianJiaBaoBei));
        title_bar_centre.setTextColor(Color.BLACK);
        title_bar_centre.setVisibility(View.VISIBLE);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_right_edit.setVisibility(View.VISIBLE);
    }

    /**
     * Both the title-bar add button and the empty-state report button open the add screen with
     * request code 1; onActivityResult refreshes the list when it returns.
     */
    @OnClick({R.id.title_bar_left, R.id.title_bar_right_edit, R.id.textView_go_report, R.id.textView_calender_right_icon})
    private void onClickInject(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left://返回
                finish();
                break;
            case R.id.title_bar_right_edit://添加
                startActivityForResult(new Intent(this, AddReportedAbnormalityActivity.class),1);
                break;
            case R.id.textView_go_report://去报备
                startActivityForResult(new Intent(this, AddReportedAbnormalityActivity.class),1);
                break;
            default:
                break;
        }
    }


    /**
     * Handles every header widget: the project dropdown, the clear buttons, the state popup, both
     * date pickers and search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editText_edit_projects_name:
                // Asks for the soft keyboard on a 200 ms delay posted to the tapped field.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText_edit_projects_name, 0);
                    }
                }, 200);
                // Tapping the project field toggles the dropdown: it hides the dropdown if it is
                // open, otherwise it shows cached matches or fetches the project list when none is
                // cached.
                if (rel_pop2.getVisibility() == View.VISIBLE) {
                    showProjectList(false);
                } else {
                    // With no report rows loaded, the no-results hint is shown behind the
                    // dropdown.
                    if (mReportedAbnormalList.size() <= 0) {
                        linear_noString.setVisibility(View.VISIBLE);
                    }
                    if (searchHouse_Info != null && searchHouse_Info.result == 10000) {
                        if (projectDatas.size() > 0) {
                            showProjectList(true);
                        } else {
                            if (editText_edit_projects_name.getText().toString().trim().isEmpty() || searchHouse_Info.data != null) {
                                projectDatas.clear();
                                projectDatas.addAll(searchHouse_Info.data);
                                for (int i = 0; i < searchHouse_Info.data.size(); i++) {
                                    if (searchHouse_Info.data.get(i).houseName.contains(editText_edit_projects_name.getText().toString().trim())) {
                                        projectDatas.add(searchHouse_Info.data.get(i));
                                    }
                                }
                            }
                            showProjectList(projectDatas.size() == 0 ? false : true);
                        }
                    } else {
                        // With no successful list cached, this only starts the fetch. The response
                        // fills projectDatas but does not open the dropdown, so the list shows on
                        // a later tap or keystroke.
                        RequstProjectNameList();
                    }
                }
                break;
            case R.id.textView_edit_projects_name_clean:
                // Clearing the name fires the watcher, which re-checks "all projects" and
                // refilters the dropdown.
                editText_edit_projects_name.setText("");
                textView_edit_projects_name_clean.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView_edit_recommended_state:
                // The six labels are rebuilt for each popup. Their order defines the index kept in
                // recommended_state_position, so index 0, BuXian, is the default that updateData
                // treats as "no state filter".
                recommended_state_list = new ArrayList<>();
                recommended_state_list.add(StringResourceUtils.getString(R.string.BuXian));
                recommended_state_list.add(StringResourceUtils.getString(R.string.DaiShenHe));
                recommended_state_list.add(StringResourceUtils.getString(R.string.ChengGongBaoBei));
                recommended_state_list.add(StringResourceUtils.getString(R.string.YiDaoFang));
                recommended_state_list.add(StringResourceUtils.getString(R.string.YiChengJiao));
                recommended_state_list.add(StringResourceUtils.getString(R.string.TuiJianWuXiao1));
                mRecommendStatePopupWindow = new RecommendStatePopupWindow(this, recommended_state_list, recommended_state_position, onItemClickListener);
                mRecommendStatePopupWindow.showAsDropDown(textView_edit_recommended_state, 0, 10);
                break;
            case R.id.textView_calender_left://开始日期
                // true edits the start date, false the end date; the icon cases clear the matching
                // field and hide the icon.
                showDatePicker(true);
                break;
            case R.id.textView_calender_left_icon://开始日期
                textView_calender_left.setText("");
                textView_calender_left_icon.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView_calender_right://结束日期
                showDatePicker(false);
                break;
            case R.id.textView_calender_right_icon://结束日期
                textView_calender_right.setText("");
                textView_calender_right_icon.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView_sourch://搜索
                // Search always restarts from page 1, applying the current filter values.
                updateData("onRefresh");
                break;
            case R.id.textView_editText_key_word_clean://关键字清除
                editText_key_word.setText("");
                textView_editText_key_word_clean.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    //推荐状态选择
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            textView_edit_recommended_state.setText(recommended_state_list.get(position));
            recommended_state_position = position;
            mReportedAbnormalAdapter.notifyDataSetChanged();
            mRecommendStatePopupWindow.dismiss();
            mRecommendStatePopupWindow = null;
        }
    };


    /**
     * 更新数据
     *
     * @param where
     */
    private void updateData(String where) {
        // Only "onRefresh" resets paging; "onLoad" sends the current page. For example, the first
        // load sends page=1 and leaves page at 2, a pull-up then sends page=2 and leaves 3, and a
        // refresh goes back to page=1.
        if (where.equals("onRefresh")) {
            page = 1;
        }
        // The query carries the hashed key, the stored user encrypt value, the push ID, paging and
        // every filter. checkStatus is empty when the BuXian label is shown; otherwise
        // RecommendedSateEnum maps the label text. The dates are sent as the text shown in the
        // calendar fields.
        String newUrl = IP.getExcPushCustomers +
                MD5Utils.md5("YOUR_SOFTWARE_KEY") + "&userEncrypt=" +
                SharedPreferencesUtil.getString(this, "encrypt") + "&userPushToken=" +
                AppUtils.getJpushID(this) + "&page=" + page +
                "&Pagesize=" + pageSize + "&houseName=" +
                editText_edit_projects_name.getText().toString().trim() + "&checkStatus=" +
                (textView_edit_recommended_state.getText().toString().trim().equals(StringResourceUtils.getString(R.string.BuXian)) ? "" : RecommendedSateEnum.getEnum(textView_edit_recommended_state.getText().toString().trim())) +
                "&showDateBegin=" + textView_calender_left.getText().toString().trim() + "&showDateEnd=" + textView_calender_right.getText().toString().trim() + "&nameOrPhone="
                + editText_key_word.getText().toString().trim();
        // The second argument picks the response branch in RequestNetwork, and the third tells it
        // which spinner to stop.
        RequestNetwork(newUrl, "getExcPushCustomers", where);
        page++;
    }


    /**
     * Message 1 shows the loading dialog and message 2 closes it; the Handler is created with the
     * activity, so both run on that thread's looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoadingDialog(ReportedAbnormalActivity.this);
                    break;
                case 2:
                    CloseLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示加载的对话框
     *
     * @param context
     */
    private void showLoadingDialog(Context context) {
        // Returns only when both the old dialog and the context are null; otherwise a new dialog
        // is built and shown on every call.
        if ((loadingDialog == null && context == null)) {
            return;
        }
        loadingDialog = new ProgressDialog().reateLoadingDialog(context);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭loding
     */
    private void CloseLoadingDialog() {
        // Dismisses only a dialog that is showing, so a close message without a matching show has
        // no effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 判断弹出的下拉刷新一次性的状态
     *
     * @param where
     */
    private void refreshDisposableStatus(String where) {
        if (where.equals("onLoad")) {//上拉加载
            if (refreshLayout_listView != null && refreshLayout_listView.isLoading()) {
                refreshLayout_listView.setLoading(false);
            }
        } else {//下拉刷新
            if (refreshLayout_listView != null && refreshLayout_listView.isRefreshing()) {
                refreshLayout_listView.setRefreshing(false);
            }
        }
    }

    /**
     * 网络请求
     *
     * @param where
     */
    private void RequestNetwork(String newUrl, final String where, final String type) {
        String url = WebViewActivity.urlparam(this, newUrl);
        LogUtils.i("url =" + url);
        boolean state = InternetUtils.getInstance().getNetConnect();
        if (state) {
            if (where.equals("getExcPushCustomers")) {//搜索异常报备的结果集
                // Only the report search shows the loading dialog; the project list loads in the
                // background.
                handler.sendEmptyMessage(1);
            }
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET,
                    url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // On failure the report search stops its spinner and closes the
                            // dialog; a toast appears for either endpoint.
                            if (where.equals("getExcPushCustomers")) {//搜索异常报备的结果集
                                refreshDisposableStatus(type);
                                handler.sendEmptyMessage(2);
                            }
                            ToastUtils.showLoadDataFail();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            if (where.equals("getExcPushCustomers")) {//搜索异常报备的结果集
                                handler.sendEmptyMessage(2);
                                LogUtils.i("搜索异常报备的结果集：" + result);
                                refreshDisposableStatus(type);
                                // A result of 10000 marks a successful reply; any other code shows
                                // the CuoWu error toast and leaves the list untouched.
                                ReportedAbnormalBean bean = gson.fromJson(result, ReportedAbnormalBean.class);
                                if (bean.result == 10000) {//拿到的数据是正确的
                                    if (type.equals("onRefresh")) {
                                        // A refresh replaces the rows, while a load appends to
                                        // what is already shown.
                                        mReportedAbnormalList.clear();
                                    }
                                    // For an empty page, the choice is made only when nothing is
                                    // loaded at all. With every filter blank and the state at
                                    // BuXian, the empty-state report view replaces the list;
                                    // otherwise the no-search-results hint appears over the list.
                                    if (bean.data.equals("") || bean.data.rows.size() <= 0) {
                                        if (mReportedAbnormalList.size() == 0) {//没有任何数据
                                            if (editText_edit_projects_name.getText().toString().trim().isEmpty() && textView_edit_recommended_state.getText().toString().trim().equals(StringResourceUtils.getString(R.string.BuXian)) && editText_key_word.getText().toString().trim().isEmpty() && textView_calender_left.getText().toString().trim().isEmpty() && textView_calender_right.getText().toString().trim().isEmpty()) {
                                                relative_noString.setVisibility(View.VISIBLE);
                                                refreshLayout_listView.setVisibility(View.GONE);
                                                linear_noString.setVisibility(View.GONE);
                                            } else {
                                                linear_noString.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        mReportedAbnormalAdapter.notifyDataSetChanged();
                                    } else {//搜索到的数据不为0
                                        linear_noString.setVisibility(View.GONE);
                                        // Appends the page and passes both the loaded count and
                                        // the server total to setResultSize. For example, with a
                                        // total of 23 and a page size of 10, the counts after
                                        // pages 1, 2 and 3 are 10, 20 and 23.
                                        mReportedAbnormalList.addAll(bean.data.rows);
                                        mReportedAbnormalAdapter.notifyDataSetChanged();
                                        refreshLayout_listView.setResultSize(mReportedAbnormalList.size(), bean.data.total);
                                    }
                                } else {
                                    LogUtils.i("搜索异常报备的结果集");
                                    Toast.makeText(ReportedAbnormalActivity.this, StringResourceUtils.getString(R.string.CuoWu), Toast.LENGTH_SHORT).show();
                                }
                            } else if (where.equals("getProjectNameList")) {

                                // An empty project list arrives as "data":"", which is rewritten
                                // to an empty array so Gson can parse data as a list. indexOf must
                                // be above 0 because the JSON starts with a brace.
                                if (result.indexOf("\"data\":\"\"") > 0) {
                                    result = result.replace("\"data\":\"\"", "\"data\":[]");
                                }
                                // The parsed reply replaces the cache even when its result is not
                                // 10000, in which case onResume will request the list again.
                                searchHouse_Info = gson.fromJson(result, SearchHouse_Info.class);

                                if (searchHouse_Info.result == 10000) {
                                    // On success the dropdown source is reset to the full project
                                    // list.
                                    projectDatas.clear();
                                    projectDatas.addAll(searchHouse_Info.data);
                                } else {
                                    Toast.makeText(ReportedAbnormalActivity.this,
                                            searchHouse_Info.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

        } else {
            Toast.makeText(this, StringResourceUtils.getString(R.string.WangLuoKaiXiaoCha), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 返回日期选择器
     *
     * @param isStart
     */
    private void showDatePicker(final boolean isStart) {
        final PickerDialog dialog = new PickerDialog(this, R.style.CommissionDialog);
        Window window = dialog.getWindow();
        //设置对话框的大小
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 80);
        window.setAttributes(params);
        dialog.setButtonClick(new PickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] num) {
                // An end date is checked only when a start date exists. Both dates go into
                // Calendars the same way (year, month, day), and the end must come strictly after
                // the start. Equal dates are rejected and the dialog stays open.
                if (!isStart) {
                    if (!getStartDate().isEmpty()) {
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.set(num[0], num[1], num[2]);
                        String[] startDate = getStartDate().split("-");
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.set(Integer.valueOf(startDate[0]), Integer.valueOf(startDate[1]), Integer.valueOf(startDate[2]));
                        if (startCalendar.compareTo(endCalendar) >= 0) {
                            Toast.makeText(ReportedAbnormalActivity.this, StringResourceUtils.getString(R.string.JieShuShiJianYaoDaYuKaiShiShiJian), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Dates are stored unpadded as year-month-day, so picks {Y, 5, 7} become
                        // "Y-5-7", the form the later split("-") parses back.
                        setEndDate(num[0] + "-" + num[1] + "-" + num[2]);
                    } else {
                        setEndDate(num[0] + "-" + num[1] + "-" + num[2]);
                    }
                } else {
                    // The mirror check: a new start date must come strictly before an existing end
                    // date.
                    if (!getEndDate().isEmpty()) {
                        Calendar startCalendar = Calendar.getInstance();
                        String[] endTime = getEndDate().split("-");
                        startCalendar.set(Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]), Integer.valueOf(endTime[2]));
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.set(num[0], num[1], num[2]);

                        if (endCalendar.compareTo(startCalendar) >= 0) {
                            Toast.makeText(ReportedAbnormalActivity.this, StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian), Toast.LENGTH_LONG).show();
                            return;
                        }
                        setStartDate(num[0] + "-" + num[1] + "-" + num[2]);
                    } else {
                        setStartDate(num[0] + "-" + num[1] + "-" + num[2]);
                    }

                }
                // The dialog closes only after a date is accepted; the return statements above
                // keep it open after a rejection.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The calendar text fields are the only store of the chosen dates; updateData and the picker
     * checks read them back through these accessors.
     */
    public String getStartDate() {
        return textView_calender_left.getText().toString().trim();
    }

    public String getEndDate() {
        return textView_calender_right.getText().toString().trim();
    }

    public void setStartDate(String string) {
        textView_calender_left.setText(string);
    }

    public void setEndDate(String string) {
        textView_calender_right.setText(string);
    }


    /**
     * 推荐状态
     */
    private RecommendStatePopupWindow mRecommendStatePopupWindow;
    List<String> recommended_state_list;
    /**
     * Index into recommended_state_list of the current state; it starts at 0 (BuXian) and is
     * passed to each new popup.
     */
    private int recommended_state_position = 0;
    /**
     * Dropdown container holding listview_project_list; showProjectList toggles it.
     */
    @ViewInject(R.id.rel_pop2)
    private RelativeLayout rel_pop2;            //楼盘提示框
    /**
     * Names currently offered in the dropdown, rebuilt by the watcher and the click handler; the
     * dropdown adapter is given this same instance.
     */
    public List<SearchHouse_Info.Data> projectDatas = new ArrayList<>();
    /**
     * Cached project-list reply: null until the first reply parses, and refetched in onResume
     * until it holds result 10000.
     */
    private SearchHouse_Info searchHouse_Info;
    private MyProjectAdapter myProjectAdapter;
    /**
     * Lists project names for the dropdown. Tapping a row copies its name into the project field
     * and closes the dropdown.
     */
    private class MyProjectAdapter extends BaseAdapter {
        private Context context;// 上下文对象
        private List<SearchHouse_Info.Data> list;
        private View view;

        public MyProjectAdapter(Context context, List<SearchHouse_Info.Data> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewhHolder;
            // Reuses recycled rows through the ViewHolder stored as the view tag, so each name
            // label is looked up only when a row is first inflated.
            if (null == convertView) {
                viewhHolder = new ViewHolder();
                view = View.inflate(context, R.layout.recomment_state_list_item, null);
                viewhHolder.textView_item = (TextView) view.findViewById(R.id.textView_item);

                view.setTag(viewhHolder);
            } else {
                view = convertView;
                viewhHolder = (ViewHolder) view.getTag();
            }
            viewhHolder.textView_item.setText(list.get(position).houseName);
            viewhHolder.textView_item.setOnClickListener(new MyOnClickListener());
            return view;
        }

        /**
         * Swaps in the list and redraws; showProjectList passes projectDatas, usually the instance
         * already held.
         */
        public void setData(List<SearchHouse_Info.Data> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        private class MyOnClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    // setText runs the watcher first, which may reopen the dropdown with new
                    // matches, so the hide call must come after it.
                    editText_edit_projects_name.setText(((TextView) v).getText().toString().trim());
                    showProjectList(false);
                }
            }
        }

        public class ViewHolder {
            public TextView textView_item;

        }
    }

    /**
     * true shows the dropdown and hides the no-results hint, creating the adapter on first use.
     * false hides it and shows the hint again when no report rows are loaded. With nothing cached
     * the dropdown is always hidden.
     */
    private void showProjectList(boolean b) {
        if (searchHouse_Info == null) {
            rel_pop2.setVisibility(View.GONE);
            return;
        }
        if (b) {
            rel_pop2.setVisibility(View.VISIBLE);
            linear_noString.setVisibility(View.GONE);
            if (myProjectAdapter == null) {
                myProjectAdapter = new MyProjectAdapter(this, projectDatas);
                listview_project_list.setAdapter(myProjectAdapter);
            } else {
                myProjectAdapter.setData(projectDatas);
            }
        } else {
            rel_pop2.setVisibility(View.GONE);
            if (mReportedAbnormalList.size() == 0) {
                linear_noString.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume until a successful project list is cached, which also covers the
        // first start after onCreate.
        if (searchHouse_Info == null || searchHouse_Info.result != 10000) {
            RequstProjectNameList();
        }
        super.onResume();
    }

    /**
     * Builds the project list URL from the stored encrypt value and the stored pushToken
     * preference, unlike updateData, which uses AppUtils.getJpushID.
     */
    private void RequstProjectNameList() {
        String encrypt = SharedPreferencesUtil.getString(this, "encrypt");
        String pushToken = SharedPreferencesUtil.getString(this, "pushToken");

        String newUrl = IP.SEARCH_HOUSE +
                MD5Utils.md5("YOUR_SOFTWARE_KEY") +
                "&userEncrypt=" +
                encrypt +
                "&userPushToken=" +
                pushToken;
        RequestNetwork(newUrl, "getProjectNameList", "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the add screen; the list reloads from page 1 whatever
        // resultCode it returns.
        switch (requestCode){
            case 1:
                updateData("onRefresh");
                break;
        }
    }
}
