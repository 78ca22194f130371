/*
 * Shows a paged, searchable list of properties for the current city, lets the user pick houses
 * from it, and returns the picks to the calling screen. Intent extras supply the title, the search
 * text, the starting selection and the phone hide mode. loadData fetches pages over HTTP, marks
 * each row as selected or selectable, and passes the rows through the Handler, which replaces or
 * extends the lists that back the adapter. Item taps edit list_select and decide again which rows
 * can be picked. Confirm either returns at once or first asks the server whether the chosen houses
 * have expired.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.ReportPropertyAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.ReportPropertyListInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.AutoListView;
import com.brarinor.fwj.view.ProgressDialog;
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
 * 选择的列表
 *
 */
public class ReportPropertyListActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener, TextWatcher {
    @ViewInject(R.id.lv)
    private AutoListView lv;
    /**
     * Rows requested per page; it goes into every house-list URL built by loadData.
     */
    public static int pageSize = 10;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.title_bar_right_tv)
    private TextView title_bar_right_tv;
    @ViewInject(R.id.tv_rule_hint)
    private TextView tv_rule_hint;
    @ViewInject(R.id.no_message_search)
    private RelativeLayout no_message_search;
    @ViewInject(R.id.no_message)
    private RelativeLayout no_message;
    private int cityId;
    /**
     * Rows currently shown. The same list object is given to the adapter, so the Handler changes
     * it in place and then calls notifyDataSetChanged.
     */
    private List<ReportPropertyListInfo.Data.HouseList> lists = new ArrayList<>();
    private ReportPropertyAdapter adapter;
    private HouseisexpiredInfo houseisexpiredInfo;
    private String comeFrom = "";
    /**
     * Phone hide mode shared by the current selection. Rows with a different mode are disabled
     * while hasRule is true and something is selected. It is reset to empty once the selection
     * becomes empty.
     */
    private String phoneHideWay = "";
    /**
     * Chosen houses. The list may be seeded from the "select_house" extra and is returned as
     * "select_result" by back().
     */
    private ArrayList<RecommendHouseItem> list_select = new ArrayList<>();
    private String searchWord = "";
    /**
     * Cap checked in onItemClick: a new pick is added only while fewer than this many houses are
     * chosen.
     */
    private int maxSelectCount = 5;
    /**
     * When false, rows are never disabled for having a different phone hide mode, and the rule
     * hint is hidden.
     */
    private boolean hasRule = true;
    private String propertyType = "";
    private String district = "";
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        houseisexpiredInfo = new HouseisexpiredInfo();
        // A city id of 0 is replaced with 1, so the list request always carries a non-zero cityId.
        cityId = MyApplication.CurrentCityId;
        if (cityId == 0) {
            cityId = 1;
        }
        super.SetParameter(layout_name, DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);
        // Messages 0 and 2 only switch the page state between success and error. List data arrives
        // later through messages 4 and 5.
        if (InternetUtils.getInstance().getNetConnect()) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(2);
        }
    }


    @Override
    public View oncreateSuccessed() {
        View view = View.inflate(this, R.layout.activity_report_propertylist, null);
        ViewUtils.inject(this, view);
        setStatusBar();
        // Intent extras must be read before the title, rule hint, selection count and adapter
        // below are set up, because all of them use those values.
        getIntentMsg();
        checkComeFrom();
        title_bar_centre.setText(layout_name);
        title_bar_centre.setVisibility(View.VISIBLE);//设置标题
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);//设置线条
        title_bar_right_tv.setVisibility(View.VISIBLE);
        // The label shows the number of preselected houses, for example 2 gives the YIXUANZE text
        // followed by "2)".
        title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + (list_select.size()) + ")");
        if (hasRule) tv_rule_hint.setVisibility(View.VISIBLE);
        else tv_rule_hint.setVisibility(View.GONE);
        String select_houses = "";
        if (list_select != null) {
            for (int i = 0; i < list_select.size(); i++) {
                // Joins the house ids with commas and no leading comma, so ids 12 and 34 give
                // "12,34".
                select_houses += ((select_houses.equals("")) ? "" : ",") + list_select.get(i).houseId;
            }
        }
        String paramHouseIsExpired = IP.HOUSEISEXPIRED + MD5Utils.md5("APP_KEY_PLACEHOLDER") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkProjectInfoIds=" + select_houses;
        // The expiry check with tag 0 runs only when something is preselected. It can then lower
        // the count shown in the right title label.
        if (!select_houses.isEmpty())
            RequestNetwork(WebViewActivity.urlparam(this, paramHouseIsExpired), 0);

        adapter = new ReportPropertyAdapter(lists, this, phoneHideWay);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        lv.setOnLoadListener(this);
        lv.setOnItemClickListener(this);
        // The search text is filled in before the watcher is attached, so filling it does not
        // start an extra refresh through afterTextChanged.
        et_search.setText(searchWord == null ? "" : searchWord);
        et_search.addTextChangedListener(this);
        if (InternetUtils.getInstance().getNetConnect()) {
            // The first page is loaded with message 4, which replaces the list contents rather
            // than appending to them.
            loadData(4);
        } else handler.sendEmptyMessage(2);
        return view;
    }

    private void getIntentMsg() {
        Intent intent = getIntent();
        comeFrom = intent.getStringExtra("comeFrom");
        phoneHideWay = intent.getStringExtra("phoneHideWay");
        layout_name = intent.getStringExtra("title");
        searchWord = intent.getStringExtra("searchWord");
        hasRule = intent.getBooleanExtra("hasRule", true);
        // list_select keeps its empty default unless the caller passes a selection.
        if (intent.hasExtra("select_house"))
            list_select = intent.getParcelableArrayListExtra("select_house");
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_main.setBackgroundColor(Color.WHITE);
        // Adds the status bar height to the top padding, so the content starts below the status
        // bar.
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    @OnClick({R.id.tv_confirm, R.id.iv_clear_search, R.id.title_bar_left})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:
                this.finish();
                break;
            case R.id.iv_clear_search:
                et_search.setText("");
                break;
            case R.id.tv_confirm:
                requestCallBack();
                break;
        }
    }


    @Override
    public void layout_return() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }


    private void checkComeFrom() {
    }

    private void requestCallBack() {
        // When opened from AddReportedAbnormalityActivity the selection is returned without the
        // expiry check. Any other caller must first pass RequestNetwork with tag 1.
        if (comeFrom.equals(AddReportedAbnormalityActivity.class.getName()))//报备异常情况类型
        {
            back(list_select);
        } else {
            String select_houses = "";
            if (list_select != null) {
                for (int i = 0; i < list_select.size(); i++) {
                    select_houses += ((select_houses.equals("")) ? "" : ",") + list_select.get(i).houseId;
                }
            }
            String paramHouseIsExpired = IP.HOUSEISEXPIRED + MD5Utils.md5("APP_KEY_PLACEHOLDER") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkProjectInfoIds=" + select_houses;
            RequestNetwork(WebViewActivity.urlparam(this, paramHouseIsExpired), 1);
        }
    }

    //--------------------返回-----------------------------
    public void back(ArrayList<RecommendHouseItem> list_select) {
        Intent intent = new Intent();
        // Result code 1 with the chosen houses under "select_result". The caller reads them on
        // return.
        setResult(1, intent.putParcelableArrayListExtra("select_result", list_select));
        finish();
    }

    @Override
    public void onLoad() {
        // Moves to the next page and uses message 5, so the Handler appends the rows instead of
        // replacing them.
        page++;
        loadData(5);
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 and uses message 4, which clears the list before filling it.
        page = 1;
        loadData(4);
    }

    private int page = 1;

    private void loadData(final int what) {
        showLoadingDialog(StringResourceUtils.getString(R.string.JiaZaiZhong));
        // Requests expired houses (containsExpired=1) and hidden houses (isShowHiddenHouse=true)
        // only for the abnormality report caller. Every other caller gets 0 and false.
        String paramUrl = IP.HOUSELIST + MD5Utils.md5("APP_KEY_PLACEHOLDER") + "&cityId=" + cityId + "&page=" + page + "&pageSize=" + pageSize + "&time=" + System.currentTimeMillis() + "&content=" + (searchWord == null ? "" : searchWord) + "&isOverseas=&isOverdue=0&isPreheating=0&containsExpired=" + (comeFrom.equals(AddReportedAbnormalityActivity.class.getName()) ? "1" : "0") + "&district=" + district + "&propertyType=" + propertyType + "&isShowHiddenHouse=" + (comeFrom.equals(AddReportedAbnormalityActivity.class.getName()));
        String url = WebViewActivity.urlparam(this, paramUrl);
        LogUtils.i(url);
        http(url, new RequestCallBack<String>() {

            private ReportPropertyListInfo propertyList_Info;

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure an empty list is still sent with the same code, so the refresh or
                // load-more indicator is finished and, for code 4, the list is emptied.
                hideLoadingDialog();
                Message msgs = handler.obtainMessage();
                msgs.what = what;
                ArrayList<ReportPropertyListInfo.Data.HouseList> list = new ArrayList<>();
                msgs.obj = list;
                handler.sendMessage(msgs);
            }

            @Override
            public void onSuccess(ResponseInfo<String> ResponseInfo) {
                hideLoadingDialog();
                try {
                    Object obj = new JSONTokener(ResponseInfo.result).nextValue();
                    final JSONObject is = (JSONObject) obj;
                    // Only result 10000 is parsed as house data. Any other result shows the
                    // server's msg text as a toast.
                    if (is.getInt("result") == 10000) {
                        String json = ResponseInfo.result;
                        // An empty-string commissionAmount is rewritten as the number 0 before
                        // Gson parses it into ReportPropertyListInfo.
                        if (json.indexOf("\"commissionAmount\":\"\"") > 0)
                            json = json.replaceAll("\"commissionAmount\":\"\"", "\"commissionAmount\":" + 0);
                        propertyList_Info = new Gson().fromJson(json, ReportPropertyListInfo.class);
                        if (propertyList_Info.data.houseList.size() > 0) {//有数据
                            for (ReportPropertyListInfo.Data.HouseList h : propertyList_Info.data.houseList) {
                                // Scans the selection for this row's id. Each non-matching entry
                                // before the match sets seclect to false. A match sets it to true
                                // only if the phone hide mode is unset or equal, and then stops
                                // the scan. With an empty selection, seclect keeps its parsed
                                // value.
                                for (RecommendHouseItem r : list_select) {
                                    if (!(h.linkProjectInfoId + "").equals(r.houseId)) {
                                        h.seclect = false;
                                    } else {
                                        if (phoneHideWay == null || phoneHideWay.equals("") || phoneHideWay.equals(h.phoneHideWay))
                                            h.seclect = true;
                                        break;
                                    }
                                }
                                // A row is disabled only when hasRule holds and a non-empty
                                // phoneHideWay differs from the row's own mode. For example, mode
                                // "A" disables rows with mode "B".
                                h.selectEnable = !(hasRule && phoneHideWay != null && !phoneHideWay.equals("") && !phoneHideWay.equals(h.phoneHideWay));
                            }
                            Message msgs = handler.obtainMessage();
                            msgs.what = what;
                            msgs.obj = propertyList_Info.data.houseList;
                            handler.sendMessage(msgs);
                            if (comeFrom.equals("SearchHouse")) no_message_search.setVisibility(View.GONE);
                            else no_message.setVisibility(View.GONE);
                        } else {
                            Message msgs = handler.obtainMessage();
                            msgs.what = what;
                            msgs.obj = propertyList_Info.data.houseList;
                            handler.sendMessage(msgs);
                            no_message.setVisibility(View.GONE);
                            // An empty page shows an empty-state view only if nothing is listed
                            // yet. The search variant is used for the "SearchHouse" caller.
                            if (lists.size() <= 0) {
                                if (comeFrom.equals("SearchHouse")) no_message_search.setVisibility(View.VISIBLE);
                                else no_message.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), is.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so row i of lists sits at position i + 1. Positions
        // outside that range are ignored.
        if (position <= 0 || position > lists.size()) return;
        if (!lists.get(position - 1).selectEnable) return;

        // Rows that are disabled, or that AppUtils rejects from their isReportable value, ignore
        // the tap.
        if (!AppUtils.checkRecommendEnable(lists.get(position - 1).isReportable)) {
            return;
        }
        boolean isClick = lists.get(position - 1).seclect;
        // The tapped row's phone hide mode becomes the selection's mode before the enable flags
        // are recalculated below.
        phoneHideWay = lists.get(position - 1).phoneHideWay;
        if (isClick) {
            lists.get(position - 1).seclect = false;
            // Deselecting removes every entry in list_select whose houseId equals the row's
            // linkProjectInfoId.
            for (int i = 0; i < list_select.size(); i++)
                if (list_select.get(i).houseId.equals("" + lists.get(position - 1).linkProjectInfoId)) list_select.remove(i);
        } else if (list_select.size() < maxSelectCount) {
            lists.get(position - 1).seclect = true;
            list_select.add(new RecommendHouseItem("" + lists.get(position - 1).linkProjectInfoId, lists.get(position - 1).houseName, lists.get(position - 1).phoneHideWay, lists.get(position - 1).isIdNumber, lists.get(position - 1).idNumberHint));
        } else {
            Toast.makeText(this, StringResourceUtils.getString(R.string.ZuiDuoZhiNengXuan) + maxSelectCount + StringResourceUtils.getString(R.string.GeYo), Toast.LENGTH_SHORT).show();
        }
        title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + (list_select.size()) + ")");

        for (int i = 0; i < lists.size(); i++) {
            ReportPropertyListInfo.Data.HouseList h = lists.get(i);
            // Rows are disabled only while something is selected, so clearing the last pick
            // enables every row again.
            h.selectEnable = !(hasRule && list_select.size() != 0 && (phoneHideWay != null && !phoneHideWay.equals("") && !phoneHideWay.equals(lists.get(i).phoneHideWay)));
        }
        // The mode is cleared after the flags are set, so the adapter receives an empty mode
        // whenever nothing is selected.
        if (list_select.size() == 0) phoneHideWay = "";
        adapter.setPhoneHideWay(phoneHideWay);
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the chosen houses against the house-expiry endpoint, using a 10000 ms timeout passed
     * to HttpUtils. No request is sent without a network connection.
     */
    private void RequestNetwork(String url, final int tag) {//tag为0时是进入页面后的请求，为1时是点击确认后的请求
        showLoadingDialog(StringResourceUtils.getString(R.string.JiaZaiZhong));
        if (InternetUtils.getInstance().getNetConnect()) {
            new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    hideLoadingDialog();
                    ToastUtils.showLoadDataFail();
                }

                @Override
                public void onSuccess(ResponseInfo<String> ResponseInfo) {
                    hideLoadingDialog();
                    String json = ResponseInfo.result;
                    Log.i("tag", "xxxx结果集：" + (String) ResponseInfo.result);
                    houseisexpiredInfo = JsonUtils.gethouseisexpiredJSON(ReportPropertyListActivity.this, houseisexpiredInfo, json);
                    // Results 10023 and 10026 are handled the same way. On entry they update the
                    // count, and on confirm they show the server message and keep the screen open.
                    if (houseisexpiredInfo.result == 10023) {
                        if (tag == 0) {
                            // The label shows the selection size minus the number of entries in
                            // data, for example 4 selected and 1 entry shows "3)".
                            int invalidHouseCount = list_select.size() - houseisexpiredInfo.data.size();
                            title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + invalidHouseCount + ")");
                        } else if (tag == 1) {
                            Toast.makeText(ReportPropertyListActivity.this, houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (houseisexpiredInfo.result == 10026) {
                        if (tag == 0) {
                            int invalidHouseCount = list_select.size() - houseisexpiredInfo.data.size();
                            title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + invalidHouseCount + ")");
                        } else if (tag == 1) {
                            Toast.makeText(ReportPropertyListActivity.this, houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (houseisexpiredInfo.result == 10000) {
                        // Result 10000 returns the selection only for the confirm request. On
                        // entry it changes nothing.
                        if (tag == 1) {
                            back(list_select);//提交成功
                        }
                    } else {
                        // Any other result code shows the server message.
                        AppUtils.showShortToast(houseisexpiredInfo.msg);
                    }
                }
            });
        } else {
            hideLoadingDialog();
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Codes 0 to 3 switch the base page state. Code 4 replaces the rows and code 5 appends them,
     * both taking the row list from msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    ArrayList<ReportPropertyListInfo.Data.HouseList> resultom = (ArrayList<ReportPropertyListInfo.Data.HouseList>) msg.obj;
                    lv.onRefreshComplete();
                    lists.clear();
                    lists.addAll(resultom);
                    // Each handler passes the size of the page it received, not the total size of
                    // lists, to the list view.
                    lv.setResultSize(resultom.size());
                    if (resultom.size() == 0) {
                        lv.hideNoDataView();
                    }
                    // Empty-state choice: with no search text the plain empty view is used,
                    // otherwise the search empty view is shown when the page has no rows.
                    if (searchWord == null || searchWord.trim().equals("")) {
                        no_message_search.setVisibility(View.GONE);
                        no_message.setVisibility(resultom.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        no_message_search.setVisibility(resultom.size() == 0 ? View.VISIBLE : View.GONE);
                        no_message.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 0:
                    show("sucess");
                    break;
                case 1:
                    show("empty");
                    break;
                case 2:
                    show("error");
                    break;
                case 3:
                    show("loading");
                    break;
                case 5:
                    ArrayList<ReportPropertyListInfo.Data.HouseList> resultl = (ArrayList<ReportPropertyListInfo.Data.HouseList>) msg.obj;
                    lv.onLoadComplete();
                    lists.addAll(resultl);
                    lv.setResultSize(resultl.size());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public void showLoadingDialog(String loadingString) {
        try {
            // Any dialog still showing is dismissed before a new one is created, so at most one
            // loading dialog is shown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new ProgressDialog().reateLoadingDialogs(this, loadingString);
            // The new dialog is not shown while the activity is finishing or destroyed. Any
            // exception thrown here is ignored.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    public void hideLoadingDialog() {
        try {
            // Only a dialog that is showing is dismissed. The field keeps the instance, and
            // showLoadingDialog replaces it on the next call.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit stores the trimmed text and reloads from page 1, so each keystroke sends a
        // new list request.
        searchWord = s.toString().trim();
        onRefresh();
    }
}
