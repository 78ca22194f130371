/*
 * Collects a password and its confirmation, sends a GET registration request built from the
 * launching Intent's extras, and then may log in with the same credentials. onClick validates both
 * fields and builds a URL whose query depends on the type extra, then calls RequestNetwork with
 * tag "1". On a 10000 result, the code either opens the returned activity URL in a web view and
 * finishes, or calls RequestNetwork again with tag "2" for login, whose response goes to
 * JsonUtils.getLoginJSON. The loadingDialog field is shared by both requests: each call replaces
 * it, and the callbacks dismiss whichever dialog is current.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.Login_Info;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SetPasswordActivity extends Activity implements View.OnClickListener {

    private RestResult rest;
    /**
     * recommendedPhone stays null unless type is "NdependentBrokerRegister"; uri holds the most
     * recently built registration URL.
     */
    private String invite_code, real_name, code, type, uri, recommendedPhone = null;
    /**
     * oldcode is the password from the first field and newcode its confirmation; only oldcode is
     * sent, both for registration and for the later login.
     */
    private String phone, oldcode, newcode;
    private TextView title_bar_left, title_bar_centre;
    private EditText edittext_oldcode, edittext_newcode;
    private Button button_login;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setpassword);
        invite_code = getIntent().getStringExtra("invite_code");
        phone = getIntent().getStringExtra("phone");
        real_name = getIntent().getStringExtra("real_name");
        code = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
        // The type extra decides two things: whether recommendedPhone is read here, and which
        // query string onClick builds.
        if (type.equals("NdependentBrokerRegister")) {
            recommendedPhone = getIntent().getStringExtra("recommendedPhone");
        }

        initView();
    }

    private void initView() {

        // This one RestResult instance is passed to both the registration and the login parsers,
        // so each response fills the same object.
        rest = new RestResult();

        title_bar_left = (TextView) findViewById(R.id.title_bar_left);
        title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.SheZhiMiMa));
        title_bar_left.setOnClickListener(this);

        edittext_oldcode = (EditText) findViewById(R.id.edittext_oldcode);
        edittext_newcode = (EditText) findViewById(R.id.edittext_newcode);
        button_login = (Button) findViewById(R.id.button_login);
        button_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.button_login:
                // Trimming happens before the length check, so surrounding spaces do not count; "
                // abc123 " becomes "abc123", 6 characters, and passes.
                oldcode = edittext_oldcode.getText().toString().trim();
                newcode = edittext_newcode.getText().toString().trim();

                if (TextUtils.isEmpty(oldcode)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.MiMaBuNengWeiKong));
                    return;
                }
                // The range is inclusive: lengths 6 and 16 pass, while 5 and 17 show the toast and
                // stop.
                if (oldcode.length() < 6 || oldcode.length() > 16) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRu6Dao16WeiDeMiMa));
                    return;
                }

                if (TextUtils.isEmpty(newcode)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.YanZhengMiMaBuNengWeiKong));
                    return;
                }
                // Only the first field is length-checked; because the confirmation must equal it
                // exactly, it falls in the same 6 to 16 range.
                if (!oldcode.equals(newcode)) {
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.MiMaBuYiZhiQingZhongXinShuRu));
                    return;
                }

                if (TextUtils.isEmpty(oldcode) || oldcode.length() < 6 || oldcode.length() > 16 || !oldcode.equals(newcode)) {
                    return;
                }
                // The two URLs differ only in type=partners versus type=alonesales and the
                // trailing recommendedPhone parameter; realName and the password go through
                // Uri.encode, while phone, code and invite_code are inserted as they are.
                if (type.equals("CooperativePartnerRegister")) {
                    uri =
                            IP.SELECT_REGISTER
                                    + MD5Utils.md5("YOUR_APP_KEY")
                                    + "&loginName="
                                    + phone
                                    + "&captcha="
                                    + code
                                    + "&step=two" + "&pushToken=" + AppUtils.getJpushID(SetPasswordActivity.this)
                                    + "&type=partners"
                                    + "&inviteNo="
                                    + invite_code
                                    + "&realName="
                                    + Uri.encode(real_name)
                                    + "&passWord=" + Uri.encode(oldcode);
                } else if (type.equals("NdependentBrokerRegister")) {
                    uri =
                            IP.SELECT_REGISTER
                                    + MD5Utils.md5("YOUR_APP_KEY")
                                    + "&loginName="
                                    + phone
                                    + "&captcha="
                                    + code
                                    + "&step=two" + "&pushToken=" + AppUtils.getJpushID(SetPasswordActivity.this)
                                    + "&type=alonesales"
                                    + "&inviteNo="
                                    + invite_code
                                    + "&realName="
                                    + Uri.encode(real_name)
                                    + "&passWord="
                                    + Uri.encode(oldcode)
                                    + "&recommendedPhone=" + recommendedPhone;
                }
                // Tag "1" marks the registration request, which RequestNetwork uses to pick both
                // the dialog and the response handling.
                RequestNetwork("1", uri);
                break;
        }
    }

    /**
     * The tag selects the loading dialog and the branch in onSuccess: "1" for registration, "2"
     * for login. With no network connection, only the network error toast is shown, and no dialog
     * or request is created.
     */
    private void RequestNetwork(final String tag, String url) {
        if (InternetUtils.getInstance().getNetConnect()) {
            if (tag.equals("1")) {
                loadingDialog = new ProgressDialog().reateLoadingDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }else if (tag.equals("2")){
                loadingDialog = new ProgressDialog().reateLoadingDialogs(this, StringResourceUtils.getString(R.string.ZhengZaiDengLuZhong));
                loadingDialog.setCancelable(false);
                // The login request starts from inside the registration callback, so its dialog is
                // shown only if the activity is still alive; the registration dialog comes from a
                // click and is shown directly.
                if (!isDestroyed() && !isFinishing()) {
                    loadingDialog.show();
                }
            }

            // The HttpUtils instance gets a 10000 ms (10 second) connection timeout.
            HttpUtils utils = new HttpUtils(10000);
            utils.send(
                    HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtils.showLoadDataFail();
                            // The dialog is dismissed on failure for either tag, so a failed
                            // request does not leave the screen blocked by the non-cancelable
                            // dialog.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(final ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            // The dialog is dismissed before the tag check, so it closes on every
                            // success path, including the one that chains into login and creates a
                            // new dialog.
                            loadingDialog.dismiss();
                            if (tag.equals("1")){
                                // getRegJSON fills rest from the response; a result code of 10000
                                // is treated as success, and any other code shows the server's
                                // msg.
                                rest = JsonUtils.getRegJSON(SetPasswordActivity.this,rest,result);

                                if (rest.getResult() == 10000) {
                                    Gson gson = new Gson();
                                    // The data object is written back to JSON and read again as
                                    // Login_Info, so its fields are mapped by name into the typed
                                    // bean.
                                    String json = gson.toJson(rest.getData());
                                    Login_Info mLogin = gson.fromJson(json, Login_Info.class);
                                    if (mLogin.getActivityUrl().indexOf("http://")>=0){
                                        AppUtils.openWebView(SetPasswordActivity.this, new Intent(), mLogin.getActivityUrl());
                                        finish();
                                    }else {
                                        // registration done: log in with the new password
                                        String uri =
                                                IP.SELECT_LOGIN
                                                        + MD5Utils.md5("YOUR_APP_KEY")
                                                        + "&loginName="
                                                        + phone
                                                        + "&passWord="
                                                        + Uri.encode(oldcode)
                                                        + "&pushToken=" + AppUtils.getJpushID(SetPasswordActivity.this);
                                        // This local uri shadows the field, so the stored
                                        // registration URL is left unchanged.
                                        RequestNetwork("2",uri);
                                    }
                                } else {
                                    ToastUtils.showToastShort(rest.getMsg());
                                }
                            }else if (tag.equals("2")){
                                // The login response is parsed into the same rest object, with
                                // "SettingFragment" passed as it stands.
                                JsonUtils.getLoginJSON(SetPasswordActivity.this,rest,result,"SettingFragment");
                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }
}
