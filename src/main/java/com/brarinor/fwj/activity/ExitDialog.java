/*
 * A bottom-anchored confirm screen for logging out. Cancel just closes it. Exit checks for a
 * network connection, then sends a GET logout request built from the stored "encrypt" value and
 * the push id, with a loading dialog shown meanwhile. On success it parses the reply, returns
 * result code 5 with an "exit" extra, and finishes. On failure it shows a toast and stays open.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 退出登录
 */
public class ExitDialog extends Activity implements View.OnClickListener {

    private TextView textview_exit;
    private TextView textview_cancel;
    private RestResult rest;
    private Gson gson;
    private String uri;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        *   隐藏 activity 的 标题
        * */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);

        initView();
    }

    private void initView() {

        // Kept as a field because onSuccess passes it to the logout JSON parser.
        rest = new RestResult<>();
        gson = new Gson();

        textview_exit = (TextView) findViewById(R.id.textview_exit);
        textview_cancel = (TextView) findViewById(R.id.textview_cancel);
        //退出
        textview_exit.setOnClickListener(this);
        //取消
        textview_cancel.setOnClickListener(this);

        // Places the window at the bottom of the screen, as for a dialog-style sheet.
        getWindow().setGravity(Gravity.BOTTOM);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Clicks from any view other than these two ids are ignored.
        switch (id) {
            case R.id.textview_exit:
                RequestNetwork();
                break;
            case R.id.textview_cancel:
                finish();
                break;
        }
    }

    /**
     * 联网
     */
    private void RequestNetwork() {

        // Without a connection no request is sent, the network error toast is shown, and the
        // screen stays open.
        if (InternetUtils.getInstance().getNetConnect()) {
            // The request URL is plain concatenation: base address, the MD5 of a fixed string,
            // then the stored encrypt value and the push id as query parameters.
            uri = IP.SELECT_LOGOUT + MD5Utils.md5("ihkome") + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&userPushToken=" + AppUtils.getJpushID(this);
            // The timeout is given in milliseconds, so 10000 means 10 seconds.
            HttpUtils http = new HttpUtils(10000);
            // The loading dialog is shown before sending, and both callbacks close it.
            AppUtils.loadingDialog_show(this);
            http.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    AppUtils.close_dialog(ExitDialog.this);
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QINGQIUSHIBAI));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Disabling the exit button stops a second logout request while the screen
                    // finishes.
                    textview_exit.setClickable(false);
                    AppUtils.close_dialog(ExitDialog.this);
                    String result = responseInfo.result;
                    JsonUtils.getLogoutJSON(ExitDialog.this, rest, result, "");

                    Intent intent = new Intent();

                    intent.putExtra("exit", "exit");
                    // Result code 5 and the "exit" extra are returned whatever the parsed reply
                    // says; the screen that opened this one reads them.
                    setResult(5, intent);
                    finish();


                }

            });

        } else {
            ToastUtils.showNetworkError();
        }

    }

}
