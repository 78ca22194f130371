package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.DealCommisionLookupActivity;
import com.brarinor.fwj.activity.DealCommissionStatisticeActivity;
import com.brarinor.fwj.activity.DealCommissionStatisticeDetailActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 成交业绩统计 (MyCallBack dealAchiCount / teamAchiReport) → 详情 → 经纪人业绩. */
@RunWith(RobolectricTestRunner.class)
public class DealStatisticsTest {
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // DETAILS is declared below, but as a static constant it is already set when setUp runs.
        Wallet.dataAnswers(server, DETAILS);
    }

    private static final String DETAILS = "/ihkhome/app/achievementsCount/getDealAchievementsDetails.htm";

    @Test
    public void showsTheDealPerformanceItsDetailsAndOneBroker() throws Exception {
        Activity host = Wallet.host();
        // newInstance starts from the host. The recorded intent is then started by hand.
        DealCommissionStatisticeActivity.newInstance(host, DealCommissionStatisticeActivity.VIEW_TYPE_DEAL);
        DealCommissionStatisticeActivity stats = AppRun.start(AppRun.nextStarted(host));
        // The summary total is shown with thousands separators, e.g. 1280000 as "1,280,000".
        AppRun.waitFor(() -> "1,280,000".contentEquals(((TextView) stats.findViewById(R.id.tv_total_yeji)).getText()));
        List<String> texts = AppRun.texts(stats.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("成交业绩统计") && texts.contains("86,000") && texts.contains("天河公馆")
                && texts.contains("李四") && texts.contains("60,000元"));
        // The deal view asks for figures by broker.
        assertEquals("QUERY_BY_BROKER", server.last("/ihkhome/app/achievementsCount/getDealAchievementsCount.htm").query.get("queryType"));

        // 查看更多: 本月的经纪人业绩
        stats.findViewById(R.id.ll_more).performClick();
        Intent more = AppRun.nextStarted(stats);
        DealCommissionStatisticeDetailActivity detail = AppRun.start(more);
        TextView total = detail.findViewById(R.id.tv_total_commission);
        // The detail screen shows its total without separators: "86000", where the summary showed
        // "86,000".
        AppRun.waitFor(() -> "86000".contentEquals(total.getText()));
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_total_deal_house)).getText().toString());
        // The list must be laid out with a height before its rows can be clicked.
        assertTrue(detail.findViewById(R.id.lv_refresh).getHeight() > 0);
        BackendStandIn.Request sent = server.last(DETAILS);
        assertEquals("QUERY_BY_BROKER", sent.query.get("queryType"));
        // The month start the summary put in the intent is sent on unchanged.
        assertEquals(more.getStringExtra("dealDateStart"), sent.query.get("dealDateStart"));

        // 公司下拉: 选一家公司, 搜索
        detail.findViewById(R.id.iv_down).performClick();
        ListView companies = detail.findViewById(R.id.listview_company);
        AppRun.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        assertEquals(2, companies.getAdapter().getCount());
        // Position 1 is the second of the two companies.
        companies.performItemClick(null, 1, 1);
        EditText company = detail.findViewById(R.id.et_company);
        assertEquals("深圳安居地产代理有限公司", company.getText().toString());
        detail.findViewById(R.id.btn_start_search).performClick();
        // Searching sends the chosen company as companyName.
        AppRun.waitFor(() -> server.last(DETAILS).query.containsKey("companyName")
                && "深圳安居地产代理有限公司".equals(server.last(DETAILS).query.get("companyName")));
        assertEquals("深圳安居地产代理有限公司", server.last(DETAILS).query.get("companyName"));
        // Lets the list redraw from the new answer before row 0 is picked.
        AppRun.settle(300);

        // 点经纪人: 他的成交
        ListView rows = detail.findViewById(R.id.lv_refresh);
        // Row 0 is 李四, whose brokerId b101 the lookup request must carry.
        rows.performItemClick(null, 0, 0);
        DealCommisionLookupActivity lookup = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitFor(() -> "60,000".contentEquals(((TextView) lookup.findViewById(R.id.tv_total_commission)).getText()));
        List<String> shown = AppRun.show("wallet-deal-lookup", lookup.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("李四") && shown.contains("广州好房地产代理有限公司") && shown.contains("天河公馆") && shown.contains("30,000元"));
        assertEquals("b101", server.last("/ihkhome/app/achievementsCount/getAchievementsByBrokerOrProject.htm").query.get("brokerId"));
    }

    @Test
    public void showsNoDetailsWhenNothingWasSold() throws Exception {
        // Totals of "0" and no rows show the empty layout.
        server.put(DETAILS,
                "{\"result\":10000,\"msg\":\"\",\"data\":{\"timestamp\":\"1\",\"totalData\":{\"totalAchievements\":\"0\",\"totalDealNum\":\"0\"},"
                        + "\"pageData\":{\"total\":\"0\",\"rows\":[]}}}");
        Activity host = Wallet.host();
        DealCommissionStatisticeDetailActivity.newInstance(host, "TEAM_COMMISION", "2", "2026-01-01", "2026-12-31", "QUERY_BY_PROJECT");
        DealCommissionStatisticeDetailActivity detail = AppRun.start(AppRun.nextStarted(host));
        AppRun.waitFor(() -> detail.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_empty).getVisibility());
        // A range covering all of 2026 is shown as the year alone.
        assertEquals("统计日期:2026年", ((TextView) detail.findViewById(R.id.tv_choose_data)).getText().toString());
        assertEquals("QUERY_BY_PROJECT", server.last(DETAILS).query.get("queryType"));
    }
}
