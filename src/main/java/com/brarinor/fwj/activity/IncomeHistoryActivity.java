/*
 * Shows a paged history list of income records, fetched over HTTP and filtered by the date range,
 * date type and record type passed in the Intent, plus an optional name or customer typed by the
 * user. onCreate reads the extras and fills the title and the date label, then initView wires the
 * listeners and adapter and starts the first load. Pull-to-refresh, the search button and the
 * keyboard search action call search(false), which asks for page 1 and replaces the rows.
 * Load-more calls search(true), which asks for page + 1 and appends. Rows, page and timestamp are
 * shared state that only a successful response updates.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.IncomeHistoryAdapter;
import com.brarinor.fwj.bean.IncomeHistoryInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ClearEditText;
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

/*
 *    业绩详情 历史记录列表
 * */
public class IncomeHistoryActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout2.OnLoadListener {


    /**
     * These annotated views are filled by ViewUtils.inject in onCreate, so they are null until
     * then and initView must run after the injection.
     */
    @ViewInject(R.id.tv_choose_data)
    TextView tv_choose_data;

    @ViewInject(R.id.tv_search)
    TextView tv_search;

    @ViewInject(R.id.lv_refresh)
    MyListView lv_refresh;

    @ViewInject(R.id.title_bar_left_black)
    ImageView title_bar_left_black;

    @ViewInject(R.id.iv_nodata)
    ImageView iv_nodata;

    @ViewInject(R.id.et_name)
    ClearEditText et_name;

    @ViewInject(R.id.rl_root)
    RelativeLayout rl_root;

    private Context context;
    private TextView tv_column1;


    private View ll_nodata;
    private InputMethodManager imm;
    private Dialog loadingDialog;
    String title = "";
    private int statusHeight;
    private LinearLayout ll_column3;
    /**
     * The last page loaded successfully; load-more asks for page + 1, and a first-page load resets
     * it to 1.
     */
    private int page=1;
    private int pageSize=10;
    private IncomeHistoryAdapter adapter;
    /**
     * Stays 0 until a response supplies one; after that it is sent with every later request.
     */
    private long timestamp;
    /**
     * This same list object is handed to the adapter in initView, so clear/addAll in the response
     * handler change the adapter's data in place.
     */
    public List<IncomeHistoryInfo.Row> Rows;
    /**
     * The date filters default to empty strings, so without extras the request carries empty
     * dealDateStart, dealDateEnd and queryDateType parameters.
     */
    private String dealDateEnd="";
    private String dealDateStart="";
    private String queryDateType="";
    private String type="0";//0:我的业绩  1：成交业绩

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the content draws under it, which is why initView moves
        // rl_root down by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_income_history);
        ViewUtils.inject(this);
        // When extras exist, type, queryDateType and dealDateStart are dereferenced without null
        // checks, so the caller must supply them.
        if(getIntent().getExtras()!=null) {
            dealDateStart = getIntent().getStringExtra("dealDateStart");
            dealDateEnd = getIntent().getStringExtra("dealDateEnd");
            queryDateType = getIntent().getStringExtra("queryDateType");
            type = getIntent().getStringExtra("type");
            if (type.equals("0")) {
                title = StringResourceUtils.getString(R.string.MyIncomRecord);
            } else {
                title = StringResourceUtils.getString(R.string.ChengJiaoYeJiJiLu);
            }
            title_bar_centre.setText(title);
            String time="";

            // For type "2" only the year part is shown: a start of the form Y-M-D gives "Y年".
            // Other types give "Y年M月", which needs at least two dash-separated parts.
            if (queryDateType.equals("2")) {
                time=dealDateStart.split("-")[0]+"年";
            } else {
                time=dealDateStart.split("-")[0]+"年"+dealDateStart.split("-")[1]+"月";
            }
            tv_choose_data.setText("统计日期:"+time);
        }


