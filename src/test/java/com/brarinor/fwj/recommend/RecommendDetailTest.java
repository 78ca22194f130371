package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.DeveloperProgressActivity;
import com.brarinor.fwj.activity.RecommendDetailActivity;
import com.brarinor.fwj.activity.RecommendStateActivity;
import com.brarinor.fwj.activity.RecommendStatusActivity;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 推荐详情 (RecommendDetailActivity, as CustomerManageActivity opens it) and the status timelines. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDetailTest {
    /**
     * The detail of one recommendation.
     */
    static final String DETAIL = "/ihkhome/app/LinkProjectInfo/getCusProjectInfo.htm";
    /**
     * The status timeline of one recommendation.
     */
    static final String LOG = "/ihkhome/app/LinkProjectInfo/getCusProjectLog.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Null when the view doesn't exist, as on the empty page.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** 查看详情 from CustomerManageActivity's list. */
    private RecommendDetailActivity openDetail() throws Exception {
        // These are the extras CustomerManageActivity passes.
        RecommendDetailActivity detail = AppRun.start(new Intent(app, RecommendDetailActivity.class)
                .putExtra("linkCustomerProjectId", "5001").putExtra("title", "保利天汇"));
        // The customer's name appears only once the detail response has been applied.
        AppRun.waitFor(() -> "李四".equals(text(detail, R.id.tv_coustomer_name)));
        return detail;
    }

    private static String reread(String path) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + path + ".json")), "UTF-8");
    }

    @Test
    public void showsTheRecommendationAndItsStatusTimeline() throws Exception {
        RecommendDetailActivity detail = openDetail();
        BackendStandIn.Request sent = server.last(DETAIL);
        assertEquals("5001", sent.query.get("linkCustomerProjectId"));
        assertEquals("DIRECT", sent.query.get("enterType"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
        assertEquals("保利天汇", text(detail, R.id.tv_project_name));
        // The detail shows the phone masked.
        assertEquals("139****5678", text(detail, R.id.tv_coustomer_telephone));
        assertEquals(app.getString(R.string.Nan), text(detail, R.id.tv_coustomer_sex));
        assertEquals(app.getString(R.string.ZhiJieTuiJian), text(detail, R.id.tv_recommend_way));
        assertEquals("赵销售", text(detail, R.id.tv_sell_name));
        assertEquals("刘拓展", text(detail, R.id.tv_expand_name));
        // 待审核(step 10): 无效 / 成功报备
        assertEquals(app.getString(R.string.WuXiao), text(detail, R.id.btn_double_button1));
        assertEquals(app.getString(R.string.ChengGongBaoBei), text(detail, R.id.btn_double_button2));

        detail.findViewById(R.id.rly_recommed_state).performClick();
        Intent next = AppRun.nextStarted(detail);
        assertEquals(RecommendStateActivity.class.getName(), next.getComponent().getClassName());
        RecommendStateActivity state = AppRun.start(next);
        AppRun.waitFor(() -> state.findViewById(R.id.MyListView) != null && ((ListView) state.findViewById(R.id.MyListView)).getAdapter() != null);
        assertEquals("5001", server.last(LOG).query.get("linkCustomerProjectId"));
        assertEquals("李四(139****5678)", text(state, R.id.tv_coustomer_name));
        ListView log = state.findViewById(R.id.MyListView);
        assertEquals(2, log.getAdapter().getCount());
        // getView builds the row directly, independent of scrolling. Entry 0 is the newest.
        String newest = String.join(" | ", AppRun.texts(log.getAdapter().getView(0, null, log)));
        assertTrue(newest, newest.contains("成功报备") && newest.contains("赵销售") && newest.contains("2026-12-10 10:05"));
    }

    @Test
    public void aTimelineWithoutEntriesSaysSo() throws Exception {
        // With (?s) and a greedy .*, the match runs to the last ] in the file. This only empties
        // the log while its array closes at that last ].
        server.put(LOG, reread(LOG).replaceAll("(?s)\"log\": \\[.*\\]", "\"log\": []"));
        try {
            RecommendStateActivity state = AppRun.start(new Intent(app, RecommendStateActivity.class).putExtra("linkCustomerProjectId", "5001"));
            // The empty timeline is reported only by a toast.
            AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.ZanWeiHuoQuDaoGaiXiangMuDeZhuangTaiXiangXi), ShadowToast.getTextOfLatestToast());
            assertEquals("李四(139****5678)", text(state, R.id.tv_coustomer_name));
        } finally {
            server.put(LOG, reread(LOG));
        }
    }

    @Test
    public void aRecommendationTheServerDoesNotKnowShowsTheEmptyPage() throws Exception {
        // An error result leaves the page without the detail layout, so tv_coustomer_name is not
        // found.
        server.put(DETAIL, "{\"result\":10001,\"msg\":\"推荐不存在\",\"data\":\"\"}");
        try {
            RecommendDetailActivity detail = AppRun.start(new Intent(app, RecommendDetailActivity.class)
                    .putExtra("linkCustomerProjectId", "5009").putExtra("title", ""));
            // A fixed settle, since there is no view to wait for.
            AppRun.settle(1000);
            assertEquals(null, detail.findViewById(R.id.tv_coustomer_name));
        } finally {
            server.put(DETAIL, reread(DETAIL));
        }
    }

    @Test
    public void showsTheDevelopersProgress() throws Exception {
        RecommendDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_developers_progress_status).performClick();
        Intent next = AppRun.nextStarted(detail);
        assertEquals(DeveloperProgressActivity.class.getName(), next.getComponent().getClassName());
        // 7001 is the developer-progress id from the detail answer.
        assertEquals("7001", next.getStringExtra("id"));

        DeveloperProgressActivity progress = AppRun.start(next);
        AppRun.waitFor(() -> "保利天汇".equals(text(progress, R.id.tv_project_name)));
        assertEquals("7001", server.last("/ihkhome/app/LinkProjectInfo/getDeveloperStatusDetail.htm").query.get("linkDeveloperProgressId"));
        assertEquals("李四", text(progress, R.id.tv_customer_name));
        // Name and phone share one field, separated by two spaces.
        assertEquals("张三  13800138000", text(progress, R.id.tv_time));
        assertEquals(View.GONE, progress.findViewById(R.id.image_phone).getVisibility());   // 隐号: 不能打电话
        ListView logs = progress.findViewById(R.id.MyListView);
        assertEquals(2, logs.getAdapter().getCount());
        assertTrue(AppRun.texts(logs.getAdapter().getView(0, null, logs)).contains("开发商已确认报备"));
    }

    @Test
    public void showsTheRecommendationStatusFromMyCustomers() throws Exception {
        // MyClientFragment's text_recommend_detail
        RecommendStatusActivity status = AppRun.start(new Intent(app, RecommendStatusActivity.class).putExtra("linkCustomerProjectId", "5001"));
        AppRun.waitFor(() -> text(status, R.id.text_houseName) != null && "保利天汇".equals(text(status, R.id.text_houseName)));
        assertEquals("5001", server.last("/ihkhome/app/customer/getRecommendDetail.htm").query.get("linkCustomerProjectId"));
        assertEquals(app.getString(R.string.KeHu) + "李四", text(status, R.id.text_customerName));
        assertEquals(app.getString(R.string.DianHua) + "13900135678", text(status, R.id.text_customerPhone));
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_icon).getVisibility());   // 全号: 可打电话发短信
        ListView logs = status.findViewById(R.id.lv_status_detail);
        assertEquals(2, logs.getAdapter().getCount());
        // Row 1 is the oldest entry, and it also shows the actual report time.
        String oldest = String.join(" | ", AppRun.texts(logs.getAdapter().getView(1, null, logs)));
        assertTrue(oldest, oldest.contains("提交报备") && oldest.contains("实际报备时间:2026-12-10 09:30:12"));
    }

    @Test
    public void changesTheExpansionStaffWithARemark() throws Exception {
        RecommendDetailActivity detail = openDetail();
        // 修改 is shown once the expansion-staff list has been loaded.
        AppRun.waitFor(() -> server.last("/ihkhome/app/expandStaff/getExpandStaffList.htm") != null);
        AppRun.settle(300);
        assertEquals("修改", text(detail, R.id.tv_expand_add));
        detail.findViewById(R.id.tv_expand_add).performClick();
        android.app.Dialog add = AppRun.topDialog();
        assertEquals("刘拓展", ((TextView) add.findViewById(R.id.tv_expand)).getText().toString());
        // Opens the staff picker on top of the change dialog.
        add.findViewById(R.id.tv_select).performClick();
        android.app.Dialog pick = AppRun.topDialog();
        androidx.recyclerview.widget.RecyclerView staff = pick.findViewById(R.id.rv);
        // The RecyclerView has children only after layout, so this waits for both rows.
        AppRun.waitFor(() -> staff.getChildCount() == 2);
        String second = String.join(" | ", AppRun.texts(staff.getChildAt(1)));
        assertTrue(second, second.contains("黄拓展(13600136002)"));
        staff.getChildAt(1).findViewById(R.id.ll_item).performClick();
        // Confirming writes the picked name back into the change dialog.
        pick.findViewById(R.id.tv_list_comfirm).performClick();
        assertEquals("黄拓展", ((TextView) add.findViewById(R.id.tv_expand)).getText().toString());

        ((TextView) add.findViewById(R.id.et_remark)).setText("已带看");
        add.findViewById(R.id.tv_comfirm).performClick();
        AppRun.waitFor(() -> "黄拓展".equals(text(detail, R.id.tv_expand_name)));
        BackendStandIn.Request sent = server.last("/ihkhome/app/expandStaff/updateExpandStaff.htm");
        assertEquals("5001", sent.query.get("linkCustomerProjectId"));
        assertEquals("8802", sent.query.get("expandStaffUserId"));
        assertEquals("已带看", sent.query.get("remark"));
        // A successful update also shows the new person's phone.
        assertEquals("13600136002", text(detail, R.id.tv_expand_phone));
    }
}
