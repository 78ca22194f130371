package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseProjectListActivity;
import com.brarinor.fwj.activity.HouseProjectSearchListActivity;
import com.brarinor.fwj.activity.HouseSearchActivity;

import fwjserver.BackendStandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 项目列表: 首页"查看更多"打开 HouseProjectListActivity, 按区域、价格、排序筛选。 */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    static final String LIST = "/ihkhome/app/house/gethouselistV146.htm";
    /**
     * The filter conditions are fetched for the city before the list can be filtered.
     */
    static final String CONDITION = "/ihkhome/fwjwapproperty/getConditionByCityId.htm";
    static final String BLURRY = "/ihkhome/fwjwapproperty/getHouseInfo.htm";
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        HomeTest.launched(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        // LIST and BLURRY are replaced by tests in this class; both are restored for the next
        // test.
        HomeTest.restore(server, LIST);
        HomeTest.restore(server, BLURRY);
        HomeTest.leaveCity();
    }

    /** Clicks the visible view showing the text (or its nearest clickable parent). */
    static boolean clickText(View root, String text) {
        // Hidden subtrees are skipped, so text in a closed panel is never clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            // Climbs to the nearest ancestor with a click listener; the climb stops where the
            // parent is no longer a View, and that topmost view is clicked.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            // Children are walked last to first, so the view drawn on top wins when the same text
            // appears twice, e.g. an option panel over the condition bar.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private HouseProjectListActivity openListFromHome() throws Exception {
        MainActivity main = HomeTest.openHome();
        main.findViewById(R.id.ll_more_pros).performClick();
        Intent next = AppRun.nextStarted(main);
        assertEquals(HouseProjectListActivity.class.getName(), next.getComponent().getClassName());
        HouseProjectListActivity list = AppRun.start(next);
        // The list from "查看更多" is requested with moduleType INDEX_HOT_LIST.
        AppRun.waitFor(() -> AppRun.texts(list).contains("保利天汇") && "INDEX_HOT_LIST".equals(server.last(LIST).query.get("moduleType")));
        return list;
    }

    /** Picks a condition's option and waits for the list to be fetched again. */
    private BackendStandIn.Request choose(Activity a, String condition, String option) throws Exception {
        // Counting requests before the click lets only the fetch caused by this choice be
        // returned.
        int before = server.requests().size();
        assertTrue(clickText(a.getWindow().getDecorView(), condition));
        // Give the condition panel time to open before its option is clicked.
        AppRun.settle(200);
        assertTrue(clickText(a.getWindow().getDecorView(), option));
        return listFetchedAfter(before);
    }

    @Test
    public void listsTheProjectsAndFiltersThemByDistrictPriceAndSort() throws Exception {
        HouseProjectListActivity list = openListFromHome();
        BackendStandIn.Request condition = server.last(CONDITION);
        assertEquals("CHINA_HOUSE", condition.query.get("countryType"));
        assertEquals("0", condition.query.get("needOversea"));
        BackendStandIn.Request sent = server.last(LIST);
        assertEquals("INDEX_HOT_LIST", sent.query.get("moduleType"));
        assertEquals("1", sent.query.get("page"));
        assertEquals("10", sent.query.get("pageSize"));
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList("热门项目榜", "保利天汇", "天河区", "约68000元/㎡")));

        // From here every fetch returns no houses, so the final check sees the empty-list message.
        server.put(LIST, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":{\"houseList\":[],\"totalCount\":0}}");
        sent = choose(list, "区域", "海珠区");
        assertEquals("海珠区", sent.query.get("district"));
        assertEquals("海珠区", AppRun.texts(list.findViewById(R.id.ll_condition)).get(1));

        // 价格: 单价, 输入 3万-5万
        assertTrue(clickText(list.getWindow().getDecorView(), "价格"));
        AppRun.settle(200);
        // Switches the price panel to unit price; the range is then sent as unitPrices and
        // totalPrices stays empty.
        list.findViewById(R.id.ll_unit_price).performClick();
        ((EditText) list.findViewById(R.id.et_price_pre)).setText("30000");
        ((EditText) list.findViewById(R.id.et_price_end)).setText("50000");
        sent = confirm(list);
        assertEquals("30000-50000", sent.query.get("unitPrices"));
        assertEquals("", sent.query.get("totalPrices"));
        // Earlier choices are kept: the district still goes with the price filter.
        assertEquals("海珠区", sent.query.get("district"));

        // 更多: 物业类型和面积
        assertTrue(clickText(list.getWindow().getDecorView(), "更多"));
        AppRun.settle(200);
        assertTrue(clickText(list.getWindow().getDecorView(), "公寓"));
        assertTrue(clickText(list.getWindow().getDecorView(), "90-140㎡"));
        sent = confirm(list);
        assertEquals("公寓", sent.query.get("propertyType"));
        assertEquals("90-140", sent.query.get("houseAreas"));

        sent = choose(list, "排序", "佣金从高到低");
        assertEquals("commissionDesc", sent.query.get("sortType"));
        // Sorting keeps the price range chosen before.
        assertEquals("30000-50000", sent.query.get("unitPrices"));
        assertTrue(AppRun.texts(list).contains("没有找到相关的数据"));
    }

    /** Confirms the open condition panel and waits for the list to be fetched again. */
    private BackendStandIn.Request confirm(Activity a) throws Exception {
        int before = server.requests().size();
        a.findViewById(R.id.tv_confirm).performClick();
        return listFetchedAfter(before);
    }

    /** The list request the screen sent after the given number of requests. */
    private BackendStandIn.Request listFetchedAfter(int before) throws Exception {
        // One-element array so the lambda can set it; it ends up holding the last LIST request
        // after the first before requests, which assumes the request log only grows.
        BackendStandIn.Request[] sent = new BackendStandIn.Request[1];
        AppRun.waitFor(() -> {
            List<BackendStandIn.Request> all = server.requests();
            for (BackendStandIn.Request r : all.subList(before, all.size())) {
                if (r.path.equals(LIST)) {
                    sent[0] = r;
                }
            }
            return sent[0] != null;
        });
        return sent[0];
    }

    @Test
    public void searchesFromTheHomeSearchBarAndKeepsTheHistory() throws Exception {
        MainActivity main = HomeTest.openHome();
        View go = main.findViewById(R.id.tv_to_search);
        int[] at = new int[2];
        go.getLocationOnScreen(at);
        // The search bar is laid out and its button ends within the window width, not pushed off
        // screen.
        assertTrue(main.findViewById(R.id.ll_search_content).getWidth() > 0 && at[0] + go.getWidth() <= main.getWindow().getDecorView().getWidth());
        go.performClick();
        Intent next = AppRun.nextStarted(main);
        assertEquals(HouseSearchActivity.class.getName(), next.getComponent().getClassName());
        HouseSearchActivity search = AppRun.start(next);
        AppRun.waitFor(() -> AppRun.texts(search).contains("中海云麓公馆"));
        assertEquals("1", server.last("/ihkhome/app/house/getHotHouses.htm").query.get("cityId"));
        // The search box starts filled with 保利天汇.
        assertEquals("保利天汇", ((TextView) search.findViewById(R.id.editview_search)).getText().toString());
        assertTrue(search.findViewById(R.id.editview_search).isShown());

        ((EditText) search.findViewById(R.id.editview_search)).setText("天悦");
        // Typing alone, with no confirm, triggers the fuzzy search by house_name; saleSatus is the
        // parameter name as sent.
        AppRun.waitFor(() -> "天悦".equals(server.last(BLURRY).query.get("house_name")));
        AppRun.waitFor(() -> AppRun.texts(search).contains("广州市海珠区滨江东路268号"));
        BackendStandIn.Request blurry = server.last(BLURRY);
        assertEquals("天悦", blurry.query.get("house_name"));
        assertEquals("now", blurry.query.get("saleSatus"));
        assertEquals("NOW_PUSH", blurry.query.get("moduleType"));

        search.findViewById(R.id.tv_search_view_item).performClick();
        Intent results = AppRun.nextStarted(search);
        assertEquals(HouseProjectSearchListActivity.class.getName(), results.getComponent().getClassName());
        HouseProjectSearchListActivity list = AppRun.start(results);
        AppRun.waitFor(() -> AppRun.texts(list).contains("保利天汇") && "天悦".equals(server.last(LIST).query.get("content")));
        assertTrue(AppRun.texts(list).contains("“天悦”相关的楼盘"));
        assertEquals("天悦", server.last(LIST).query.get("content"));
        assertEquals("NOW_PUSH", server.last(LIST).query.get("moduleType"));

        // 清空输入: 搜索历史里有"天悦"
        search.findViewById(R.id.del).performClick();
        AppRun.settle(200);
        assertTrue(AppRun.texts(search).contains("天悦"));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        MainActivity main = HomeTest.openHome();
        main.findViewById(R.id.ll_search_content).performClick();
        HouseSearchActivity search = AppRun.start(AppRun.nextStarted(main));
        // Enter with an empty box must toast and start nothing.
        search.findViewById(R.id.editview_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(search.getString(R.string.QingShuRuSouSuoNaRong), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRun.nextStarted(search));
    }

    @Test
    public void noBlurryMatchHidesTheSuggestions() throws Exception {
        // data as an empty string instead of a list means no match.
        server.put(BLURRY, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":\"\"}");
        MainActivity main = HomeTest.openHome();
        main.findViewById(R.id.ll_search_content).performClick();
        HouseSearchActivity search = AppRun.start(AppRun.nextStarted(main));
        ((EditText) search.findViewById(R.id.editview_search)).setText("无此盘");
        AppRun.waitFor(() -> server.last(BLURRY) != null && "无此盘".equals(server.last(BLURRY).query.get("house_name")));
        // Let the answer be applied before checking the suggestions are gone.
        AppRun.settle(200);
        assertEquals(View.GONE, search.findViewById(R.id.list_reasult).getVisibility());
    }
}
