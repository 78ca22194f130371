package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.ActivateActivity;
import com.brarinor.fwj.activity.KickedDialogActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 登录: 从"我的"页(SettingFragment)打开登录页, 输入手机号与密码登录。 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String LOGIN = "/ihkhome/app/users/login.htm";
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // 用户已同意隐私政策, 应用已初始化(WelcomeActivity 所做)
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreAnswer() throws Exception {
        // Some tests replace the login answer with server.put, so the stub file's answer is
        // restored after each test.
        server.put(LOGIN, new String(Files.readAllBytes(Paths.get("stubs/server/data" + LOGIN + ".json")), "UTF-8"));
    }

    /** 登录页, 如 SettingFragment 的 tv_my_login 所开 */
    static LoginActivity openLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // SettingFragment is the caller LoginActivity is told it was opened from.
        intent.putExtra("where", "SettingFragment");
        return AppRun.start(intent);
    }

    /** 输入手机号和密码, 点登录 */
    private LoginActivity login(String phone, String password) throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.edittext_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edittext_note)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserBroadcastsAndCloses() throws Exception {
        // 13800138001 is typed, but 13800138000 is what gets stored, because the stored user comes
        // from the server's answer.
        LoginActivity login = login("13800138001", "abc12345");
        assertTrue(AppRun.waitFor(login::isFinishing));

        BackendStandIn.Request sent = server.last(LOGIN);
        assertEquals("13800138001", sent.query.get("loginName"));
        assertEquals("abc12345", sent.query.get("passWord"));
        assertEquals("0086", sent.query.get("areaCode"));

        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.dbname), Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("select _id, loginName, realName, company from chatperson", null)) {
            // The chatperson table must hold exactly one row, for the logged-in user.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("type_10086", c.getString(0));
            assertEquals("13800138000", c.getString(1));
            assertEquals("张三", c.getString(2));
            assertEquals("广州好房地产代理有限公司", c.getString(3));
        }
        assertEquals("13800138000", SharedPreferencesUtil.getString(app, "loginName"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", SharedPreferencesUtil.getString(app, "encrypt"));
        // Other screens learn of the login through this broadcast action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.brarinor.fwj.Login".equals(i.getAction())));
    }

    @Test
    public void kickedAccountGoesToTheKickedScreen() throws Exception {
        // With result 10020, the login page closes and KickedDialogActivity shows the server's
        // msg.
        server.put(LOGIN, "{\"result\":10020,\"msg\":\"您的账号已在其他设备登录\"}");
        LoginActivity login = login("13800138002", "abc12345");
        assertTrue(AppRun.waitFor(login::isFinishing));

        Intent next = AppRun.nextStarted(login);
        assertEquals(KickedDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity kicked = AppRun.start(next);
        assertTrue(AppRun.texts(kicked.getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
    }

    @Test
    public void inactiveAccountOffersActivation() throws Exception {
        // With result 1051, the login page offers activation in a dialog instead of closing.
        server.put(LOGIN, "{\"result\":1051,\"msg\":\"账号未激活\"}");
        LoginActivity login = login("13800138003", "abc12345");
        assertTrue(AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.tv_activate) != null));

        AppRun.topDialog().findViewById(R.id.tv_activate).performClick();
        Intent next = AppRun.nextStarted(login);
        assertEquals(ActivateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138003", next.getStringExtra("phone"));
        // The login page stays open underneath the activation screen.
        assertFalse(login.isFinishing());
    }

    /** 输入不合规时只提示, 不向服务器发请求 */
    private void assertRefused(String phone, String password, int message) throws Exception {
        int before = server.requests().size();
        LoginActivity login = login(phone, password);
        AppRun.settle(200);
        assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        assertRefused("", "abc12345", R.string.ZhangHaoBuNengWeiKong);
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        // The phone number starts with 12.
        assertRefused("12800138000", "abc12345", R.string.QingShuRuZhengQueDeDianHuaHaoMa);
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        assertRefused("13800138000", "", R.string.MiMaBuNengWeiKong);
    }

    @Test
    public void passwordOutside6To16IsRefused() throws Exception {
        // The password has 5 characters, one short of 6.
        assertRefused("13800138000", "abc12", R.string.QingShuRuZhengQueDeMiMa);
    }
}
