package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerStatisticsActivity;
import com.brarinor.fwj.activity.StatisticsDetailActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 客户统计 (CustomerStatisticsActivity from the "me" menu's customerCount) and its detail (StatisticsDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static final String BY_PROJECT = "/ihkhome/app/customerCount/getStatementByProject.htm";
    private static final String BY_USER = "/ihkhome/app/customerCount/getStatementByUser.htm";
    private static final String PROJECT_DETAIL = "/ihkhome/app/customerCount/projectAchievementDetail.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** MyCallBack "customerCount" starts it with a plain intent; a duty manager (APP_IHK_DUTY) sees all three tabs. */
    private CustomerStatisticsActivity open(String roleType) throws Exception {
        SharedPreferencesUtil.saveString(app, "roleType", roleType);
        CustomerStatisticsActivity statistics = AppRun.start(new Intent(app, CustomerStatisticsActivity.class));
        ListView rows = list(statistics.findViewById(R.id.refreshLayout_project));
        // Done only when the project rows and the project list request are both in. The settle
        // lets the other tabs' requests finish.
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1
                && server.last("/ihkhome/app/customerCount/getProjectsByUser.htm") != null);
        AppRun.settle(200);
        return statistics;
    }

    /**
     * Returns the first ListView among the refresh layout's direct children. It fails the test if
     * there is none.
     */
    static ListView list(View refresh) {
        ViewGroup group = (ViewGroup) refresh;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /**
     * Rows are laid-out child views, not adapter items, so the window is rendered first or
     * getChildAt returns null.
     */
    private static View row(Activity a, View refresh, int position) throws Exception {
        AppRun.render(a.getWindow().getDecorView(), "statistics");
        return list(refresh).getChildAt(position);
    }

    @Test
    public void showsTheProjectsAndOpensOnesDetail() throws Exception {
        CustomerStatisticsActivity statistics = open("APP_IHK_DUTY");
        List<String> shown = AppRun.show("customer-statistics", statistics.getWindow().getDecorView());
        // The name and its four counts must appear in this order, next to each other, in the shown
        // texts.
        assertTrue(shown.toString(), String.join("|", shown).contains("保利天汇|30|25|12|4"));
        assertEquals("1", server.last(BY_PROJECT).query.get("page"));
        assertEquals(CustomerManageTest.ENCRYPT, server.last(BY_PROJECT).query.get("userEncrypt"));
        assertTrue(server.last("/ihkhome/app/customerCount/getStatementByCompany.htm") != null);
        assertTrue(server.last(BY_USER) != null);

        // Row 1 is the one whose detail must open project 1001.
        row(statistics, statistics.findViewById(R.id.refreshLayout_project), 1).findViewById(R.id.tv_name).performClick();
        Intent started = AppRun.nextStarted(statistics);
        assertEquals(StatisticsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("linkProjectInfoId"));

        StatisticsDetailActivity detail = AppRun.start(started);
        ListView details = list(detail.findViewById(R.id.refreshLayout_statistics));
        AppRun.waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() > 1);
        List<String> detailShown = AppRun.show("statistics-detail", detail.getWindow().getDecorView());
        assertTrue(detailShown.toString(), detailShown.contains("【保利天汇】业绩统计"));
        assertTrue(detailShown.contains("陈小姐(136****8888)"));
        BackendStandIn.Request sent = server.last(PROJECT_DETAIL);
        assertEquals("1001", sent.query.get("linkProjectInfoId"));
        assertEquals("1", sent.query.get("page"));
    }

    @Test
    public void searchesAProjectPickedFromItsList() throws Exception {
        CustomerStatisticsActivity statistics = open("APP_IHK_DUTY");
        View search = statistics.findViewById(R.id.css_project);   // 搜索栏一开始就展开着
        assertEquals(View.VISIBLE, search.getVisibility());
        search.findViewById(R.id.et_project).performClick();
        ListView projects = statistics.findViewById(R.id.lv_project_list);
        AppRun.waitFor(() -> statistics.findViewById(R.id.rel_project_list).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.rel_project_list).getVisibility());
        AppRun.render(statistics.getWindow().getDecorView(), "statistics-projects");
        // Children in order: 全部, 保利天汇, 越秀天悦江湾.
        projects.getChildAt(2).findViewById(R.id.tv_name).performClick();   // 全部, 保利天汇, 越秀天悦江湾
        assertEquals("越秀天悦江湾", ((TextView) search.findViewById(R.id.et_project)).getText().toString());

        BackendStandIn.Request before = server.last(BY_PROJECT);
        search.findViewById(R.id.view_search).performClick();
        // Compared by identity, so any new request counts as the search being sent.
        AppRun.waitFor(() -> server.last(BY_PROJECT) != before);
        assertEquals("越秀天悦江湾", server.last(BY_PROJECT).query.get("houseName"));
    }

    @Test
    public void searchesAReferrerAndOpensHisDetail() throws Exception {
        CustomerStatisticsActivity statistics = open("APP_IHK_DUTY");
        statistics.findViewById(R.id.tv_title_people).performClick();
        View search = statistics.findViewById(R.id.css_people);
        ((EditText) search.findViewById(R.id.et_people)).setText("张三");
        BackendStandIn.Request before = server.last(BY_USER);
        search.findViewById(R.id.view_search).performClick();
        AppRun.waitFor(() -> server.last(BY_USER) != before);
        AppRun.settle(200);
        assertEquals("张三", server.last(BY_USER).query.get("recommendUserName"));

        row(statistics, statistics.findViewById(R.id.refreshLayout_people), 1).findViewById(R.id.tv_name).performClick();
        Intent started = AppRun.nextStarted(statistics);
        // Opening a referrer's detail passes its id, personal view type and the searched name.
        assertEquals("type_10086", started.getStringExtra("recommendUserId"));
        assertEquals(StatisticsDetailActivity.ViewTypePerseonal, started.getIntExtra("currentViewType", 0));
        assertEquals("张三", started.getBundleExtra("params").getString("referrer"));
    }

    @Test
    public void aProjectSearchWithoutResultsSaysSo() throws Exception {
        server.put(BY_PROJECT, "{\"result\":\"10000\",\"msg\":\"\",\"data\":{\"timestamp\":\"1\",\"total\":0,\"statements\":null}}");
        try {
            SharedPreferencesUtil.saveString(app, "roleType", "APP_IHK_DUTY");
            // Started by hand because open() waits for more than one row, which an empty answer
            // never gives.
            CustomerStatisticsActivity statistics = AppRun.start(new Intent(app, CustomerStatisticsActivity.class));
            AppRun.waitFor(() -> statistics.findViewById(R.id.ll_empty_project).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, statistics.findViewById(R.id.ll_empty_project).getVisibility());
            assertEquals(View.GONE, statistics.findViewById(R.id.ll_project_result).getVisibility());
        } finally {
            // Puts back the file answer for later tests.
            server.put(BY_PROJECT, CustomerManageTest.data(BY_PROJECT));
        }
    }

    @Test
    public void aProjectSalesPersonSeesNoCompanyTab() throws Exception {
        CustomerStatisticsActivity statistics = open("APP_IHK_SALES");
        assertEquals(View.GONE, statistics.findViewById(R.id.ll_title_company).getVisibility());
        // The company tab is hidden, yet the screen stays open for this role.
        assertTrue(!statistics.isFinishing());
    }

    @Test
    public void anOrdinaryBrokerMayNotOpenIt() throws Exception {
        SharedPreferencesUtil.saveString(app, "roleType", "APP_PARTNERS_SALES");
        CustomerStatisticsActivity statistics = AppRun.start(new Intent(app, CustomerStatisticsActivity.class));
        // This role is turned away as soon as the activity starts.
        assertTrue(statistics.isFinishing());
    }

    /** The detail of a project as the statistics list opens it. */
    private StatisticsDetailActivity projectDetail() throws Exception {
        android.os.Bundle params = new android.os.Bundle();
        // All nine filter keys are present, each as an empty string rather than absent.
        for (String key : new String[] {"projectName", "companyName", "referrer", "recommendPreDate", "recommendEndDate",
                "visitPreDate", "visitEndDate", "dealPreDate", "dealEndDate"}) {
            params.putString(key, "");
        }
        StatisticsDetailActivity detail = AppRun.start(new Intent(app, StatisticsDetailActivity.class)
                .putExtra("currentViewType", StatisticsDetailActivity.ViewTypeProject)
                .putExtra("linkProjectInfoId", "1001").putExtra("title", "保利天汇").putExtra("params", params));
        // Waits for the detail, company and status requests, then settles so their lists are
        // filled.
        AppRun.waitFor(() -> server.last(PROJECT_DETAIL) != null
                && server.last("/ihkhome/app/customerCount/getCompanysByUser.htm") != null
                && server.last("/ihkhome/app/customerCount/getRecommendStatus.htm") != null);
        AppRun.settle(300);
        return detail;
    }

    @Test
    public void theDetailFiltersByCompanyStatusAndKeyword() throws Exception {
        StatisticsDetailActivity detail = projectDetail();
        detail.findViewById(R.id.btn_search_control).performClick();
        detail.findViewById(R.id.ll_project_name).performClick();   // 公司名称的列表
        ListView companies = detail.findViewById(R.id.list_project_names);
        AppRun.render(detail.getWindow().getDecorView(), "statistics-detail-companies");
        assertTrue(AppRun.texts(companies).toString(), AppRun.texts(companies).contains("天河分公司"));
        // Position 2, after the leading entries, is 天河分公司.
        companies.performItemClick(companies.getChildAt(2), 2, 2);
        assertEquals("天河分公司", ((TextView) detail.findViewById(R.id.et_projectname)).getText().toString());

        detail.findViewById(R.id.ll_push_status).performClick();   // 推荐状态的列表
        ListView states = detail.findViewById(R.id.list_push_names);
        AppRun.render(detail.getWindow().getDecorView(), "statistics-detail-states");
        states.performItemClick(states.getChildAt(2), 2, 2);   // 全部, 成功报备, 已到访
        assertEquals("已到访", ((TextView) detail.findViewById(R.id.et_push_state)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_keywork)).setText("陈");
        BackendStandIn.Request before = server.last(PROJECT_DETAIL);
        detail.findViewById(R.id.btn_search).performClick();
        AppRun.waitFor(() -> server.last(PROJECT_DETAIL) != before);
        BackendStandIn.Request sent = server.last(PROJECT_DETAIL);
        assertEquals("天河分公司", sent.query.get("companyName"));
        // The chosen label 已到访 is sent as its code, not its text.
        assertEquals("YET_AFFIRM", sent.query.get("recommendStatus"));
        assertEquals("陈", sent.query.get("keyWord"));
    }

    @Test
    public void aDetailWithoutRecommendationsSaysSo() throws Exception {
        server.put(PROJECT_DETAIL, "{\"result\":\"10000\",\"msg\":\"\",\"data\":{\"timestamp\":\"1\",\"total\":0,\"details\":[]}}");
        try {
            StatisticsDetailActivity detail = projectDetail();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_nodata).getVisibility());
            assertEquals(View.GONE, detail.findViewById(R.id.refreshLayout_statistics).getVisibility());
        } finally {
            server.put(PROJECT_DETAIL, CustomerManageTest.data(PROJECT_DETAIL));
        }
    }
    /** The projects a user may search (getMySearchableHouse, shared with the report screens: answered here). */
    private static final String HOUSES = "/ihkhome/app/house/getMySearchableHouse.htm";
    private static final String HOUSES_ANSWER = "{\"result\":10000,\"msg\":\"查询成功\",\"data\":["
            + "{\"cityId\":\"1\",\"houseName\":\"保利天汇\",\"linkProjectInfoId\":1001,\"id\":1001},"
            + "{\"cityId\":\"1\",\"houseName\":\"越秀天悦江湾\",\"linkProjectInfoId\":1002,\"id\":1002}]}";

    private Activity selectProperty() throws Exception {
        // Answered on every call, so each test gets the two projects fresh.
        server.put(HOUSES, HOUSES_ANSWER);
        Activity select = AppRun.start(new Intent(app, com.brarinor.fwj.activity.SelectPropertyActivity.class)
                .putExtra("title", "选择楼盘项目"));
        // Waits until both served projects are in the list.
        AppRun.waitFor(() -> select.findViewById(R.id.lv) != null
                && ((ListView) select.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        return select;
    }

    /** PushStatisticsActivity's 选择楼盘 starts it for a result; its picks come back as "datas". */
    @Test
    public void picksTheProjectsToCount() throws Exception {
        Activity select = selectProperty();
        assertEquals(CustomerManageTest.ENCRYPT, server.last(HOUSES).query.get("userEncrypt"));
        ListView houses = select.findViewById(R.id.lv);
        List<String> shown = AppRun.show("select-property", select.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("保利天汇"));
        houses.getChildAt(0).findViewById(R.id.layout_item).performClick();
        select.findViewById(R.id.propetylist_commit).performClick();
        // The screen reports success with result code 200, not RESULT_OK.
        assertEquals(200, org.robolectric.Shadows.shadowOf(select).getResultCode());
        // The picks come back as a Serializable list of SearchHouse_Info.Data, one per selected
        // row.
        List<?> picked = (List<?>) org.robolectric.Shadows.shadowOf(select).getResultIntent().getSerializableExtra("datas");
        assertEquals(1, picked.size());
        assertEquals(1001, ((com.brarinor.fwj.bean.SearchHouse_Info.Data) picked.get(0)).linkProjectInfoId);
    }

    @Test
    public void pickingProjectsNeedsOne() throws Exception {
        Activity select = selectProperty();
        // Confirming with nothing selected only shows the toast.
        select.findViewById(R.id.propetylist_commit).performClick();
        assertEquals("还没有选择项目哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProjectSearchNeedsAName() throws Exception {
        Activity select = selectProperty();
        select.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入项目名", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectsAreSearchedByName() throws Exception {
        Activity select = selectProperty();
        ((EditText) select.findViewById(R.id.edt_name)).setText("越秀");
        select.findViewById(R.id.btn_search).performClick();
        ListView houses = select.findViewById(R.id.lv);
        // Checked right after the click with no wait. Only 越秀天悦江湾 contains "越秀".
        assertEquals(1, houses.getAdapter().getCount());
        AppRun.render(select.getWindow().getDecorView(), "select-property-search");
        assertTrue(AppRun.texts(houses).contains("越秀天悦江湾"));
    }
}
