/*
 * Collects a phone number and password, validates them and sends a login request, leaving the
 * reply to JsonUtils. Callers open it through toLoginActivity with a "where" extra, which onCreate
 * reads and onNewIntent replaces; that value is passed to the parser together with the phone.
 * initView wires the views and creates an OptionsUtils whose selection callback keeps areaCode
 * current. The login button runs checkInput, which fills phone and password, and sends the request
 * only if every check passes. The other buttons open password recovery or registration and close
 * this screen, close it directly, or open the area-code picker.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

//用户登陆activity
public class LoginActivity extends Activity implements View.OnClickListener {

    private Button button_login;
    private Button join_my;
    private TextView forgot_password;
    private EditText edittext_phone;
    private EditText edittext_note;
    private String phone;
    private String password;
    /**
     * A single result object, created in initView and handed to the parser on every login reply.
     */
    private RestResult rest;
    private ImageView image_close;
    private String where;
    private LinearLayout ll_main;
    private OptionsUtils optionsUtils;
    private TextView tv_quhao;
    /**
     * The area code sent with the login. It starts from optionsUtils.getAreaCode() and is replaced
     * each time the picker reports a selection.
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        where = getIntent().getExtras().getString("where");
        initView();
        setStatusBar();
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so both inputs come back empty, including the
        // password.
        edittext_phone.setText("");
        edittext_note.setText("");
    }

    //登录界面的另一个启动方式
    public static void toLoginActivity(Context context, String where) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("where", where);
        context.startActivity(intent);
    }

    /**
     * Works like the other overload but launches loginClass, so a different activity can receive
     * the "where" extra.
     */
    public static void toLoginActivity(Context context, Class<?> loginClass, String where) {
        Intent intent = new Intent(context, loginClass);
        intent.putExtra("where", where);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the current where value when the new intent carries no extras.
        if (intent.getExtras() != null) {
            where = intent.getExtras().getString("where");
        }
    }

    //初始化布局控件
    private void initView() {
        rest = new RestResult();
        ll_main= (LinearLayout) findViewById(R.id.ll_main);
        edittext_phone = (EditText) findViewById(R.id.edittext_phone);
        edittext_note = (EditText) findViewById(R.id.edittext_note);
        button_login = (Button) findViewById(R.id.button_login);
        forgot_password = (TextView) findViewById(R.id.forgot_password);
        join_my = (Button) findViewById(R.id.join_my);
        image_close = (ImageView) findViewById(R.id.image_close);
        tv_quhao = (TextView) findViewById(R.id.tv_quhao);
        // The anonymous subclass overrides onOptionsSelect to store the chosen code in areaCode;
        // the content text it also receives is not used here.
        optionsUtils = new OptionsUtils(this,tv_quhao,edittext_phone) {
            @Override
            public void onOptionsSelect(String content, String code) {
                areaCode = code;
            }
        };
        // Seeds areaCode before any selection, so a login made without opening the picker still
        // sends a code.
        areaCode = optionsUtils.getAreaCode();

        //监听
        button_login.setOnClickListener(this);
        forgot_password.setOnClickListener(this);
        join_my.setOnClickListener(this);
        image_close.setOnClickListener(this);
        tv_quhao.setOnClickListener(this);
    }

    //初始化输入框
    private void initdata() {
        // Both values are trimmed, so a password with leading or trailing spaces is both checked
        // and sent without them.
        phone = edittext_phone.getText().toString().trim();
        password = edittext_note.getText().toString().trim();
    }

    //控件的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login://登陆
                // checkInput shows its own toast when a check fails; nothing is sent in that case.
                if (checkInput()) {
                    performLoginRequest();
                }
                break;
            case R.id.forgot_password://忘记密码
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                // Calling finish after starting the next screen takes login off the back stack, so
                // pressing Back from that screen does not return here.
                finish();
                break;
            case R.id.join_my://加入我们
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
                break;
            case R.id.image_close://后退
                finish();
                break;
            case R.id.tv_quhao:
                if(optionsUtils != null){
                    optionsUtils.show();
                }
                break;
        }
    }

    //判断手机号和密码输入框是否合法
    private boolean checkInput() {
        initdata();
        // Checks run in order and stop at the first failure, so only one toast appears. A true
        // result from judgeOptions is treated as an invalid number for the chosen area.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastShort(getString(R.string.ZhangHaoBuNengWeiKong));
            return false;
        } else if (optionsUtils.judgeOptions(phone)) {
            ToastUtils.showToastShort(getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastShort(getString(R.string.MiMaBuNengWeiKong));
            return false;
        } else if (password.length()<6 || password.length()>16){
            ToastUtils.showToastShort(getString(R.string.QingShuRuZhengQueDeMiMa));//要求密码规范： 6-16位
            return false;
        } else {
            return true;
        }
    }

    //请求数据的地方
    private void performLoginRequest() {
        // Without a connection no dialog is shown; only the network-error toast appears.
        if (InternetUtils.getInstance().getNetConnect()) {
            AppUtils.loadingDialog_shows(this, getString(R.string.ZhengZaiDengLuZhong));//请求数据 加载
            // The password goes through Uri.encode so characters such as & or spaces stay inside
            // its own query value. The key string is hashed with MD5Utils before it is appended.
            String queryURL = IP.SELECT_LOGIN + MD5Utils.md5("YOUR_APP_KEY") + "&loginName=" + phone + "&passWord=" + Uri.encode(password)
                    +"&pushToken="+AppUtils.getJpushID(this) + "&areaCode="+areaCode;
            new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, queryURL, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Both the failure and success callbacks close the loading dialog that was
                    // opened before the request.
                    ToastUtils.showLoadDataFail();
                    AppUtils.close_dialog(LoginActivity.this);//关闭加载的界面
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;//拿到数据
                    LogUtils.i("tag"+"登录的结果集:" + result);//json
                    AppUtils.close_dialog(LoginActivity.this);//关闭加载的界面;
                    // What happens after login is left to getLoginJSON, which receives rest, the
                    // raw result, where and phone.
                    JsonUtils.getLoginJSON(LoginActivity.this, rest, result, where,phone);//解析数据
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }
}
