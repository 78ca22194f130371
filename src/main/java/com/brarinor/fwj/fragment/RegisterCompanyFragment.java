/*
 * Runs a company registration form in which the user supplies an invitation code, a company name,
 * an address chosen from a three-level province/city/area picker loaded over HTTP, up to three
 * license images picked with Boxing, and a phone number with a verification code, then posts
 * everything as a multipart request. Submission is a chain: the submit button may first check the
 * invitation code, then checkCompany(false) queries the company status, and only an allowed status
 * calls submitJoinCompanyRequst. Results of earlier steps are kept in fields (successCode,
 * successCompanyName, areaCode, province/city/county, mSelectedMedia), and the final request reads
 * these fields rather than some of the inputs. Losing focus on the name and code fields triggers
 * the same checks early. onCreate creates the shared HttpUtils, registers the album receiver and
 * starts loading area data, and onDestroy unregisters the receiver.
 */
package com.brarinor.fwj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.CityBean;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.CountDownTimerUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.language.LanguageType;
import com.brarinor.fwj.utils.language.LanguageUtil;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RegisterDialog;
import com.brarinor.fwj.view.album.ui.BoxingActivity;
import com.brarinor.fwj.view.album.ui.BoxingViewActivity;
import com.brarinor.fwj.view.pickerview.OptionsPickerView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click and focus listener; initView wires most views to this, so onClick and
 * onFocusChange dispatch by view id.
 */
