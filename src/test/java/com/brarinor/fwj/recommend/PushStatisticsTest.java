package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PushStatisticsActivity;
import com.brarinor.fwj.activity.SelectPropertyActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.view.wheel.WheelView;

import fwjserver.BackendStandIn;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 已推荐客户统计 (PushStatisticsActivity): no screen of the app starts it (it is only declared in the manifest), so it is
 * opened with the plain intent it reads nothing from. Its figures are a page of the server loaded in its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStatisticsTest {
    /**
     * The project list that SelectPropertyActivity loads.
     */
    private static final String HOUSES = "/ihkhome/app/house/getMySearchableHouse.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // Robolectric's device clock starts at 1970; a device shows today (DateSelectView reads it via Time.setToNow)
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
    }

    private PushStatisticsActivity open(String roleType) throws Exception {
        // The role is stored before the activity starts. APP_IHK_DUTY shows the project picker,
        // and APP_PARTNERS_SALES shows the salesperson field instead.
        SharedPreferencesUtil.saveString(app, "roleType", roleType);
        return AppRun.start(new Intent(app, PushStatisticsActivity.class));
    }

    /** Picks a date on the DateSelectView the given date field opens: the year wheel one year back, or today as is. */
    private static void pickDate(Activity a, int field, boolean yearBack) {
        a.findViewById(field).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_date).getVisibility());
        if (yearBack) {
            WheelView years = a.findViewById(R.id.wheelView_year);
            // One step back on the year wheel gives the same month and day one year earlier.
            years.setCurrentItem(years.getCurrentItem() - 1);
        }
        a.findViewById(R.id.tv_date_confirm).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Uri loaded(Activity a) {
        // Null while the WebView has loaded nothing, which is how rejected queries are recognised.
        String url = shadowOf((WebView) a.findViewById(R.id.WebView_push)).getLastLoadedUrl();
        return url == null ? null : Uri.parse(url);
    }

    /** 选择楼盘 -> SelectPropertyActivity, where the user ticks both projects; its answer goes back to the screen. */
    private void pickProjects(PushStatisticsActivity statistics) throws Exception {
        server.put(HOUSES, CustomerManageTest.data(HOUSES));   // the stand-in's own answer (保利天汇, 越秀星汇)
        statistics.findViewById(R.id.select_project).performClick();
        Intent started = AppRun.nextStarted(statistics);
        assertEquals(SelectPropertyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("选择楼盘项目", started.getStringExtra("title"));
        // The picker is started by hand from the intent the screen asked for.
        Activity select = AppRun.start(started);
        AppRun.waitFor(() -> select.findViewById(R.id.lv) != null
                && ((ListView) select.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        ListView houses = select.findViewById(R.id.lv);
        AppRun.render(select.getWindow().getDecorView(), "push-statistics-projects");
        houses.getChildAt(0).findViewById(R.id.layout_item).performClick();
        houses.getChildAt(1).findViewById(R.id.layout_item).performClick();
        select.findViewById(R.id.propetylist_commit).performClick();
        // Robolectric doesn't carry results between activities, so the picker's result code and
        // intent are handed to the statistics screen here.
        shadowOf(statistics).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRun.settle(100);
    }

    @Test
    public void aDutyManagerCountsThePickedProjectsSinceAPickedDate() throws Exception {
        PushStatisticsActivity statistics = open("APP_IHK_DUTY");
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.LinearLayout_select_project).getVisibility());
        assertEquals(View.GONE, statistics.findViewById(R.id.sales_personnel).getVisibility());
        LocalDate today = LocalDate.now();
        // The default range ends today and starts 30 days earlier.
        assertEquals(today.toString(), text(statistics, R.id.time_right));
        assertEquals(today.minusDays(30).toString(), text(statistics, R.id.time_left));

        pickProjects(statistics);
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.layout_selected).getVisibility());
        assertTrue(AppRun.texts(statistics.findViewById(R.id.listview_selected)).toString(),
                AppRun.texts(statistics.findViewById(R.id.listview_selected)).contains("越秀星汇  x"));
        pickDate(statistics, R.id.time_left, true);
        assertEquals(today.minusYears(1).toString(), text(statistics, R.id.time_left));

        statistics.findViewById(R.id.button_exit).performClick();
        assertTrue(AppRun.show("push-statistics", statistics.getWindow().getDecorView()).contains("已推荐客户统计"));
        // A sent query hides the form and shows the result page.
        assertEquals(View.GONE, statistics.findViewById(R.id.layout_push).getVisibility());
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.layout_result).getVisibility());
        Uri sent = loaded(statistics);
        assertTrue(sent.toString(), sent.toString().startsWith(server.baseUrl()));
        assertEquals("/ihkhome/wap/statistics/rStatisticsForCustomer.htm", sent.getPath());
        assertEquals(today.minusYears(1).toString(), sent.getQueryParameter("startDate"));
        assertEquals(today.toString(), sent.getQueryParameter("endDate"));
        // The ids are comma-joined in the order the projects were ticked.
        assertEquals("1001,1002", sent.getQueryParameter("projectIds"));
        assertEquals(CustomerManageTest.ENCRYPT, sent.getQueryParameter("userEncrypt"));
    }

    @Test
    public void droppingAPickedProjectCountsAgainWithoutIt() throws Exception {
        PushStatisticsActivity statistics = open("APP_IHK_DUTY");
        pickProjects(statistics);
        AppRun.render(statistics.getWindow().getDecorView(), "push-statistics-picked");
        ListView picked = statistics.findViewById(R.id.listview_selected);
        // Dropping a project reloads at once with the remaining id, without pressing the query
        // button.
        picked.getChildAt(0).findViewById(R.id.tv1).performClick();   // 保利天汇  x
        assertEquals("1002", loaded(statistics).getQueryParameter("projectIds"));
        assertEquals(1, picked.getAdapter().getCount());
    }

    @Test
    public void aDutyManagerMustPickAProject() throws Exception {
        PushStatisticsActivity statistics = open("APP_IHK_DUTY");
        statistics.findViewById(R.id.button_exit).performClick();
        assertEquals("请选择楼盘！", ShadowToast.getTextOfLatestToast());
        // The query is refused without loading anything.
        assertEquals(null, loaded(statistics));
    }

    @Test
    public void aBrokerCountsAllHisPartnersByName() throws Exception {
        PushStatisticsActivity statistics = open("APP_PARTNERS_SALES");
        assertEquals(View.GONE, statistics.findViewById(R.id.LinearLayout_select_project).getVisibility());
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.sales_personnel).getVisibility());
        ((EditText) statistics.findViewById(R.id.et_name)).setText("张三");
        ((CheckBox) statistics.findViewById(R.id.select_true)).setChecked(true);
        // Checking select_true disables the name field, yet the name typed before is still sent as
        // realName next to checkAll 1.
        assertTrue(!statistics.findViewById(R.id.et_name).isEnabled());
        statistics.findViewById(R.id.button_exit).performClick();
        Uri sent = loaded(statistics);
        assertEquals("/ihkhome/wap/statistics/morePartnerData.htm", sent.getPath());
        assertEquals("1", sent.getQueryParameter("checkAll"));
        assertEquals("张三", sent.getQueryParameter("realName"));
        assertEquals(LocalDate.now().minusDays(30).toString(), sent.getQueryParameter("startDate"));
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.layout_search).getVisibility());
    }

    @Test
    public void theStartMayNotComeAfterTheEnd() throws Exception {
        PushStatisticsActivity statistics = open("APP_PARTNERS_SALES");
        // The end moves a year back, so the default start, 30 days back, now lies after it.
        pickDate(statistics, R.id.time_right, true);
        assertEquals(LocalDate.now().minusYears(1).toString(), text(statistics, R.id.time_right));
        statistics.findViewById(R.id.button_exit).performClick();
        assertEquals("起始日期必须小于结束日期！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, loaded(statistics));
    }

    @Test
    public void theStartMayNotBeTheEnd() throws Exception {
        PushStatisticsActivity statistics = open("APP_PARTNERS_SALES");
        // Confirming the picker unchanged sets the start to today, the same as the default end.
        // That gets its own message, separate from a start after the end.
        pickDate(statistics, R.id.time_left, false);   // 今天
        statistics.findViewById(R.id.button_exit).performClick();
        assertEquals("起始日期不能等于结束日期！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, loaded(statistics));
    }

    @Test
    public void pullingTheResultsDownShowsTheQueryAgain() throws Exception {
        PushStatisticsActivity statistics = open("APP_PARTNERS_SALES");
        statistics.findViewById(R.id.button_exit).performClick();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = statistics.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        // The pull gesture isn't simulated. The refresh listener is read from SwipeRefreshLayout's
        // private field mListener, so this is tied to that field name.
        java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh hides the results and brings the query form back.
        assertEquals(View.GONE, statistics.findViewById(R.id.layout_search).getVisibility());
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.layout_push).getVisibility());
    }
}
