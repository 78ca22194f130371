/*
 * Loads the bonus plans of one project from the server and lists them as cards. onCreate sets the
 * layout; initView then stores the context, reads projectId from the Intent and prepares shared
 * margins. Only after that does getData build the request URL for RequestNetwork to send. On a
 * reply with result code 10000 the parsed BonusSchemeInfo is kept in a field and initData rebuilds
 * the list from it; other replies show a toast. A loading dialog, created once and reused, is
 * shown for the request and dismissed in both callbacks.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.BonusSchemeInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BonusSchemeActivity extends Activity {

    /**
     * Holds the last parsed reply; initData reads it, so it must be set before initData runs.
     */
    private BonusSchemeInfo bonusSchemeInfo;

    private Context context;

    private Dialog loadingDialog;

    private LinearLayout ll_bonus;

    /**
     * Shared by every card: full width, wrapped height, 12 dp margins on top, left and right.
     */
    private LinearLayout.LayoutParams itemParams;

    private int projectId;      //项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_scheme);

        // initView must come first because getData uses projectId and RequestNetwork needs
        // context, both set there.
        initView();
        getData();
    }

    private void getData() {
        // The query carries an MD5 hash of a fixed string, the projectId (for example
        // projectId=42) and the stored encrypt value.
        String Url = IP.BONUSSCHEMELIST + MD5Utils.md5("ihkome") + "&projectId="
                + projectId + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt");
        RequestNetwork(Url);
    }

    private void RequestNetwork(String url) {
        // The final URL comes from WebViewActivity.urlparam, and that value, not the argument, is
        // what gets logged and requested.
        final String requestUrl = WebViewActivity.urlparam(context, url);
        LogUtils.i("url:: " + requestUrl);
        // With no network a toast is shown and no request is made; otherwise the loading dialog is
        // created on first use and reused by later calls.
        if (InternetUtils.getInstance().getNetConnect()) {//判斷是否有網絡
            if (loadingDialog == null) {
                if (context == null) {
                    return;
                } else {
                    loadingDialog = new ProgressDialog().reateLoadingDialog(context);
                }
            }
        } else {
            ToastUtils.showNetworkError();
            return;
        }
        loadingDialog.show();
        com.lidroid.xutils.HttpUtils httputils = new com.lidroid.xutils.HttpUtils();
        httputils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showLoadDataFail();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                String result = responseInfo.result;
                // A reply counts as valid only if "result" appears after its first character,
                // which holds for a JSON object such as {"result":...}; anything else shows a data
                // error.
                if (result.indexOf("result") > 0) {
                    // An empty string for data is rewritten to an empty array so it parses as an
                    // empty list and yields no cards.
                    if (result.indexOf("\"data\":\"\"") > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    Gson gson = new Gson();
                    bonusSchemeInfo = gson.fromJson(result, BonusSchemeInfo.class);
                    if (bonusSchemeInfo.result.equals("10000")) {
                        initData();
                    } else {
                        Toast.makeText(context, bonusSchemeInfo.msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ToastUtils.showDataError();
                }
                // The dialog is dismissed after either branch, so a non-success code still clears
                // the loading state.
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        context = this;
        // When the extra is missing the id defaults to -1 and is sent as projectId=-1.
        projectId = this.getIntent().getIntExtra("projectId", -1);
        ((TextView) findViewById(R.id.title_bar_centre)).setText(StringResourceUtils.getString(R.string.JIANGJINFANGAN));
        View backBtn = findViewById(R.id.title_bar_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_bonus = (LinearLayout) findViewById(R.id.ll_bonus);
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = DensityUtil.dip2px(this, 12);
        itemParams.leftMargin = DensityUtil.dip2px(this, 12);
        itemParams.rightMargin = DensityUtil.dip2px(this, 12);
    }

    private void initData() {
        if (bonusSchemeInfo == null || bonusSchemeInfo.data == null) {
            return;
        }

        // Old cards are removed first so repeated loads do not duplicate entries.
        ll_bonus.removeAllViews();

        for (int i = 0; i < bonusSchemeInfo.data.size(); i++) {
            BonusSchemeInfo.CommissionInfo info = bonusSchemeInfo.data.get(i);
            View itemView = LayoutInflater.from(BonusSchemeActivity.this).inflate(R.layout.item_bonus_scheme, null, false);
            TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            TextView tv_bonus = (TextView) itemView.findViewById(R.id.tv_bonus);
            TextView tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            LinearLayout ll_top = (LinearLayout) itemView.findViewById(R.id.ll_top);
            // The header colour is picked by comparing the title with two string resources: the
            // first gives red, the second yellow, and any other title blue.
            if (info.title.equals(StringResourceUtils.getString(R.string.FangWangJiangJin))) {
                ll_top.setBackgroundResource(R.drawable.bg_bonus_red);
            } else if (info.title.equals(StringResourceUtils.getString(R.string.ZHUANJIEKEHUJIANGJIN))) {
                ll_top.setBackgroundResource(R.drawable.bg_bonus_yellow);
            } else {
                ll_top.setBackgroundResource(R.drawable.bg_bonus_blue);
            }
            tv_bonus.setVisibility(View.VISIBLE);
            tv_type.setText(info.title);
            // The pieces returned by checkStringComma are joined with no separator, e.g. {"a","b"}
            // becomes "ab"; a null or empty result shows commissionDesc unchanged.
            String[] ss = AppUtils.checkStringComma(info.commissionDesc);
            if (ss != null && ss.length > 0) {
                try {
                    String ks = "";
                    for (String s : ss) {
                        ks = ks + s;
                    }
                    tv_bonus.setText(ks);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_bonus.setText("");
                    tv_bonus.setVisibility(View.GONE);
                }
            } else {
                tv_bonus.setText(info.commissionDesc);
            }
            // A null or empty commissionContent hides the description; otherwise it is rendered as
            // HTML.
            if (info.commissionContent == null || info.commissionContent.equals("")) {
                tv_des.setVisibility(View.GONE);
            } else {
                tv_des.setVisibility(View.VISIBLE);
                tv_des.setText(Html.fromHtml(info.commissionContent));
            }
            ll_bonus.addView(itemView, itemParams);
        }
    }
}
