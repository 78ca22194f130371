package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.activity.StoreFollowHistoryActivity;

import fwjserver.BackendStandIn;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 门店跟进历史 (StoreFollowHistoryActivity, from the store details' calendar icon). */
@RunWith(RobolectricTestRunner.class)
public class StoreFollowHistoryTest {
    /**
     * Tests replace this path's answer with server.put. After each test the data file's answer is
     * put back, so a replaced answer does not carry into the next test.
     */
    static final String FOLLOW = "/ihkhome/app/channelWorkbench/storeMaintain/getFollowLogPage.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        // Runs after every test, including failed ones, so the next test starts from the data
        // file's follow log.
        StoreMapTest.restore(server, FOLLOW);
    }

    /** 跟进历史, opened from the details of store S1001 as a user does */
    private StoreFollowHistoryActivity openHistory() throws Exception {
        StoreDetailActivity details = StoreDetailTest.openDetails(app, "S1001");
        details.findViewById(R.id.iv_right_icon).performClick();
        // Counted after the click but before the page starts. Waiting for the count to grow then
        // catches the history page's own first query, not the details page's.
        int before = server.requests().size();
        StoreFollowHistoryActivity h = AppRun.start(AppRun.nextStarted(details));
        // waitFor only shows that the query was sent. settle gives the answer time to reach the
        // views before anything is read.
        AppRun.waitFor(() -> server.requests().size() > before);
        AppRun.settle(300);
        return h;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMaintenancesAndClockInsOfTheLastHalfYear() throws Exception {
        StoreFollowHistoryActivity h = openHistory();
        // The expected range runs from six calendar months before today up to today, in
        // yyyy-MM-dd. It is computed when the test runs, so it must match what the page computes
        // on the same clock. Calendar clamps the day, so a 31st six months back becomes the last
        // day of a shorter month.
        Calendar today = Calendar.getInstance();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        String end = ymd.format(today.getTime());
        today.add(Calendar.MONTH, -6);
        String start = ymd.format(today.getTime());
        BackendStandIn.Request sent = server.last(FOLLOW);
        assertEquals("S1001", sent.query.get("storeId"));
        // The first query asks for page 1 with ten rows.
        assertEquals("1", sent.query.get("page"));
        assertEquals("10", sent.query.get("pageSize"));
        assertEquals(start, sent.query.get("startTime"));
        assertEquals(end, sent.query.get("endTime"));

        assertEquals("门店跟进历史", text(h, R.id.tv_title));
        // tv_time shows both ends of the query's range, joined by 至.
        assertEquals(start + "至" + end, text(h, R.id.tv_time));
        assertEquals("天河北好房门店", text(h, R.id.tv_store_name));
        assertEquals(View.GONE, h.findViewById(R.id.rel_empty_v3).getVisibility());
        RecyclerView rv = h.findViewById(R.id.rv);
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() > 0));
        View maintenance = rv.getChildAt(0);
        List<String> m = AppRun.texts(maintenance);
        assertTrue(m.toString(), m.containsAll(List.of("张三（13800138000）", "2026-12-09 15:20", "到店拜访", "介绍项目", "派发物料", "向店长介绍了新楼盘")));
        assertEquals(View.VISIBLE, maintenance.findViewById(R.id.ll_history_pic).getVisibility());
        assertEquals(View.GONE, maintenance.findViewById(R.id.ll_store_pic).getVisibility());
        rv.scrollToPosition(1);   // 往下滑到打卡记录
        // The second row may not be laid out until the scroll is processed, so its holder is
        // waited for rather than read at once.
        assertTrue(AppRun.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null));
        List<String> c = AppRun.texts(rv.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(c.toString(), c.containsAll(List.of("张三（13800138000）", "2026-12-10 10:15", "门店打卡", "2026-12-10 10:15:00")));

        h.findViewById(R.id.iv_store_details).performClick();
        Intent details = AppRun.nextStarted(h);
        assertEquals(StoreDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("S1001", details.getStringExtra("storeId"));
    }

    @Test
    public void anOtherWayOfFollowingUpShowsWhatItWas() throws Exception {
        // A 其他 way is shown as the way followed by followContent in parentheses. An empty content
        // and empty picture lists must hide tv_follow_content and ll_history_pic.
        server.put(FOLLOW, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":{\"storeName\":\"天河北好房门店\",\"rows\":[{\"type\":1,"
                + "\"name\":\"张三\",\"phone\":\"13800138000\",\"followTime\":\"2026-12-09 15:20\",\"followType\":\"其他\","
                + "\"followContent\":\"店庆活动\",\"followSituationList\":[],\"content\":\"\",\"storeImgList\":[]}]}}");
        StoreFollowHistoryActivity h = openHistory();
        RecyclerView rv = h.findViewById(R.id.rv);
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() == 1));
        assertTrue(AppRun.texts(rv).contains("其他（店庆活动）"));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tv_follow_content).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.ll_history_pic).getVisibility());
    }

    @Test
    public void noFollowUpsShowTheEmptyPage() throws Exception {
        // An answer with no rows shows rel_empty_v3 instead of the list.
        server.put(FOLLOW, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":{\"storeName\":\"天河北好房门店\",\"rows\":[]}}");
        StoreFollowHistoryActivity h = openHistory();
        assertEquals(View.VISIBLE, h.findViewById(R.id.rel_empty_v3).getVisibility());
    }

    /** 选择时间: the date dialog, a start and an end date picked on its wheel, confirmed */
    private void pickDates(StoreFollowHistoryActivity h, int[] start, int[] end) {
        h.findViewById(R.id.ll_select_date).performClick();
        DatePicker picker = h.findViewById(R.id.date_picker);
        // DatePicker months run from 0, while the arrays hold months from 1, so month 9 is passed
        // as 8.
        picker.updateDate(start[0], start[1] - 1, start[2]);
        // Tapping tv_end_date turns the same picker over to the end date, so the second updateDate
        // sets the end.
        h.findViewById(R.id.tv_end_date).performClick();
        picker.updateDate(end[0], end[1] - 1, end[2]);
        h.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void otherDatesAskAgain() throws Exception {
        StoreFollowHistoryActivity h = openHistory();
        // Counted after the page has opened, so only the re-query for the new range makes the
        // count grow.
        int before = server.requests().size();
        pickDates(h, new int[] {2026, 9, 1}, new int[] {2026, 11, 30});
        assertTrue(AppRun.waitFor(() -> server.requests().size() > before));
        BackendStandIn.Request sent = server.last(FOLLOW);
        assertEquals("2026-09-01", sent.query.get("startTime"));
        assertEquals("2026-11-30", sent.query.get("endTime"));
        assertEquals("2026-09-01至2026-11-30", text(h, R.id.tv_time));
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        StoreFollowHistoryActivity h = openHistory();
        int before = server.requests().size();
        pickDates(h, new int[] {2026, 11, 30}, new int[] {2026, 9, 1});
        // Nothing should be sent, so there is nothing to wait for. A fixed pause, then the request
        // count must be unchanged.
        AppRun.settle(200);
        assertEquals(app.getString(R.string.w_date_range_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
    }
}
