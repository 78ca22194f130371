package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerStatisticsActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.PersondataActivity;
import com.brarinor.fwj.activity.SettingActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "我的"页 (SettingFragment, MainActivity 第 4 个菜单): 用户、本周动态、菜单(MyMenuView -> MyCallBack.jumpActivity)。 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    /**
     * Also the file name of the served menu JSON under stubs/server/data.
     */
    static final String MENUS = "/ihkhome/app/users/getUserMenus.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /**
     * Does not log in, so callers set the login state first.
     */
    static MainActivity openMe() throws Exception {
        MainActivity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.settle(300);
        main.findViewById(R.id.rb_main_me).performClick();
        return main;
    }

    /** "我的"页上看得到的文字 */
    private static List<String> me(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brarinor.fwj.fragment.SettingFragment) {
                return AppRun.texts(f.getView());
            }
        }
        return List.of();
    }

    /** 点菜单里写着 text 的一项 */
    static boolean clickMenu(View root, String text) {
        // Only the menu item's text view counts, so an equal text elsewhere on the page is never
        // clicked. contentEquals compares the CharSequence from getText as text. The click goes to
        // the parent, which is the item row.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getId() == R.id.tv_menu_item_content) {
            ((View) root.getParent()).performClick();
            return true;
        }
        // Searches depth-first, and the first match wins and stops the search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private MainActivity loggedInMe() throws Exception {
        LogoutActivateTest.loggedIn(app);
        MainActivity main = openMe();
        // Both the served menus (客户统计) and the weekly figure 12 must be in before the tests read
        // the page.
        AppRun.waitFor(() -> me(main).contains("客户统计") && me(main).contains("12"));
        return main;
    }

    @Test
    public void showsTheUserThisWeekAndTheServedMenus() throws Exception {
        MainActivity main = loggedInMe();
        List<String> texts = me(main);
        assertTrue(texts.contains("张三"));
        assertTrue(texts.containsAll(List.of("12", "5", "3")));            // 推荐、到访、成交
        assertTrue(texts.containsAll(List.of("4", "上周：6", "上周：1")));     // 本周推荐 4 (上周 6), 本周拜访 3 (上周 1)
        assertTrue(texts.containsAll(List.of("实名认证", "个人信息", "我的客户", "我的业绩", "个人业绩结算", "扫码推荐")));
        // The menu request and the user check are both sent with the logged-in user's userEncrypt.
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last(MENUS).query.get("userEncrypt"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last("/ihkhome/app/users/verifyuser.htm").query.get("userEncrypt"));
    }

    @Test
    public void myCustomersMenuSwitchesToTheCustomersTab() throws Exception {
        MainActivity main = loggedInMe();
        assertTrue(clickMenu(main.findViewById(R.id.basicMenu), "我的客户"));
        AppRun.settle(100);
        // These basic menus switch tabs inside MainActivity, and no activity is started.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_customer)).isChecked());
    }

    @Test
    public void myAchievementMenuSwitchesToThePerformanceTab() throws Exception {
        MainActivity main = loggedInMe();
        assertTrue(clickMenu(main.findViewById(R.id.basicMenu), "我的业绩"));
        AppRun.settle(100);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_achievement)).isChecked());
    }

    @Test
    public void menusOpenTheirScreens() throws Exception {
        MainActivity main = loggedInMe();
        clickMenu(main.findViewById(R.id.basicMenu), "个人信息");
        assertEquals(PersondataActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
        clickMenu(main.findViewById(R.id.practicalMenu), "客户统计");
        assertEquals(CustomerStatisticsActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aMenuTheAppDoesNotKnowIsComingSoon() throws Exception {
        // Renames the key of 个人业绩结算 to one the app has no screen for. The replace must match the
        // JSON's exact spacing. Otherwise it changes nothing and the toast check fails.
        server.put(MENUS, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + MENUS + ".json")), "UTF-8")
                .replace("\"priParam\": \"personalAchiAccount\"", "\"priParam\": \"newThing\""));
        try {
            MainActivity main = loggedInMe();
            clickMenu(main.findViewById(R.id.practicalMenu), "个人业绩结算");
            assertEquals(app.getString(R.string.JingQingQiDai), ShadowToast.getTextOfLatestToast());
            assertEquals(null, AppRun.nextStarted(main));
        } finally {
            // Restores the served file even when an assertion fails, so later tests get the
            // original menus.
            server.put(MENUS, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + MENUS + ".json")), "UTF-8"));
        }
    }

    @Test
    public void loggedOutItOffersLoginAndTheBasicMenuAsksForIt() throws Exception {
        // App init without login, so the page is in its logged-out state.
        com.brarinor.fwj.manager.AppInitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity main = openMe();
        AppRun.settle(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_my_login).getVisibility());
        // When logged out, the practical menu is hidden while the basic one stays.
        assertEquals(View.GONE, main.findViewById(R.id.practicalMenu).getVisibility());
        assertTrue(me(main).containsAll(List.of("个人信息", "我的客户", "我的业绩")));
        clickMenu(main.findViewById(R.id.basicMenu), "我的客户");
        Intent login = AppRun.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SettingFragment", login.getStringExtra("where"));
        // The tab must not switch before login.
        assertFalse(((RadioButton) main.findViewById(R.id.rb_main_customer)).isChecked());
    }

    @Test
    public void theGearOpensTheSettingsWithTheUser() throws Exception {
        MainActivity main = loggedInMe();
        main.findViewById(R.id.iv_my_setting).performClick();
        Intent settings = AppRun.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("13800138000", settings.getStringExtra("loginName"));
        assertEquals("APP_PARTNERS_SALES", settings.getStringExtra("appType"));
        assertEquals("PARTNERS_SALES", settings.getStringExtra("userType"));
        // The default is true, so this only passes if the extra is set to false.
        assertFalse(settings.getBooleanExtra("hasAgreeMent", true));
    }
}
