package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseProjectListActivity;

import fwjserver.BackendStandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 项目列表: 首页"查看更多"打开 HouseProjectListActivity, 按区域、价格、排序筛选。 */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    static final String LIST = "/ihkhome/app/house/gethouselistV146.htm";
    static final String CONDITION = "/ihkhome/fwjwapproperty/getConditionByCityId.htm";
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        HomeTest.launched(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        HomeTest.restore(server, LIST);
    }

    /** Clicks the visible view showing the text (or its nearest clickable parent). */
    static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    private HouseProjectListActivity openListFromHome() throws Exception {
        MainActivity main = HomeTest.openHome();
        main.findViewById(R.id.ll_more_pros).performClick();
        Intent next = AppRun.nextStarted(main);
        assertEquals(HouseProjectListActivity.class.getName(), next.getComponent().getClassName());
        HouseProjectListActivity list = AppRun.start(next);
        AppRun.waitFor(() -> texts(list).contains("中海云麓公馆"));
        return list;
    }

    /** Picks a condition's option and waits for the list to be fetched again. */
    private BackendStandIn.Request choose(Activity a, String condition, String option) throws Exception {
        int before = server.requests().size();
        assertTrue(clickText(a.getWindow().getDecorView(), condition));
        AppRun.settle(200);
        assertTrue(clickText(a.getWindow().getDecorView(), option));
        AppRun.waitFor(() -> server.requests().size() > before && server.last(LIST) != null);
        return server.last(LIST);
    }

    @Test
    public void listsTheProjectsAndFiltersThemByDistrictPriceAndSort() throws Exception {
        HouseProjectListActivity list = openListFromHome();
        System.out.println(texts(list));
        BackendStandIn.Request condition = server.last(CONDITION);
        assertEquals("CHINA_HOUSE", condition.query.get("countryType"));
        assertEquals("0", condition.query.get("needOversea"));
        BackendStandIn.Request sent = server.last(LIST);
        assertEquals("INDEX_HOT_LIST", sent.query.get("moduleType"));
        assertEquals("1", sent.query.get("page"));
        assertEquals("10", sent.query.get("pageSize"));
        assertTrue(texts(list).containsAll(Arrays.asList("热门项目榜", "保利天汇", "越秀天悦江湾", "约45000元/㎡")));

        server.put(LIST, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":{\"houseList\":[],\"totalCount\":0}}");
        sent = choose(list, "区域", "海珠区");
        assertEquals("海珠区", sent.query.get("district"));
        System.out.println(texts(list));

        assertTrue(clickText(list.getWindow().getDecorView(), "价格"));
        AppRun.settle(200);
        ((EditText) list.findViewById(R.id.et_price_pre)).setText("30000");
        ((EditText) list.findViewById(R.id.et_price_end)).setText("50000");
        int before = server.requests().size();
        list.findViewById(R.id.tv_confirm).performClick();
        AppRun.waitFor(() -> server.requests().size() > before);
        sent = server.last(LIST);
        System.out.println(sent.query);
        assertEquals("海珠区", sent.query.get("district"));

        sent = choose(list, "排序", "佣金从高到低");
        assertEquals("commissionDesc", sent.query.get("sortType"));
        System.out.println(texts(list));
    }
}
