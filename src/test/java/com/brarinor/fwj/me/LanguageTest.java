package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LanguageActivity;
import com.brarinor.fwj.activity.SettingActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 语言设置 (SettingActivity -> LanguageActivity): 简体/繁體中文切换, 应用重启后显示另一种文字。 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The backend is served before login state is seeded, because every page opened below
        // reads the logged-in user.
        AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** 设置页 -> 语言设置 */
    private LanguageActivity openLanguages() throws Exception {
        // Uses the same loginName that the me tab passes when it opens the settings.
        SettingActivity settings = AppRun.start(new Intent(app, SettingActivity.class).putExtra("loginName", "13800138000"));
        settings.findViewById(R.id.rl_language).performClick();
        // The click only records the intent. The test checks its target and then starts
        // LanguageActivity from it.
        Intent next = AppRun.nextStarted(settings);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        LanguageActivity languages = AppRun.start(next);
        AppRun.settle(100);
        return languages;
    }

    /** 点第 i 种语言; 应用重启到主页 */
    private MainActivity choose(LanguageActivity languages, int i) throws Exception {
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // Child i is row i: 0 is simplified and 1 is traditional, as the check-mark assertions in
        // the test show.
        list.getChildAt(i).performClick();
        Intent restart = AppRun.nextStarted(languages);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Compared with equals, so any extra flag also fails. Clearing the task drops screens
        // still drawn in the old script.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity main = AppRun.start(restart);
        AppRun.settle(300);
        return main;
    }

    /** "我的"页上看得到的文字 */
    private static List<String> me(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_main_me).performClick();
        // The wait uses simplified 客户统计 in both scripts, so this text is not converted with the
        // rest. It only marks that the menus are in.
        AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("客户统计"));
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brarinor.fwj.fragment.SettingFragment) {
                return AppRun.texts(f.getView());
            }
        }
        // With no SettingFragment the result is an empty list, so the containsAll checks fail
        // instead of throwing.
        return List.of();
    }

    @Test
    public void switchingToTraditionalAndBackRestartsTheAppInTheChosenScript() throws Exception {
        LanguageActivity languages = openLanguages();
        assertTrue(AppRun.texts(languages.getWindow().getDecorView()).containsAll(List.of("语言设置", "简体中文", "繁体中文")));
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // Before any choice, simplified carries the check mark.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_gou).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_gou).getVisibility());

        MainActivity main = choose(languages, 1);   // 繁体中文
        // Saved codes are "zh-hant" for traditional and "zh" for simplified.
        assertEquals("zh-hant", SharedPreferencesUtil.getLanguageString());
        assertTrue(AppRun.texts(main.findViewById(R.id.rg_main_tab)).containsAll(List.of("首頁", "客戶", "業績")));
        assertTrue(me(main).containsAll(List.of("本週推薦", "實用工具")));   // 版面里的与代码设置的文字
        // A settings page opened after the restart must also come up in traditional.
        SettingActivity settings = AppRun.start(new Intent(app, SettingActivity.class).putExtra("loginName", "13800138000"));
        assertTrue(AppRun.texts(settings.getWindow().getDecorView()).containsAll(List.of("語言設置", "繁體中文", "退出登錄")));

        languages = openLanguages();
        list = languages.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_gou).getVisibility());
        main = choose(languages, 0);   // 簡體中文
        assertEquals("zh", SharedPreferencesUtil.getLanguageString());
        assertTrue(AppRun.texts(main.findViewById(R.id.rg_main_tab)).containsAll(List.of("首页", "客户", "业绩")));
        assertTrue(me(main).containsAll(List.of("本周推荐", "实用工具")));
    }

    /** 应用的新进程按保存的语言启动 */
    @Test
    public void aNewProcessStartsInTheSavedScript() throws Exception {
        SharedPreferencesUtil.saveLanguageString("zh-hant");
        // attachBaseContext is not public, so reflection drives it as a fresh process would, with
        // the saved language already in place.
        java.lang.reflect.Method attach = com.brarinor.fwj.MyApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new com.brarinor.fwj.MyApplication(), ((android.app.Application) app).getBaseContext());
        MainActivity main = AppRun.start(new Intent(app, MainActivity.class));
        AppRun.settle(300);
        assertTrue(AppRun.texts(main.findViewById(R.id.rg_main_tab)).containsAll(List.of("首頁", "客戶", "業績")));
    }
}
