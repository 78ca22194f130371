/*
 * Runs a phone-number registration screen through one request helper that handles three kinds of
 * call. When the view is built, it requests the agreement data. A successful reply fills the two
 * agreement texts and may reveal the consent row. Tapping the code label checks the phone number
 * and opens a dialog that sends a verification code; a result of 10000 starts a 60-second
 * countdown that locks the label. Tapping the submit button checks the phone number and a
 * six-character code, requires the checkbox only when the consent row is shown, and sends
 * registration step one. A successful reply passes the phone, code and recommended number to
 * SetPasswordActivity and finishes the host activity.
 */
package com.brarinor.fwj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.SetPasswordActivity;
import com.brarinor.fwj.bean.RegAccordInfo;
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

/**
 * The network callbacks read this fragment's fields. Because phone and code are reloaded from the
 * inputs at each click, the values forwarded after a successful reply are the ones read at the
 * most recent click.
 */
public class NdependentBrokerRegister extends Fragment implements View.OnClickListener {

    /**
     * edittext_note holds the verification code. editText_Recommended_num is not cached: it is
     * read again each time it is sent or forwarded.
     */
    private EditText edittext_phone, edittext_note, editText_Recommended_num;
    private TextView textview_code;
    private Button button_login;
    /**
     * Reused as the parse target for the registration reply and replaced by what
     * JsonUtils.getRegJSON returns.
     */
    private RestResult rest;
    private TimeCount time;
    /**
     * url is overwritten by each request that is built. The code label's request sends whatever
     * url held last.
     */
    private String phone, code, url;
    /**
     * Holds the most recent dialog shown for tags "2" and "3". Both callbacks dismiss it whenever
     * it is non-null.
     */
    private Dialog loadingDialog;
    private RegAccordInfo regAccordInfo;
    private TextView textView_accord, textView_look;
    /**
     * lin starts in the layout's state and is only set visible by a successful agreement reply.
     * While it is visible, submit also requires check_reg to be ticked.
     */
    private LinearLayout lin;
    private CheckBox check_reg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up only after inflation, so every findViewById in initView has a
        // view to search.
        initView(view);
    }

    private void initView(View view) {
        regAccordInfo = new RegAccordInfo();
        rest = new RestResult();
        url = IP.REGACCORD + MD5Utils.md5("API_KEY_PLACEHOLDER");
        // Tag "3" fetches the agreement. Its reply writes to regAccordInfo, textView_accord,
        // textView_look and lin.
        RequestNetwork("3", url);
        lin = view.findViewById(R.id.lin);
        edittext_phone = view.findViewById(R.id.edittext_phone);
        edittext_note = view.findViewById(R.id.edittext_note);
        editText_Recommended_num = view.findViewById(R.id.editText_Recommended_num);
        textview_code = view.findViewById(R.id.textview_code);
        button_login = view.findViewById(R.id.button_login);
        check_reg = view.findViewById(R.id.check_reg);
        textView_accord = view.findViewById(R.id.textView_accord);
        textView_look = view.findViewById(R.id.textView_look);

        // Only these three views get tap handling. The checkbox is not listened to; it is read at
        // submit time.
        textview_code.setOnClickListener(this);
        button_login.setOnClickListener(this);
        textView_accord.setOnClickListener(this);
        // The inputs are still empty at this point, so phone and code start as empty strings until
        // the first click reloads them.
        initdata();
    }

    private void initdata() {
        // Trimming makes input that is only whitespace count as empty in the checks.
        phone = edittext_phone.getText().toString().trim();
        code = edittext_note.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Reloads phone and code so every branch below checks the text as it is at this tap.
        initdata();
        switch (v.getId()) {
            case R.id.button_login:
                // The checks run in order: empty phone, mobile format, empty code, then length 6.
                // The first failure shows its toast and nothing is sent. For example, a valid
                // phone with code "12345" passes three checks and fails the length test.
                if (TextUtils.isEmpty(phone)) {
                    String ShouJiHaoBuNengWeiKong = StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong);
                    Toast.makeText(getActivity(), ShouJiHaoBuNengWeiKong, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isMobileNum(phone)) {
                    String QingShuRuZhengQueDeDianHuaHaoMa = StringResourceUtils.getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa);
                    Toast.makeText(getActivity(), QingShuRuZhengQueDeDianHuaHaoMa, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    String YanZhengMaBuNengWeiKong = StringResourceUtils.getString(R.string.YanZhengMaBuNengWeiKong);
                    Toast.makeText(getActivity(), YanZhengMaBuNengWeiKong, Toast.LENGTH_SHORT).show();
                } else if (code.length() != 6) {
                    String QingShuRuZhengQueDeYanZhengMa = StringResourceUtils.getString(R.string.QingShuRuZhengQueDeYanZhengMa);
                    Toast.makeText(getActivity(), QingShuRuZhengQueDeYanZhengMa, Toast.LENGTH_SHORT).show();
                } else {
                    // Consent is enforced only while lin is visible, which means the agreement
                    // reply succeeded with a non-null agreeUrl. Otherwise registration is sent
                    // without checking the box.
                    if (lin.getVisibility() == View.VISIBLE) {
                        if (check_reg.isChecked()) {
                            // The query carries the phone, the code, the fixed type alonesales,
                            // step=one, the push ID from AppUtils and the trimmed recommended
                            // number, which may be empty.
                            url = IP.SELECT_REGISTER + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&loginName=" + phone + "&captcha=" + code
                                    + "&type=" + "alonesales&step=one&pushToken=" + AppUtils.getJpushID(getActivity()) + "&recommendedPhone=" + editText_Recommended_num.getText().toString().trim();
                            RequestNetwork("2", url);
                        } else {
                            String QingXianYueDuBingTongYiYongHuShiYongXieYi = StringResourceUtils.getString(R.string.QingXianYueDuBingTongYiYongHuShiYongXieYi);
                            Toast.makeText(getActivity(), QingXianYueDuBingTongYiYongHuShiYongXieYi, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        url = IP.SELECT_REGISTER + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&loginName=" + phone + "&captcha=" + code
                                + "&type=" + "alonesales&step=one&pushToken=" + AppUtils.getJpushID(getActivity()) + "&recommendedPhone=" + editText_Recommended_num.getText().toString().trim();
                        RequestNetwork("2", url);
                    }
                }
                break;
            case R.id.textview_code:
                // The keyboard is hidden only when some view has focus, since the window token is
                // taken from that focused view.
                if (getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (TextUtils.isEmpty(phone)) {
                    String ShouJiHaoBuNengWeiKong = StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong);
                    Toast.makeText(getActivity(), ShouJiHaoBuNengWeiKong, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isMobileNum(phone)) {
                    String QingShuRuZhengQueDeDianHuaHaoMa = StringResourceUtils.getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa);
                    Toast.makeText(getActivity(), QingShuRuZhengQueDeDianHuaHaoMa, Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isMobileNum(phone)) {
                        // Tag "1" shows no loading dialog, and neither callback branch handles a
                        // tag "1" reply. It sends to whatever url was last assigned.
                        RequestNetwork("1", url);
                        // These params go to AuthCodeDialog: the mobile number and the fixed
                        // purpose REGISTER.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mobile", phone);
                        params.put("type", "REGISTER");
                        AuthCodeDialog authCodeDialog = new AuthCodeDialog(getActivity());//弹出框
                        authCodeDialog.getAuthCodeDialog(false, params, new AuthCodeDialog.OnCodeClickListener() {
                            @Override
                            public void confirmListener(RestResult result) {
                                // The countdown starts only for result 10000. On any other result
                                // the label stays clickable for another try.
                                if (result.getResult() == 10000) {
                                    // Runs for 60000 ms in total, ticking every 1000 ms.
                                    time = new TimeCount(60000, 1000);
                                    time.start();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.textView_accord:
                // agreeUrl comes from the tag "3" reply requested in initView.
                LogUtils.i("点击协议：" + regAccordInfo.data.agreeUrl);
                AppUtils.openWebView(getActivity(), new Intent(), regAccordInfo.data.agreeUrl);
                break;
        }
    }

    /**
     * Declared as an inner class so its callbacks can update textview_code on the enclosing
     * fragment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * At the end of the countdown the label gets its request text back and becomes tappable
         * again.
         */
        public void onFinish() {
            String ZhongXinHuoQu = StringResourceUtils.getString(R.string.ZhongXinHuoQu);
            textview_code.setText(ZhongXinHuoQu);
            textview_code.setClickable(true);
        }


        /**
         * The seconds shown are the integer quotient, e.g. 45300 ms left shows 45 between the two
         * strings. Each tick sets the label unclickable again until onFinish.
         */
        public void onTick(long millisUntilFinished) {
            String ZHONGXINHUOQU = StringResourceUtils.getString(R.string.ZHONGXINHUOQU);
            String sKuoHao = StringResourceUtils.getString(R.string.sKuoHao);
            textview_code.setText(ZHONGXINHUOQU + millisUntilFinished / 1000
                    + sKuoHao);
            textview_code.setClickable(false);
        }
    }

    /**
     * The tag picks how the reply is handled: "2" is registration, "3" is agreement data, and any
     * other tag only sends the request. With no connection, a network-error toast is shown and
     * nothing is sent.
     */
    private void RequestNetwork(final String tag, String url) {
        if (InternetUtils.getInstance().getNetConnect()) {
            // Only tags "2" and "3" block the screen, using a dialog that cannot be cancelled by
            // the user.
            if (tag.equals("2") || tag.equals("3")) {
                /**
                 * 解决退出当前界面时弹窗未销毁崩溃bug
                 * */
                if (getActivity() == null) {
                    return;
                }
                ProgressDialog pd = new ProgressDialog();
                loadingDialog = pd.reateLoadingDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            // A GET request through xUtils HttpUtils, constructed with a 10000 ms timeout.
            new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Only a failed registration shows a toast. A failed agreement request is
                    // silent and leaves lin as it was.
                    if (tag.equals("2")) {
                        ToastUtils.showLoadDataFail();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String result = arg0.result;
                    // The dialog is dismissed before parsing, so it closes whatever the reply
                    // contains.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (tag.equals("2")) {
                        rest = (RestResult) JsonUtils.getRegJSON(NdependentBrokerRegister.this.getActivity(), rest, result);
                        LogUtils.i("tag" + rest);
                        // 10000 is the success code checked in every reply branch here.
                        if (rest.getResult() == 10000) {
                            Intent intent = new Intent(NdependentBrokerRegister.this.getActivity(), SetPasswordActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("code", code);
                            // The recommended number is read from the field again when the reply
                            // arrives, not taken from the sent URL.
                            intent.putExtra("recommendedPhone", editText_Recommended_num.getText().toString().trim());
                            // The type extra names this fragment as the sender for
                            // SetPasswordActivity.
                            intent.putExtra("type", "NdependentBrokerRegister");
                            NdependentBrokerRegister.this.startActivity(intent);
                            // Finishing the host activity removes this screen from the back stack
                            // after it hands off.
                            NdependentBrokerRegister.this.getActivity().finish();
                        } else {
                            Toast.makeText(NdependentBrokerRegister.this.getActivity(), rest.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (tag.equals("3")) {
                        NdependentBrokerRegister.this.regAccordInfo = (RegAccordInfo) JsonUtils.getRegAccordJson(NdependentBrokerRegister.this.getActivity(), NdependentBrokerRegister.this.regAccordInfo, result);
                        // The agreement texts are set only when the reply has result 10000 and
                        // non-null data.
                        if (NdependentBrokerRegister.this.regAccordInfo.result == 10000) {
                            if (NdependentBrokerRegister.this.regAccordInfo.data != null && !NdependentBrokerRegister.this.regAccordInfo.data.equals("")) {
                                NdependentBrokerRegister.this.textView_accord.setText(NdependentBrokerRegister.this.regAccordInfo.data.agreement);
                                NdependentBrokerRegister.this.textView_look.setText(NdependentBrokerRegister.this.regAccordInfo.data.agreeContent);
                                // lin is shown only when agreeUrl is non-null, and that is what
                                // makes the consent checkbox required at submit.
                                if (NdependentBrokerRegister.this.regAccordInfo.data.agreeUrl != null && !NdependentBrokerRegister.this.regAccordInfo.data.equals("")) {
                                    NdependentBrokerRegister.this.lin.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                }
            });

        } else {
            ToastUtils.showNetworkError();
        }
    }
}
