package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AboutActivity;
import com.brarinor.fwj.activity.CooperationAgreementsActivity;
import com.brarinor.fwj.activity.ExitDialog;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.SettingActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 设置 (SettingActivity, "我的"页的齿轮): 新消息/声音/振动/免打扰开关, 关于我们, 合作协议, 退出登录。 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * This path also locates the stock response file under stubs/server/data, which is restored
     * after a test replaces it.
     */
    static final String AGREEMENTS = "/ihkhome/app/joincompany/GetSignCollaborateAgreementLog.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** 设置页, 如 SettingFragment 的 iv_my_setting 所开(用户信息取自 verifyuser) */
    private SettingActivity openSettings(String appType, boolean hasAgreeMent) throws Exception {
        // Each call logs in and starts a fresh page, so a second call shows what the first one
        // stored.
        LogoutActivateTest.loggedIn(app);
        return AppRun.start(new Intent(app, SettingActivity.class).putExtra("loginName", "13800138000")
                .putExtra("appType", appType).putExtra("userType", "PARTNERS_SALES").putExtra("hasAgreeMent", hasAgreeMent));
    }

    private SettingActivity openSettings() throws Exception {
        return openSettings("APP_PARTNERS_SALES", false);
    }

    /** 把开关拨到一边(松手处在左半边为关) */
    private static void slide(Activity a, int id, boolean on) {
        View sw = a.findViewById(id);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. An up at x
        // 1000 lands on the right half of any switch narrower than 2000 pixels, and x 0 on the
        // left.
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, on ? 1000 : 0, 0, 0));
    }

    private String setting(String column) {
        // Settings are mirrored in the settinginfo table; only its first row is read.
        SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.dbname), Context.MODE_PRIVATE, null);
        // The column name is spliced into the SQL, so pass a plain column name.
        try (Cursor c = db.rawQuery("select " + column + " from settinginfo", null)) {
            // With no row, moveToFirst returns false and getString throws.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void soundVibrationAndDoNotDisturbSwitchesAreKept() throws Exception {
        SettingActivity settings = openSettings();
        for (String key : new String[] {SettingActivity.KEY_STRING_NEWMSGTIPS, SettingActivity.KEY_STRING_SOUNDTIPS,
                SettingActivity.KEY_STRING_VIBRATETIPS, SettingActivity.KEY_STRING_DISTURBTIPS}) {
            assertEquals("true", SharedPreferencesUtil.getString(app, key));   // 初次打开全开
        }
        // wiperSwitch1 is left alone here because turning it off first asks for confirmation.
        slide(settings, R.id.wiperSwitch2, false);
        slide(settings, R.id.wiperSwitch3, false);
        slide(settings, R.id.wiperSwitch4, false);
        assertEquals("false", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_SOUNDTIPS));
        assertEquals("false", setting("soundtips"));
        assertEquals("false", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_VIBRATETIPS));
        assertEquals("false", setting("vibratetips"));
        assertEquals("false", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_DISTURBTIPS));
        // With do-not-disturb off, the hour fields are hidden; INVISIBLE keeps their space in the
        // layout.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.time_left).getVisibility());

        // 再打开设置页: 开关照旧
        SettingActivity again = openSettings();
        // Turning it back on shows the fields again, while sound stays off as stored by the first
        // page.
        slide(again, R.id.wiperSwitch4, true);
        assertEquals("true", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_DISTURBTIPS));
        assertEquals(View.VISIBLE, again.findViewById(R.id.time_left).getVisibility());
        assertEquals("false", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_SOUNDTIPS));
    }

    @Test
    public void theToneRowOpensTheRingtonePicker() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.textView_soundfile).performClick();
        assertEquals(android.media.RingtoneManager.ACTION_RINGTONE_PICKER, AppRun.nextStarted(settings).getAction());
    }

    @Test
    public void doNotDisturbHoursArePicked() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.time_left).performClick();
        AlertDialog dialog = (AlertDialog) AppRun.topDialog();
        // Position 22 is the hour. It is stored as the int 22 in preferences but as the text
        // "22:00" in the database.
        dialog.getListView().performItemClick(null, 22, 22);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        assertEquals("22:00", ((TextView) settings.findViewById(R.id.time_left)).getText().toString());
        assertEquals(22, SharedPreferencesUtil.getInt(app, SettingActivity.KEY_LEFT_TIME));
        assertEquals("22:00", setting("lefttime_value"));
    }

    /** 关新消息提醒要先确认 */
    private Dialog turnNotificationsOff(SettingActivity settings) {
        // Sliding alone does not turn the switch off; the preference changes only on confirm.
        slide(settings, R.id.wiperSwitch1, false);
        Dialog dialog = AppRun.topDialog();
        assertEquals(app.getString(R.string.close_push_hint),
                ((TextView) dialog.findViewById(R.id.textview_msg)).getText().toString());
        return dialog;
    }

    @Test
    public void turningNotificationsOffIsConfirmed() throws Exception {
        SettingActivity settings = openSettings();
        turnNotificationsOff(settings).findViewById(R.id.textview_confirm).performClick();
        assertEquals("false", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_NEWMSGTIPS));
        assertEquals("false", setting("newmsgtips"));
    }

    @Test
    public void turningNotificationsOffCanBeCancelled() throws Exception {
        SettingActivity settings = openSettings();
        Dialog dialog = turnNotificationsOff(settings);
        dialog.findViewById(R.id.textview_cancel).performClick();
        assertEquals("true", SharedPreferencesUtil.getString(app, SettingActivity.KEY_STRING_NEWMSGTIPS));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aboutUsShowsTheServedText() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.relative9).performClick();
        Intent next = AppRun.nextStarted(settings);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = AppRun.start(next);
        // The text arrives from the getaboutus request, so the test waits for it.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(about.getWindow().getDecorView()).contains("扫描二维码下载房王加")));
        assertTrue(AppRun.texts(about.getWindow().getDecorView()).contains(app.getString(R.string.GuanYuWoMen)));
        assertTrue(server.last("/ihkhome/app/users/getaboutus.htm") != null);
    }

    @Test
    public void cooperationAgreementsAreListedAndOpened() throws Exception {
        // The agreement row shows only for APP_PARTNERS_DUTY with hasAgreeMent true;
        // APP_PARTNERS_SALES hides it even when true.
        SettingActivity settings = openSettings("APP_PARTNERS_DUTY", true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_agreement_root).getVisibility());
        settings.findViewById(R.id.rl_xieyi).performClick();
        // A one-element array lets the lambda keep the intent it found, since lambdas capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(settings)) != null);
        assertEquals("13800138000", server.last(AGREEMENTS).param("loginName"));
        assertEquals(CooperationAgreementsActivity.class.getName(), next[0].getComponent().getClassName());

        CooperationAgreementsActivity list = AppRun.start(next[0]);
        AppRun.settle(100);
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).containsAll(
                java.util.List.of("广州好房地产代理有限公司", "佛山安居置业有限公司")));
        RecyclerView rcv = list.findViewById(R.id.rcv);
        // Child 1 is the second row, whose agreement URL ends in 702.
        rcv.getChildAt(1).performClick();
        Intent web = AppRun.nextStarted(list);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ihkhome/wap/agreement/702.htm", web.getStringExtra("url"));
    }

    @Test
    public void aSingleAgreementOpensDirectly() throws Exception {
        // With exactly one agreement, the page opens it directly in the web view and skips the
        // list.
        server.put(AGREEMENTS, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":[{\"id\":701,\"firstParty\":\"广州好房地产代理有限公司\","
                + "\"agreementUrl\":\"http://127.0.0.1/ihkhome/wap/agreement/701.htm\"}]}");
        try {
            SettingActivity settings = openSettings("APP_PARTNERS_DUTY", true);
            settings.findViewById(R.id.rl_xieyi).performClick();
            Intent[] next = new Intent[1];
            AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(settings)) != null);
            assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("http://127.0.0.1/ihkhome/wap/agreement/701.htm", next[0].getStringExtra("url"));
        } finally {
            // Restores the stock response from its file even when an assertion fails.
            server.put(AGREEMENTS, new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data" + AGREEMENTS + ".json")), "UTF-8"));
        }
    }

    @Test
    public void agreementsAreOnlyForPartnersOnDuty() throws Exception {
        SettingActivity settings = openSettings("APP_PARTNERS_SALES", true);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_agreement_root).getVisibility());
    }

    @Test
    public void loggingOutClearsTheUserAndOffersLogin() throws Exception {
        SettingActivity settings = openSettings();
        TextView exit = settings.findViewById(R.id.tv_exit);
        assertEquals(app.getString(R.string.TuiChuDengLu), exit.getText().toString());
        exit.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ExitDialog.class.getName(), asked.intent.getComponent().getClassName());

        ExitDialog dialog = AppRun.start(asked.intent);
        dialog.findViewById(R.id.textview_exit).performClick();
        AppRun.waitFor(dialog::isFinishing);
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last("/ihkhome/app/users/logout.htm").query.get("userEncrypt"));
        // The login name is cleared to an empty string.
        assertEquals("", SharedPreferencesUtil.getString(app, "loginName"));
        // Result code 5 from ExitDialog is what makes settings open login with
        // where=SettingFragment and finish.
        assertEquals(5, shadowOf(dialog).getResultCode());

        // The result is handed back by hand because the two activities were started separately.
        shadowOf(settings).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Intent login = AppRun.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SettingFragment", login.getStringExtra("where"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loggedOutTheButtonLogsIn() throws Exception {
        // An empty loginName counts as logged out: the button reads "log in" and the logout row is
        // gone.
        SettingActivity settings = AppRun.start(new Intent(app, SettingActivity.class).putExtra("loginName", ""));
        TextView exit = settings.findViewById(R.id.tv_exit);
        assertEquals(app.getString(R.string.DengLu), exit.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_logout).getVisibility());
        exit.performClick();
        Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The where extra differs by path: SettingActivity here, SettingFragment after logging
        // out.
        assertEquals("SettingActivity", login.getStringExtra("where"));
    }

    @Test
    public void clearingTheCacheEmptiesThePictureFolders() throws Exception {
        // A 2048-byte file in homedata/image under the external cache makes the shown size
        // non-zero.
        java.io.File picture = new java.io.File(app.getExternalCacheDir(), "homedata/image/house.jpg");
        picture.getParentFile().mkdirs();
        java.nio.file.Files.write(picture.toPath(), new byte[2048]);
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.textview_sexs);
        // The size is shown with Formatter.formatFileSize and filled in later, so the test waits.
        assertTrue(AppRun.waitFor(() -> size.getText().toString().equals(android.text.format.Formatter.formatFileSize(app, 2048))));

        settings.findViewById(R.id.relative7).performClick();
        Dialog dialog = AppRun.topDialog();
        assertEquals(app.getString(R.string.NinShiFouYaoQingChuHuanCun),
                ((TextView) dialog.findViewById(R.id.textview_msg)).getText().toString());
        dialog.findViewById(R.id.textview_confirm).performClick();
        // After clearing, the page shows the literal "0 MB" rather than formatFileSize(0).
        assertTrue(AppRun.waitFor(() -> size.getText().toString().equals("0 MB")));
        assertTrue(!picture.exists());
    }
}