public class RegisterCompanyFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * Created and registered in onCreate through registerAblumReceiver and unregistered in
     * onDestroy, so both calls refer to the same instance.
     */
    private AblumReceiver mAblumReceiver;

    /**
     * Registers on the host activity with priority 1000 for the "android.intent.action.album"
     * action; it uses getActivity(), which is available in onCreate where this is called.
     */
    public void registerAblumReceiver() {
        mAblumReceiver = new AblumReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("android.intent.action.album");
        getActivity().registerReceiver(mAblumReceiver, filter);
    }

    /**
     * Receives broadcasts for the album action and reads the "action" string extra, comparing it
     * with "finalPic".
     */
    public class AblumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if (action.equals("finalPic")) {

            }
        }
    }

    /**
     * Area-code picker bound to tv_quhao and et_phone_number; built once in initView and also used
     * by getJoinCheckCode to validate the phone number, so initView must run before that call.
     */
    private OptionsUtils optionsUtils;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button btn_select_pic, btn_submit;
    private TextView tv_get_check_code;
    private TextView tv_quhao;
    private TextView tv_fw_company_name;
    private RelativeLayout rel_pic, rel_pic2, rel_pic3;
    private BitmapUtils bitmapUtils;
    private ImageView img_delete_pic, img_delete_pic2, img_delete_pic3;
    private ImageView img_pic, img_pic2, img_pic3, img_yw;
    /**
     * Public flag set from outside; the focus handler and the callbacks of checkCompany only
     * toast, show dialogs or submit while it is true, so a page that is not shown stays silent.
     */
    public boolean isThisPage;
    private LinearLayout ll_pics;

    /**
     * 1 << 10 = 1024; request code for the multi-image pick started from btn_select_pic and
     * matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 1 << 10;
    public static final int MAX_NUM = 3;


    /**
     * Shared by checkInvitationCode and submitJoinCompanyRequst; each stores a new dialog here,
     * and its callback dismisses whichever dialog the field holds at that time.
     */
    private Dialog loadingDialog;
    /**
     * Selected license images in display order; indices 0, 1 and 2 drive img_pic, img_pic2 and
     * img_pic3 in updatePic, and each entry's path becomes an imageFileN upload part. A pick
     * result replaces the list; deletes and previews edit it in place.
     */
    private ArrayList<BaseMedia> mSelectedMedia = new ArrayList<>();

    /**
     * Shared client for the GET requests (invitation code, company status, area data); the
     * submission builds its own client with a timeout.
     */
    private HttpUtils httpUtils;
    private EditText et_company_invitation_code, et_company_name, et_phone_number, et_verification_code,
            et_company_address, et_foreign_name, et_foreign_number, et_bank_name, et_legal_representative,
            et_principal_name,et_recommendedUserPhone;
    private LinearLayout ll_company_name;
    TextView tv_company_address;
    /**
     * Filled from the picker selection in showOptionPicker and sent as separate form fields; they
     * stay empty strings until an area is chosen.
     */
    String province = "";
    String city = "";
    String county = "";
    /**
     * Parallel picker data built by fetch: options2Items.get(p) lists the cities of province p,
     * and options3Items.get(p).get(c) lists the areas of city c, so an index triple (p, c, a)
     * addresses one province, city and area.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Phone area code sent with both the verification-code request and the submission; seeded from
     * optionsUtils.getAreaCode() and replaced by each selection in the area-code picker.
     */
    private String areaCode;
    private static final int ADDRESS_REQUEST_CODE = 520;
    private static final int COMPRESS_REQUEST_CODE = 1 << 11;
    private LinearLayout ll_root;
    /**
     * Invitation code last accepted by the server (inviteNo from a "10000" response), or
     * "00000000" set by the submit dialog; compared against the typed text to skip repeat checks
     * and sent as inviteNo.
     */
    private String successCode;
    /**
     * Company name returned by the status check; the submission sends this value rather than the
     * edit text.
     */
    private String successCompanyName;
    private String successPhone;

    /**
     * Stores both strings in the arguments bundle so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static RegisterCompanyFragment newInstance(String param1, String param2) {
        RegisterCompanyFragment fragment = new RegisterCompanyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The shared client and image loader must exist before fetch() below sends its request and
        // before updatePic displays images.
        httpUtils = new HttpUtils();
        bitmapUtils = new BitmapUtils(getContext());
        // Registered here and unregistered in onDestroy, which keeps the receiver tied to the
        // fragment's create/destroy pair.
        registerAblumReceiver();
        fetch();

    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mAblumReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ll_root is looked up only after initView; showFWName checks it for null.
        View view = inflater.inflate(R.layout.fragment_register_company, container, false);
        initView(view);
        ll_root = view.findViewById(R.id.ll_root);
        return view;
    }

    /**
     * Gson shape of the invite-number lookup response: result code, message, and a data object
     * with the company name and invite number.
     */
    private class CompanyInvitationInfo {
        public Data data;
        public String msg;
        public String result;

        public class Data {
            public String companyName;
            public String inviteNo;
        }
    }


    /**
     * Looks up the typed code by appending it to IP.GET_COMPANY_BY_INVITENO; an empty code or
     * "00000000" returns without a request. On result "10000" the returned inviteNo becomes
     * successCode and the company name is shown via showFWName; any other result toasts the server
     * message. Both onFocusChange and the submit button call it, and after calling it the submit
     * button returns, so the user must press submit again.
     */
    private void checkInvitationCode() {
        String invitationCode = et_company_invitation_code.getText().toString().trim();
        if (invitationCode.equals("") || invitationCode.equals("00000000")) {
            return;
        }
        String checkInvitationCodeUrl = IP.GET_COMPANY_BY_INVITENO + invitationCode;
        // Checked before the loading dialog is created, so an offline attempt shows only the
        // network toast.
        if (!InternetUtils.getInstance().getNetConnect()) {
            ToastUtils.showNetworkError();
            return;
        }
        if (getContext() == null) {
            return;
        }
        loadingDialog = new ProgressDialog().reateLoadingDialog(getContext());
        loadingDialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), checkInvitationCodeUrl), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                LogUtils.i("广告图" + responseInfo.result);
                String json = responseInfo.result;
                // A body containing "data":"" is rewritten to "data":{} so Gson can bind data to
                // the Data object instead of failing on a string. For example
                // {"result":"1","msg":"m","data":""} becomes {"result":"1","msg":"m","data":{}}.
                // The test is > 0 because a JSON object starts with a brace, so the match cannot
                // sit at index 0.
                if (json.indexOf("\"data\":\"\"") > 0) {
                    json = json.replace("\"data\":\"\"", "\"data\":{}");
                }
                CompanyInvitationInfo info = new Gson().fromJson(json, CompanyInvitationInfo.class);
                if (info.result.equals("10000")) {
                    successCode = info.data.inviteNo;
                    showFWName(info.data.companyName);
                } else {
                    ToastUtils.showToastLong(info.msg);
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadingDialog.dismiss();
                ToastUtils.showLoadError();
            }
        });

    }

    /**
     * Checks run only on focus loss while isThisPage is true. Leaving the company-name field runs
     * checkCompany(true), which validates without submitting. Leaving the invitation field checks
     * the code only when it is exactly 8 characters and differs from successCode. For example,
     * with successCode "12345678", typing the same text sends nothing, while "12345679" is sent.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_company_name) {
            if (!hasFocus && isThisPage) {
                checkCompany(true);
            }
        } else {
            if (v.getId() == R.id.et_company_invitation_code) {
                if (!hasFocus && isThisPage) {
                    if (et_company_invitation_code.getText().toString().trim().length() == 8) {
                        if (successCode != null && !successCode.equals("")) {
                            if (!successCode.trim().equals(et_company_invitation_code.getText().toString().trim())) {
                                checkInvitationCode();
                            }
                        } else {
                            checkInvitationCode();
                        }

                    }
                }

            }

        }
    }

    /**
     * Shows the company-name row with the server's name, then scans the direct children of ll_root
     * and makes the first LinearLayout tagged with the String "fwname" visible; the loop stops at
     * that match, and nothing more happens if no child carries the tag.
     */
    private void showFWName(String name) {
        ll_company_name.setVisibility(View.VISIBLE);
        tv_fw_company_name.setText(name);
        if (ll_root!=null){
            for (int i=0;i<ll_root.getChildCount();i++){
                if (ll_root.getChildAt(i) instanceof LinearLayout) {
                    if (ll_root.getChildAt(i).getTag()!=null){
                        if (ll_root.getChildAt(i).getTag() instanceof String){
                            String tempTag= (String) ll_root.getChildAt(i).getTag();
                            if (tempTag.equals("fwname")){
                                ll_root.getChildAt(i).setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Validates the phone (empty first, then a true result from optionsUtils.judgeOptions means
     * rejected) and opens AuthCodeDialog with areaCode, mobile and type JOIN_COMPANY. When the
     * dialog reports result 10000, tv_get_check_code starts a 60000 ms countdown ticking every
     * 1000 ms, that is 60 one-second steps, and the phone is stored in successPhone.
     */
    private void getJoinCheckCode() {
        final String phone = et_phone_number.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingXianTianXieShouJiHaoMa));
            return;
        }
        if (optionsUtils.judgeOptions(phone)) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeShouJiHaoMa));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("areaCode", areaCode);
        map.put("mobile", phone);
        map.put("type", "JOIN_COMPANY");
        new AuthCodeDialog(getActivity()).getAuthCodeDialog(false, map, new AuthCodeDialog.OnCodeClickListener() {
            @Override
            public void confirmListener(RestResult result) {
                if (result.getResult() == 10000) {
                    new CountDownTimerUtils(tv_get_check_code, 60000, 1000).start();
                    successPhone = phone;
                }
            }
        });
    }

    /**
     * Gson shape of the submission response; data.message is inserted into the success dialog.
     */
    private class SubmitResult {
        public Data data;
        public String msg;
        public String result;

        public class Data {
            public String message;
        }
    }

    /**
     * Reached through checkCompany(false) after a status check. It validates in this order:
     * company name, city, detail address, at least one image, principal name, phone and
     * verification code; it toasts the first missing item and returns. Bank, card,
     * legal-representative and recommender fields are sent as typed, even when empty. The company
     * name and invite number come from successCompanyName and successCode, not from the edit
     * texts.
     */
    private void submitJoinCompanyRequst() {
        String invitationCode = successCode;
        tv_fw_company_name.getText().toString().trim();
        String companyName = successCompanyName;
        String companyAddress = tv_company_address.getText().toString().trim();
        String companyDetailAddress = et_company_address.getText().toString().trim();
        String foreignName = et_foreign_name.getText().toString().trim();
        String foreignNumber = et_foreign_number.getText().toString().trim();
        String bankName = et_bank_name.getText().toString().trim();
        String legalRepresentative = et_legal_representative.getText().toString().trim();
        String principalName = et_principal_name.getText().toString().trim();
        String phone = et_phone_number.getText().toString().trim();
        String verifyCode = et_verification_code.getText().toString().trim();
        String recommendedUserPhone=et_recommendedUserPhone.getText().toString().trim();
        // companyName is successCompanyName, so this check fails until checkCompany has stored a
        // name.
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.GongSiMingChenBuNengWeiKong));
            return;
        }
        // companyAddress is the picker's text; it stays empty until showOptionPicker has a
        // selection.
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.ChengShiBuNengWeiKong));
            return;
        }
        if (companyDetailAddress.equals("")) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.XiangXiDiZhiBuNengWeiKong));
            return;
        }
        if (mSelectedMedia == null || mSelectedMedia.size() == 0) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShangChuanYingYeZhiZhao));
            return;
        }
        if (principalName.equals("")) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.GongSiFuZeRenBuNengWeiKong));
            return;
        }
        if (phone.equals("")) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.ShouJiHaoMaBuNengWeiKong));
            return;
        }
        if (verifyCode.equals("")) {
            ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingShuRuYanZhengMa));
            return;
        }

        String joinCompanyUrl = IP.SAVE_JOIN_COMPANY;
        String urlparam = WebViewActivity.urlparam(getActivity(), joinCompanyUrl);
        RequestParams requestParams = new RequestParams();
        String requestUrl = urlparam;
        // Each image becomes a file part numbered from 1: with two images the parts are imageFile1
        // and imageFile2. The pickers are configured for at most three images.
        if (mSelectedMedia != null) {
            for (int i = 0; i < mSelectedMedia.size(); i++) {
                requestParams.addBodyParameter("imageFile" + (i + 1), new File(mSelectedMedia.get(i).getPath()));
            }
        }

        requestParams.addBodyParameter("companyName", companyName);
        requestParams.addBodyParameter("inviteNo", invitationCode);

        requestParams.addBodyParameter("address", companyDetailAddress);

        requestParams.addBodyParameter("openingBank", bankName);
        requestParams.addBodyParameter("cardNo", foreignNumber);
        requestParams.addBodyParameter("openingUserName", legalRepresentative);
        requestParams.addBodyParameter("cardType", foreignName);
        requestParams.addBodyParameter("principalPhone", phone);
        requestParams.addBodyParameter("principalName", principalName);
        requestParams.addBodyParameter("code", verifyCode);
        requestParams.addBodyParameter("province", province);
        requestParams.addBodyParameter("city", city);
        requestParams.addBodyParameter("county", county);
        requestParams.addBodyParameter("recommendedUserPhone", recommendedUserPhone);
        requestParams.addBodyParameter("areaCode", areaCode);
        if (getContext()!=null){
            loadingDialog = new ProgressDialog().reateLoadingDialog(getContext());
            loadingDialog.show();
        }

        // A separate client with a 15 * 1000 = 15000 ms timeout and UTF-8 response decoding is
        // used for the upload; inside this method it shadows the shared httpUtils field.
        HttpUtils httpUtils = new HttpUtils(15 * 1000);
        httpUtils.configResponseTextCharset("utf-8");
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("看看结果" + responseInfo.result);
                String json = responseInfo.result;
                // Same empty-data rewrite as in checkInvitationCode, done before parsing so
                // result.data is an object rather than a string.
                if (json.indexOf("\"data\":\"\"") > 0) {
                    json = json.replace("\"data\":\"\"", "\"data\":{}");
                }
                loadingDialog.dismiss();
                SubmitResult result = new Gson().fromJson(json, SubmitResult.class);
                // On "10000" the dialog text is HTML: two localized strings around data.message in
                // red, then a grey note; confirming finishes the host activity. Any other result
                // shows the server msg in grey with an empty confirm listener.
                if (result.result.equals("10000")) {
                    String message = StringResourceUtils.getString(R.string.WoMenJiangHuiZai)
                            + "<font color=\"#E82837\">" + result.data.message + "</font>"
                            + StringResourceUtils.getString(R.string.NaShenHeNinTiJiaoDeZiLiaoJieShi)
                            + "<br/><br/><font color=\"#999999\">" + StringResourceUtils.getString(R.string.NaShenHeNinTiJiaoDeZiLiaoJieShi1) + "</font>";
                    final RegisterDialog dialog = new RegisterDialog(getContext(), message);
                    dialog.SetOnClickSureListener(new RegisterDialog.SetOnClickSureListener() {
                        @Override
                        public void OnClickSure(View view) {
                            getActivity().finish();
                        }
                    });
                    dialog.showResult(StringResourceUtils.getString(R.string.NinDeShenQingTiJiaoChengGong));
                } else {
                    String message = "<font color=\"#999999\">" + result.msg + "</font>";
                    final RegisterDialog dialog = new RegisterDialog(getContext(), message);
                    dialog.SetOnClickSureListener(new RegisterDialog.SetOnClickSureListener() {
                        @Override
                        public void OnClickSure(View view) {
                        }
                    });
                    dialog.showResult(StringResourceUtils.getString(R.string.NinDeShenQingTiJiaoShiBai));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadingDialog.dismiss();
                ToastUtils.showLoadError();
            }
        });

    }

    /**
     * Gson shape of the company status response; data.status decides whether registration can
     * continue.
     */
    private class CheckCompanyInfo {
        public Data data;
        public String msg;
        public String result;

        public class Data {
            public String companyName;
            public boolean isSubmit;
            public String message;
            public String status;

        }
    }

    /**
     * Queries IP.CHECK_COMPANY_STATUS with the typed name. With justCheck true (focus loss) it
     * only stores the returned name or warns; with false (submit path) an allowed status goes on
     * to submitJoinCompanyRequst. An empty name toasts a cannot-be-empty message on the submit
     * path, and on focus loss toasts a fill-in-first message only while isThisPage is true.
     */
    private void checkCompany(final boolean justCheck) {
        String companyName = et_company_name.getText().toString().trim();
        if (companyName.equals("")) {
            if (!justCheck) {
                ToastUtils.showToastLong(StringResourceUtils.getString(R.string.GongSiMingChenBuNengWeiKong));
            } else if (isThisPage) {
                ToastUtils.showToastLong(StringResourceUtils.getString(R.string.QingXianTianXieGongSiMingChen));
            }

            return;
        }
        String checkCompanyUrl = IP.CHECK_COMPANY_STATUS + companyName;
        if (!InternetUtils.getInstance().getNetConnect()) {
            ToastUtils.showNetworkError();
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), checkCompanyUrl), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("公司" + responseInfo.result);
                // Checked first, so a response that arrives after the page stops being current
                // does nothing; the later isThisPage checks repeat the same guard.
                if (!isThisPage) {
                    return;
                }
                try {
                    CheckCompanyInfo info = new Gson().fromJson(responseInfo.result, CheckCompanyInfo.class);

                    if (info.result.equals("10000")) {
                        // Any status other than AUDIT_FAILURE and NOT_EXIST blocks registration
                        // and shows the server message in a failure dialog; only those two
                        // statuses let the flow continue.
                        if (!info.data.status.equals("AUDIT_FAILURE") && !info.data.status.equals("NOT_EXIST")) {
                            if (isThisPage) {
                                String message = "<font color=\"#999999\">" + info.data.message + "</font>";
                                final RegisterDialog dialog = new RegisterDialog(getContext(), message);
                                dialog.SetOnClickSureListener(new RegisterDialog.SetOnClickSureListener() {
                                    @Override
                                    public void OnClickSure(View view) {
                                    }
                                });
                                dialog.showResult(StringResourceUtils.getString(R.string.NinDeShenQingTiJiaoShiBai));
                            }
                        } else {
                            // Stored for the submission, which sends this trimmed server name;
                            // with justCheck true nothing else happens.
                            successCompanyName = info.data.companyName.trim();
                            if (justCheck) {

                            } else {
                                if (!isThisPage) {
                                    return;
                                }
                                submitJoinCompanyRequst();
                            }
                        }
                    } else {
                        if (!isThisPage) {
                            return;
                        }
                        ToastUtils.showToastLong(info.msg);
                    }
                } catch (Exception e) {
                    if (!isThisPage) {
                        return;
                    }
                    ToastUtils.showDataError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showLoadError();
            }
        });
    }


    /**
     * Each view is looked up, and given this fragment as listener where needed, only while its
     * field is still null. The image, delete, help, submit, address, area-code and code-request
     * views go to onClick; the invitation and company-name fields go to onFocusChange.
     */
    private void initView(View view) {
        if (img_yw == null) {
            img_yw = ((ImageView) view.findViewById(R.id.img_yw));
            img_yw.setOnClickListener(this);
        }
        if (ll_pics == null) {
            ll_pics = ((LinearLayout) view.findViewById(R.id.ll_pics));
        }
        if (img_pic == null) {
            img_pic = ((ImageView) view.findViewById(R.id.img_pic));
            img_pic.setOnClickListener(this);
        }
        if (img_pic2 == null) {
            img_pic2 = ((ImageView) view.findViewById(R.id.img_pic2));
            img_pic2.setOnClickListener(this);
        }
        if (img_pic3 == null) {
            img_pic3 = ((ImageView) view.findViewById(R.id.img_pic3));
            img_pic3.setOnClickListener(this);
        }
        if (rel_pic == null) {
            rel_pic = ((RelativeLayout) view.findViewById(R.id.rel_pic));
        }
        if (rel_pic2 == null) {
            rel_pic2 = ((RelativeLayout) view.findViewById(R.id.rel_pic2));
        }
        if (rel_pic3 == null) {
            rel_pic3 = ((RelativeLayout) view.findViewById(R.id.rel_pic3));
        }

        if (img_delete_pic == null) {
            img_delete_pic = ((ImageView) view.findViewById(R.id.img_delete_pic));
            img_delete_pic.setOnClickListener(this);
        }
        if (img_delete_pic2 == null) {
            img_delete_pic2 = ((ImageView) view.findViewById(R.id.img_delete_pic2));
            img_delete_pic2.setOnClickListener(this);
        }
        if (img_delete_pic3 == null) {
            img_delete_pic3 = ((ImageView) view.findViewById(R.id.img_delete_pic3));
            img_delete_pic3.setOnClickListener(this);
        }

        if (tv_fw_company_name == null) {
            tv_fw_company_name = ((TextView) view.findViewById(R.id.tv_fw_company_name));
        }

        if (tv_get_check_code == null) {
            tv_get_check_code = (TextView) view.findViewById(R.id.tv_get_check_code);
            tv_get_check_code.setOnClickListener(this);
        }

        if (btn_select_pic == null) {
            btn_select_pic = (Button) view.findViewById(R.id.btn_select_pic);
            btn_select_pic.setOnClickListener(this);
        }
        if (btn_submit == null) {
            btn_submit = (Button) view.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
        }
        if (et_company_invitation_code == null) {
            et_company_invitation_code = (EditText) view.findViewById(R.id.et_company_invitation_code);
            et_company_invitation_code.setOnFocusChangeListener(this);
        }
        if (et_company_name == null) {
            et_company_name = (EditText) view.findViewById(R.id.et_company_name);
            et_company_name.setOnFocusChangeListener(this);
        }
        if (tv_company_address == null) {
            tv_company_address = (TextView) view.findViewById(R.id.tv_company_address);
            tv_company_address.setOnClickListener(this);
        }

        if (et_company_address == null) {
            et_company_address = (EditText) view.findViewById(R.id.et_company_address);
        }
        if (et_foreign_name == null) {
            et_foreign_name = (EditText) view.findViewById(R.id.et_foreign_name);
        }
        if (et_foreign_number == null) {
            et_foreign_number = (EditText) view.findViewById(R.id.et_foreign_number);
        }
        if (et_bank_name == null) {
            et_bank_name = (EditText) view.findViewById(R.id.et_bank_name);
        }
        if (et_legal_representative == null) {
            et_legal_representative = (EditText) view.findViewById(R.id.et_legal_representative);
        }
        if (et_principal_name == null) {
            et_principal_name = (EditText) view.findViewById(R.id.et_principal_name);
        }
        if (et_phone_number == null) {
            et_phone_number = (EditText) view.findViewById(R.id.et_phone_number);
        }
        if (et_verification_code == null) {
            et_verification_code = (EditText) view.findViewById(R.id.et_verification_code);
        }
        if (et_recommendedUserPhone == null) {
            et_recommendedUserPhone = (EditText) view.findViewById(R.id.et_recommendedUserPhone);
        }

        if (tv_quhao == null) {
            this.tv_quhao = (TextView) view.findViewById(R.id.tv_quhao);
            this.tv_quhao.setOnClickListener(this);
        }
        // The override stores the zhcnPhoneCode argument, not phoneCode, into areaCode; areaCode
        // is read from the picker right after construction, so it has a value before any
        // selection.
        if (optionsUtils == null) {
            optionsUtils = new OptionsUtils(getActivity(), tv_quhao, et_phone_number) {
                @Override
                public void onOptionsSelect(String phoneCode, String zhcnPhoneCode) {
                    areaCode = zhcnPhoneCode;
                }
            };
            areaCode = optionsUtils.getAreaCode();
        }
        // Unlike the other views, this one is reassigned on every call.
        ll_company_name = ((LinearLayout) view.findViewById(R.id.ll_company_name));
        tv_fw_company_name.requestFocus();

    }


    /**
     * Dispatches by view id; the submit case is the entry point of the registration chain that
     * continues through checkCompany.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_pic:
                // Opens the Boxing multi-image picker with camera and GIF support, capped at 3,
                // and passes the current selection; it is started from the activity with
                // REQUEST_CODE, and onActivityResult handles that result by replacing the list.
                Boxing.of(
                        new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).
                                needCamera(R.drawable.icon_camera)
                                .needGif()
                                .withMaxCount(3)
                ).withIntent(getActivity(), BoxingActivity.class,
                        mSelectedMedia)
                        .start(getActivity(), REQUEST_CODE);
                break;
            case R.id.btn_submit:

                // Submit first rechecks a typed code that is neither empty nor "00000000" when no
                // company name is shown yet or the text differs from successCode; it runs
                // checkInvitationCode and returns. Example: text "12345678" with successCode null
                // triggers only the check.
                if (!et_company_invitation_code.getText().toString().trim().equals("")
                        && !et_company_invitation_code.getText().toString().trim().equals("00000000")
                        && (TextUtils.isEmpty(tv_fw_company_name.getText().toString())
                        || !et_company_invitation_code.getText().toString().trim().equals(successCode))) {
                    checkInvitationCode();
                    return;
                }
                // With an accepted code and non-empty text, the status check runs and submits when
                // the status allows it.
                if (!TextUtils.isEmpty(successCode) && !TextUtils.isEmpty(et_company_invitation_code.getText())) {
                    checkCompany(false);
                    break;
                }
                // Otherwise (empty field, or "00000000" typed before any code was accepted) a
                // notice dialog appears; confirming writes "00000000" into the field and into
                // successCode, then runs the status check that leads to submission.
                final RegisterDialog dialog = new RegisterDialog(getContext(),"为了您进一步体验功能，系统将默认填写注册码");
                dialog.SetOnClickSureListener(new RegisterDialog.SetOnClickSureListener() {
                    @Override
                    public void OnClickSure(View view) {
                        et_company_invitation_code.setText("00000000");
                        successCode="00000000";
                        checkCompany(false);
                    }
                });
                dialog.showResult("提示");
                break;
            // Deleting removes that index, and later images shift left: deleting slot 2 of three
            // moves the third image into slot 2 when updatePic redraws. The size checks make a tap
            // on an empty slot only redraw.
            case R.id.img_delete_pic:
                if (mSelectedMedia != null && mSelectedMedia.size() > 0) {
                    mSelectedMedia.remove(0);
                }
                updatePic();
                break;
            case R.id.img_delete_pic2:
                if (mSelectedMedia != null && mSelectedMedia.size() > 1) {
                    mSelectedMedia.remove(1);
                }
                updatePic();
                break;
            case R.id.img_delete_pic3:
                if (mSelectedMedia != null && mSelectedMedia.size() > 2) {
                    mSelectedMedia.remove(2);
                }
                updatePic();
                break;
            case R.id.img_pic:
                if (mSelectedMedia == null) {
                    return;
                }
                // Opens the Boxing preview in PRE_EDIT mode at index 0 (1 and 2 in the next
                // cases), with max count equal to the current size; it is started from the
                // fragment with request code 9086, so the edited list comes back to
                // onActivityResult.
                Boxing.of(
                        new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).
                                needCamera(R.drawable.icon_camera)
                                .needGif()
                                .withMaxCount(mSelectedMedia.size())
                ).withIntent(getActivity(), BoxingViewActivity.class,
                        mSelectedMedia, 0)
                        .start(this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
                break;
            case R.id.img_pic2:
                if (mSelectedMedia == null) {
                    return;
                }
                Boxing.of(
                        new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).
                                needCamera(R.drawable.icon_camera)
                                .needGif()
                                .withMaxCount(mSelectedMedia.size())
                ).withIntent(getActivity(), BoxingViewActivity.class,
                        mSelectedMedia, 1)
                        .start(this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
                break;
            case R.id.img_pic3:
                if (mSelectedMedia == null) {
                    return;
                }
                Boxing.of(
                        new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).
                                needCamera(R.drawable.icon_camera)
                                .needGif()
                                .withMaxCount(mSelectedMedia.size())
                ).withIntent(getActivity(), BoxingViewActivity.class,
                        mSelectedMedia, 2)
                        .start(this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
                break;
            case R.id.img_yw:
                // Shows a hint dialog at the tapped icon's window position, raised by 3 dp
                // converted to pixels through DensityUtil.
                int[] pointXY = new int[2];
                v.getLocationInWindow(pointXY);
                RegisterDialog dialog1 = new RegisterDialog(getContext(), "");
                dialog1.showHint(pointXY[0],
                        pointXY[1] - DensityUtil.dip2px(getContext(),
                                3));
                break;
            case R.id.tv_company_address:
                showOptionPicker();
                break;
            case R.id.tv_get_check_code:
                getJoinCheckCode();
                break;
            case R.id.tv_quhao:
                if (optionsUtils != null) {
                    optionsUtils.show();
                }
                break;
        }
    }


    /**
     * Ignores results that carry no intent or are not RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // Preview result: the list is cleared and refilled from the returned selection,
            // dropping any path that starts with http, so only local paths remain for the File
            // parts built at submit time.
            if (requestCode == 9086) {
                boolean isBackClick = data.getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
                List<BaseMedia> selectedMedias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
                LogUtils.i("isBackClick==" + isBackClick + " selectedMedias==" + selectedMedias.size());
                mSelectedMedia.clear();
                for (BaseMedia base : selectedMedias) {
                    if (!base.getPath().startsWith("http") && !base.getPath().startsWith("https")) {
                        mSelectedMedia.add(base);
                    }

                }
                updatePic();
            } else if (requestCode == REQUEST_CODE) {
                // The picker result replaces the list object itself, not just its contents.
                mSelectedMedia = Boxing.getResult(data);
                updatePic();
            }

        }
    }

    /**
     * Maps list size to visibility: size 0 hides ll_pics; size 2 shows ll_pics, rel_pic and
     * rel_pic2 with the images at paths 0 and 1, and hides rel_pic3. Exceptions from view or image
     * loading are printed and swallowed.
     */
    private void updatePic() {
        try {
            if (mSelectedMedia != null) {
                if (mSelectedMedia.size() > 0) {
                    ll_pics.setVisibility(View.VISIBLE);
                    rel_pic.setVisibility(View.VISIBLE);
                    bitmapUtils.display(img_pic, mSelectedMedia.get(0).getPath());
                } else {
                    ll_pics.setVisibility(View.GONE);
                }

                if (mSelectedMedia.size() > 1) {
                    rel_pic2.setVisibility(View.VISIBLE);
                    bitmapUtils.display(img_pic2, mSelectedMedia.get(1).getPath());
                } else {
                    rel_pic2.setVisibility(View.GONE);
                }

                if (mSelectedMedia.size() > 2) {
                    rel_pic3.setVisibility(View.VISIBLE);
                    bitmapUtils.display(img_pic3, mSelectedMedia.get(2).getPath());
                } else {
                    rel_pic3.setVisibility(View.GONE);
                }

            } else {
                ll_pics.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard and opens a three-column picker over the lists built by fetch. Both
     * selection overloads do the same work: the shown text is province, city and area joined
     * without separators, and each part is stored separately for submission. Example: indices (0,
     * 1, 0) read options1Items.get(0), options2Items.get(0).get(1) and
     * options3Items.get(0).get(1).get(0).
     */
    private void showOptionPicker() {
        KeyBoardUtils.hintKeyBoard(getActivity());
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                tv_company_address.setText(tx);
                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(option2);
                county = options3Items.get(options1).get(option2).get(options3);
            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                tv_company_address.setText(tx);
                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(option2);
                county = options3Items.get(options1).get(option2).get(options3);
            }
        })
                .setContentTextSize(16)
                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.RED)//取消按钮文字颜色
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setLineSpacingMultiplier(1.8f)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Downloads the area JSON from IP.BASE_URL, choosing cityJson_g.js instead of cityJson.js when
     * the app language is CHINESE_HK, and converts it into the three parallel picker lists.
     * options2Items and options3Items are appended to without being cleared; fetch is called only
     * from onCreate.
     */
    private void fetch() {
        String areaUrl = IP.BASE_URL + "/ihkhome/js/cityPicker/js/cityJson.js";
        //判断是否繁体
        if (LanguageUtil.judgeLanguage().equals(LanguageType.CHINESE_HK))
            areaUrl = IP.BASE_URL + "/ihkhome/js/cityPicker/js/cityJson_g.js";
        httpUtils.send(HttpRequest.HttpMethod.GET, areaUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String data = stringResponseInfo.result;
                LogUtils.i(data);
                try {

                    ArrayList<CityBean> cityBean = new Gson().fromJson(data,
                            new TypeToken<ArrayList<CityBean>>() {
                            }.getType());

                    // options1Items is replaced by the parsed list, so its province indices line
                    // up with the entries appended below.
                    options1Items = cityBean;
                    for (int i = 0; i < cityBean.size(); i++) {//遍历省份
                        ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                        ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                        for (int c = 0; c < cityBean.get(i).getSub().size(); c++) {//遍历该省份的所有城市
                            String cityName = cityBean.get(i).getSub().get(c).getName();
                            cityList.add(cityName);//添加城市


                            //该城市的所有地区列表
                            ArrayList<String> city_AreaList = new ArrayList<>();

                            //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃

                            if (cityBean.get(i).getSub().get(c).getSub() == null
                                    || cityBean.get(i).getSub().get(c).getSub().size()
                                    == 0) {
                                city_AreaList.add("");
                            } else {
                                for (int d = 0; d < cityBean.get(i).getSub().get(c).getSub().size(); d++) {//该城市对应地区所有数据
                                    String areaName = cityBean.get(i).getSub().get(c).getSub().get(d).getName();
                                    city_AreaList.add(areaName);//添加该城市所有地区数据
                                }
                            }
                            // Example: a province with city A (areas x, y) and city B (no areas)
                            // yields cityList [A, B] and province_AreaList [[x, y], [""]], keeping
                            // one area entry per city.
                            province_AreaList.add(city_AreaList);//添加该省所有地区数据


                        }
                        options2Items.add(cityList);
                        options3Items.add(province_AreaList);
                        // The address field is enabled as soon as one province has been added; if
                        // parsing fails before that, the field keeps whatever state the layout
                        // gave it.
                        tv_company_address.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }
}
