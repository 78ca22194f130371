/*
 * Runs a personal partner registration form. When the view is created it requests the platform
 * choices and the user-agreement text from the server, and it keeps the submit button's clickable
 * state and color in step with four required fields. It looks up the inviter's name for an invite
 * code, and it gets an SMS code through AuthCodeDialog, after which a 60-second countdown runs on
 * the code label. Submitting checks the fields in a fixed order, sends every form value as a GET
 * query, and on a 10000 result hides the submit button and logs in with the same phone and
 * password. setInviteNo and setInviteName only take effect if called before onCreateView, because
 * initView reads their values once.
 */
package com.brarinor.fwj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.RegisterResultActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.CompanyNameOrInviteNo;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.UserAgreementInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.CountDownTimerUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.PullDownPopupWindow;
import com.brarinor.fwj.utils.ShapeUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.KeyboardConstraintLayout;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PartnerPersonFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PartnerPersonFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "PartnerPersonFragment";
    @ViewInject(R.id.ll_name_bg)
    private LinearLayout ll_name_bg;
    @ViewInject(R.id.edt_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_dr_name)
    private EditText edt_dr_name;
    @ViewInject(R.id.ll_phone_bg)
    private LinearLayout ll_phone_bg;
    @ViewInject(R.id.edt_phone)
    private EditText edt_phone;
    @ViewInject(R.id.ll_code_bg)
    private LinearLayout ll_code_bg;
    @ViewInject(R.id.edt_code)
    private EditText edt_code;
    @ViewInject(R.id.ll_psw_bg)
    private LinearLayout ll_psw_bg;
    @ViewInject(R.id.edt_psw)
    private EditText edt_psw;
    @ViewInject(R.id.edt_invite)
    private EditText edt_invite;
    @ViewInject(R.id.ll_invite_bg)
    private LinearLayout ll_invite_bg;
    @ViewInject(R.id.edt_invite_name)
    private TextView edt_invite_name;
    @ViewInject(R.id.ll_invite_name_bg)
    private LinearLayout ll_invite_name_bg;

    @ViewInject(R.id.iv_select_platform)
    private ImageView iv_select_platform;
    @ViewInject(R.id.tv_platform)
    private TextView tv_platform;

    @ViewInject(R.id.iv_success)
    private ImageView iv_success;
    @ViewInject(R.id.btn_query)
    private Button btn_query;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.cb_agree)
    private CheckBox cb_agree;
    @ViewInject(R.id.tv_quhao)
    private TextView tv_quhao;
    /**
     * Receives the agreement sentence built piece by piece in setmUserAgreement, including its
     * clickable parts.
     */
    @ViewInject(R.id.textView_look)
    private TextView tv1;
    @ViewInject(R.id.lin)
    private LinearLayout lin;
    /**
     * Reports soft-keyboard visibility; a hide event runs the invite-code lookup through
     * setKeyboradStatus.
     */
    @ViewInject(R.id.root)
    private KeyboardConstraintLayout root;
    /**
     * Built on the first platform click and reused afterwards, so its listener and list are bound
     * only once.
     */
    PullDownPopupWindow pullDownPopupWindow;

    /**
     * Filled from the server's data array by RequestPlatformType; it is cleared before each refill
     * so a repeated response does not duplicate entries, and it stays empty until a successful
     * response arrives.
     */
    private ArrayList<String> platformTypeList = new ArrayList<>();

    private OptionsUtils optionsUtils;
    private Dialog loadingDialog;
    private String mParam1;
    private String mParam2;
    /**
     * Overwritten by every fetch call with the full registration query; the local url in
     * onCreateView is a separate variable that shadows it.
     */
    private String url = "";
    /**
     * inviteNo and companyName are taken from the data object of a successful registration
     * response.
     */
    private String inviteNo;
    private String companyName;
    /**
     * Written by setInviteNo; a non-empty value locks the invite field and triggers a checked
     * lookup in initView.
     */
    String inviteCode = "";//接受邀请码
    String expandPartnersName = "";//邀请人名字
    UserAgreementInfo mUserAgreementInfo;

    /**
     * Shared by registration requests; the other requests each build their own HttpUtils with 10 *
     * 1000, a timeout in milliseconds.
     */
    private HttpUtils httpUtils = new HttpUtils();
    private Gson gson = new Gson();

    /**
     * Starting value only: initView replaces it with the OptionsUtils value, a later user
     * selection replaces it again, and autoLogin receives whatever it holds at success time.
     */
    private String areaCode = "0086";

    public PartnerPersonFragment() {
        // Required empty public constructor
    }

    /**
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PartnerPersonFragment.
     */
    public static PartnerPersonFragment newInstance(String param1, String param2) {
        // The parameters travel in the arguments bundle, which the fragment framework restores
        // when it recreates the fragment.
        PartnerPersonFragment fragment = new PartnerPersonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register_partner, container, false);
        // Injection has to come before initView, since initView works on the injected views at
        // once.
        ViewUtils.inject(this, view);
        initView();
        // The agreement address is the verifyclauseNew constant plus an md5 digest, passed through
        // WebViewActivity.urlparam.
        String url = WebViewActivity.urlparam(IP.verifyclauseNew + MD5Utils.md5("ihkome")); // 用户协议
        // Both requests are asynchronous, so the platform list and the agreement text are filled
        // only when their responses come back.
        RequestPlatformType(); // 获取平台
        RequestNetwork(url);
        return view;
    }

    private void initView() {
        // Sets the button state for the current field contents before any typing happens; empty
        // fields give the gray, non-clickable state.
        setsubmit();

        // Only the hide event does anything, because setKeyboradStatus ignores the show event.
        root.setKeyboardListener(new KeyboardConstraintLayout.KeyboardListener() {
            @Override
            public void onKeyboardVisibility(boolean visibility) {
                setKeyboradStatus(visibility);
            }
        });
        // The name, phone, code and password watchers each re-run setsubmit on every change; the
        // invite and helper-name fields are not watched, so they never change the button.
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setsubmit();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setsubmit();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setsubmit();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edt_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setsubmit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The subclass hooks the area-code picker so that each selection is copied into this
        // fragment's areaCode field.
        optionsUtils = new OptionsUtils(getActivity(), tv_quhao, edt_phone) {
            @Override
            public void onOptionsSelect(String text, String areaCode) {
                PartnerPersonFragment.this.areaCode = areaCode;
            }
        };
        // Replaces the "0086" default with the picker's initial code before the user chooses
        // anything.
        areaCode = optionsUtils.getAreaCode();

        // A code given through setInviteNo cannot be edited and is checked with justCheck true, so
        // the server's name must match the name already shown.
        if (!TextUtils.isEmpty(inviteCode)) {
            edt_invite.setText(inviteCode);
            edt_invite.setEnabled(false);
            checkInviteCode(true);
        } else {
            // A typed-in code shows the inviter label in black.
            edt_invite_name.setTextColor(getResources().getColor(R.color.black));
        }

        // The name is percent-decoded for display; for example "A%20B" is shown as "A B".
        if (!TextUtils.isEmpty(expandPartnersName)) {
            ll_invite_bg.setVisibility(View.VISIBLE);
            edt_invite_name.setText(Uri.decode(expandPartnersName));
        } else {
            ll_invite_name_bg.setVisibility(View.GONE);
        }

        // The keyboard's search action starts an unchecked lookup; returning false lets the editor
        // go on with its default handling.
        edt_invite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    checkInviteCode(false);
                }
                return false;
            }
        });
    }

    /**
     * Called from the root's keyboard listener; a hide event (isShow false) runs the invite lookup
     * with justCheck false.
     */
    public void setKeyboradStatus(boolean isShow) {
        if (!isShow) {
            checkInviteCode(false);
        }
    }

    // 接口返回的数据
    private class MsgInfo {
        public String result;
        public String msg;
    }

    /**
     * Request kinds passed to fetch by the click handler: query for btn_query and confirm for
     * btn_submit.
     */
    private enum IType {
        sms, // 发送短信
        query,
        register, // 注册
        confirm
    }

    /**
     * The button is clickable only when name, phone, password and code are all non-blank after
     * trimming, so a password of "   " counts as empty. Gray bfbfbf marks the disabled state and
     * F73333 the enabled one, both with a 5dp corner radius.
     */
    private void setsubmit() {
        if (edt_name.getText().toString().trim().isEmpty() || edt_phone.getText().toString().trim().isEmpty() || edt_psw.getText().toString().trim().isEmpty() || edt_code.getText().toString().trim().isEmpty()) {
            btn_submit.setClickable(false);
            // 设置为不可点击状态
            ShapeUtils.setRadiusDrawable(btn_submit, DensityUtil.dip2px(5), R.color.bfbfbf);
        } else {
            btn_submit.setClickable(true);
            // 设置为可点击状态
            ShapeUtils.setRadiusDrawable(btn_submit, DensityUtil.dip2px(5), R.color.F73333);
        }
    }

    /**
     * Stores the code only; the UI picks it up in initView.
     */
    public void setInviteNo(String code) {
        inviteCode = code;
    }

    /**
     * Stores the raw name; initView percent-decodes it when it shows it.
     */
    public void setInviteName(String name) {
        expandPartnersName = name;
    }

    // 注册的接口
    private void fetch(final IType type) {
        // The query is concatenated in this order: invite code, inviter name read from the label,
        // SMS code, the fixed type and partnersType=1, phone as loginName, password, real name,
        // helper name and the selected platform text.
        url = IP.register_new + MD5Utils.md5("ihkome") + "&expandPartnersCode=" + edt_invite.getText().toString().trim()
                +"&type=PARTNERS_MAN_REGISTER"+"&expandPartnersName="+edt_invite_name.getText()+"&code=" + edt_code.getText().toString().trim() + "&partnersType=1" + "&loginName=" + edt_phone.getText().toString().trim() + "&passWord=" + edt_psw.getText().toString().trim()
                + "&realName=" + edt_name.getText().toString().trim() + "&houseExpertName=" +edt_dr_name.getText().toString().trim()+"&accountPlatform="+tv_platform.getText().toString().trim();

        //传输进度
        showDialog();
        // The assembled address goes through WebViewActivity.urlparam with the context before the
        // GET is sent.
        httpUtils.send(HttpRequest.HttpMethod.GET,
                WebViewActivity.urlparam(getContext(), url),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            // indexOf > 0 means "result" must appear after the first character;
                            // responses without it show the data-error toast.
                            if (result.indexOf("result") > 0) {
                                // Gson cannot map an empty string to the data object, so
                                // {"result":"10000","data":""} is rewritten to ..."data":{} before
                                // parsing.
                                if (result.indexOf("\"data\":\"\"") > 0) {
                                    result = result.replaceFirst("\"data\":\"\"", "\"data\":{}");
                                }
                                CompanyNameOrInviteNo bean = gson.fromJson(result, CompanyNameOrInviteNo.class);
                                if (bean != null) {
                                    // The result is compared as the string "10000"; any exception
                                    // here, such as a null data, is caught below so the dialog
                                    // still closes.
                                    if (bean.getResult().equals("10000")) {
                                        inviteNo = bean.getData().getInviteNo();
                                        companyName = bean.getData().getCompanyName();
                                        // Hiding the submit button keeps a finished registration
                                        // from being sent again.
                                        btn_submit.setVisibility(View.GONE);
                                        ToastUtils.showToastLong(bean.getMsg());

                                        // Logs in with the same trimmed phone and password and the
                                        // area code currently selected.
                                        autoLogin(edt_phone.getText().toString().trim(),edt_psw.getText().toString().trim(),areaCode);
                                    } else {
                                        ToastUtils.showToastLong(bean.getMsg());
                                    }
                                }

                            } else {
                                ToastUtils.showDataError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // closeDialog runs after both the success and error branches, and after a
                        // caught exception.
                        closeDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.i(s);
                        closeDialog();
                    }
                });
    }

    @OnClick({R.id.btn_query, R.id.btn_submit, R.id.tv_quhao,R.id.iv_select_platform,R.id.tv_code,R.id.tv_platform})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_platform:
            case R.id.tv_platform:
                // The arrow shows its up icon while the list is open; onDismiss puts the down icon
                // back.
                Glide.with(getContext()).load(R.drawable.icon_dealcommission_up).dontAnimate().into(iv_select_platform);

                if (pullDownPopupWindow == null) {
                    pullDownPopupWindow = new PullDownPopupWindow(getActivity(), this.platformTypeList, new PullDownPopupWindow.OnItemClickListener() {
                        @Override
                        public void onDismiss() {
                            Glide.with(getContext()).load(R.drawable.icon_dealcommission_down).dontAnimate().into(iv_select_platform);
                        }

                        @Override
                        public void onItemClick(int position) {
                            // The try catches a position outside platformTypeList, so a bad index
                            // leaves the platform text unchanged.
                            try {
                                tv_platform.setText(platformTypeList.get(position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Dismissing here also fires onDismiss, which resets the arrow icon.
                            pullDownPopupWindow.dismiss();
                        }
                    });
                }

                // The list opens below the arrow icon.
                pullDownPopupWindow.showAsDropDown(iv_select_platform);
                break;
            case R.id.btn_query:
                fetch(IType.query);
                break;
            case R.id.btn_submit:
                // Hiding the keyboard can fire the root's keyboard listener and so start an invite
                // lookup.
                AppUtils.hide_keyboard(getActivity());
                // Checks run in order and only the first failure is shown: name, code, empty
                // password, password shorter than 6, helper name, platform, agreement box. A
                // password of "12345" passes the empty check and stops at the length check. The
                // name is checked untrimmed here, unlike in setsubmit.
                if (edt_name.getText().toString().isEmpty()) {
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuZhenShiXingMing));
                } else if(edt_code.getText().toString().trim().isEmpty()){
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuYanZhengMa));
                }else if (edt_psw.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuMiMa));
                } else if (edt_psw.getText().toString().trim().isEmpty() || edt_psw.getText().toString().trim().length() < 6) {
                    // 密码至少6位
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRu6WeiYiShangDeMiMa));
                }else if(TextUtils.isEmpty(edt_dr_name.getText().toString().trim())){
                    //房产达人
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuFangChanDaRen));
                }else if(TextUtils.isEmpty(tv_platform.getText().toString().trim())){
                    //平台类型
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingXuanZeSuoShuPingTai));
                }else if (!cb_agree.isChecked()) {
                    // The agreement checkbox is checked last, after all field checks pass.
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingGouXuanShiYongXieYi));
                } else {
                    // Only input that passes every check reaches the registration request.
                    fetch(IType.confirm);
                }
                break;
            case R.id.tv_code:
                // Sending an SMS code needs a trimmed name and phone first.
                if (edt_name.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuZhenShiXingMing));
                } else if (edt_phone.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuShouJiHaoMa));
                } else {
                     String mobile = edt_phone.getText().toString().trim();
                    // A true result from judgeOptions is treated as an invalid number and stops
                    // the request.
                    if (optionsUtils.judgeOptions(mobile)) {
                        ToastUtils.showToastLong(StringResourceUtils.getString(R.string.ShuRuDeShouJiHaoMaBuZhengQue));
                    } else {
                        // The dialog receives the mobile number and the same PARTNERS_MAN_REGISTER
                        // type that the registration query uses.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mobile", mobile);
                        map.put("type", "PARTNERS_MAN_REGISTER");

                        AuthCodeDialog authCodeDialog =
                                new AuthCodeDialog(getActivity());
                        // The countdown starts only when the callback result is 10000; it runs
                        // 60000 ms in 1000 ms ticks on tv_code.
                        authCodeDialog.getAuthCodeDialog(false,map, new AuthCodeDialog.OnCodeClickListener() {
                            @Override
                            public void confirmListener(RestResult restResult) {
                                //回调
                                if (restResult.getResult() == 10000) {
                                    //请求成功，将倒计时60秒，开始
                                    new CountDownTimerUtils(tv_code, 60 * 1000, 1000).start();
                                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.YanZhengMaFaSongChengGong));
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.tv_quhao:
                // optionsUtils is created in initView, so the guard covers a click that arrives
                // before it exists.
                if(optionsUtils != null) {
                    optionsUtils.show();
                }
                break;
        }
    }

    /**
     * justCheck true means the displayed inviter name must equal the server's name or the code is
     * reported as wrong; false means the server's name simply replaces the displayed one. A blank
     * code returns before any request.
     */
    private void checkInviteCode(final boolean justCheck) {

        if (TextUtils.isEmpty(edt_invite.getText().toString().trim())) {
            return;
        }

        // The query carries the push token, the trimmed invite code and the "encrypt" value stored
        // in SharedPreferences.
        String url = IP.getExpandPartnersInfo +
                MD5Utils.md5("ihkome") +
                "&pushToken=" +
                AppUtils.getJpushID(MyApplication.getContext()) +
                "&code=" + edt_invite.getText().toString().trim() +
                "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");

        HttpUtils utils = new HttpUtils(10 * 1000);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Results other than "10000" leave the UI unchanged with no message.
                    if (object.optString("result").equals("10000")) {
                        // 从data中取出邀约人姓名
                        String mInviterName = new JSONObject(object.optString("data")).optString("realName");
                        //判断是否显示错误提示
                        if (justCheck && !edt_invite_name.getText().toString().trim().equals(mInviterName)) {
                            // Shown "A" against server "B" gives the error toast and hides the
                            // name row.
                            ToastUtils.showToastShort("邀约码填写错误");
                            ll_invite_name_bg.setVisibility(View.GONE);
                        } else {
                            // An empty server name counts as a bad code and hides the row; a
                            // non-empty name shows the row, and the label is overwritten either
                            // way.
                            if (TextUtils.isEmpty(mInviterName)) {
                                ToastUtils.showToastShort("邀约码填写错误");
                            }
                            ll_invite_name_bg.setVisibility(TextUtils.isEmpty(mInviterName) ? View.GONE : View.VISIBLE);
                            edt_invite_name.setText(mInviterName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // JSON parse failures, including a data value that is not a JSON object, end
                    // here with the parse-error toast.
                    ToastUtils.showDataParseError();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showLoadError();
            }
        });
    }

    /**
     * Does nothing when the fragment is detached; each call creates a new dialog and replaces the
     * stored reference.
     */
    public void showDialog() {
        if (getActivity() == null) {
            return;
        }
        loadingDialog = new ProgressDialog().reateLoadingDialogs(getActivity(), "loading…");
        loadingDialog.show();
    }

    public void closeDialog() {
        // Clearing the reference after dismissing makes a second close call do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void autoLogin(String loginName,String password,String areaCode) {
        // The password is URI-encoded in the query, and the area code is appended as given.
        String url = IP.SELECT_LOGIN + MD5Utils.md5("ihkome") + "&loginName=" + loginName + "&passWord=" + Uri.encode(password)
                + "&pushToken=" + AppUtils.getJpushID(MyApplication.getContext()) + "&areaCode="+ areaCode;
        // The log masks the password by replacing exactly the same encoded segment that was put
        // into the URL.
        LogUtils.i("url登录：" + url.replace("&passWord=" + Uri.encode(password), "&passWord=***"));
        HttpUtils utils = new HttpUtils(10 * 1000);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject objec = new JSONObject(result);
                    // optInt also turns a string "10000" into the number 10000, so both forms of
                    // the result pass this check.
                    int res = objec.optInt("result");
                    if (res == 10000) {
                        Intent intent = new Intent(getActivity(), RegisterResultActivity.class);
                        startActivity(intent);
                        // Opens the result screen and closes the host activity.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }
                //用一个bean类接收登录时候的UserInfo
                RestResult restResult = new RestResult();
                // Runs after the try, so the login response goes to JsonUtils.getLoginJSON whether
                // or not the result was 10000.
                JsonUtils.getLoginJSON(getActivity(), restResult, result,"SettingFragment");

            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    // 请求接口获取用户协议
    private void RequestNetwork(String url) {

        new HttpUtils(10 * 1000).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showLoadDataFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> datas) {
                String result = datas.result;
                LogUtils.i("用户协议的结果集:" + result);
                // The agreement result is compared as a number here, after Gson parses the
                // response.
                mUserAgreementInfo = new Gson().fromJson(result, UserAgreementInfo.class);
                if ((mUserAgreementInfo.getResult() == 10000)) {
                    // Empty agreement content leaves the row as it was; it is neither filled nor
                    // hidden.
                    if (!mUserAgreementInfo.getData().getAgreeContent().isEmpty()) {
                        setmUserAgreement(mUserAgreementInfo);
                    }
                } else {
                    // Any non-10000 result hides the agreement row.
                    lin.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Loads the platform names shown by the drop-down list.
     */
    private void RequestPlatformType(){
        String getUserAccountPlatform = IP.getUserAccountPlatform;
        HttpUtils utils = new HttpUtils(10 * 1000);
        LogUtils.i("url::" + getUserAccountPlatform);
        utils.send(HttpRequest.HttpMethod.GET, getUserAccountPlatform, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.i("获取用户数所属平台类型结果集:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // opt returns the raw value, so only a JSON string "10000" matches
                    // equals("10000").
                    if (object.opt("result").equals("10000")) {
                        // An empty data array keeps the list as it was.
                        if (object.getJSONArray("data").length() > 0) {
                            platformTypeList.clear();
                            for (int i = 0; i < object.getJSONArray("data").length(); i++) {
                                platformTypeList.add(object.getJSONArray("data").get(i).toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showLoadDataFail();
            }
        });
    }

    /**
     * Builds, in order, the agreement content, a red clickable agreement3 linked to agreeUrl3, the
     * Ji2 string, and a red clickable agreement2 linked to agreeUrl. Each span covers its whole
     * piece of text and is drawn without an underline.
     */
    private void setmUserAgreement(final UserAgreementInfo mUserAgreementInfo) {
        lin.setVisibility(View.VISIBLE);
        tv1.append(mUserAgreementInfo.getData().getAgreeContent());
        String agree4 = mUserAgreementInfo.getData().getAgreement3();
        SpannableString spannableString4 = new SpannableString(agree4);
        ClickableSpan span4 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openWebView(getActivity(), new Intent(), mUserAgreementInfo.getData().getAgreeUrl3());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text appended after it.
        spannableString4.setSpan(span4, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.append(spannableString4);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());

        tv1.append(StringResourceUtils.getString(R.string.Ji2));

        // 用户协议2
        String agree2 = (mUserAgreementInfo.getData().getAgreement2() != null) ? mUserAgreementInfo.getData().getAgreement2() : "";
        // A null agreement2 becomes "", which gives a span covering 0..0 and no visible link.
        SpannableString spannableString2 = new SpannableString(agree2);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link address is read when the span is tapped, and a null address becomes "".
                String agree2Url = (mUserAgreementInfo.getData().getAgreeUrl() != null) ? mUserAgreementInfo.getData().getAgreeUrl() : "";
                String url = agree2Url;
                Intent intent = new Intent();
                AppUtils.openWebView(getActivity(), intent, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        };
        spannableString2.setSpan(span2, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.append(spannableString2);
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
