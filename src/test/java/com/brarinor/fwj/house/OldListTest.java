package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HotHousesActivity;
import com.brarinor.fwj.activity.HotSearchActivity;
import com.brarinor.fwj.activity.PropertyListActivity;
import com.brarinor.fwj.utils.ToAssignedPageUtil;

import fwjserver.BackendStandIn;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 旧项目列表 PropertyListActivity (区域/性质筛选), 楼盘预热 HotHousesActivity, 热门搜索 HotSearchActivity。 */
@RunWith(RobolectricTestRunner.class)
public class OldListTest {
    static final String LIST = "/ihkhome/app/house/gethouselistV146.htm";
    static final String HOUSELIST = "/ihkhome/app/house/gethouselist.htm";
    static final String HOT = "/ihkhome/app/house/getHotHouses.htm";
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        HomeTest.launched(app);
        // Logged in, since these screens send the user with their requests.
        HomeTest.loggedIn(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        // HOT is replaced by hotSearchOffersTheHotHousesAndSearchesTheOldList; HOUSELIST, replaced
        // in showsThePreheatingHouses, is not restored here.
        HomeTest.restore(server, HOT);
        HomeTest.leaveCity();
    }

    /** 所有项目, as HouseDetailActivity's tv_expired opens it. */
    private PropertyListActivity openAllProjects() throws Exception {
        Intent intent = new Intent(app, PropertyListActivity.class);
        intent.putExtra("title", app.getString(R.string.SuoYouXiangMu));
        // "FristFragment" is the value this screen is opened with from the detail page; keep the
        // spelling.
        intent.putExtra("ComeFrom", "FristFragment");
        return AppRun.start(intent);
    }

    @Test
    public void listsAllProjectsAndFiltersByDistrict() throws Exception {
        PropertyListActivity list = openAllProjects();
        // The first fetch has an empty content; waiting on it also confirms the request was sent.
        AppRun.waitFor(() -> AppRun.texts(list).contains("保利天汇") && "".equals(server.last(LIST).query.get("content")));
        BackendStandIn.Request sent = server.last(LIST);
        assertEquals("1", sent.query.get("cityId"));
        assertEquals("", sent.query.get("content"));
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList(app.getString(R.string.SuoYouXiangMu), "保利天汇")));

        list.findViewById(R.id.layout_top_menu1).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView options = pop.getContentView().findViewById(R.id.listview_selectebar);
        // Option 2 of the district popup is 海珠区 in the stubbed conditions.
        shadowOf(options).performItemClick(2);
        AppRun.waitFor(() -> "海珠区".equals(server.last(LIST).query.get("district")));
        assertEquals("海珠区", server.last(LIST).query.get("district"));
        assertEquals("海珠区", ((TextView) list.findViewById(R.id.text_top_menu1)).getText().toString());
    }

    @Test
    public void showsThePreheatingHouses() throws Exception {
        String answer = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + LIST + ".json")), "UTF-8");
        // Reuses the LIST stub's houses but turns result from the string "10000" into the number
        // 10000; the replace matches only the exact text with one space after the colon, and
        // otherwise changes nothing without failing.
        server.put(HOUSELIST, answer.replace("\"result\": \"10000\"", "\"result\": 10000"));
        // Goes through ToAssignedPageUtil with the PREHEAT key, as a home banner or entry would.
        ToAssignedPageUtil.getInstance().toAssignedPage(app, "PREHEAT", "楼盘预热");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HotHousesActivity.class.getName(), next.getComponent().getClassName());
        HotHousesActivity hot = AppRun.start(next);
        AppRun.waitFor(() -> AppRun.texts(hot).contains("保利天汇") && server.last(HOUSELIST) != null);
        // The preheating screen asks for houses with isPreheating=1 in the current city.
        assertEquals("1", server.last(HOUSELIST).query.get("isPreheating"));
        assertEquals("1", server.last(HOUSELIST).query.get("cityId"));
        assertTrue(AppRun.texts(hot).containsAll(Arrays.asList("保利天汇", "约68000元/㎡")));
    }

    @Test
    public void hotSearchOffersTheHotHousesAndSearchesTheOldList() throws Exception {
        // Hot houses answered with a numeric result.
        server.put(HOT, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":[{\"linkProjectInfoId\":1001,\"houseName\":\"保利天汇\"},"
                + "{\"linkProjectInfoId\":1002,\"houseName\":\"越秀天悦江湾\"}]}");
        HotSearchActivity search = AppRun.start(new Intent(app, HotSearchActivity.class));
        AppRun.waitFor(() -> AppRun.texts(search).contains("越秀天悦江湾"));
        assertTrue(AppRun.texts(search).containsAll(Arrays.asList("热门搜索", "保利天汇")));

        ((EditText) search.findViewById(R.id.editview_search)).setText("天汇");
        search.findViewById(R.id.textview_search).performClick();
        Intent next = AppRun.nextStarted(search);
        assertEquals(PropertyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("天汇", next.getStringExtra("content"));
        PropertyListActivity list = AppRun.start(next);
        // Wait for the fetch carrying the typed text; an earlier request without content may
        // already be logged.
        AppRun.waitFor(() -> server.last(LIST) != null && "天汇".equals(server.last(LIST).query.get("content")));
        assertEquals("天汇", server.last(LIST).query.get("content"));
    }
}
