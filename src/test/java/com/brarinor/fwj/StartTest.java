package com.brarinor.fwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fwjserver.BackendStandIn;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The program's start, as AppStart runs it: splash, consent, advert, guide, MainActivity, login, each tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static void assertShows(Map<String, List<String>> screens, String screen, String text) {
        assertTrue(screen + " shows " + text + ": " + screens.get(screen),
                String.join("|", screens.get(screen)).contains(text));
    }

    @Test
    public void startsThroughConsentToMainActivityAndEachTabShowsServedData() throws Exception {
        BackendStandIn server = AppRun.server();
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
}
