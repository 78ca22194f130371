package com.brarinor.fwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brarinor.fwj.activity.GuideActivity;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.WelcomeActivity;

import fwjserver.BackendStandIn;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The program's start, as AppStart runs it: splash, consent, advert, guide, MainActivity, login, each tab; the start advert. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Texts are joined with '|' and searched as a substring, so the text may be part of any entry.
     */
    private static void assertShows(Map<String, List<String>> screens, String screen, String text) {
        assertTrue(screen + " shows " + text + ": " + screens.get(screen),
                String.join("|", screens.get(screen)).contains(text));
    }

    @Test
    public void startsThroughConsentToMainActivityAndEachTabShowsServedData() throws Exception {
        BackendStandIn server = AppRun.server();
        // run() calls server() again; with the same Application that second call returns early
        // without resetting.
        Map<String, List<String>> screens = AppStart.run();

        assertShows(screens, "02-consent", "我同意");
        assertTrue(server.last("/ihkhome/app/city/getallcity.htm") != null);
        assertEquals("1", server.last("/ihkhome/app/house/getStartAdvert.htm").query.get("cityId"));
        assertShows(screens, "03-advert", "跳过");
        assertShows(screens, "05-home", "在推项目");
        assertEquals("1", server.last("/ihkhome/app/house/getHomeHouseOneStageRevision.htm").query.get("cityId"));

        BackendStandIn.Request login = server.last("/ihkhome/app/users/login.htm");
        assertEquals("13800138000", login.query.get("loginName"));
        assertEquals("0086", login.query.get("areaCode"));

        assertShows(screens, "08-home", "保利天汇");
        assertShows(screens, "09-customers", "李四");
        assertShows(screens, "10-performance", "56,800.00");
        assertShows(screens, "11-me", "张三");
        assertShows(screens, "12-messages", "已报备成功");
    }

    /** Starts from the launcher until the advert shows, taps the view (0: none) and returns what the splash starts next. */
    public static Intent launchAndTap(int view) throws Exception {
        WelcomeActivity welcome = AppRun.launch();
        // The consent dialog shows only while consent is not yet stored, so only the first launch
        // of the test gets it.
        if (AppRun.topDialog() != null) {
            AppRun.topDialog().findViewById(R.id.dialog_ok).performClick();   // 第一次启动: 同意隐私政策
        }
        // The advert's tv_button becomes visible once the advert is loaded.
        assertTrue(AppRun.waitFor(() -> welcome.findViewById(R.id.tv_button).getVisibility() == View.VISIBLE));
        if (view != 0) {
            welcome.findViewById(view).performClick();
        }
        Intent[] next = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(welcome)) != null));
        return next[0];
    }

    @Test
    public void aTappedHouseAdvertOpensThatHouseOnceAndASkippedOneNothing() throws Exception {
        BackendStandIn server = AppRun.server();
        // Advert linking to house 1001; the picture URL is never fetched successfully.
        server.put("/ihkhome/app/house/getStartAdvert.htm", "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":"
                + "{\"picUrl\":\"http://127.0.0.1/none.jpg\",\"toType\":\"APP_HOUSES_DETAIL\",\"dataContent\":\"1001\"}}");
        // The first launch goes to the guide whatever the advert says.
        assertEquals(GuideActivity.class.getName(), launchAndTap(0).getComponent().getClassName());   // 第一次启动: 引导页

        // The second launch taps the advert: MainActivity comes first and then opens the house.
        MainActivity main = AppRun.start(launchAndTap(R.id.tv_button));   // 点击进入详情页面
        Intent house = AppRun.nextStarted(main);
        assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
        // dataContent "1001" is passed on as an int extra.
        assertEquals(1001, house.getIntExtra("linkProjectInfoId", -1));

        Intent skipped = launchAndTap(R.id.tv_advertising);                 // 下次启动点"跳过"
        // The third launch skips the advert, so no advert data is passed on to the next screen.
        assertNull(skipped.getSerializableExtra("dataBean"));
    }
}
