package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AddAgentReportedActivity;
import com.brarinor.fwj.activity.ReplacementRecordActivity;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 代录审核 (ReplacementRecordActivity, MyCallBack "proxyRecommend") and 代报备 (AddAgentReportedActivity from its tv_addreplacement). */
@RunWith(RobolectricTestRunner.class)
public class AgentReportTest {
    static final String RECORDS = "/ihkhome/app/LinkProjectInfo/getExcPushCustomers.htm";
    static final String CHECK_PHONE = "/ihkhome/app/house/proxyGetUserInfoByPhone.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // The project pickers list these houses.
        server.put("/ihkhome/app/house/gethouselist.htm", RecommendTest.HOUSES);
    }

    /**
     * This joins every text in the view, so a failed assertion prints the whole row.
     */
    private static String texts(View v) {
        return String.join(" | ", AppRun.texts(v));
    }

    @Test
    public void reviewsTheProxyReportsFilteredByStatusAndOpensANewOne() throws Exception {
        ReplacementRecordActivity records = AppRun.start(new Intent(app, ReplacementRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recycle_view);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // This binds a holder for position 0 directly, so the check does not depend on the
        // RecyclerView having laid out its children.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        String row = texts(first.itemView);
        assertTrue(row, row.contains("保利天汇") && row.contains("待审核") && row.contains("李四") && row.contains("陈经纪(13900139000)"));

        // 报备状态: 成功报备, 查询
        records.findViewById(R.id.tv_project_status).performClick();
        ListView statuses = records.findViewById(R.id.lv_2);
        // The view argument is null, so the item click handler must work without a row view.
        // Position 2 is 成功报备, which the search sends as checkStatus YET_BAOBEI.
        statuses.performItemClick(null, 2, 2);
        assertEquals(app.getString(R.string.ChengGongBaoBei), ((TextView) records.findViewById(R.id.tv_project_status)).getText().toString());
        // 项目名称: 从可查项目中选
        records.findViewById(R.id.tv_project_name1).performClick();
        ListView projects = records.findViewById(R.id.lv_1);
        AppRun.waitFor(() -> projects.getAdapter().getCount() == 2);
        projects.performItemClick(null, 1, 1);
        // The screen already requested RECORDS when it opened. Counting first lets the wait below
        // see the request made by the search, not that earlier one.
        long before = server.requests().stream().filter(r -> r.path.equals(RECORDS)).count();
        records.findViewById(R.id.btn_search).performClick();
        AppRun.waitFor(() -> server.requests().stream().filter(r -> r.path.equals(RECORDS)).count() > before);
        BackendStandIn.Request sent = server.last(RECORDS);
        assertEquals("YET_BAOBEI", sent.query.get("checkStatus"));
        assertEquals("越秀星汇", sent.query.get("houseName"));
        assertEquals("1", sent.query.get("page"));
        // This is the userEncrypt value expected for the session that loggedIn sets up.
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));

        records.findViewById(R.id.tv_addreplacement).performClick();
        assertEquals(AddAgentReportedActivity.class.getName(), AppRun.nextStarted(records).getComponent().getClassName());
    }

    @Test
    public void noProxyReportsShowTheEmptyPage() throws Exception {
        // With zero rows the screen must show rl_nodata and hide rl_fill_data.
        server.put(RECORDS, "{\"result\":10000,\"msg\":\"\",\"data\":{\"total\":0,\"timestamp\":0,\"rows\":[]}}");
        try {
            ReplacementRecordActivity records = AppRun.start(new Intent(app, ReplacementRecordActivity.class));
            AppRun.waitFor(() -> records.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, records.findViewById(R.id.rl_nodata).getVisibility());
            assertEquals(View.GONE, records.findViewById(R.id.rl_fill_data).getVisibility());
        } finally {
            // This restores the default response from its data file, so later tests see the usual
            // records.
            server.put(RECORDS, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + RECORDS + ".json")), "UTF-8"));
        }
    }

    private static AddAgentReportedActivity open() throws Exception {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AddAgentReportedActivity.class));
    }

    /** Types the referrer's phone; the app looks the broker up and fills in the name. */
    private void referrer(Activity a, String phone) throws Exception {
        ((EditText) a.findViewById(R.id.editText_recommended_phone)).setText(phone);
        // The lookup starts as soon as the phone is typed, with no button. A non-empty name is the
        // only sign that it finished.
        AppRun.waitFor(() -> ((TextView) a.findViewById(R.id.editText_recommended_name)).getText().length() > 0);
    }

    @Test
    public void reportsACustomerForAnotherBrokerAndRemembersTheBrokersPhone() throws Exception {
        AddAgentReportedActivity report = open();
        referrer(report, "13900139000");
        assertEquals("13900139000", server.last(CHECK_PHONE).query.get("recommendPhone"));
        assertEquals("陈经纪", ((TextView) report.findViewById(R.id.editText_recommended_name)).getText().toString());

        RecommendTest.pickFirstProject(report);
        ((EditText) report.findViewById(R.id.recommend_et1)).setText("李四");
        ((android.widget.RadioButton) report.findViewById(R.id.radioBtn2)).setChecked(true);
        RecommendTest.typePhone(report, "139****5678");
        RecommendTest.pickVisitTime(report);
        report.findViewById(R.id.recommend_commit).performClick();
        // The success dialog is the signal that submission finished; the request is only inspected
        // after it appears.
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.continue_recommend_susses_dialog) != null);

        BackendStandIn.Request sent = server.last("/ihkhome/app/house/proxyPushCustomer.htm");
        assertEquals("陈经纪", sent.query.get("recommendName"));
        assertEquals("13900139000", sent.query.get("recommendPhone"));
        assertEquals("李四", sent.query.get("customerName"));
        assertEquals("139****5678", sent.query.get("customerPhone"));
        assertEquals("2", sent.query.get("sex"));
        assertEquals("1001", sent.query.get("projectIds"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));

        // 下次代报备: 点推荐人手机号, 列出用过的号码
        AddAgentReportedActivity next = open();
        next.findViewById(R.id.editText_recommended_phone).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.rel_phone_list).getVisibility());
        ListView used = next.findViewById(R.id.lv_phone_list);
        View first = used.getAdapter().getView(0, null, used);
        assertEquals("13900139000", ((TextView) first).getText().toString());
        first.performClick();
        assertEquals("13900139000", ((TextView) next.findViewById(R.id.editText_recommended_phone)).getText().toString());
        assertEquals("陈经纪", ((TextView) next.findViewById(R.id.editText_recommended_name)).getText().toString());
    }

    @Test
    public void anUnknownBrokerPhoneShowsTheServersMessage() throws Exception {
        // Here result is a string and data is an empty string, not an object. The screen must
        // still show msg as a toast and leave the broker name blank.
        server.put(CHECK_PHONE, "{\"result\":\"10001\",\"msg\":\"该经纪人不存在\",\"data\":\"\"}");
        try {
            AddAgentReportedActivity report = open();
            ((EditText) report.findViewById(R.id.editText_recommended_phone)).setText("13900139009");
            AppRun.waitFor(() -> "该经纪人不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("该经纪人不存在", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((TextView) report.findViewById(R.id.editText_recommended_name)).getText().toString());
        } finally {
            server.put(CHECK_PHONE, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + CHECK_PHONE + ".json")), "UTF-8"));
        }
    }

    @Test
    public void aBrokerPhoneThatIsNoMobileNumberIsNotLookedUp() throws Exception {
        AddAgentReportedActivity report = open();
        ((EditText) report.findViewById(R.id.editText_recommended_phone)).setText("12345678901");
        assertEquals(app.getString(R.string.QingShuRuZhengQueDianHuaHaoMa), ShadowToast.getTextOfLatestToast());
        // This checks every endpoint, so no request of any kind carried the rejected number.
        assertTrue(server.requests().stream().noneMatch(r -> "12345678901".equals(r.query.get("recommendPhone"))));
    }

    /** Fills the form up to a step: 1 referrer name, 2 referrer phone, 3 customer name, 4 customer phone, 5 visit time. */
    private String submitFilledUpTo(int step) throws Exception {
        AddAgentReportedActivity report = open();
        if (step >= 1) ((EditText) report.findViewById(R.id.editText_recommended_name)).setText("陈经纪");
        if (step >= 2) referrer(report, "13900139000");
        if (step >= 3) ((EditText) report.findViewById(R.id.recommend_et1)).setText("李四");
        if (step >= 4) RecommendTest.typePhone(report, "139****5678");
        if (step >= 5) RecommendTest.pickVisitTime(report);
        report.findViewById(R.id.recommend_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theReferrerNameIsRequired() throws Exception {
        assertEquals(app.getString(R.string.TuiJianRenBuNengWeiKong), submitFilledUpTo(0));
    }

    @Test
    public void theReferrerPhoneIsRequired() throws Exception {
        assertEquals(app.getString(R.string.TuiJianRenShouJiHaoBuNengWeiKong), submitFilledUpTo(1));
    }

    @Test
    public void theCustomerNameIsRequired() throws Exception {
        assertEquals(app.getString(R.string.KeHuXingMingBuNengWeiKong), submitFilledUpTo(2));
    }

    @Test
    public void theCustomerPhoneIsRequired() throws Exception {
        assertEquals(app.getString(R.string.KeHuShouJiHaoBuNengWeiKong), submitFilledUpTo(3));
    }

    @Test
    public void theVisitTimeIsRequired() throws Exception {
        assertEquals(app.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong), submitFilledUpTo(4));
    }

    @Test
    public void theSexIsRequired() throws Exception {
        // No step ever picks a sex, so a form filled up to step 5 is refused for sex. This also
        // shows sex is checked after the visit time.
        assertEquals(app.getString(R.string.QingXuanZeXingBie), submitFilledUpTo(5));
    }

    @Test
    public void aFullCustomerNumberMustBeAMobileNumber() throws Exception {
        AddAgentReportedActivity report = open();
        referrer(report, "13900139000");
        ((EditText) report.findViewById(R.id.recommend_et1)).setText("李四");
        // This switches to full-number reporting, where the customer number must be a valid mobile
        // number. In the default mode a masked number such as 139****5678 is accepted and sent as
        // typed.
        report.findViewById(R.id.ll_hidden_phone).performClick();   // 全号报备
        RecommendTest.typePhone(report, "12345678901");
        report.findViewById(R.id.recommend_commit).performClick();
        assertEquals(app.getString(R.string.QingShuRuZhengQueDeKeHuDianHuaHaoMa), ShadowToast.getTextOfLatestToast());
    }
}
