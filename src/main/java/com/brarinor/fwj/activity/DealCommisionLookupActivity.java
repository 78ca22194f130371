/*
 * Shows deal commission details for one broker or one project over a date range: totals at the top
 * and a paged list of deal rows below. Callers start it through newInstance, which packs every
 * parameter into string extras. oncreateSuccessed binds the views and reads the view-type and date
 * extras, and onCreate reads the lookup type and id, fills the header and sends the first request.
 * queryDate builds a GET URL and sends it with xUtils, and the callback posts the raw response to
 * mHandler, where it is parsed and the list is replaced or extended. Pull-to-refresh starts again
 * at page 1, while load-more asks for the next page and moves the page counter only after a
 * successful reply.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UserInfoUtils;
import com.brarinor.fwj.view.MyListView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RefreshLayout2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DealCommisionLookupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout2.OnLoadListener {


    @ViewInject(R.id.ll_main)
    LinearLayout ll_main;
    @ViewInject(R.id.title_bar_left_black)
    private ImageView title_bar_left_black;

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;

    @ViewInject(R.id.title_line)
    private View title_line;

    @ViewInject(R.id.refreshLayout)
    private RefreshLayout2 refreshLayout;

    @ViewInject(R.id.RelativeLayout1)
    RelativeLayout RelativeLayout1;

    @ViewInject(R.id.tv_total_deal_house)
    TextView tv_total_deal_house;

    @ViewInject(R.id.tv_total_commission)
    TextView tv_total_commission;

    @ViewInject(R.id.iv_dealcommission_header)
    ImageView iv_dealcommission_header;

    @ViewInject(R.id.tv_address)
    TextView tv_address;

    @ViewInject(R.id.title_msg)
    TextView title_msg;

    @ViewInject(R.id.layout_empty)
    View layout_empty;

    @ViewInject(R.id.lv_refresh)
    MyListView lv_refresh;

    @ViewInject(R.id.tv_choose_data)
    TextView tv_choose_data;

    /**
     * lookupType picks the header style and whether lookupId goes to the server as brokerId or as
     * houseId.
     */
    private String lookupType = "";
    private String lookupId = "";
    private String msg = "";
    private String broker = "";

    /**
     * Starts empty, is replaced by the server's timestamp after each successful reply, and is sent
     * back with the next request.
     */
    private String timestamp = "";
    /**
     * Holds the last page loaded successfully. Load-more asks for page + 1 and increments only on
     * success, so a failed load-more asks for the same page again. For example, with page 1 loaded
     * the request carries page=2, and page becomes 2 only when the reply is handled.
     */
    private int page = 1;
    private int pageSize = 15;

    /**
     * Set to true when a request is sent and to false as soon as mHandler receives any message.
     */
    private boolean isLoadingData = false;
    /**
     * When true, the next successful reply is appended to the current rows instead of replacing
     * them.
     */
    private boolean islodemore = false;
    private String viewType = "";

    private String dealDateEnd = "";
    private String dealDateStart = "";
    private String queryDateStr = "";
    private String queryDateType = "";

    DealCommissonDetailAdapter mDetailAdapter;

    /**
     * what codes that tell mHandler whether the HTTP request succeeded or failed.
     */
    private static final int DATE_SUCCESS = 2313;
    private static final int DATE_FAIL = 2329;
    Dialog progress;


    /**
     * Every argument travels as a string extra. type should equal QUERY_BY_BROKER or
     * QUERY_BY_PROJECT, because any other value leaves the header blank and adds no id to the
     * query.
     */
    public static void newInstance(Context context, String type,String id,String msg,String broker, String viewType,String dealDateEnd,String dealDateStart,String queryDateStr,String queryDateType) {
        Intent intent = new Intent(context, DealCommisionLookupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("msg", msg);
        intent.putExtra("broker", broker);
        intent.putExtra("viewType", viewType);
        intent.putExtra("dealDateEnd", dealDateEnd);
        intent.putExtra("dealDateStart", dealDateStart);
        intent.putExtra("queryDateStr", queryDateStr);
        intent.putExtra("queryDateType", queryDateType);
        context.startActivity(intent);
    }

    @Override
    public View oncreateSuccessed() {
        View view = LayoutInflater.from(DealCommisionLookupActivity.this).inflate(R.layout.activity_dealcommission_detail_lookup, null);
        // Binds the @ViewInject fields to the inflated layout; onCreate relies on these fields
        // being set before it touches the header views.
        ViewUtils.inject(this, view);
        setStatusBar();
        viewType = getIntent().getStringExtra("viewType");
        dealDateEnd = getIntent().getStringExtra("dealDateEnd");
        dealDateStart = getIntent().getStringExtra("dealDateStart");
        queryDateStr = getIntent().getStringExtra("queryDateStr");
        queryDateType = getIntent().getStringExtra("queryDateType");
        tv_choose_data.setText(queryDateStr);
        // equals is called on the extra, so the viewType extra must not be null. Both known values
        // set the same title, and any other value leaves the title unchanged.
        if (viewType.equals("DEAL_COMMISION")) {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.ChengJiaoYeJiXiangQing));
        } else if (viewType.equals("TEAM_COMMISION")) {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.ChengJiaoYeJiXiangQing));
        }
        title_bar_left_black.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.GONE);
        RelativeLayout1.setBackgroundColor(Color.WHITE);
        title_bar_left_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDetailAdapter = new DealCommissonDetailAdapter(this, true);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setAdapter(mDetailAdapter);
        return view;
    }

    /**
     * Pads the top of the root layout by the status bar height so the white content starts below
     * the status bar.
     */
    private void setStatusBar(){
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("sucess");
        lookupType = getIntent().getStringExtra("type");
        lookupId = getIntent().getStringExtra("id");
        msg = getIntent().getStringExtra("msg");
        broker = getIntent().getStringExtra("broker");
        // A broker lookup shows the person icon, msg as the address and the broker name as the
        // title. A project lookup shows the house icon, clears the address and uses msg as the
        // title. lookupType must not be null.
        if (lookupType.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_BROKER)) {
            iv_dealcommission_header.setImageResource(R.drawable.icon_red_header);
            tv_address.setText(msg);
            title_msg.setText(broker);
        } else if (lookupType.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_PROJECT)) {
            iv_dealcommission_header.setImageResource(R.drawable.icon_red_house);
            tv_address.setText("");
            title_msg.setText(msg);
        }


        // The first request goes out with page 1 in replace mode.
        queryDate();


    }


    @Override
    public void layout_return() {

    }

    /**
     * 填充
     *
     * @param bean
     */
    private void fillData(DealCommisionDetailBean.DataBean.TotalDataBean bean) {
        tv_total_commission.setText(String.valueOf(bean.getTotalAchievementsStr()));
        tv_total_deal_house.setText(String.valueOf(bean.getTotalDealNum()));
    }


    /**
     * 访问网络数据
     */
    private void queryDate() {
        String url = IP.dealCommissionSettlementLookup + MD5Utils.md5("API_KEY_PLACEHOLDER");

        // Values are joined as they stand, without URL encoding, so the date strings and tokens
        // must already be safe for a query string.
        url = url + "&userEncrypt=" + UserInfoUtils.getUserEncrypt(this) + "&userPushToken=" + UserInfoUtils.getUserPushToken(this) + "&dealDateStart=" + dealDateStart + "&queryDateType=" + queryDateType + "&dealDateEnd=" + dealDateEnd;


        // In load-more mode with page 3, this sends page=4; otherwise it sends page=3.
        url = url + "&timestamp=" + timestamp + "&page=" + (islodemore ? page + 1 : page) + "&pageSize=" + pageSize;

        url = WebViewActivity.urlparam(url);


        // The id parameter is appended after urlparam has processed the rest of the URL.
        if (lookupType.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_BROKER)) {
            url =  url + "&brokerId=" + lookupId;
        } else if (lookupType.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_PROJECT)) {
            url = url + "&houseId=" + lookupId;
        }
        LogUtils.i("链接：：" + url);
        // When offline no request is made: a toast is shown and both refresh indicators are
        // stopped right away.
        if (InternetUtils.getInstance().getNetConnect()) {
            isLoadingData = true;
            HttpUtils mHttpUtils = new HttpUtils();
            mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;

                    // The response is passed to mHandler as the message object, so parsing and
                    // view updates run on the handler's looper thread rather than in the callback.
                    Message message = new Message();
                    message.what = DATE_SUCCESS;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    // mHandler has no case for DATE_FAIL, so a failure only clears the loading
                    // flag and the refresh indicators.
                    mHandler.obtainMessage(DATE_FAIL).sendToTarget();
                    hideProgress();
                }
            });
        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            hideProgress();
        }
    }


    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message mMessage) {
            // Both indicators are cleared before the switch, so they stop for every message,
            // whether it reports success or failure.
            isLoadingData = false;
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            switch (mMessage.what) {
                case DATE_SUCCESS:
                    //解析
                    String result = (String) mMessage.obj;
                    try {
                        // The numeric result code is checked first with org.json. Only then is the
                        // whole reply parsed with Gson, whose result field is compared as a
                        // string. Any parse error, null field or non-object reply drops into the
                        // catch and leaves the list unchanged.
                        JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                        int resultCode = jsonObject.getInt("result");
                        if (resultCode == 10000) {
                            DealCommisionDetailBean bean = new Gson().fromJson(result, DealCommisionDetailBean.class);
                            if (bean.getResult().equals("10000")) {
                                List<DealCommisionDetailBean.DataBean.PageDataBean.RowsBean> rowsBeen = new ArrayList<>();
                                // The totals are replaced on every successful reply, including
                                // load-more replies.
                                fillData(bean.getData().getTotalData());
                                timestamp = String.valueOf(bean.getData().getTimestamp());
                                // For load-more, the new list holds the adapter's current rows
                                // followed by this page's rows, and the page counter advances now.
                                if (islodemore) {
                                    page++;
                                    islodemore = false;
                                    rowsBeen.addAll(mDetailAdapter.getRowsBeen());
                                    rowsBeen.addAll(bean.getData().getPageData().getRows());
                                } else {
                                    rowsBeen = bean.getData().getPageData().getRows();
                                }
                                // The adapter receives the list in both branches, so a refresh
                                // that returns nothing clears the old rows and shows the empty
                                // layout.
                                if (rowsBeen.size() > 0) {
                                    layout_empty.setVisibility(View.GONE);
                                    mDetailAdapter.setRowsBeen(rowsBeen, lookupType,viewType);
                                } else {
                                    layout_empty.setVisibility(View.VISIBLE);
                                    mDetailAdapter.setRowsBeen(rowsBeen, lookupType,viewType);
                                }

                                // Gets the row count of this page alone, not the combined list,
                                // along with the server total parsed from a string. A total that
                                // is not numeric throws and is caught below.
                                refreshLayout.setResultSize(bean.getData().getPageData().getRows().size(), Integer.parseInt(bean.getData().getPageData().getTotal()));
                            } else {
                                //提示
                                ToastUtils.showToastLong(bean.getMsg());
                            }
                        } else {
                            ToastUtils.showToastLong(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

            // Returning false lets the Handler's own handleMessage run after this callback, which
            // for a plain Handler does nothing.
            return false;

        }
    });

    /**
     * Creates a new dialog on each call and keeps it in progress, which hideProgress dismisses.
     */
    private void showProgress() {
        ProgressDialog progressDialog = new ProgressDialog();
        progress = progressDialog.reateLoadingDialog(this);
        progress.show();
    }

    private void hideProgress() {
        // progress is dismissed and cleared only while it is showing. A dialog that is no longer
        // showing stays referenced.
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
                progress = null;
            }
        }
    }


    @Override
    public void onRefresh() {
        // Refresh returns to page 1 in replace mode. timestamp is not reset, so the last server
        // timestamp is still sent.
        islodemore = false;
        page = 1;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        queryDate();
    }

    @Override
    public void onLoad() {
        // The page counter is left alone here. queryDate requests page + 1, and the handler
        // increments page only on success.
        islodemore = true;
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(true);
        queryDate();
    }
}
