package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.ForgotPasswordActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.manager.AppInitManager;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 忘记密码: 登录页点"忘记密码", 取短信验证码(图形验证码对话框), 输入验证码和新密码提交。 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private static final String SEND_SMS = "/ihkhome/app/sms/sendSmsCode.htm";
    private static final String FORGET = "/ihkhome/app/users/forgetpwd.htm";
    private BackendStandIn server;
    private ForgotPasswordActivity forgot;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // This does the initialisation WelcomeActivity does once the privacy policy is accepted.
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication());
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.forgot_password).performClick();
        // The screen is started with the intent the login page actually sent when its link was
        // clicked.
        forgot = AppRun.start(AppRun.nextStarted(login));
    }

    private void fill(String phone, String code, String password) {
        ((EditText) forgot.findViewById(R.id.edittext_phone)).setText(phone);
        ((EditText) forgot.findViewById(R.id.edittext_code)).setText(code);
        ((EditText) forgot.findViewById(R.id.edittext_newpassword)).setText(password);
    }

    @Test
    public void smsCodeThenNewPasswordGoesBackToLogin() throws Exception {
        // Only the phone number is needed to ask for a code, so the code and the new password stay
        // empty.
        fill("13800138005", "", "");
        forgot.findViewById(R.id.button_code).performClick();
        // A picture-code dialog has to be answered before any SMS request is sent.
        Dialog picture = AppRun.topDialog();
        ((EditText) picture.findViewById(R.id.edittext_code)).setText("x7k2");
        picture.findViewById(R.id.btn_confirm).performClick();
        Button codeButton = forgot.findViewById(R.id.button_code);
        // The button only switches to its "重新获取(" countdown after the SMS request.
        assertTrue(AppRun.waitFor(() -> codeButton.getText().toString().startsWith("重新获取(")));
        assertFalse(picture.isShowing());

        BackendStandIn.Request sms = server.last(SEND_SMS);
        // The SMS request is checked through its fields, while the password request below is
        // checked through its query.
        assertEquals("13800138005", sms.fields.get("mobile"));
        // No area code is typed, yet the request carries 0086.
        assertEquals("0086", sms.fields.get("areaCode"));
        assertEquals("FORGET_PASSWORD", sms.fields.get("type"));
        assertEquals("x7k2", sms.fields.get("code"));

        // The '&' and '+' in the password check that these characters reach the query intact.
        fill("13800138005", "246810", "newpw&12+3");
        forgot.findViewById(R.id.button_forget_password).performClick();
        assertTrue(AppRun.waitFor(forgot::isFinishing));
        BackendStandIn.Request sent = server.last(FORGET);
        assertEquals("13800138005", sent.query.get("loginName"));
        assertEquals("newpw&12+3", sent.query.get("passWord"));
        assertEquals("246810", sent.query.get("captcha"));
        assertEquals("0086", sent.query.get("areaCode"));
        Intent next = AppRun.nextStarted(forgot);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("where"));
    }

    @Test
    public void emptyPictureCodeIsRefusedInTheDialog() throws Exception {
        // Only the requests made after this count are looked at, because the server's request log
        // also holds earlier ones.
        int before = server.requests().size();
        fill("13800138005", "", "");
        forgot.findViewById(R.id.button_code).performClick();
        Dialog picture = AppRun.topDialog();
        picture.findViewById(R.id.btn_confirm).performClick();
        // An empty picture code is refused inside the dialog, which stays open, and no SMS request
        // is sent.
        assertEquals("图形验证码不能为空", ((TextView) picture.findViewById(R.id.tv_code_error)).getText().toString());
        assertTrue(picture.isShowing());
        assertEquals(0, server.requests().subList(before, server.requests().size()).stream()
                .filter(r -> r.path.equals(SEND_SMS)).count());
    }

    /** 点某个按钮后只提示, 不发请求, 不弹对话框 */
    private void assertRefused(int button, int message) throws Exception {
        // A refusal means no new request at all, on any path.
        int before = server.requests().size();
        forgot.findViewById(button).performClick();
        // This gives any request or dialog the time it would need to appear.
        AppRun.settle(200);
        assertEquals(forgot.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
        assertEquals(null, AppRun.topDialog());
    }

    @Test
    public void codeButtonRefusesAnEmptyPhone() throws Exception {
        fill("", "", "");
        assertRefused(R.id.button_code, R.string.ShouJiHaoBuNengWeiKong);
    }

    @Test
    public void codeButtonRefusesAMalformedPhone() throws Exception {
        // The phone number has 10 digits, one short.
        fill("1380013800", "", "");
        assertRefused(R.id.button_code, R.string.QingShuRuZhengQueDeShouJiHao);
    }

    @Test
    public void submitRefusesAnEmptyPhone() throws Exception {
        fill("", "246810", "newpw123");
        assertRefused(R.id.button_forget_password, R.string.ShouJiHaoBuNengWeiKong);
    }

    @Test
    public void submitRefusesAMalformedPhone() throws Exception {
        // The phone number starts with 2.
        fill("23800138005", "246810", "newpw123");
        assertRefused(R.id.button_forget_password, R.string.QingShuRuZhengQueDeShouJiHao);
    }

    @Test
    public void submitRefusesAnEmptyCode() throws Exception {
        fill("13800138005", "", "newpw123");
        assertRefused(R.id.button_forget_password, R.string.YanZhengMaBuNengWeiKong);
    }

    @Test
    public void submitRefusesAnEmptyNewPassword() throws Exception {
        fill("13800138005", "246810", "");
        assertRefused(R.id.button_forget_password, R.string.XinMiMaBuNengWeiKong);
    }

    @Test
    public void submitRefusesANewPasswordOutside6To16() throws Exception {
        // The password has 17 characters, one over the limit.
        fill("13800138005", "246810", "newpw1234567890ab");
        assertRefused(R.id.button_forget_password, R.string.QingShuRu6Dao16WeiShuDeXinMiMa);
    }
}
