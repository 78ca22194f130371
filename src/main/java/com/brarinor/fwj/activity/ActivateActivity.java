/*
 * Drives account activation. The user enters a phone number, requests an SMS code, has a company
 * code checked by the server, sets a password twice and submits. Each text watcher recomputes two
 * flags and the enabled state of two buttons. The phone and code lengths set checkPhoneOrCode,
 * which enables the company-verify button. A successful company check sets checkCompany. checkInfo
 * combines both flags with non-empty password and company fields to enable the activate button.
 * All network work goes through LogoutUtil, with results returned to listener callbacks.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.listener.ActivationAccountListener;
import com.brarinor.fwj.listener.SendCodeListener;
import com.brarinor.fwj.listener.VerifyAccountBeloneListener;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.LogoutUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;

import java.lang.ref.WeakReference;

//激活账号
public class ActivateActivity extends Activity implements View.OnClickListener{
    private EditText et_phone, et_code, et_password, et_password_again, et_company_code;
    private TextView tv_send_code, imageview_back, tv_acitvate_comfirm, tv_company_comfirm, tv_company_check;
    /**
     * checkPhoneOrCode is written only by the phone and code watchers; checkCompany only by the
     * verifyAccountBelone callbacks. checkInfo reads both to decide whether activation can be
     * pressed.
     */
    private boolean checkPhoneOrCode = false, checkCompany = false;
    private LogoutUtil mLogoutUtil;//与登录注册重置请求提示框双以及验证相关联
    /**
     * Message code that makes ActivateHandler rerun checkInfo.
     */
    private static final int UPDATE_UI = 100;


    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity reachable. Created with no Looper argument, it binds to the thread that constructs
     * it, which is the main thread in onCreate.
     */
    private static class ActivateHandler extends Handler {

        private final WeakReference<ActivateActivity> mTarget;
        private ActivateHandler(ActivateActivity target) {
            mTarget = new WeakReference<>(target);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped silently.
            ActivateActivity target = mTarget.get();
            if (target != null) {
                switch (msg.what) {
                    case UPDATE_UI:
                        // Clears any further queued UPDATE_UI messages, so a burst of posts
                        // results in a single checkInfo call.
                        removeMessages(UPDATE_UI);
                        target.checkInfo();
                        break;
                }
            }
        }
    }
    private ActivateHandler mActivateHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData: setting the phone text in initData fires the phone
        // watcher, which reads et_code and tv_company_comfirm.
        setContentView(R.layout.activity_activate);
        initView();
        initData();
    }

    /**
     * 初始化页面的View
     */
    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_acitvate_comfirm = (TextView) findViewById(R.id.tv_acitvate_comfirm);
        et_company_code = (EditText) findViewById(R.id.et_company_code);
        tv_company_comfirm = (TextView) findViewById(R.id.tv_company_comfirm);
        tv_company_check = (TextView) findViewById(R.id.tv_company_check);
        imageview_back = (TextView) findViewById(R.id.imageview_back);
        //添加OnClickListener
        tv_send_code.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        tv_acitvate_comfirm.setOnClickListener(this);
        tv_company_comfirm.setOnClickListener(this);

        // The same length rule appears here and in the code watcher, so the verify button tracks
        // whichever field changes last.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when the phone text is exactly 11 characters and the trimmed code
                // is exactly 6. A 6-digit code with a 10-character phone falls to the else branch.
                // The phone length is taken untrimmed, so spaces count toward the 11.
                if (s.length() == 11 && et_code.getText().toString().trim().length() == 6){
                    tv_company_comfirm.setEnabled(true);
                    tv_company_comfirm.setBackground(getResources().getDrawable(R.drawable.round_red6));
                    checkPhoneOrCode = true;
                }else {
                    tv_company_comfirm.setEnabled(false);
                    tv_company_comfirm.setBackground(getResources().getDrawable(R.drawable.round_gray6));
                    checkPhoneOrCode = false;
                }
                // Runs after the flag update, so the activate button sees the new checkPhoneOrCode
                // value.
                checkInfo();
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher with the roles swapped: the code is measured
                // untrimmed and the phone trimmed.
                if (s.length() == 6&& et_phone.getText().toString().trim().length() == 11){
                    checkPhoneOrCode = true;
                    tv_company_comfirm.setEnabled(true);
                    tv_company_comfirm.setBackground(getResources().getDrawable(R.drawable.round_red6));
                }else {
                    checkPhoneOrCode = false;
                    tv_company_comfirm.setEnabled(false);
                    tv_company_comfirm.setBackground(getResources().getDrawable(R.drawable.round_gray6));
                }
                checkInfo();
            }
        });

        et_company_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only reruns checkInfo; checkCompany keeps whatever value the last verification
                // left.
                checkInfo();
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
            }
        });

        et_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
            }
        });
    }

    private void initData() {
        mLogoutUtil = new LogoutUtil(this);
        // The handler must exist before verifyAccountBelone can succeed, because the success
        // callback posts to it.
        mActivateHandler = new ActivateHandler(this);
        //判断有没有手机号的数据，有的话进行显示
        if (getIntent().hasExtra("phone")) {
            et_phone.setText(getIntent().getStringExtra("phone"));
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each registered clickable view to its action by id.
        switch (v.getId()) {
            case R.id.imageview_back://退出Activity
                finish();
                break;
            case R.id.tv_send_code://通过调用接口给用户发验证码
                sendCode();
                break;
            case R.id.tv_acitvate_comfirm://激活登录
                activate();
                break;
            case R.id.tv_company_comfirm://验证公司
                verifyAccountBelone();
                break;

        }
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        // Validation stops at the first failure: empty first, then AppUtils.isMobile on the
        // trimmed value. The request itself sends the untrimmed text with the purpose string
        // "ACTIVATE_ACCOUNT".
        if (et_phone.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.phone_tip));
        }else if (!AppUtils.isMobile(et_phone.getText().toString().trim())){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.QingShuRuZhengQueDeShouJiHaoMa));
        }else {
            /**
             * 发送验证码，成功之后再切换Button的状态
             * */
            mLogoutUtil.sendCode(this, et_phone.getText().toString(), "ACTIVATE_ACCOUNT", new SendCodeListener() {
                @Override
                public void sendCodeSuccess() {
                    // The countdown starts only after the server confirms the send, so a failed
                    // request never locks the button.
                    countDownTime();
                }

                @Override
                public void sendCodeFail(String msg) {
                    ToastUtils.showToast(ActivateActivity.this,msg);
                    // Re-enables the send button after a failure so the user can retry.
                    tv_send_code.setEnabled(true);
                }
            });
        }

    }

    /**
     * 控制发送验证码的实时状态
     */
    private void countDownTime() {
        // Runs for 60 seconds with a 1-second interval; each tick disables the button and shows
        // the whole seconds left. For example, 45300 ms remaining displays 45 through integer
        // division.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_send_code.setEnabled(false);
                tv_send_code.setText(StringResourceUtils.getString(R.string.ZHONGXINHUOQU) + millisUntilFinished / 1000 + StringResourceUtils.getString(R.string.sKuoHao));
            }

            @Override
            public void onFinish() {
                // Restores the button and its original label once time runs out.
                tv_send_code.setEnabled(true);
                tv_send_code.setText(getResources().getString(R.string.logout_code));
                this.cancel();
            }
        }.start();
    }

    /**
     * 激活账号
     */
    public void activate () {
        //判断用户是否已经填写完成用户名密码是否是正确
        if (et_phone.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.ShouJiHaoMaBuNengWeiKong));
        }else if (!AppUtils.isMobile(et_phone.getText().toString().trim())){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.QingShuRuZhengQueDeShouJiHaoMa));
        }else if (et_code.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.YanZhengMaBuNengWeiKong));
        }else if (et_password.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.MiMaBuNengWeiKong));
        }else if (et_password.getText().toString().trim().length() < 6){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.password_length_tip));
        }else if (et_password_again.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.reset_password_tip));
        }else if (et_company_code.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.company_null_tip));
        }else if (!et_password.getText().toString().trim().equals(et_password_again.getText().toString().trim())){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.password_again_tip));
        }else {
            mLogoutUtil.activationAccount(et_phone.getText().toString().trim(), et_password.getText().toString().trim()
                    , et_company_code.getText().toString().trim(),et_code.getText().toString().trim(), new ActivationAccountListener() {
                @Override
                public void activationAccountSuccess() {
                    // On success, shows a one-button dialog. Pressing the button dismisses it and
                    // finishes this activity.
                    new XXDialog(ActivateActivity.this, R.layout.dialog_logout) {
                        @Override
                        public void convert(DialogViewHolder holder) {
                            holder.setText(R.id.tv_msg, ActivateActivity.this.getResources().getString(R.string.activate_success));
                            holder.setText(R.id.btn_ok, ActivateActivity.this.getResources().getString(R.string.enter_login));
                            holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                    ActivateActivity.this.finish();
                                }
                            });
                        }
                    }.showDialog();
                }
                @Override
                public void activationAccountFail(String msg) {
                    //出现异常则弹出相关提示
                    ToastUtils.showToast(ActivateActivity.this,msg);
                }
            });
        }
    }

    /**
     * 检查公司
     */
    public void verifyAccountBelone(){
        // Requires a non-empty, well-formed phone and a non-empty code, but sends only the trimmed
        // phone and company code to the server. The company code field is not checked for
        // emptiness here.
        if (et_phone.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.ShouJiHaoMaBuNengWeiKong));
        }else if (!AppUtils.isMobile(et_phone.getText().toString().trim())){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.QingShuRuZhengQueDeShouJiHaoMa));
        }else if (et_code.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(ActivateActivity.this,getResources().getString(R.string.YanZhengMaBuNengWeiKong));
        }else {
            mLogoutUtil.verifyAccountBelone(et_phone.getText().toString().trim(),et_company_code.getText().toString().trim(), new VerifyAccountBeloneListener() {
                @Override
                public void verifyAccountBeloneSuccess(String companyName) {
                    // Records success and shows the returned company name. It then posts UPDATE_UI
                    // so checkInfo runs from the handler, and hides the keyboard opened for the
                    // company field.
                    checkCompany =true;
                    tv_company_check.setVisibility(View.VISIBLE);
                    tv_company_check.setText(companyName);
                    mActivateHandler.sendEmptyMessage(UPDATE_UI);
                    KeyBoardUtils.closeKeybord(et_company_code,ActivateActivity.this);
                }
                @Override
                public void verifyAccountBeloneFail(String msg) {
                    // Clears the flag and shows the server message; the company name label is not
                    // touched.
                    checkCompany = false;
                    ToastUtils.showToast(ActivateActivity.this,msg);
                }

            });
        }

    }

    /**
     * 检查信息
     */
    public void checkInfo(){
        // The activate button is enabled only when all five conditions hold: both flags true, both
        // password fields non-empty after trimming, and a non-empty company code. The company code
        // is tested untrimmed, so a field of only spaces passes this check but is rejected later
        // by activate.
        if (checkPhoneOrCode && checkCompany && !et_password.getText().toString().trim().isEmpty()
                && !et_password_again.getText().toString().trim().isEmpty() && !et_company_code.getText().toString().isEmpty()){
            tv_acitvate_comfirm.setBackground(getResources().getDrawable(R.drawable.round_red6));
            tv_acitvate_comfirm.setEnabled(true);
        }else {
            tv_acitvate_comfirm.setBackground(getResources().getDrawable(R.drawable.round_gray6));
            tv_acitvate_comfirm.setEnabled(false);
        }
    }

}
