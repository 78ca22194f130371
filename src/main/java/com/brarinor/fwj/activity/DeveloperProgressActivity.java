/*
 * Shows the detail of one progress record: onCreate reads an optional "title" extra and a required
 * "id" extra, then getData fetches the record over HTTP GET and parses it with Gson into
 * developerProgressInfo. On a success code, updateUI fills the header text views and builds a list
 * adapter over the status log entries. The parsed info is state shared with onClick, where the
 * phone and message icons call or text the customer's phone. If the id extra is missing, the
 * screen closes before any request is made.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.abs.CommonAdapter;
import com.brarinor.fwj.base.abs.ViewHolder;
import com.brarinor.fwj.bean.DeveloperProgressInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.MyListView;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DeveloperProgressActivity extends Activity {

    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;

    @ViewInject(R.id.tv_project_name)
    private TextView tv_project_name;

    @ViewInject(R.id.image_phone)
    private ImageView image_phone;

    @ViewInject(R.id.image_msg)
    private ImageView image_msg;

    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;

    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    /**
     * Holds the status log rows; updateUI gives it a new adapter each time it runs.
     */
    @ViewInject(R.id.MyListView)
    private MyListView myListView;

    // 报备的id
    private String linkDeveloperProgressId;
    /**
     * Created once in onCreate with a 10 * 1000 ms (10 second) timeout and reused by every getData
     * call.
     */
    private HttpUtils httpUtils;

    /**
     * Null until a response parses; it is assigned before the result code is checked, so a
     * parsable response with a code other than "10000" also leaves it non-null.
     */
    private DeveloperProgressInfo developerProgressInfo;

    /**
     * Built lazily on the first getData call and reused afterwards.
     */
    private Dialog loadingDialog;

    private CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer_progress);

        ViewUtils.inject(this);

        httpUtils = new HttpUtils(10 * 1000);

        Intent intent = getIntent();

        // A missing extra or an empty string both fall back to the string resource on the next
        // line, e.g. no "title" extra gives "" and then the resource text.
        String title = intent.hasExtra("title") ? intent.getStringExtra("title") : "";

        title = title.isEmpty() ? StringResourceUtils.getString(R.string.TuiJianXiangQing) : title;

        title_bar_centre.setText(title);
        title_bar_left.setVisibility(View.VISIBLE);

        // Without an id there is nothing to fetch; the return keeps getData from running with a
        // null id.
        if (!intent.hasExtra("id")) {

            finish();

            return;

        }

        linkDeveloperProgressId = intent.getStringExtra("id");

        getData();

    }

    /**
     * 获取接口数据
     */
    private void getData() {

        // The offline check comes before the dialog is created, so no dialog is left showing when
        // there is no network.
        boolean isConnect = InternetUtils.getInstance().getNetConnect();

        if(!isConnect){

            ToastUtils.showNetworkError();

            return;
        }

        if (loadingDialog == null) {

            loadingDialog = new ProgressDialog().reateLoadingDialog(DeveloperProgressActivity.this);

        }

        loadingDialog.show();

        // The id is appended as a query pair to the base address from IP before urlparam adds its
        // own parameters, e.g. id "42" becomes base + "linkDeveloperProgressId=42".
        String url = WebViewActivity.urlparam(this,
                IP.getDeveloperProgressDetail + "linkDeveloperProgressId=" + linkDeveloperProgressId);

        LogUtils.d(url);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed before parsing, so the dialog also closes when parsing throws.
                loadingDialog.dismiss();

                try {

                    String result = responseInfo.result;

                    // The server can send the log list as an empty string, which Gson cannot map
                    // to a list; it is rewritten to an empty JSON array. indexOf > 0 still finds
                    // it anywhere in a JSON object, because index 0 holds the opening brace.
                    if (result.indexOf("\"developerStatusDetailLogs\":\"\"") > 0) {
                        result = result.replace("\"developerStatusDetailLogs\":\"\"",
                                "\"developerStatusDetailLogs\":[]");
                    }

                    Gson g = new Gson();

                    developerProgressInfo = g.fromJson(result, DeveloperProgressInfo.class);

                    // The code is compared as the string "10000"; any other code shows the
                    // server's msg text instead of updating the screen.
                    if (developerProgressInfo.result.equals("10000")) {

                        // 获取网络后更新界面
                        updateUI();

                    } else {

                        Toast.makeText(DeveloperProgressActivity.this, developerProgressInfo.msg, Toast.LENGTH_SHORT)
                                .show();

                    }

                } catch (Exception e) {

                    // Any exception while parsing or filling the views, such as a missing data
                    // object, ends up here as a single generic toast.
                    Toast.makeText(DeveloperProgressActivity.this,
                            StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

                loadingDialog.dismiss();

                Toast.makeText(DeveloperProgressActivity.this,
                        StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * 获取网络后更新界面
     */
    private void updateUI() {

        if (developerProgressInfo == null) {
            return;
        }

        // Both icons are hidden when the phone is empty or contains '*', e.g. "12****34" hides
        // them and "1234567890" shows them.
        image_phone.setVisibility(developerProgressInfo.data.customerPhone.isEmpty()
                || developerProgressInfo.data.customerPhone.indexOf("*") >= 0 ? View.GONE : View.VISIBLE);

        image_msg.setVisibility(developerProgressInfo.data.customerPhone.isEmpty()
                || developerProgressInfo.data.customerPhone.indexOf("*") >= 0 ? View.GONE : View.VISIBLE);

        tv_project_name.setText(developerProgressInfo.data.houseName);

        tv_customer_name.setText(developerProgressInfo.data.customerName);

        tv_customer_phone.setText(developerProgressInfo.data.customerPhone);

        // Despite the view's name, this shows the referrer's name and phone separated by two
        // spaces.
        tv_time.setText(developerProgressInfo.data.referrerRealName + "  " + developerProgressInfo.data.referrerPhone);

        // Each row binds one entry of developerStatusDetailLogs, which the earlier rewrite keeps a
        // list even when the server sent an empty string.
        adapter = new CommonAdapter<DeveloperProgressInfo.DeveloperProgress>(DeveloperProgressActivity.this,
                R.layout.customer_layout_recommend_status_item, developerProgressInfo.data.developerStatusDetailLogs) {
            @Override
            protected void convert(ViewHolder holder, DeveloperProgressInfo.DeveloperProgress item, int position) {

                // Only the row at position 0 is marked selected, which highlights the first entry
                // of the log.
                holder.setSelected(R.id.iv_status_detail_tick, position == 0);

                holder.setSelected(R.id.tv_status_detail_content, position == 0);

                holder.setText(R.id.tv_status_detail_content, item.checkDetail);

                // The time line is operateTime, then the resource label, then operateUserName,
                // joined with no added spacing.
                holder.setText(R.id.tv_status_detail_time,
                        item.operateTime + StringResourceUtils.getString(R.string.CaoZuoRen) + item.operateUserName);
            }
        };

        myListView.setAdapter(adapter);

    }

    @OnClick({R.id.title_bar_left, R.id.image_phone, R.id.image_msg})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.image_phone:

                // Guards the period before a response has arrived, when there is no phone number
                // yet.
                if (developerProgressInfo == null) {

                    return;

                }

                AppUtils.callPhone(DeveloperProgressActivity.this, developerProgressInfo.data.customerPhone);

                break;
            case R.id.image_msg:

                if (developerProgressInfo == null) {

                    return;

                }

                AppUtils.sendSMS(DeveloperProgressActivity.this, developerProgressInfo.data.customerPhone);

                break;

        }

    }

}
