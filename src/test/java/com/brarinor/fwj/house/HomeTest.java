package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.StartTest;
import com.brarinor.fwj.activity.CitySelcetActivity;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.bean.CityInfo;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import fwjserver.BackendStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 首页: MainActivity 的首页 tab, 切换城市, 合作协议签署。 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String HOME = "/ihkhome/app/house/getHomeHouseOneStageRevision.htm";
    static final String AGREEMENT = "{\"result\":10000,\"msg\":\"查询成功\",\"data\":[{\"id\":71,"
            + "\"bPartyCompanyId\":\"C301\",\"bParty\":\"广州好房地产代理有限公司\",\"agreementUrl\":\"http://127.0.0.1/agreement/71.html\"}]}";
    static final String SIGN = "/ihkhome/app/joincompany/signCollaborateAgreement.htm";
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        launched(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        restore(server, "/ihkhome/app/joincompany/getCollaborateAgreement.htm");
        restore(server, HOME);
        leaveCity();
    }

    /** The app's city as a new process starts with it (the tests share one process). */
    static void leaveCity() {
        MyApplication.CurrentCityName = "广州市";
        MyApplication.CurrentCityId = 0;
        MyApplication.CurrentLat = 23.120049;
        MyApplication.CurrentLng = 113.307650;
    }

    /** Answers the path from its data file again after a test put its own answer. */
    static void restore(BackendStandIn server, String path) throws Exception {
        server.put(path, new String(Files.readAllBytes(Paths.get("stubs/server/data" + path + ".json")), "UTF-8"));
    }

    /** What WelcomeActivity leaves behind on a first start: the app initialised, the served cities stored, Guangzhou chosen. */
    static void launched(Application app) throws Exception {
        com.brarinor.fwj.manager.AppInitManager.getInstance().init(app);
        String cities = new String(Files.readAllBytes(Paths.get("stubs/server/data/ihkhome/app/city/getallcity.htm.json")), "UTF-8");
        new CityDao(app).Add_cityDate(new Gson().fromJson(cities, CityInfo.class));
        SharedPreferencesUtil.saveBoolean(app, "DownCity", true);
        SharedPreferencesUtil.saveString(app, "LastCity", "广州市");
        MyApplication.CurrentCityName = "广州市";
        MyApplication.CurrentCityId = 1;
        MyApplication.CurrentLat = 23.120049;
        MyApplication.CurrentLng = 113.307650;
    }

    /** MainActivity as GuideActivity starts it; the home tab once its data arrived. */
    static MainActivity openHome() throws Exception {
        MainActivity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("保利天汇"));
        AppRun.settle(300);
        return main;
    }

    /** A logged-in broker, as LoginActivity leaves the settings. */
    static void loggedIn(Application app) {
        SharedPreferencesUtil.saveString(app, "loginName", "13800138000");
        SharedPreferencesUtil.saveString(app, "encrypt", "8f14e45fceea167a5a36dedd4bea2543");
        SharedPreferencesUtil.saveString(app, "realName", "张三");
    }

    @Test
    public void showsTheServedHomeAndSwitchesCity() throws Exception {
        MainActivity main = openHome();
        List<String> texts = AppRun.texts(main.getWindow().getDecorView());
        assertEquals("广州", texts.get(0));
        assertTrue(texts.containsAll(java.util.Arrays.asList("在推项目", "地图找房", "高佣快结", "热门项目榜", "越秀天悦江湾", "约62000元/㎡")));
        assertEquals("1", server.last(HOME).query.get("cityId"));
        assertTrue(texts.contains("搜索") && !texts.contains("搜索“"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.ll_city).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CitySelcetActivity.class.getName(), started.intent.getComponent().getClassName());
        CitySelcetActivity cities = AppRun.start(started.intent);
        AppRun.waitFor(() -> cities.findViewById(R.id.city_lv) != null);
        ListView list = cities.findViewById(R.id.city_lv);
        assertEquals("佛山", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertTrue(cities.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        AppRun.waitFor(() -> "2".equals(server.last(HOME).query.get("cityId")));
        assertEquals("2", server.last(HOME).query.get("cityId"));
        assertEquals("佛山", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("佛山", SharedPreferencesUtil.getString(app, "LastCity"));
    }

    @Test
    public void aLoggedInBrokerSignsTheCollaborationAgreement() throws Exception {
        loggedIn(app);
        server.put("/ihkhome/app/joincompany/getCollaborateAgreement.htm", AGREEMENT);
        openHome();
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.wb_url) != null);
        android.app.Dialog agreement = AppRun.topDialog();
        assertEquals("13800138000", server.last("/ihkhome/app/joincompany/getCollaborateAgreement.htm").query.get("loginName"));

        // 读满 10 秒后"已阅读"才可点
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        agreement.findViewById(R.id.tv_ok).performClick();
        AppRun.waitFor(() -> server.last(SIGN) != null && !agreement.isShowing());
        BackendStandIn.Request sent = server.last(SIGN);
        assertEquals("13800138000", sent.query.get("loginName"));
        assertEquals("71", sent.query.get("collaborateAgreementId"));
        assertEquals("C301", sent.query.get("signingCompanyId"));
        assertEquals("签署完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheHomeDuringTheAgreementsCountdownIsSafe() throws Exception {
        loggedIn(app);
        server.put("/ihkhome/app/joincompany/getCollaborateAgreement.htm", AGREEMENT);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.wb_url) != null);
        home.pause().stop().destroy();   // 倒计时中离开
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(app.getString(R.string.readed), ((TextView) AppRun.topDialog().findViewById(R.id.tv_ok)).getText().toString());
    }

    @Test
    public void anEmptyHomeShowsItsPlaceholders() throws Exception {
        server.put(HOME, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":{\"showMapFind\":false,\"indexSearchList\":[],"
                + "\"advertList\":\"\",\"advertList_pop\":{\"image\":[],\"video\":[]},\"smallAdverList\":[],"
                + "\"indexModuleList\":\"\",\"indexBigPicFunctionList\":[],\"hotProjectList\":[],\"projectList\":\"\",\"joinCompany\":\"\"}}");
        MainActivity main = AppRun.start(new Intent(app, MainActivity.class));
        AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("请输入楼盘名称/地址"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.iv_no_advs).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.videoPicView).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.menuView).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.iv_to_map).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.ll_big_function).getVisibility());
    }

    @Test
    public void theCityScreenDownloadsTheCitiesWhenNoneAreStoredAndLocates() throws Exception {
        Activity guide = AppRun.start(StartTest.launchAndTap(0));   // 从图标启动: 隐私政策, 广告, 引导页
        guide.findViewById(R.id.tv_guide_skip).performClick();
        MainActivity main = AppRun.start(AppRun.nextStarted(guide));
        SharedPreferencesUtil.saveBoolean(app, "DownCity", false);   // 启动时没下载到城市
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.waitFor(() -> main.findViewById(R.id.ll_city) != null);
        main.findViewById(R.id.ll_city).performClick();
        int before = server.requests().size();
        CitySelcetActivity cities = AppRun.start(shadowOf(main).getNextStartedActivityForResult().intent);
        AppRun.waitFor(() -> cities.findViewById(R.id.city_lv) != null);
        assertTrue(server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> r.path.equals("/ihkhome/app/city/getallcity.htm")));
        assertEquals(3, ((ListView) cities.findViewById(R.id.city_lv)).getAdapter().getCount());
        assertTrue(SharedPreferencesUtil.getBoolean(app, "DownCity"));

        // 点定位到的当前城市: 选中它
        TextView located = cities.findViewById(R.id.tv1);
        assertTrue(located.getText().toString(), AppRun.waitFor(() -> "广州".contentEquals(located.getText())));
        cities.findViewById(R.id.location).performClick();   // 再定位一次
        assertEquals(cities.getString(R.string.DingWeiZhong), located.getText().toString());
        assertTrue(AppRun.waitFor(() -> "广州".contentEquals(located.getText())));
        located.performClick();
        assertTrue(cities.isFinishing());
        assertEquals("广州", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }
}
