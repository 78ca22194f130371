package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.brarinor.fwj.activity.AddReportedAbnormalityActivity;
import com.brarinor.fwj.activity.ReportedAbnormalActivity;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** 补录报备 (AddReportedAbnormalityActivity, MyCallBack "backCheckRecommend") and 异常报备 list (ReportedAbnormalActivity, no starter). */
@RunWith(RobolectricTestRunner.class)
public class AbnormalReportTest {
    /**
     * Also used to rebuild the stub file path when the default reply is restored.
     */
    static final String LIST = "/ihkhome/app/LinkProjectInfo/getExcPushCustomers.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // Shared house list, so pickFirstProject finds project 1001 (checked as projectIds below).
        server.put("/ihkhome/app/house/gethouselist.htm", RecommendTest.HOUSES);
    }

    private static AddReportedAbnormalityActivity open() throws Exception {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AddReportedAbnormalityActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the referrer's phone; the app fills in the broker's name and company. */
    private static void referrer(Activity a, String phone) throws Exception {
        ((EditText) a.findViewById(R.id.editText_recommended_phone)).setText(phone);
        // The lookup reply fills the company field, so waiting on it means the lookup has
        // finished.
        AppRun.waitFor(() -> text(a, R.id.editText_recommended_name_company).length() > 0);
    }

    /** The actual report time: the picker's current choice. */
    private static void pickReportTime(Activity a) {
        a.findViewById(R.id.tv_reporting_time).performClick();
        // Accepts the picker's current choice. The value is not fixed, so the test reads it back
        // from the field.
        AppRun.topDialog().findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void supplementsAReportForABroker() throws Exception {
        AddReportedAbnormalityActivity report = open();
        referrer(report, "13900139000");
        assertEquals("13900139000", server.last("/ihkhome/app/house/excGetUserInfoByPhone.htm").query.get("recommendPhone"));
        assertEquals("陈经纪", text(report, R.id.editText_recommended_name));
        assertEquals("广州好房地产代理有限公司", text(report, R.id.editText_recommended_name_company));

        pickReportTime(report);
        String reportTime = text(report, R.id.tv_reporting_time);
        assertTrue(reportTime.length() > 0);
        RecommendTest.pickFirstProject(report);
        // Supplementary reports request the house list with containsExpired=1.
        assertEquals("1", server.last("/ihkhome/app/house/gethouselist.htm").query.get("containsExpired"));
        ((EditText) report.findViewById(R.id.recommend_et1)).setText("李四");
        ((android.widget.RadioButton) report.findViewById(R.id.radioBtn1)).setChecked(true);
        // A masked phone is accepted and sent exactly as typed.
        RecommendTest.typePhone(report, "139****5678");
        RecommendTest.pickVisitTime(report);
        report.findViewById(R.id.recommend_commit).performClick();
        // Success shows the continue dialog instead of a toast.
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.continue_recommend_susses_dialog) != null);

        BackendStandIn.Request sent = server.last("/ihkhome/app/house/excPushCustomerV146.htm");
        assertEquals("陈经纪", sent.query.get("recommendName"));
        assertEquals("13900139000", sent.query.get("recommendPhone"));
        assertEquals("广州好房地产代理有限公司", sent.query.get("recommendCompany"));
        assertEquals(reportTime, sent.query.get("actualReportTime"));
        assertEquals("李四", sent.query.get("customerName"));
        assertEquals("139****5678", sent.query.get("customerPhone"));
        assertEquals("1001", sent.query.get("projectIds"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
    }

    /** Fills up to a step: 1 referrer name, 2 referrer phone, 3 company, 4 report time, 5 customer name, 6 customer phone, 7 visit time, 8 sex. */
    private String submitFilledUpTo(int step) throws Exception {
        AddReportedAbnormalityActivity report = open();
        if (step >= 1) ((EditText) report.findViewById(R.id.editText_recommended_name)).setText("陈经纪");
        if (step >= 2) {
            // This reply makes the lookup fail, so name and company are not filled in by the app.
            server.put("/ihkhome/app/house/excGetUserInfoByPhone.htm", "{\"result\":\"10013\",\"msg\":\"未找到该经纪人\",\"data\":\"\"}");
            try {
                ((EditText) report.findViewById(R.id.editText_recommended_phone)).setText("13900139000");
                AppRun.waitFor(() -> "未找到该经纪人".equals(ShadowToast.getTextOfLatestToast()));
            } finally {
                // Restored in finally so later tests get the normal lookup reply even if the wait
                // fails.
                server.put("/ihkhome/app/house/excGetUserInfoByPhone.htm", new String(java.nio.file.Files.readAllBytes(
                        java.nio.file.Paths.get("stubs/server/data/ihkhome/app/house/excGetUserInfoByPhone.htm.json")), "UTF-8"));
            }
            ((EditText) report.findViewById(R.id.editText_recommended_name)).setText("陈经纪");
        }
        if (step >= 3) ((EditText) report.findViewById(R.id.editText_recommended_name_company)).setText("好房地产");
        if (step >= 4) pickReportTime(report);
        if (step >= 5) ((EditText) report.findViewById(R.id.recommend_et1)).setText("李四");
        if (step >= 6) RecommendTest.typePhone(report, "139****5678");
        if (step >= 7) RecommendTest.pickVisitTime(report);
        if (step >= 8) ((android.widget.RadioButton) report.findViewById(R.id.radioBtn1)).setChecked(true);
        // Fields are checked in the order listed above, and only the first missing one is toasted.
        // The step numbers follow that check order, not the order on screen.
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
    public void theReferrersCompanyIsRequired() throws Exception {
        assertEquals(app.getString(R.string.TuiJianRenSuoShuGSBuNengWeiK), submitFilledUpTo(2));
    }

    @Test
    public void theReportTimeIsRequired() throws Exception {
        assertEquals("实际报备时间不能为空", submitFilledUpTo(3));
    }

    @Test
    public void theCustomerNameIsRequired() throws Exception {
        assertEquals(app.getString(R.string.KeHuXingMingBuNengWeiKong), submitFilledUpTo(4));
    }

    @Test
    public void theCustomerPhoneIsRequired() throws Exception {
        assertEquals(app.getString(R.string.KeHuShouJiHaoBuNengWeiKong), submitFilledUpTo(5));
    }

    @Test
    public void theVisitTimeIsRequired() throws Exception {
        assertEquals(app.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong), submitFilledUpTo(6));
    }

    @Test
    public void theSexIsRequired() throws Exception {
        assertEquals(app.getString(R.string.QingXuanZeXingBie), submitFilledUpTo(7));
    }

    @Test
    public void aProjectIsRequired() throws Exception {
        // Step 8 fills every field but never picks a project, so the project check comes last.
        assertEquals("报备楼盘不能为空", submitFilledUpTo(8));
    }

    @Test
    public void aCompanyOfDigitsOnlyIsRefused() throws Exception {
        AddReportedAbnormalityActivity report = open();
        referrer(report, "13900139000");
        ((EditText) report.findViewById(R.id.editText_recommended_name_company)).setEnabled(true);
        ((EditText) report.findViewById(R.id.editText_recommended_name_company)).setText("123456");
        report.findViewById(R.id.recommend_commit).performClick();
        assertEquals(app.getString(R.string.TuiJianRenSuoShuGSBuNengTianChunSZ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheSupplementaryReportsFilteredByStatusAndKeyword() throws Exception {
        ReportedAbnormalActivity list = AppRun.start(new Intent(app, ReportedAbnormalActivity.class));
        android.view.ViewGroup refresh = list.findViewById(R.id.refreshLayout_listView);
        ListView rows = null;
        // The ListView is found by type among the refresh layout's children because it is located
        // without an id.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListView) rows = (ListView) refresh.getChildAt(i);
        }
        ListView lv = rows;
        AppRun.waitFor(() -> lv.getAdapter().getCount() >= 3);
        View first = rows.getAdapter().getView(1, null, rows);
        String shown = String.join(" | ", AppRun.texts(first));
        assertTrue(shown, shown.contains("保利天汇") && shown.contains("待审核"));

        list.findViewById(R.id.textView_edit_recommended_state).performClick();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 3 is the arrived state, which is sent as checkStatus YET_AFFIRM.
        states.performItemClick(null, 3, 3);
        assertEquals(app.getString(R.string.YiDaoFang), text(list, R.id.textView_edit_recommended_state));
        ((EditText) list.findViewById(R.id.editText_key_word)).setText("李四");
        // Requests are counted first so the wait sees the search request rather than the initial
        // load.
        long before = server.requests().stream().filter(r -> r.path.equals(LIST)).count();
        list.findViewById(R.id.textView_sourch).performClick();
        AppRun.waitFor(() -> server.requests().stream().filter(r -> r.path.equals(LIST)).count() > before);
        BackendStandIn.Request sent = server.last(LIST);
        assertEquals("YET_AFFIRM", sent.query.get("checkStatus"));
        assertEquals("李四", sent.query.get("nameOrPhone"));
        // A new search starts again from page 1.
        assertEquals("1", sent.query.get("page"));

        list.findViewById(R.id.title_bar_right_edit).performClick();
        assertEquals(AddReportedAbnormalityActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void noSupplementaryReportsShowTheGoReportPage() throws Exception {
        // An empty rows list shows the go-report page and hides the list. The stub is restored
        // from file afterwards.
        server.put(LIST, "{\"result\":10000,\"msg\":\"\",\"data\":{\"total\":0,\"timestamp\":0,\"rows\":[]}}");
        try {
            ReportedAbnormalActivity list = AppRun.start(new Intent(app, ReportedAbnormalActivity.class));
            AppRun.waitFor(() -> list.findViewById(R.id.relative_noString).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, list.findViewById(R.id.relative_noString).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.refreshLayout_listView).getVisibility());
        } finally {
            server.put(LIST, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + LIST + ".json")), "UTF-8"));
        }
    }
}
