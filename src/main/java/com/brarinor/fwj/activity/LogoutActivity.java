/*
 * Walks the user through closing their account in two stages on one screen. A tip panel shows
 * first; its confirm button hides the panel and reveals the form, and hasReadTip keeps that switch
 * one-way. The form takes a phone number, prefilled from saved preferences, and a six-character
 * verification code. sendCode requests a code through LogoutUtil and starts a 60-second resend
 * countdown. checkPhone validates both fields before asking LogoutUtil to close the account; on
 * success a dialog appears whose OK button logs out through the same LogoutUtil.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.listener.LogoutAccountListener;
import com.brarinor.fwj.listener.SendCodeListener;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogoutUtil;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.TouchHideInputEditorUtils;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;

/**
 * 注销帐号页面
 */
public class LogoutActivity extends Activity implements View.OnClickListener{

    private TextView imageview_back;
    private LinearLayout ly_logout_tip;
    private LinearLayout ly_logout;
    private TextView tv_logout_comfirm;
    private TextView tv_send_code;

    private EditText et_phone;
    private EditText et_code;
    private LinearLayout ll_main;
    private TextView tv_comfirm;

    //为了确认用户阅读了注销帐号协议
    private boolean hasReadTip = false;

    /**
     * Created in initData, which runs after initView has attached the listeners. Both calls happen
     * inside onCreate, before any click can be delivered.
     */
    private LogoutUtil mLogoutUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_logout);
        initView();
        setStatusBar();
        initData();
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview_back:
                finish();
                break;
            case R.id.tv_comfirm:
                if (!hasReadTip){
                    hasReadTip = true;
                    ly_logout_tip.setVisibility(View.GONE);
                    ly_logout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_logout_comfirm:
                TouchHideInputEditorUtils.hideKeyBoard(this, et_code);
                checkPhone();
                break;
            case R.id.tv_send_code:
                //发送验证码
                sendCode();
                break;
        }
    }

    private void initView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
        ly_logout_tip = (LinearLayout) findViewById(R.id.ly_logout_tip);
        ly_logout = (LinearLayout) findViewById(R.id.ly_logout);
        imageview_back = (TextView) findViewById(R.id.imageview_back);
        tv_comfirm.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        ly_logout_tip.setOnClickListener(this);
        ly_logout.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_logout_comfirm = (TextView) findViewById(R.id.tv_logout_comfirm);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_logout_comfirm.setOnClickListener(this);
        tv_logout_comfirm.setVisibility(View.VISIBLE);
        tv_send_code.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The confirm button is enabled only at exactly six trimmed characters. For
                // example, "12345" or "1234567" leave it gray and disabled, while "123456" turns
                // it red and enables it.
                if (s.toString().trim().length() == 6){
                    tv_logout_comfirm.setBackground(getResources().getDrawable(R.drawable.round_red6));
                    tv_logout_comfirm.setEnabled(true);
                }else {
                    tv_logout_comfirm.setBackground(getResources().getDrawable(R.drawable.round_gray6));
                    tv_logout_comfirm.setEnabled(false);
                }


            }
        });

        //注销显示一个电话号码直接填充
        String phone = SharedPreferencesUtil.getString(this,"phone");
        // Prefills the number saved under "phone"; the field stays editable.
        et_phone.setText(phone);

    }

    private void initData() {
        mLogoutUtil = new LogoutUtil(this);
    }

    public void checkPhone(){
        // Checks run in order and return at the first failure with a single toast: empty phone,
        // then a phone rejected by AppUtils.isMobile, then an empty code. Code length is not
        // checked here, because the text watcher already keeps the button disabled until the code
        // has six characters.
        if(et_phone.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(this,getResources().getString(R.string.ShouJiHaoMaBuNengWeiKong));//"手机号码不能为空"
            return;
        }
        if(!AppUtils.isMobile(et_phone.getText().toString().trim())){
            ToastUtils.showToast(this,getResources().getString(R.string.QingShuRuZhengQueDeShouJiHaoMa));//"请输入正确的手机号码"
            return;
        }
        if(et_code.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(this,getResources().getString(R.string.YanZhengMaBuNengWeiKong));//"验证码不能为空"
            return;
        }

        // Both the phone and the code are trimmed before being sent.
        mLogoutUtil.LogoutAccount(et_phone.getText().toString().trim(),
                et_code.getText().toString().trim(), new LogoutAccountListener() {
            @Override
            public void logoutAccountSuccess() {

                //注销成功 弹出提示框
                new XXDialog(LogoutActivity.this, R.layout.dialog_logout) {
                    @Override
                    public void convert(DialogViewHolder holder) {
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Dismisses the dialog first, then logs out through the same
                                // LogoutUtil that closed the account.
                                dismiss();

                                //注销登录
                                mLogoutUtil.Logout(LogoutActivity.this);
                            }
                        });
                    }
                }.showDialog();


            }

            @Override
            public void logoutAccountFail(String msg) {
                ToastUtils.showToast(LogoutActivity.this,msg);
            }
        });


    }

    public void sendCode(){
        if(et_phone.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(this,getResources().getString(R.string.phone_tip));
            return;
        }
        if(!AppUtils.isMobile(et_phone.getText().toString().trim())){
            ToastUtils.showToast(this,getResources().getString(R.string.QingShuRuZhengQueDeShouJiHaoMa));//"请输入正确的手机号码"
            return;
        }

        // "LOGOUT_ACCOUNT" is the purpose string sent with the code request. The countdown starts
        // only when sendCodeSuccess is called.
        mLogoutUtil.sendCode(this, et_phone.getText().toString(), "LOGOUT_ACCOUNT", new SendCodeListener() {
            @Override
            public void sendCodeSuccess() {
                countDownTime();
            }

            @Override
            public void sendCodeFail(String msg) {
                ToastUtils.showToast(LogoutActivity.this,msg);
                // On failure the button is left enabled so the user can retry immediately.
                tv_send_code.setEnabled(true);
            }
        });

    }

    private void countDownTime(){
        // Runs 60000 ms with 1000 ms ticks. Each tick disables the button and shows the whole
        // seconds left between the two label strings; for example, 45500 ms remaining displays 45.
        new CountDownTimer(1000*60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tv_send_code.setEnabled(false);
                tv_send_code.setText(StringResourceUtils.getString(R.string.ZHONGXINHUOQU)+millisUntilFinished/1000+StringResourceUtils.getString(R.string.sKuoHao));
            }

            @Override
            public void onFinish() {
                // When the minute is up, the button is enabled again and its original label is
                // restored.
                tv_send_code.setEnabled(true);
                tv_send_code.setText(getResources().getString(R.string.logout_code));
                cancel();
            }
        }.start();
    }
}
