package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.ActivateActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.LogoutActivity;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 注销帐号 (LogoutActivity from SettingActivity) and 激活账号 (ActivateActivity from a login answered 1051). */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivateTest {
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** The preferences JsonUtils.getLoginJSON writes for a logged-in user. */
    public static void loggedIn(Context c) {
        // the app was started from its launcher: WelcomeActivity runs this once the privacy policy is accepted
        com.brarinor.fwj.manager.AppInitManager.getInstance().init((android.app.Application) c.getApplicationContext());
        // These are the same values LoginTest expects after a real login, including loginName and
        // encrypt, which other tests check again in requests.
        String[][] prefs = {{"id", "type_10086"}, {"roleType", "APP_PARTNERS_SALES"},
                {"encrypt", "8f14e45fceea167a5a36dedd4bea2543"}, {"loginName", "13800138000"}, {"photo", ""},
                {"realName", "张三"}, {"phone", "13800138000"}, {"cardNo", ""}, {"userType", "PARTNERS_SALES"},
                {"sex", "1"}, {"status", "true"}, {"pushToken", ""}, {"company", "广州好房地产代理有限公司"},
                {"branch", "天河分公司"}, {"plate", "天河北板块"}, {"verifiedStatus", "PASS_VERIFIED"},
                {"inviteNo", "GZ8866"}, {"wxMpNickname", ""}};
        for (String[] p : prefs) {
            com.brarinor.fwj.utils.SharedPreferencesUtil.saveString(c, p[0], p[1]);
        }
        // These two values are stored as ints, not strings, so they are not part of the loop.
        com.brarinor.fwj.utils.SharedPreferencesUtil.saveInt(c, "isPartners", 0);
        com.brarinor.fwj.utils.SharedPreferencesUtil.saveInt(c, "wxMpBindStatus", 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sends the SMS code as a user does: the picture-code dialog, its code, confirm. */
    private static void sendCode(Activity a) throws Exception {
        // tv_send_code is the code button on both the logout and the activation screens.
        sendCode(a, R.id.tv_send_code);
    }

    private static void sendCode(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        Dialog codeDialog = AppRun.topDialog();
        ((EditText) codeDialog.findViewById(R.id.edittext_code)).setText("a1b2");
        codeDialog.findViewById(R.id.btn_confirm).performClick();
        // Callers read the SMS request right after this returns, so it waits for the dialog to
        // close rather than returning on the click.
        AppRun.waitFor(() -> !codeDialog.isShowing());
    }

    @Test
    public void cancelsTheAccountAndLogsOut() throws Exception {
        loggedIn(app);
        LogoutActivity logout = AppRun.start(new Intent(app, LogoutActivity.class));
        // The cancellation form is only reached after the notice is confirmed. Its phone field
        // shows the logged-in user's loginName.
        logout.findViewById(R.id.tv_comfirm).performClick();   // 已阅读注销须知
        assertEquals("13800138000", ((TextView) logout.findViewById(R.id.et_phone)).getText().toString());

        sendCode(logout);
        BackendStandIn.Request sms = server.last("/ihkhome/app/sms/sendSmsCode.htm");
        assertEquals("13800138000", sms.param("mobile"));
        assertEquals("LOGOUT_ACCOUNT", sms.param("type"));
        assertEquals("a1b2", sms.param("code"));

        type(logout, R.id.et_code, "123456");
        logout.findViewById(R.id.tv_logout_comfirm).performClick();
        // The test waits for both the cancellation request and the dialog that follows its answer.
        AppRun.waitFor(() -> server.last("/ihkhome/app/users/logoutAccount.htm") != null && AppRun.topDialog() != null);
        BackendStandIn.Request cancel = server.last("/ihkhome/app/users/logoutAccount.htm");
        assertEquals("13800138000", cancel.query.get("loginName"));
        assertEquals("123456", cancel.query.get("captcha"));

        // Confirming the dialog logs out with the encrypt value taken from the preferences.
        AppRun.topDialog().findViewById(R.id.btn_ok).performClick();
        AppRun.waitFor(logout::isFinishing);
        assertEquals("8f14e45fceea167a5a36dedd4bea2543",
                server.last("/ihkhome/app/users/logout.htm").query.get("userEncrypt"));
        assertTrue(logout.isFinishing());
        assertEquals(7, org.robolectric.Shadows.shadowOf(logout).getResultCode());
    }

    @Test
    public void loginOfAnInactiveAccountLeadsToActivation() throws Exception {
        // The login answer is restored in finally, because other tests expect the stub file's
        // answer.
        server.put("/ihkhome/app/users/login.htm", "{\"result\":1051,\"msg\":\"账号未激活\",\"data\":\"\"}");
        try {
            Activity login = AppRun.start(new Intent(app, LoginActivity.class).putExtra("where", "SettingFragment"));
            type(login, R.id.edittext_phone, "13900139000");
            type(login, R.id.edittext_note, "fwj123456");
            login.findViewById(R.id.button_login).performClick();
            AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.tv_activate) != null);
            AppRun.topDialog().findViewById(R.id.tv_activate).performClick();
            Intent started = AppRun.nextStarted(login);
            assertEquals(ActivateActivity.class.getName(), started.getComponent().getClassName());

            ActivateActivity activate = AppRun.start(started);
            // The phone number typed on the login page is carried into the activation screen.
            assertEquals("13900139000", ((TextView) activate.findViewById(R.id.et_phone)).getText().toString());
            sendCode(activate);
            assertEquals("ACTIVATE_ACCOUNT", server.last("/ihkhome/app/sms/sendSmsCode.htm").param("type"));

            type(activate, R.id.et_code, "654321");
            type(activate, R.id.et_company_code, "GZ8866");
            // The company code is checked through verifyAccountBelone, and the company name it
            // returns appears in tv_company_check.
            activate.findViewById(R.id.tv_company_comfirm).performClick();
            TextView company = activate.findViewById(R.id.tv_company_check);
            // The answer arrives asynchronously, so the test waits until the text is non-empty.
            AppRun.waitFor(() -> company.getText().length() > 0);
            assertEquals("广州好房地产代理有限公司", company.getText().toString());
            assertEquals("GZ8866", server.last("/ihkhome/app/users/verifyAccountBelone.htm").query.get("content"));

            type(activate, R.id.et_password, "abc12345");
            type(activate, R.id.et_password_again, "abc12345");
            assertTrue(activate.findViewById(R.id.tv_acitvate_comfirm).isEnabled());
            activate.findViewById(R.id.tv_acitvate_comfirm).performClick();
            AppRun.waitFor(() -> AppRun.topDialog() != null);
            BackendStandIn.Request sent = server.last("/ihkhome/app/users/activationAccount.htm");
            assertEquals("13900139000", sent.query.get("loginName"));
            assertEquals("abc12345", sent.query.get("passWord"));
            assertEquals("654321", sent.query.get("captcha"));
            assertEquals("GZ8866", sent.query.get("content"));
            assertTrue(AppRun.texts(AppRun.topDialog().getWindow().getDecorView())
                    .contains(app.getString(R.string.activate_success)));
        } finally {
            server.put("/ihkhome/app/users/login.htm", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/ihkhome/app/users/login.htm.json")), "UTF-8"));
        }
    }

    @Test
    public void aCodeForARegisteredInactiveNumberLeadsToActivation() throws Exception {
        loggedIn(app);
        String sms = "/ihkhome/app/sms/sendSmsCode.htm";
        // An SMS answer with result 1051 leads to the same activation dialog as a login answer
        // with 1051.
        server.put(sms, "{\"result\":1051,\"msg\":\"该手机号已注册, 请激活\",\"data\":\"\"}");
        try {
            // 个人资料里改手机号: 新号码要短信验证码
            Activity profile = AppRun.start(new Intent(app, com.brarinor.fwj.activity.PersondataActivity.class));
            // The phone field and its code button are used only after updata_phone is clicked.
            profile.findViewById(R.id.updata_phone).performClick();
            type(profile, R.id.textview_phone, "13900139000");
            sendCode(profile, R.id.button_code);
            assertEquals("UPDATE_PHONE", server.last(sms).param("type"));
            assertEquals("13900139000", server.last(sms).param("mobile"));

            AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.tv_activate) != null);
            AppRun.topDialog().findViewById(R.id.tv_activate).performClick();
            Intent started = AppRun.nextStarted(profile);
            assertEquals(ActivateActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("13900139000", started.getStringExtra("phone"));
            // Unlike the login page, the profile screen closes when it moves on to activation.
            assertTrue(profile.isFinishing());
        } finally {
            // The SMS answer is restored in finally, because other tests send codes and expect the
            // stub file's answer.
            server.put(sms, new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data" + sms + ".json")), "UTF-8"));
        }
    }
}
