/*
 * Shows and edits the signed-in user's profile: real name, avatar, phone number with area code and
 * SMS code, company, branch, plate and invite code, with the initial values read from
 * SharedPreferencesUtil. onCreate calls initView, which binds views and listeners and then calls
 * initdata; initdata fills the fields and picks which rows are visible or editable from roleType,
 * isPartners and verifiedStatus. Every tap goes through onClick, which first snapshots phone,
 * captcha and realName via initdatas. Save posts them in ReleasePost, along with a cropped avatar
 * obtained through HeadImageUtils and onActivityResult. The updata_phone label (XiuGai or QuXiao)
 * is shared state that tells save, send-code and ReleasePost whether a phone change is in
 * progress, and headTag marks an avatar that has not been saved yet.
 */
package com.brarinor.fwj.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.velmerio.permission.PermissionActivity;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.HeadImageUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ImageLoader;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.InviteCodeDialog;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.CircleImageView;
import com.brarinor.fwj.view.HeadDialog;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;

/**
 * Extends PermissionActivity so that getPermission can gate gallery and camera access behind
 * runtime permissions. Implements OnClickListener so that the single onClick method handles every
 * view registered in initView and initdata.
 */
@SuppressLint({"SetTextI18n", "HandlerLeak"})
/**
 * 个人资料
 *
 */