        initView();
    }

    /**
     * The context argument is not used; the height comes from AppUtils.
     */
    private int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        return AppUtils.getStatusBarHeight();
    }

    @ViewInject(R.id.refreshLayout)
    private RefreshLayout2 refreshLayout;

    @ViewInject(R.id.title_bar_centre)
    TextView title_bar_centre;

    /**
     * Must run after injection, because it uses rl_root, refreshLayout and et_name, and it ends by
     * firing the first load.
     */
    private void initView() {
        context = IncomeHistoryActivity.this;
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        title = getIntent().getStringExtra("title");

            statusHeight = getStatusBarHeight(this);
            // The cast assumes rl_root sits in a FrameLayout; another parent type would throw
            // ClassCastException.
            FrameLayout.LayoutParams rlm = (FrameLayout.LayoutParams) rl_root.getLayoutParams();
            rlm.topMargin = statusHeight;
            rl_root.setLayoutParams(rlm);
        title_bar_left_black.setOnClickListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        Rows = new ArrayList<>();//adapter 中的数据源
        adapter = new IncomeHistoryAdapter(context,Rows);
        refreshLayout.setAdapter(adapter);
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return false, so the keyboard's default handling of the action
                // still runs after the search.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    search(false);
                    return false;
                }else{
                    return false;
                }
            }
        });
        // The first page is loaded through the same path as a pull-to-refresh.
        onRefresh();
    }

    /**
     * Returns the drawn width, in pixels, of str with the given paint's text settings.
     */
    public float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }


    /**
     * The back icon also gets setOnClickListener(this) in initView; either way clicks end up here.
     */
    @OnClick({R.id.title_bar_left_black,R.id.tv_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search(false);

                break;
            case R.id.title_bar_left_black:
                finish();
                break;
        }
    }

    /**
     * Builds the query from the current filters, passes it through WebViewActivity.urlparam, then
     * appends timestamp and page. Example: with page = 3, true requests page 4 and false requests
     * page 1.
     */
    private void search(boolean scroware	){
        String projectNameOrCustomerName=et_name.getText().toString().trim();
        String url = IP.IncomeHistory + MD5Utils.md5("YOUR_API_KEY") + "&userEncrypt=" +
                SharedPreferencesUtil.getString(context, "encrypt") + "&userPushToken=" + AppUtils.getJpushID(context)+"&queryDateType="+queryDateType+"&pageSize="+pageSize+"&dealDateStart="+dealDateStart+"&dealDateEnd="+dealDateEnd+"&projectNameOrCustomerName="+projectNameOrCustomerName;
        url=WebViewActivity.urlparam(url);

        // timestamp is added after urlparam, so urlparam never sees it.
        if(timestamp>0){
            url+="&timestamp="+ timestamp;
        }
        int p=1;
        if(scroware){
            p=page+1;
        }
        RequestNetwork(url+"&page="+p, scroware,p);
    }
    /**
     * isHasMore chooses append or replace, and p is the page being requested. p is stored into
     * page only on success, so after a failed load-more page 2 the next attempt asks for page 2
     * again.
     */
    public void RequestNetwork(String url, final boolean isHasMore, final int p) {
        if (InternetUtils.getInstance().getNetConnect()) {
            if (context != null) {
                // A new dialog is created for each request and kept in the field; the callbacks
                // dismiss whichever dialog the field holds at that moment.
                loadingDialog = new ProgressDialog().reateLoadingDialog(context);
                loadingDialog.show();
            }
            // The client is built with a timeout of 10 * 1000 ms.
            HttpUtils httpUtils = new HttpUtils(10 * 1000);
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            // An empty-string data value is rewritten to an empty object so Gson
                            // can map data onto an object rather than a string.
                            if(result.indexOf("\"data\":\"\"")>0){
                                result = result.replace("\"data\":\"\"", "\"data\":{}");
                            }
                            // Only bodies containing "result" after their first character are
                            // parsed; otherwise the rows stay unchanged and only the indicators
                            // are reset.
                            if (result.indexOf("result")>0) {
                                IncomeHistoryInfo info = new Gson().fromJson(result, IncomeHistoryInfo.class);
                                // Rows, page and timestamp change only when result equals "10000";
                                // any other code shows the server's msg and keeps the current
                                // list.
                                if (info.result.equals("10000")) {
                                    if(isHasMore){
                                        Rows.addAll(info.data.Rows);
                                        page = p;
                                    }else {
                                        Rows.clear();
                                        Rows.addAll(info.data.Rows);
                                        page=1;
                                    }
                                    adapter.setData(Rows);
                                    // Gives refreshLayout the loaded count together with the
                                    // server's Total.
                                    refreshLayout.setResultSize(Rows.size(),info.data.Total);
                                    timestamp=info.data.timestamp;

                                    // An empty result hides the list and shows the no-data image,
                                    // and a non-empty one does the reverse.
                                    if(Rows.size()==0){
                                        iv_nodata.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }else{
                                        iv_nodata.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(context, info.msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            // One callback serves both refresh and load-more, so both indicators
                            // are cleared whichever started the request.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // On failure Rows, page and timestamp are left as they were.
                            ToastUtils.showLoadDataFail();
                            loadingDialog.dismiss();
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                        }
                    });

        } else {
            // With no connection no request is sent and no dialog is shown; only the indicators
            // are reset.
            ToastUtils.showNetworkError();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoad() {

        search(true);

    }


    @Override
    public void onRefresh() {
        search(false);
    }
}
