/*
 * Collects a reason for marking a linked project record invalid and posts it to the server. The
 * caller passes "linkCustomerProjectId" and may pass "isRetrial". Submitting checks that one of
 * five reasons is chosen, with the fifth requiring typed text, then ReleasePost sends checkStatus
 * "n" with the reason as remark. On a success code, the first data entry's step, date, status text
 * and remark are copied into fields, and a Handler message then returns them to the caller with
 * RESULT_OK. Close and cancel just finish.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RecommendStatusStep2;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DialogRecommend_F extends Activity {
    /**
     * 关闭
     */
    @ViewInject(R.id.imageView_exit)
    private ImageView imageView_exit;

    /**
     * 无效原因
     */
    @ViewInject(R.id.textView5_other)
    private EditText editText5_other;

    /**
     * 取消
     */
    @ViewInject(R.id.textView_cancel)
    private TextView textView_cancel;

    /**
     * 提交
     */
    @ViewInject(R.id.textView_submit)
    private TextView textView_submit;

    /**
     * RadioButton
     */
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;

    /**
     * Buttons 1 to 4 send their own label text as the remark; button 5 sends the typed text
     * instead.
     */
    @ViewInject(R.id.RadioButton1)
    private RadioButton RadioButton1;

    @ViewInject(R.id.RadioButton2)
    private RadioButton RadioButton2;

    @ViewInject(R.id.RadioButton3)
    private RadioButton RadioButton3;

    @ViewInject(R.id.RadioButton4)
    private RadioButton RadioButton4;

    @ViewInject(R.id.RadioButton5)
    private RadioButton RadioButton5;

    private RestResult rest;

    private Dialog loadingDialog;

    /**
     * Read from the intent in onCreate and posted unchanged as a body parameter.
     */
    private String linkCustomerProjectId = "";
    /**
     * Holds the step value from the first returned data entry; the handler sends it back under
     * "step-result".
     */
    private String result = "";
    /**
     * When true, the request carries isRetrial=true; when false, the parameter is left out
     * entirely.
     */
    private Boolean isRetrial = false;
    private String showDate = "";
    /**
     * Set to true only just before the result intent is built, so a caller receiving RESULT_OK
     * always sees true.
     */
    private Boolean isChangeStatus = false;
    /**
     * Message code that the success callback sends to the handler to build the result.
     */
    private final int CommitSuccess = 1;
    private final int CommitFailure = 2;

    private String statusStr = "";

    private String remark = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_false);

        ViewUtils.inject(this);

        rest = new RestResult();
        Intent intent = getIntent();

        linkCustomerProjectId = intent.getStringExtra("linkCustomerProjectId");
        // Defaults to false when the caller does not pass the extra.
        isRetrial = intent.getBooleanExtra("isRetrial", false);

    }

    /**
     * 初始化View
     */
    private void initView() {

        // The listener only logs the checked state of buttons 1 and 2; what gets submitted is read
        // from the buttons directly in ReleasePost.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == RadioButton1.getId()) {
                    RadioButton1.isChecked();
                    LogUtils.i("选中了什么：" + RadioButton1.isChecked());
                } else if (checkedId == RadioButton2.getId()) {

                    LogUtils.i("选中了什么：" + RadioButton2.isChecked());
                }

            }
        });

    }

    @OnClick({ R.id.imageView_exit, R.id.textView_cancel, R.id.textView_submit })
    public void OnClick(View v) {

        switch (v.getId()) {

            // 点击关闭dialog
            case R.id.imageView_exit:
                finish();
                break;

            // 点击取消
            case R.id.textView_cancel:
                finish();
                break;

            // 点击提交
            case R.id.textView_submit:

                // Checked in order: no reason gives a toast, and the fifth reason with blank text
                // gives the same toast; e.g. "   " trims to "" and blocks the submit.
                if (!RadioButton1.isChecked() && !RadioButton2.isChecked() && !RadioButton3.isChecked() && !RadioButton4.isChecked() && !RadioButton5.isChecked()) {
                    Toast.makeText(DialogRecommend_F.this, StringResourceUtils.getString(R.string.QingXuanZeWuXiaoYuanYin), Toast.LENGTH_SHORT).show();
                }

                else if (RadioButton5.isChecked()) {

                    // 判空
                    if (editText5_other.getText().toString().trim().isEmpty()) {

                        Toast.makeText(DialogRecommend_F.this, StringResourceUtils.getString(R.string.QingXuanZeWuXiaoYuanYin), Toast.LENGTH_SHORT).show();

                    } else {

                        ReleasePost();

                    }

                } else {

                    ReleasePost();

                }

                break;

            default:
                break;
        }

    }

    /**
     * 网络请求
     */
    public void ReleasePost() {
        // The address is IP.RecommendStatus plus the MD5 of a fixed string, followed by
        // "&appVersion=" and the installed versionName. If the package lookup fails, the version
        // is left off and the request still goes ahead.
        String url = IP.RecommendStatus + MD5Utils.md5("APP_SECRET_PLACEHOLDER");

        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;

            url += "&appVersion="+version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The address is built before the network check, but nothing is sent while offline.
        boolean isConnect = InternetUtils.getInstance().getNetConnect();

        if (isConnect) {

            // 封装上面所有已知参数
            final RequestParams params = new RequestParams();

            // Sends the push id, the stored "encrypt" preference, the link id, and the fixed
            // status "n".
            params.addBodyParameter("userPushToken", AppUtils.getJpushID(DialogRecommend_F.this));

            params.addBodyParameter("userEncrypt", SharedPreferencesUtil.getString(DialogRecommend_F.this, "encrypt"));

            params.addBodyParameter("linkCustomerProjectId", linkCustomerProjectId);

            params.addBodyParameter("checkStatus", "n");

            // 无效原因选项
            if (RadioButton1.isChecked()) {

                params.addBodyParameter("remark", RadioButton1.getText().toString());

            } else if (RadioButton2.isChecked()) {

                params.addBodyParameter("remark", RadioButton2.getText().toString());

            } else if (RadioButton3.isChecked()) {

                params.addBodyParameter("remark", RadioButton3.getText().toString());

            } else if (RadioButton4.isChecked()) {

                params.addBodyParameter("remark", RadioButton4.getText().toString());

            } else if (RadioButton5.isChecked()) {

                params.addBodyParameter("remark", editText5_other.getText().toString().trim());

            }

            if (isRetrial) {

                params.addBodyParameter("isRetrial", "true");

            }

            // A fresh dialog is made for each submit and cannot be cancelled, so the user waits
            // for the reply. It is shown only while the activity is neither finishing nor
            // destroyed.
            loadingDialog = new ProgressDialog().reateLoadingDialogs(DialogRecommend_F.this, StringResourceUtils.getString(R.string.TiJiaoZhong1));

            loadingDialog.setCancelable(false);

            if (!isDestroyed() && !isFinishing()) {
                loadingDialog.show();
            }

            HttpUtils httpUtils = new HttpUtils(10 * 1000);

            // Decodes the reply as UTF-8 so that server messages in non-ASCII text come through
            // intact.
            httpUtils.configResponseTextCharset("utf-8");

            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                // 开始请求
                @Override
                public void onStart() {

                }

                // 成功获得服务器数据
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    loadingDialog.dismiss();

                    LogUtils.i("提交的结果集：" + responseInfo.result);

                    try {

                        JSONTokener jsonParser = new JSONTokener(responseInfo.result);

                        JSONObject jsonObjBase = (JSONObject) jsonParser.nextValue();

                        // The code is read with org.json, where getInt also accepts a numeric
                        // string; only a code of 10000 leads to the full Gson parse.
                        if (jsonObjBase.getInt("result") == 10000) {

                            Gson gson = new Gson();

                            RecommendStatusStep2 rest = gson.fromJson(responseInfo.result, RecommendStatusStep2.class);

                            // Only the first data entry is used. An empty list or a null field
                            // makes get(0) or trim throw, and the catch below shows the
                            // parse-failure toast.
                            result = rest.getData().get(0).getStep();
                            showDate = rest.getData().get(0).getShowDate().trim();
                            statusStr = rest.getData().get(0).getStatusStr().trim();
                            remark = rest.getData().get(0).getRemark().trim();

                            // The result is handed to the handler, so setResult and finish run
                            // from a message on its looper after the callback returns.
                            handler.sendEmptyMessage(CommitSuccess);

                        } else {

                            Toast.makeText(DialogRecommend_F.this, jsonObjBase.getString("msg"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        Toast.makeText(DialogRecommend_F.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }

                }

                // 加载中
                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                // 请求失败
                @Override
                public void onFailure(HttpException error, String msg) {
                    loadingDialog.dismiss();
                    Toast.makeText(DialogRecommend_F.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZhongShi), Toast.LENGTH_SHORT).show();
                }

            });

        } else {

            ToastUtils.showNetworkError();

            return;
        }

    }

    /**
     * Built with the no-argument constructor during field initialisation, so it is tied to the
     * looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case CommitSuccess:

                    isChangeStatus = true;

                    Intent intent = new Intent();
                    // These keys are what the caller reads from the returned intent.
                    intent.putExtra("step-result", result);
                    intent.putExtra("showDate", showDate);
                    intent.putExtra("statusStr", statusStr);
                    intent.putExtra("isChangeStatus", isChangeStatus);
                    intent.putExtra("remark", remark);

                    // This is the only place a result is set; close and cancel finish without one,
                    // so the caller gets RESULT_CANCELED.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                case CommitFailure:

                    break;

                default:

                    break;

            }
        }
    };
}