public class PersondataActivity extends PermissionActivity implements OnClickListener {
    private CircleImageView img_header = null;
    // Local file path of the cropped avatar, set in onActivityResult case 2. While it is empty,
    // ReleasePost sends isfile=F and no photo part.
    private String ImagePath = "";//图片本地路径
    private RelativeLayout relativeLayout_subordinate_companies, relativeLayout_Plate_area, relativeLayout_change_password,
            relativeLayout_phone_number, relativeLayout_authentication, relativeLayout_code,relativeLayout_inviteNo;
    private EditText editText_nicknames, textview_phone, editText_code;
    private TextView textview_companies_name, textview_stores_name, textview_Plate_area_name, updata_phone, textView_branch_stores, textView_truename, textView_subordinate_companies, textView_Plate_area;
    private Button button_updata, button_code;
    private TextView title_bar_left;
    // Set to 1 once a cropped image has been shown but not yet saved. Save uses it to submit even
    // when the name is unchanged. It is reset to 0 in onCreate and after a successful update.
    private int headTag = 0;
    // Result holder reused across requests: JsonUtils fills it, and ReleasePost treats getResult()
    // == 10000 as success.
    private RestResult rest;
    private BitmapUtils bitmapUtils;
    // realName, phone and captcha are trimmed snapshots taken by initdatas on every click. The
    // send-code branch and ReleasePost read these snapshots rather than the views.
    private String realName;
    private String phone;
    private String captcha;
    private String uri;
    // Current area code. It starts from optionsUtils.getAreaCode() and is replaced by the
    // onOptionsSelect callback. It is sent with both code requests and phone updates.
    private String areaCode;
    private OptionsUtils optionsUtils;
    // Created and started only after a verification-code request returns 10000, so no countdown
    // runs otherwise.
    private TimeCount time;
    private ImageLoader imageLoader;
    private LinearLayout ll_branch_stores;
    private TextView textview_inviteNo_name;
    private TextView tv_quhao;
    private LinearLayout ll_main;
    private TextView tv_public_number_bind_status;
    // Set when the bind page is opened and never cleared here, so every later onResume sends the
    // verify request.
    private boolean isopenWxBind = false;
    private RelativeLayout rl_mendian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; the reverse
        // order throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_persondata);
        headTag = 0;
        initView();
        // Runs after initView because setStatusBar uses ll_main, which only gets a value from
        // findViewById there.
        setStatusBar();
    }

    private void setStatusBar() {
        //状态栏着色，并为内容留出状态栏的高度
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    /**
     * 加载布局
     */
    private void initView() {
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A fresh holder per activity; both request callbacks later write into it.
        rest = new RestResult<>();
        bitmapUtils = new BitmapUtils(this);
        imageLoader = new ImageLoader(this);
        //个人资料类型
        relativeLayout_subordinate_companies = findViewById(R.id.relativeLayout_subordinate_companies);//所属公司
        ll_branch_stores = findViewById(R.id.ll_branch_stores);//所属公司下面的分行，分店
        relativeLayout_Plate_area = findViewById(R.id.relativeLayout_Plate_area);//板块
        relativeLayout_change_password = findViewById(R.id.relativeLayout_change_password);//修改密码
        relativeLayout_phone_number = findViewById(R.id.relativeLayout_phone_number);//手机号码和验证码
        relativeLayout_authentication = findViewById(R.id.relativeLayout_authentication);//开通用户认证
        relativeLayout_code = findViewById(R.id.relativeLayout_code);//修改手机号，点击“修改”后出现
        relativeLayout_inviteNo = findViewById(R.id.relativeLayout_inviteNo);//邀请码
        rl_mendian = findViewById(R.id.rl_mendian);//门店
        img_header = findViewById(R.id.img_header);//头像
        editText_nicknames = findViewById(R.id.editText_nicknames);//真实姓名
        textview_phone = findViewById(R.id.textview_phone);//手机号码
        textview_companies_name = findViewById(R.id.textview_companies_name);//公司名称
        textview_stores_name = findViewById(R.id.textview_stores_name);//分店
        textview_Plate_area_name = findViewById(R.id.textview_Plate_area_name);//板块
        editText_code = findViewById(R.id.editText_code);//验证码
        updata_phone = findViewById(R.id.updata_phone);//修改电话号码
        button_updata = findViewById(R.id.button_updata);//保存信息
        title_bar_left = findViewById(R.id.title_bar_left);//返回
        textView_branch_stores = findViewById(R.id.textView_branch_stores);//文字修改为:所属分行、所属分店
        button_code = findViewById(R.id.button_code);//验证码
        textView_truename = findViewById(R.id.textView_truename);//真实姓名TEXTVIEW
        textView_subordinate_companies = findViewById(R.id.textView_subordinate_companies);//所属公司
        textView_Plate_area = findViewById(R.id.textView_Plate_area);//所属板块
        textview_inviteNo_name = findViewById(R.id.textview_inviteNo_name);//邀请码
        tv_quhao = findViewById(R.id.tv_quhao);
        ll_main = findViewById(R.id.ll_main);
        tv_public_number_bind_status = findViewById(R.id.tv_public_number_bind_status);

        // The company-name listener is not registered here; initdata adds it.
        relativeLayout_change_password.setOnClickListener(this);
        title_bar_left.setOnClickListener(this);
        updata_phone.setOnClickListener(this);
        button_updata.setOnClickListener(this);
        img_header.setOnClickListener(this);
        button_code.setOnClickListener(this);
        tv_quhao.setOnClickListener(this);
        tv_public_number_bind_status.setOnClickListener(this);
        // Must run last, because initdata reads every view field bound above.
        initdata();
    }

    /**
     * 赋值,数据
     */
    private void initdata() {
        //默认隐藏验证码
        relativeLayout_code.setVisibility(View.GONE);
        LogUtils.i("图片子：" + SharedPreferencesUtil.getString(this, "photo"));
        // Loads the stored photo URL as a bitmap, centre-cropped, with ic_my_header shown until it
        // arrives. The custom target wraps the bitmap in a circular RoundedBitmapDrawable instead
        // of setting it directly.
        Glide.with(this)
                .load(SharedPreferencesUtil.getString(this, "photo"))
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_my_header)
                .dontAnimate()
                .into(new BitmapImageViewTarget(img_header) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        img_header.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // Default visibility for all roles; the roleType branches below may override it.
        relativeLayout_subordinate_companies.setVisibility(View.VISIBLE);
        relativeLayout_change_password.setVisibility(View.VISIBLE);
        relativeLayout_phone_number.setVisibility(View.VISIBLE);
        relativeLayout_Plate_area.setVisibility(View.GONE);
        String company = SharedPreferencesUtil.getString(this,"company");

        // With no company, the branch block under the company row is hidden, so the row gets an
        // 8dp bottom margin to keep a gap, and the invite-code row is hidden. With a company, the
        // margin is 0 so the row joins the visible branch block.
        if(TextUtils.isEmpty(company)){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout_subordinate_companies.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dip2px(8);
            relativeLayout_subordinate_companies.setLayoutParams(layoutParams);

            ll_branch_stores.setVisibility(View.GONE);

            relativeLayout_inviteNo.setVisibility(View.GONE);
        }else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout_subordinate_companies.getLayoutParams();
            layoutParams.bottomMargin = 0;
            relativeLayout_subordinate_companies.setLayoutParams(layoutParams); //设置所属公司的下外边距
            ll_branch_stores.setVisibility(View.VISIBLE);

            relativeLayout_inviteNo.setVisibility(View.VISIBLE);

        }
        // The name is filled only when the stored value is neither null nor empty; otherwise the
        // field keeps its layout text.
        if (SharedPreferencesUtil.getString(this, "realName") != null) {
            if (!SharedPreferencesUtil.getString(this, "realName").equals("")) {
                String realname = SharedPreferencesUtil.getString(this, "realName");
                editText_nicknames.setText(realname);
            }
        }
        // Places the cursor after the last character of the name.
        editText_nicknames.setSelection(editText_nicknames.getText().length());
        //手机号码
        textview_phone.setText(SharedPreferencesUtil.getString(this, "phone"));
        //所属公司
        textview_companies_name.setText(!TextUtils.isEmpty(company)?company:getResources().getString(R.string.not_join_store));
        textview_companies_name.setOnClickListener(this);

        //所属门店
        String branch = SharedPreferencesUtil.getString(this, "branch");
        // An empty or null branch is shown as "暂无".
        textview_stores_name.setText(TextUtils.isEmpty(branch)?"暂无":branch);

        //所属板块
        textview_Plate_area_name.setText(SharedPreferencesUtil.getString(this, "plate"));

        //邀请码
        textview_inviteNo_name.setText(SharedPreferencesUtil.getString(this, "inviteNo"));
        // The phone stays read-only until the modify toggle in onClick enables it.
        textview_phone.setEnabled(false);

        // APP_SALES is matched exactly against the string resource, while partner and IHK roles
        // are matched by substring. Any other role keeps the defaults set above.
        String roleType = SharedPreferencesUtil.getString(this, "roleType");
        if (roleType.equals(getResources().getString(R.string.APP_SALES))) {
            // A non-zero isPartners hides the company, invite-code and store rows for sales users.
            if (SharedPreferencesUtil.getInt("isPartners") != 0) {
                relativeLayout_subordinate_companies.setVisibility(View.GONE);
                relativeLayout_inviteNo.setVisibility(View.GONE);
                rl_mendian.setVisibility(View.GONE);
            }else {
                relativeLayout_subordinate_companies.setVisibility(View.VISIBLE);
            }
            ll_branch_stores.setVisibility(View.GONE);
            relativeLayout_Plate_area.setVisibility(View.GONE);
            // The name is editable only in NOT_VERIFIED and AUDIT_FAILURE, and locked in
            // PENDING_AUDIT and PASS_VERIFIED. Any other status leaves the enabled state as it
            // was.
            if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("NOT_VERIFIED")) {  //未认证
                editText_nicknames.setEnabled(true);
            } else if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("PENDING_AUDIT")) {//待审核
                editText_nicknames.setEnabled(false);
            } else if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("AUDIT_FAILURE")) {//未通过
                editText_nicknames.setEnabled(true);
            } else if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("PASS_VERIFIED")) {//已通过
                editText_nicknames.setEnabled(false);
            }
        } else if (roleType.contains("APP_PARTNERS_")) {
            // Partners cannot edit the name. Passing null to setCompoundDrawables strips the row
            // indicators, and the company row keeps its indicator only while the company is empty,
            // since that row is then tappable.
            editText_nicknames.setEnabled(false);
            textView_truename.setCompoundDrawables(null, null, null, null);
            if(!TextUtils.isEmpty(company)){
                textView_subordinate_companies.setCompoundDrawables(null, null, null, null);
            }
            textView_branch_stores.setCompoundDrawables(null, null, null, null);
            textView_Plate_area.setCompoundDrawables(null, null, null, null);
            relativeLayout_subordinate_companies.setVisibility(View.VISIBLE);
            textView_branch_stores.setText(StringResourceUtils.getString(R.string.SuoShuFenHang));
            ll_branch_stores.setVisibility(View.VISIBLE);
            relativeLayout_Plate_area.setVisibility(View.GONE);
            relativeLayout_phone_number.setVisibility(View.VISIBLE);
        } else if (roleType.contains("APP_IHK_")) {
            // Uses setFocusable(false) rather than setEnabled(false), so the field keeps its
            // normal look but cannot take input.
            editText_nicknames.setFocusable(false);
            textView_truename.setCompoundDrawables(null, null, null, null);
            if(!TextUtils.isEmpty(company)){
                textView_subordinate_companies.setCompoundDrawables(null, null, null, null);
            }
            textView_branch_stores.setCompoundDrawables(null, null, null, null);
            textView_Plate_area.setCompoundDrawables(null, null, null, null);
            textView_branch_stores.setText(StringResourceUtils.getString(R.string.SuoZhuBuMen1));
            relativeLayout_Plate_area.setVisibility(View.GONE);
        }
        // After each edit, a non-empty name that fails AppUtils.checkNameChese is cleared and a
        // toast is shown. The setText("") call fires afterTextChanged again with empty text, and
        // the isEmpty check stops that second pass.
        editText_nicknames.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String nickname = editText_nicknames.getText().toString();
                if (!nickname.isEmpty()) {
                    if (!AppUtils.checkNameChese(nickname)) {
                        Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingShuRuZQDZSXM), Toast.LENGTH_SHORT).show();
                        editText_nicknames.setText("");
                    }
                }
            }
        });

        // OptionsUtils is tied to the area-code label and the phone field; the overridden callback
        // keeps the chosen code in areaCode.
        optionsUtils = new OptionsUtils(PersondataActivity.this, tv_quhao, textview_phone) {
            @Override
            public void onOptionsSelect(String code, String areaCodeNo) {
                areaCode = areaCodeNo;
            }
        };
        areaCode =optionsUtils.getAreaCode();

    }

    /**
     * 获取提交的参数
     */
    private void initdatas() {

        // Read from the views again on every click, so a value typed just before tapping save is
        // included.
        phone = textview_phone.getText().toString().trim();//手机号码
        captcha = editText_code.getText().toString().trim();//验证码
        realName = editText_nicknames.getText().toString().trim();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // A stored wxMpBindStatus of 1 shows "已绑定"; any other value, including a missing one,
        // shows "未绑定".
        tv_public_number_bind_status.setText(SharedPreferencesUtil.getInt("wxMpBindStatus")== 1?"已绑定":"未绑定");
        // The URL carries an MD5 digest of a fixed string, the stored encrypt value and the push
        // ID as query parameters.
        String md5 = IP.VERIFYUSER + MD5Utils.md5("YOUR_SIGN_KEY") + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&userPushToken=" + AppUtils.getJpushID(this);
        // The request is sent only after the user has opened the bind page from this screen.
        if(isopenWxBind){
            RequestNetwork(md5);
        }
    }
    public void RequestNetwork(String FKUrl) {
        // 只记录地址部分，不记录带用户凭证的参数
        int queryStart = FKUrl.indexOf('?');
        LogUtils.i("url::" + (queryStart >= 0 ? FKUrl.substring(0, queryStart) : FKUrl));
        // With no connection nothing is sent, and the label keeps the value set in onResume.
        if (InternetUtils.getInstance().getNetConnect()) {
            // GET with a 10000 ms timeout. onFailure is empty, so a failed request leaves the
            // label unchanged.
            new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, FKUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.i("推荐的结果集:" + result);
                    // After getKickedJSON parses the response into rest, the label is read again
                    // from the wxMpBindStatus preference.
                    JsonUtils.getKickedJSON(PersondataActivity.this, rest, result, "PersondataActivity");
                    tv_public_number_bind_status.setText(SharedPreferencesUtil.getInt("wxMpBindStatus")== 1?"已绑定":"未绑定");
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch so that every branch, including send-code, sees the current field
        // values.
        initdatas();
        switch (v.getId()) {
            // The label text doubles as the mode flag. XiuGai→QuXiao clears and enables the phone
            // field, turns on the area-code limit and shows the code row and area code.
            // QuXiao→XiuGai restores the stored phone and hides them again.
            case R.id.updata_phone://修改电话号码
                if (updata_phone.getText().equals(StringResourceUtils.getString(R.string.XiuGai))) {
                    updata_phone.setText(StringResourceUtils.getString(R.string.QuXiao));
                    textview_phone.setEnabled(true);
                    optionsUtils.setLimit(true);
                    textview_phone.setText("");
                    relativeLayout_code.setVisibility(View.VISIBLE);

                    tv_quhao.setVisibility(View.VISIBLE);
                } else if (updata_phone.getText().equals(StringResourceUtils.getString(R.string.QuXiao))) {
                    updata_phone.setText(StringResourceUtils.getString(R.string.XiuGai));
                    textview_phone.setEnabled(false);
                    optionsUtils.setLimit(false);
                    textview_phone.setText(SharedPreferencesUtil.getString(this, "phone"));
                    relativeLayout_code.setVisibility(View.GONE);

                    tv_quhao.setVisibility(View.GONE);
                }
                break;
            /**保存***/
            case R.id.button_updata://保存信息
                // In phone-change mode, the phone must be non-empty and judgeOptions must return
                // false, which this class treats as a valid number. The code must be non-empty
                // when trimmed and exactly 6 characters long untrimmed. The name must also be
                // non-empty before ReleasePost runs.
                if (updata_phone.getText().equals(StringResourceUtils.getString(R.string.QuXiao))) {
                    if (textview_phone != null && !textview_phone.getText().toString().trim().isEmpty()
                            && !optionsUtils.judgeOptions(textview_phone.getText().toString().trim())) {
                        if (editText_code != null && !editText_code.getText().toString().trim().isEmpty() && editText_code.getText().length() == 6) {
                            uri = IP.SELECT_UPDATEUSERINFO + MD5Utils.md5("YOUR_SIGN_KEY");
                            initdatas();
                            if (!realName.isEmpty()) {
                                ReleasePost(v, uri);
                            } else {
                                Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingShuRuNDZSXM), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // When the code check fails, the user is asked to change the number if
                            // it still equals the stored phone; otherwise the user is asked for a
                            // complete code.
                            if (textview_phone.getText().toString().trim().equals(SharedPreferencesUtil.getString(this, "phone"))) {
                                Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingXiuGaiShouJiHao), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingTainXieWanZhengYanZhengMa), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingTainXieWanZhengShouJiHao), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Outside phone-change mode, a request is sent only if the avatar changed or
                    // the trimmed name differs from the stored one. For example, stored "张三",
                    // typed "张三 " and headTag 0 compare equal, so the screen simply finishes.
                    if (headTag == 1 || !SharedPreferencesUtil.getString(this, "realName").equals(editText_nicknames.getText().toString().trim())) {
                        //提交真实姓名和头像
                        uri = IP.SELECT_UPDATEUSERINFO + MD5Utils.md5("YOUR_SIGN_KEY");
                        initdatas();
                        if (!realName.isEmpty()) {
                            ReleasePost(v, uri);
                        } else {
                            Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingShuRuNDZSXM), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        finish();
                    }
                }
                break;
            /**发送验证码***/
            case R.id.button_code:
                // Hides the soft keyboard before any toast or dialog, if a view has focus.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The phone must be non-empty, different from the stored phone, and accepted by
                // judgeOptions. Only then is the code dialog opened with areaCode, mobile and type
                // UPDATE_PHONE.
                if (phone.isEmpty()) {
                    Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.ShouJiHaoMaBuNengWeiKong), Toast.LENGTH_LONG).show();
                } else {
                    if (SharedPreferencesUtil.getString(this, "phone").equals(phone)) {
                        Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingXiuGaiShouJiHao), Toast.LENGTH_LONG).show();
                    } else {
                        if (!optionsUtils.judgeOptions(phone)) {
                            HashMap<String, String> data1 = new HashMap<>();
                            data1.put("areaCode", areaCode);
                            data1.put("mobile", phone);
                            data1.put("type", "UPDATE_PHONE");

                            new AuthCodeDialog(this).getAuthCodeDialog(false, data1, new AuthCodeDialog.OnCodeClickListener() {
                                @Override
                                public void confirmListener(RestResult result) {
                                    if (result.getResult() == 10000) { //获取验证码成功后开始倒计时
                                        // The 60-second countdown starts only when the dialog
                                        // reports 10000; other results leave the button clickable.
                                        time = new TimeCount(60000, 1000);
                                        time.start();
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.QingShuRuZhengQueDeShouJiHao), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            /**  头像跳转***/
            case R.id.img_header:
                myShowDialog();
                break;
            /**  修改密码按钮跳转***/
            case R.id.relativeLayout_change_password:
                Intent intent = new Intent(this, UpdataPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.title_bar_left://
                finish();
                break;
            // Tapping the company name opens the invite-code dialog only when no company is stored
            // and isPartners is 0. Both dialog callbacks are empty here.
            case R.id.textview_companies_name://公司名称不为空的时候不能点击
                if (TextUtils.isEmpty(SharedPreferencesUtil.getString(this,"company"))){
                    if(SharedPreferencesUtil.getInt("isPartners") != 0) return;//合伙人身份不能操作
                    HashMap<String, String> data1 = new HashMap<>();
                    new InviteCodeDialog(this).getInviteCodeDialog(false, new InviteCodeDialog.OnCodeClickListener() {
                        @Override
                        public void confirmListener(RestResult data) {
                        }
                        @Override
                        public void conClockListener() {
                        }
                    });
                }
                break;
            case R.id.tv_quhao:
                if(optionsUtils!=null){
                    optionsUtils.show();
                }
                break;
            // Opens the bind web page and sets the flag, so onResume verifies and refreshes the
            // label when the user returns.
            case R.id.tv_public_number_bind_status://微信通知
                AppUtils.openWebView(this,new Intent(),IP.toWxPublicNumberBind);
                isopenWxBind = true;
                break;
            default:
                break;

        }
    }


    /**
     * 内部类(倒计时)
     */
    class TimeCount extends CountDownTimer {
        /**
         * Countdown that disables the code button while it runs and re-enables it when it
         * finishes.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            button_code.setText(StringResourceUtils.getString(R.string.ZhongXinHuoQu));
            button_code.setClickable(true);
        }

        @Override
        public void onTick(long l) {// 计时过程显示

            // Shows whole seconds left using integer division; for example, l = 42800 displays 42.
            // The button is set unclickable on every tick.
            button_code.setText(StringResourceUtils.getString(R.string.ChongXinHuoQu) + (l / 1000) + StringResourceUtils.getString(R.string.sKuoHao));
            button_code.setClickable(false);
        }
    }

    // Created anew by each ReleasePost call; both request callbacks dismiss it.
    private Dialog loadingDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the camera, 1 is the gallery and 2 is the crop result. The crop step
        // is entered through HeadImageUtils.cutCorePhoto from the first two.
        switch (requestCode) {
            /**
             * 启动拍照返回码
             */
            case 0:
                if (HeadImageUtils.photoCamare != null) {
                    // -1 equals Activity.RESULT_OK. The captured image is read from the URI
                    // HeadImageUtils stored in photoCamare, not from the Intent.
                    if (resultCode == -1) {
                        LogUtils.i("拍照：" + HeadImageUtils.photoCamare);
                        Uri u = HeadImageUtils.photoCamare;
                        HeadImageUtils.cutCorePhoto(PersondataActivity.this, u);
                    }
                }
                break;
            case 1:
                // 从相册选择照片返回
                if (data != null) {
                    if (data.getData() != null) {
                        LogUtils.i("相册：" + data.getData());
                        HeadImageUtils.cutCorePhoto(this, data.getData());
                    }
                }
                break;
            /**
             * 启动截图返回码
             */
            case 2:
                // This branch does not check resultCode. It relies on HeadImageUtils.cutPhoto
                // being set, and on the resolved file existing, before it shows the image and
                // marks headTag.
                if (HeadImageUtils.cutPhoto != null) {
                    LogUtils.i("剪切后的地址：" + HeadImageUtils.cutPhoto);
                    //获取图片的真实路径
                    ImagePath = getRealPathFromURI(HeadImageUtils.cutPhoto);
                    LogUtils.i("剪切后的地址url:：" + ImagePath);
                    File file = new File(ImagePath);
                    if (file.exists()) {
                        bitmapUtils.display(img_header, ImagePath);

                        headTag = 1;
                    }
                }
                break;
        }
    }

    /**
     * 获取图片的真实路径（封装了）
     *
     * @param contentUri
     * @return
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Queries the MediaStore DATA column for the URI and returns the first row's value, or
        // null when the cursor has no rows.
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }


    /**
     * 提交个人资料
     *
     * @param view
     */
    public void ReleasePost(final View view, final String FKUrl) {
        RequestParams params = new RequestParams();
        // Builds a multipart body. With a local avatar path, the file is attached with isfile=T
        // when the path differs from the stored "photo" value, and isfile=F otherwise. Without a
        // path, only isfile=F is sent.
        if (ImagePath != null && !ImagePath.equals("")) {

            params.addBodyParameter("photo", new File(ImagePath));
            if (!SharedPreferencesUtil.getString(this, "photo").equals(ImagePath)) {
                params.addBodyParameter("isfile", "T");
            } else {
                params.addBodyParameter("isfile", "F");
            }

        } else {
            params.addBodyParameter("isfile", "F");//头像不变，已有图片

        }
        params.addBodyParameter("loginName", SharedPreferencesUtil.getString(this, "loginName"));
        params.addBodyParameter("userPushToken", SharedPreferencesUtil.getString(this, "pushToken"));
        params.addBodyParameter("realName", realName);
        // The phone, captcha and area code are added only in phone-change mode, so a plain profile
        // save never sends them.
        if (updata_phone.getText().equals(StringResourceUtils.getString(R.string.QuXiao))) {
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("captcha", captcha);
            params.addBodyParameter("areaCode",areaCode);
        }
        //加载动画
        ProgressDialog progressDialog = new ProgressDialog();
        loadingDialog = progressDialog.reateLoadingDialogs(this, StringResourceUtils.getString(R.string.XiuGaiZhong));
        loadingDialog.setCancelable(false);
        // The dialog is shown only while the activity is alive, because showing a dialog on a
        // finishing or destroyed activity fails with a window token error.
        if (!isDestroyed()&& !isFinishing()){
            loadingDialog.show();
        }
        HttpUtils httpUtils = new HttpUtils(10000);
        // 设置请求的编码格式
        httpUtils.configResponseTextCharset("utf-8");
        httpUtils.send(HttpRequest.HttpMethod.POST, FKUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                //开始请求时调用此法
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                //上传进度回调
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //当服务器返回数据完成后会回调此方法。responseInfo.result中包含服务器返回的数据
                loadingDialog.dismiss();
                LogUtils.i("发布的结果集：" + responseInfo.result);
                // On 10000, headTag is cleared and the path is stored under "ImagePath". An empty
                // captcha means a profile-only save, so the profile toast is shown; otherwise the
                // phone-change toast is shown. Other results show nothing from this method.
                rest = JsonUtils.getLoginJSON(PersondataActivity.this, rest, responseInfo.result, "SettingFragment");
                if (rest.getResult() == 10000) {//修改成功
                    headTag=0;
                    SharedPreferencesUtil.saveString(PersondataActivity.this,"ImagePath",ImagePath);
                    if (captcha.equals("")) {
                        Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.ZiLiaoXiuGaiChengGong), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(PersondataActivity.this, StringResourceUtils.getString(R.string.ShouJiHaoMaXiuGaiChengGong), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //定义请求失败要做什么
                loadingDialog.dismiss();
                // Shows the library's failure message as it is.
                Toast.makeText(PersondataActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 更改头像提示框
     */
    private void myShowDialog() {
        // Icons and labels are parallel arrays, index 0 for the album and index 1 for the camera;
        // the item callback identifies the choice by comparing the label string.
        final int[] imageViews = {R.drawable.conversation_options_secretfile, R.drawable.conversation_options_camera};
        final String[] edittexts = {StringResourceUtils.getString(R.string.XiangCe), StringResourceUtils.getString(R.string.ZhaoXiang)};

        HeadDialog.showPhotoDialog(this, StringResourceUtils.getString(R.string.GengGaiTouXiang), imageViews, edittexts, new HeadDialog.MyDialogItemOnClick() {
            @Override
            public void itemSelect(String test) {
                if (test.equals(StringResourceUtils.getString(R.string.XiangCe))) {
                    // The album needs only EXTERNAL_STORAGE, while the camera also needs CAMERA.
                    // Both use the same service tag, and the picker or camera starts only from the
                    // granted callback.
                    getPermission(new PermissionGrantedCallback() {
                        @Override
                        public void permissionGranted() {
                            HeadImageUtils.getFromLocation(PersondataActivity.this);
                        }
                    }, PermissionFunction.PersondataActivity_album.getServiceTag(), PermissionMatchingDataUtils.getInstance(),
                            PermissionEnum.EXTERNAL_STORAGE);
                }
                if (test.equals(StringResourceUtils.getString(R.string.ZhaoXiang))) {
                    getPermission(new PermissionGrantedCallback() {
                        @Override
                        public void permissionGranted() {
                            HeadImageUtils.getFromCamara(PersondataActivity.this);
                        }
                    }, PermissionFunction.PersondataActivity_album.getServiceTag(), PermissionMatchingDataUtils.getInstance(),
                            PermissionEnum.EXTERNAL_STORAGE, PermissionEnum.CAMERA);
                }
            }
        });
    }

}
