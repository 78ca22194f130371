/*
 * Lets a user reset a forgotten password by phone number. onCreate builds the screen and injects
 * the annotated views, and onClick reads the three inputs and routes each button. The code button
 * checks the phone and opens an AuthCodeDialog with the area code, mobile and type; a confirmed
 * result of 10000 starts a 60-second TimeCount that disables the button. The submit button checks
 * phone, code and a 6–16 character password, then builds a GET URL for RequestNetwork, which on
 * result 10000 finishes this screen and opens LoginActivity. The area code is shared state, seeded
 * from OptionsUtils and replaced whenever a new option is picked.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.edittext_code)
    private EditText edittext_code;
    @ViewInject(R.id.button_code)
    private Button button_code;
    @ViewInject(R.id.edittext_newpassword)
    private EditText edittext_newpassword;
    @ViewInject(R.id.button_forget_password)
    private Button button_forget_password;
    @ViewInject(R.id.edittext_phone)
    private EditText edittext_phone;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.tv_quhao)
    private TextView tv_quhao;
    @ViewInject(R.id.rl_main)
    private RelativeLayout rl_main;
    /**
     * Passed to JsonUtils.getLoginJSON in the tag "3" branch of RequestNetwork; the code-request
     * callback uses its own parameter of the same name instead.
     */
    private RestResult rest;
    /**
     * Snapshots of the trimmed inputs, refreshed by initdata at the start of every click.
     */
    private String code, newpassword, phone;
    /**
     * Holds the latest countdown; a new one is created each time a code request is confirmed.
     */
    private TimeCount time;
    private String url;
    /**
     * Sent with both the code request and the reset request.
     */
    private String areaCode;
    private OptionsUtils optionsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and the injection after it, so
        // the @ViewInject fields are filled before setStatusBar and initView use them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgot_password);
        ViewUtils.inject(this);
        setStatusBar();
        initView();
    }

    /**
     * 沉浸式状态栏
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        rl_main.setBackgroundColor(Color.WHITE);
        // Only the top padding is replaced, with the value from AppUtils.getStatusBarHeight; left,
        // right and bottom padding are kept.
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_main.getPaddingRight(), rl_main.getPaddingBottom());
    }

    private void initView() {
        rest = new RestResult();
        title_bar_centre.setText(StringResourceUtils.getString(R.string.WangJiMiMa));
        title_bar_left.setVisibility(View.VISIBLE);
        button_forget_password.setOnClickListener(this);
        title_bar_left.setOnClickListener(this);
        button_code.setOnClickListener(this);
        tv_quhao.setOnClickListener(this);


        // The anonymous subclass keeps areaCode in step with the picker: onOptionsSelect
        // overwrites it, and getAreaCode supplies the starting value before any pick.
        optionsUtils = new OptionsUtils(this, tv_quhao, edittext_phone) {
            @Override
            public void onOptionsSelect(String result, String areaCode) {
                ForgotPasswordActivity.this.areaCode = areaCode;
            }
        };
        areaCode = optionsUtils.getAreaCode();
    }

    /**
     * Trims all three inputs, so a phone of " 138 " is checked and sent as "138", and a password
     * made only of spaces counts as empty.
     */
    private void initdata() {
        phone = edittext_phone.getText().toString().trim();
        code = edittext_code.getText().toString().trim();
        newpassword = edittext_newpassword.getText().toString().trim();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Runs for every click, including back and the area-code picker, so the fields match the
        // current text before any check.
        initdata();
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.button_code:
                // getCurrentFocus is null when no view holds focus, so the keyboard is hidden only
                // when there is a window token to pass.
                if (getCurrentFocus() != null) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Checks stop at the first failure: empty phone, then a true result from
                // judgeOptions, then isMobileNum. If judgeOptions passes but isMobileNum fails, no
                // branch runs and no message is shown.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong));
                } else if (optionsUtils.judgeOptions(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeShouJiHao));
                } else if (!TextUtils.isEmpty(phone) && AppUtils.isMobileNum(phone)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("areaCode", areaCode);
                    map.put("mobile", phone);
                    map.put("type", "FORGET_PASSWORD");//type是获取验证的是哪种类型
                    AuthCodeDialog acd = new AuthCodeDialog(this);
                    acd.getAuthCodeDialog(false, map, new AuthCodeDialog.OnCodeClickListener() {

                        @Override
                        public void confirmListener(RestResult rest) {
                            LogUtils.i("忘记密码结果：" + rest);
                            // Only a result of 10000 starts the countdown; 60000 ms in 1000 ms
                            // steps gives about sixty one-second ticks, during which the button is
                            // not clickable.
                            if (rest.getResult() == 10000) {
                                time = new TimeCount(60000, 1000);
                                time.start();
                            }
                        }
                    });
                }
                break;
            case R.id.button_forget_password:
                initdata();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong));
                } else if (optionsUtils.judgeOptions(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeShouJiHao));
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.YanZhengMaBuNengWeiKong));
                } else if (TextUtils.isEmpty(newpassword)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.XinMiMaBuNengWeiKong));
                } else if (!(newpassword.length() >= 6 && newpassword.length() <= 16)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRu6Dao16WeiShuDeXinMiMa));
                } else {
                    // Only the password goes through Uri.encode, so an & or a space in it cannot
                    // split the query; the MD5 of a fixed literal, the push ID, phone, code and
                    // area code are appended as they are.
                    url = IP.SELECT_FORGETPASSWORD + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&loginName=" + phone + "&passWord=" + Uri.encode(newpassword) + "&captcha=" + code + "&areaCode=" + areaCode;
                    // Tag "2" selects the plain loading dialog and the reset-response handling in
                    // RequestNetwork.
                    RequestNetwork("2", url);
                }
                break;
            case R.id.tv_quhao:
                if (optionsUtils != null) {
                    optionsUtils.show();
                }
                break;

            default:
                break;

        }

    }

    /**
     * Shows a fixed-size dialog from dialog_forgetspw whose button broadcasts the action
     * com.brarinor.fwj.Login, with the same string as its action extra, and then cancels itself.
     */
    public void Dialog(final Activity activity) {

        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // show() comes before the window is sized and given its content, because AlertDialog
        // installs its own content when shown and would replace a view set earlier.
        dlg.show();

        View view = View.inflate(activity, R.layout.dialog_forgetspw, null);// 获取自定义view

        Window window = dlg.getWindow();
        // 250 × 120 dp, converted to pixels by DensityUtil.dip2px.
        window.setLayout(DensityUtil.dip2px(activity, 250), DensityUtil.dip2px(activity, 120));
        window.setContentView(view);

        Button button_true = (Button) window.findViewById(R.id.button_true);
        button_true.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.brarinor.fwj.Login");
                intent.putExtra("action", "com.brarinor.fwj.Login");
                activity.sendBroadcast(intent);
                dlg.cancel();


            }
        });

    }

    /**
     * 获取验证码倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button that onTick disabled.
            button_code.setText(StringResourceUtils.getString(R.string.ZhongXinHuoQu));
            button_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 59400 ms left shows as 59 between
            // the two string resources.
            button_code.setText(StringResourceUtils.getString(R.string.ZHONGXINHUOQU) + millisUntilFinished / 1000 + StringResourceUtils.getString(R.string.sKuoHao));
            button_code.setClickable(false);
        }
    }


    /**
     * Sends a GET to Url only when InternetUtils reports a connection; otherwise it only shows the
     * network error. The tag picks the loading dialog, the failure message and the response
     * handling; any tag other than "2" or "3" sends the request with no dialog and ignores the
     * result.
     */
    private void RequestNetwork(final String tag, String Url) {
        if (InternetUtils.getInstance().getNetConnect()) {
            if (tag.equals("2")) {
                AppUtils.loadingDialog_show(this);
            } else if (tag.equals("3")) {
                AppUtils.loadingDialog_shows(this, StringResourceUtils.getString(R.string.ZhengZaiDengLuZhong));
            }
            // 10000 is passed to the HttpUtils constructor as its timeout in milliseconds.
            HttpUtils httpu = new HttpUtils(10000);
            httpu.send(HttpRequest.HttpMethod.GET, Url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (tag.equals("2")) {
                                ToastUtils.showLoadDataFail();
                            } else if (tag.equals("3")) {
                                ToastUtils.showToastShort(StringResourceUtils.getString(R.string.DengLuShiBai));
                            }
                            // The dialog is closed on both outcomes so it does not stay on screen
                            // after the request ends.
                            AppUtils.close_dialog(ForgotPasswordActivity.this);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.i("忘记密码的结果集：" + result);
                            AppUtils.close_dialog(ForgotPasswordActivity.this);
                            if (tag.equals("2")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int result1 = jsonObject.optInt("result");
                                    // On 10000 this screen finishes and LoginActivity starts with
                                    // an empty "where" extra; any other value shows the server's
                                    // msg field. A response that is not valid JSON is printed and
                                    // leaves the user here with no message.
                                    if (result1 == 10000) {
                                        ForgotPasswordActivity.this.finish();
                                        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                        intent.putExtra("where", "");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showToast(ForgotPasswordActivity.this, jsonObject.optString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (tag.equals("3")) {
                                // Tag "3" hands the raw response and rest to
                                // JsonUtils.getLoginJSON with the label SettingFragment.
                                JsonUtils.getLoginJSON(ForgotPasswordActivity.this, rest, result, "SettingFragment");
                            }

                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }

}
