/*
 * Partner registration screen that collects an invite code, phone, real name and SMS code. While
 * the invite code is typed it looks up the owning company, caching the answers by code. The code
 * button checks the fields, asks AuthCodeDialog to send an SMS, and on success starts a 60-second
 * countdown. The register button checks all fields, then sends step one by GET and, on success,
 * hands the values to SetPasswordActivity. RequestNetwork serves both registration (tag "2") and
 * the check that shows the no-invite-code entry (tag "3"). Field strings are snapshots, so
 * initdata must run before they are read.
 */
package com.brarinor.fwj.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.NdependentBrokerRegisterActivity;
import com.brarinor.fwj.activity.SetPasswordActivity;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/*
合作伙伴注册
 */
public class CooperativePartnerRegister extends Fragment implements View.OnClickListener {

    private Button button_login;
    private TextView textview_code; //获取验证码
    private TextView textView_nocode;//无邀请码，点击切换到独立经纪人注册
    private TextView tv_company, textView_accord, textView_look;
    /**
     * Created only after a successful code request; each success makes a new timer.
     */
    private TimeCount time;
    private Gson gson;
    private EditText edittext_invite_code, //邀请码
            edittext_phone, //手机号
            edittext_real_name, //真实姓名
            edittext_code; //验证码

    /**
     * Snapshots of the inputs, refreshed by initdata; company is also written by the invite-code
     * lookup callbacks.
     */
    private String invite_code, phone, real_name, code, uri, company = "";
    private CheckBox check_reg;//同意协议复选框
    /**
     * Reused across registration attempts; each response is parsed into it through
     * JsonUtils.getRegJSON.
     */
    RestResult rest;
    /**
     * Exists only once a tag "2" request has started; until then it stays null.
     */
    private Dialog loadingDialog;
    /**
     * Divider shown and hidden together with textView_nocode by the tag "3" response.
     */
    private View View;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_register2, container, false);
        initView(view);
        return view;
    }

    /**
     * Invite code to company name, filled only from successful lookups, so a failed code is
     * queried again each time it is typed.
     */
    private HashMap<String, String> companys = new HashMap<>();

    /**
     * Binds the views, wires the listeners and the invite-code watcher, takes the first snapshot,
     * then asks the server whether to show the no-invite-code entry.
     */
    private void initView(View view) {
        gson = new Gson();
        rest = new RestResult<>();
        edittext_invite_code = view.findViewById(R.id.edittext_invite_code);
        edittext_phone = view.findViewById(R.id.edittext_phone);
        tv_company = view.findViewById(R.id.tv_company);
        edittext_real_name = view.findViewById(R.id.edittext_real_name);
        edittext_code = view.findViewById(R.id.edittext_code);
        textview_code = view.findViewById(R.id.textview_code);
        textView_nocode = view.findViewById(R.id.textView_nocode);
        button_login = view.findViewById(R.id.button_login);
        check_reg = view.findViewById(R.id.check_reg);
        textView_accord = view.findViewById(R.id.textView_accord);
        textView_look = view.findViewById(R.id.textView_look);
        View = view.findViewById(R.id.View);

        textview_code.setOnClickListener(this);
        textView_nocode.setOnClickListener(this);
        button_login.setOnClickListener(this);
        button_login.setFocusable(true);
        textView_accord.setOnClickListener(this);


        edittext_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The lookup starts from the third character. Each later keystroke either hits the
                // cache or sends a request, so typing an 8-digit code can send up to six requests,
                // for prefixes of length 3 through 8. The callback discards the stale ones.
                if (charSequence.length() > 2) {
                    if (companys.get(charSequence.toString()) != null) {
                        company = companys.get(charSequence.toString());
                        tv_company.setText(company);
                    } else {
                        getCompanyByInviteCode(charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initdata();

        // The tag "3" response toggles textView_nocode and the divider.
        RequestNetwork("3", IP.isShowRegister + MD5Utils.md5("API_KEY_PLACEHOLDER"));//查看是否显示独立经纪人注册入口
    }

    /**
     * Trimmed copies of the current inputs; company comes from the label, which the lookup fills.
     */
    private void initdata() {
        phone = edittext_phone.getText().toString().trim();
        invite_code = edittext_invite_code.getText().toString().trim();
        real_name = edittext_real_name.getText().toString().trim();
        code = edittext_code.getText().toString().trim();
        company = tv_company.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Refreshes the snapshot first so every branch checks what is on screen now.
        initdata();
        switch (view.getId()) {
            case R.id.button_login: //注册
                //邀请码为空
                if (TextUtils.isEmpty(invite_code)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.YaoQingMaBuNengWeiKong));
                    //邀请码不是8位
                } else if (!(invite_code.length() == 8)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRu8WeiShuDeYaoQingMa));

                    //所属公司不能为空
                } else if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.SuoZhuGongSiBuNengWeiKong));

                    //真实姓名为空
                } else if (TextUtils.isEmpty(real_name)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZhenShiXingMingBuNengWeiKong));
                    //手机号为空
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong));
                    //手机号不正确
                } else if (!AppUtils.isMobileNum(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa));

                    //验证码为空
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.YanZhengMaBuNengWeiKong));

                    //验证码不是6位
                } else if (!(code.length() == 6)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeYanZhengMa));

                    //用户使用协议未勾选
                } else if (!check_reg.isChecked()) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingXianYueDuBingTongYiYongHuShiYongXieYi));

                    //符合要求的请求注册
                } else {
                    // Each user value is Uri-encoded, but the push token is appended as is.
                    // step=one and type=partners fix this as the first partner registration step.
                    uri = IP.SELECT_REGISTER + MD5Utils.md5("API_KEY_PLACEHOLDER") +
                            "&loginName=" + Uri.encode(phone) +
                            "&captcha=" + Uri.encode(code) +
                            "&step=one" +
                            "&pushToken=" + AppUtils.getJpushID(getActivity()) +
                            "&type=partners" +
                            "&inviteNo=" + Uri.encode(invite_code) +
                            "&realName=" + Uri.encode(real_name) +
                            "&company=" + Uri.encode(company);

                    // Tag "2" shows a non-cancelable loading dialog until the response or a
                    // failure.
                    RequestNetwork("2", uri);
                }
                break;
            case R.id.textView_accord: //打开网页
                AppUtils.openWebView(getActivity(), new Intent(),IP.pageNew + MD5Utils.md5("API_KEY_PLACEHOLDER") );
                break;
            case R.id.textView_nocode: //独立经纪人注册活动
                // Finishing the host activity means Back does not return to this form.
                startActivity(new Intent(getActivity(), NdependentBrokerRegisterActivity.class));
                getActivity().finish();
                break;
            case R.id.textview_code: //获取验证码
                //隐藏软键盘
                if (getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getActivity()
                                            .getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }

                //手机号为空
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong));
                    //手机号不正确
                } else if (!AppUtils.isMobileNum(phone)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa));

                    //邀请码为空
                } else if (TextUtils.isEmpty(invite_code)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.YaoQingMaBuNengWeiKong));

                    //所属公司为空
                } else if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.SuoZhuGongSiBuNengWeiKong));

                    //邀请码不是8位
                } else if (!(invite_code.length() == 8)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRu8WeiShuDeYaoQingMa));

                    //真实姓名为空
                } else if (TextUtils.isEmpty(real_name)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZhenShiXingMingBuNengWeiKong));
                    //符合要求的请求验证码
                } else if (
                        !TextUtils.isEmpty(invite_code) &&
                                invite_code.length() == 8 &&
                                !TextUtils.isEmpty(real_name) &&
                                AppUtils.isMobileNum(phone)
                ) {
                    //请求验证码
                    HashMap<String, String> param = new HashMap<>();

                    param.put("inviteNo", invite_code);
                    param.put("mobile", phone);
                    param.put("company", company);
                    param.put("realName", real_name);
                    // Tells the server this SMS is for partner registration; the other params
                    // repeat the form values.
                    param.put("type", "PARTNERS_REGISTER");
                    new AuthCodeDialog(getActivity()).getAuthCodeDialog(false, param, new AuthCodeDialog.OnCodeClickListener() {
                        @Override
                        public void confirmListener(RestResult result) {
                            // 10000 is the success code used throughout; on any other result the
                            // button stays clickable and no countdown starts.
                            if (result.getResult() == 10000) {
                                //获取验证码成功
                                time = new TimeCount(60000, 1000); // 构造CountDownTimer对象
                                time.start();
                            }
                        }
                    });
                }
        }
    }


    /**
     * Tag "2" handles the registration result and tag "3" the entry-visibility flag; for any other
     * tag the request is sent but the reply is ignored. With no connection only a toast appears
     * and nothing is sent.
     */
    private void RequestNetwork(final String tag, final String uri) {
        LogUtils.i("注册uri::" + uri);
        if (InternetUtils.getInstance().getNetConnect()) {
            if (tag.equals("2")) {
                // A detached fragment has no activity to host the dialog, so registration is
                // dropped before any request.
                if (getActivity() == null) {
                    return;
                }
                loadingDialog = new ProgressDialog().reateLoadingDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            // 10,000 ms timeout.
            HttpUtils httputils = new HttpUtils(1000 * 10);
            httputils.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    LogUtils.i("注册::" + json);

                    if (tag.equals("2")) {
                        // The dialog is closed before parsing so it does not stay on screen when
                        // the result is an error.
                        loadingDialog.dismiss();
                        rest = JsonUtils.getRegJSON(getActivity(), rest, json);
                        if (rest.getResult() == 10000) {
                            // The entered values and the source type go to the password step;
                            // company is not passed on.
                            Intent intent = new Intent(getActivity(), SetPasswordActivity.class);
                            intent.putExtra("invite_code", invite_code);
                            intent.putExtra("phone", phone);
                            intent.putExtra("real_name", real_name);
                            intent.putExtra("code", code);
                            intent.putExtra("type", "CooperativePartnerRegister");
                            CooperativePartnerRegister.this.startActivity(intent);
                            // Finishing the host removes the form, so Back leads past it after a
                            // successful step one.
                            getActivity().finish();
                        } else {
                            ToastUtils.showToastShort(rest.getMsg());
                        }
                    } else if (tag.equals("3")) {
                        RestResult restResult = new Gson().fromJson(json, RestResult.class);
                        if (restResult.getResult() == 10000) {
                            // data is compared as text, so only "1" shows the entry and "0" hides
                            // it. Any other value leaves the current visibility as it is.
                            if (restResult.getData().toString().equals("1")) {
                                textView_nocode.setVisibility(View.VISIBLE);
                                View.setVisibility(View.VISIBLE);
                            } else if (restResult.getData().toString().equals("0")) {
                                textView_nocode.setVisibility(View.GONE);
                                View.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToastShort(restResult.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Only registration reports the failure. The dialog is dismissed only if one
                    // was ever created, since a tag "3" failure may come before any registration.
                    if (tag.equals("2")) {
                        ToastUtils.showLoadDataFail();
                    }
                    // After one registration, loadingDialog keeps its last instance, so later
                    // failures may dismiss an already-closed dialog.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * 根据邀请码获取公司
     *
     * @param code
     */
    private void getCompanyByInviteCode(final String code) {
        // The code goes into the query unencoded.
        final String url = IP.GETCOMPANYBYINVITENO + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&inviteNo=" + code;
        LogUtils.i("通过邀请码获取公司信息::" + url);
        // Offline, the lookup is silently skipped and the label keeps its old text.
        if (InternetUtils.getInstance().getNetConnect()) {

            HttpUtils httputils = new HttpUtils(1000 * 10);
            httputils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    LogUtils.i("公司" + json);
                    // A body without "result" after its first character is ignored entirely.
                    if (json.indexOf("result") > 0) {
                        // An empty-string data field becomes an empty object so Gson can map it
                        // into Data instead of meeting a string. For example,
                        // {"result":"1","data":""} becomes {"result":"1","data":{}}.
                        if (json.indexOf("\"data\":\"\"") > 0) {
                            json = json.replaceFirst("\"data\":\"\"", "\"data\":{}");
                        }
                        CompanyInfo info = gson.fromJson(json, CompanyInfo.class);
                        // result is read as a string here, unlike the int result of RestResult.
                        if (info.result.equals("10000")) {
                            // The cache is keyed by the code the server returns, not the code that
                            // was sent.
                            companys.put(info.data.inviteNo, info.data.companyName);
                            // A late reply for an earlier prefix, such as "123" after the user has
                            // typed "12345678", does not overwrite the label.
                            if (info.data.inviteNo.equals(edittext_invite_code.getText().toString().trim())) {
                                if (info.result.equals("10000")) {
                                    company = info.data.companyName;
                                } else {
                                    company = "";
                                }
                                tv_company.setText(company);
                            }
                        } else {
                            // A failed lookup clears the company only if the user has not typed
                            // further since sending it.
                            if (code.equals(edittext_invite_code.getText().toString().trim())) {
                                company = "";
                                tv_company.setText(company);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }
    }

    /**
     * Gson target for the lookup response; data's fields stay null when the server sends an empty
     * data value.
     */
    private class CompanyInfo {
        public String result;
        public String msg;
        public Data data;

        public class Data {
            public String inviteNo;
            public String companyName;
        }
    }


    //验证码倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Total length and tick interval in milliseconds, passed straight to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the resend label and makes the code button clickable again.
            textview_code.setText(StringResourceUtils.getString(R.string.ZhongXinHuoQu));
            textview_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates the seconds, so 59,400 ms remaining shows 59. Clickable
            // is turned off on every tick, keeping the button disabled for the whole countdown.
            textview_code.setText(StringResourceUtils.getString(R.string.ZHONGXINHUOQU) + millisUntilFinished / 1000 + StringResourceUtils.getString(R.string.sKuoHao));
            textview_code.setClickable(false);
        }
    }
}
