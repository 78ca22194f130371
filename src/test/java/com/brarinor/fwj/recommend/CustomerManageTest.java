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
import com.brarinor.fwj.activity.CustomerManageActivity;
import com.brarinor.fwj.activity.CalendarActivity;
import com.brarinor.fwj.activity.DialogRecommend_F;
import com.brarinor.fwj.activity.DialogRecommend_JD;
import com.brarinor.fwj.activity.DialogRecommend_JD_SalesList;
import com.brarinor.fwj.activity.DialogRecommend_T;
import com.brarinor.fwj.activity.DialogRecommend_T_List;
import com.brarinor.fwj.activity.RecommendDetailActivity;
import com.brarinor.fwj.activity.WebViewActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 客户管理 (CustomerManageActivity from the "me" menu's customerManage) and its invalid dialog (DialogRecommend_F). */
@RunWith(RobolectricTestRunner.class)
public class CustomerManageTest {
    /**
     * This is the userEncrypt value expected for the session that loggedIn sets up.
     */
    static final String ENCRYPT = "8f14e45fceea167a5a36dedd4bea2543";
    private static final String LIST = "/ihkhome/app/LinkProjectInfo/get_link_customer.htm";
    private static final String STATUS = "/ihkhome/app/LinkProjectInfo/update_link_customer_project_check_status.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }


    /** MyCallBack "customerManage" starts it with a plain intent. */
    private CustomerManageActivity open() throws Exception {
        CustomerManageActivity manage = AppRun.start(new Intent(app, CustomerManageActivity.class));
        ListView list = manage.findViewById(R.id.swipeMenuListView_customer);
        // The list needs at least two entries because the test opens the one at position 1. The
        // settle gives the list time to finish rendering before views are read.
        AppRun.waitFor(() -> server.last(LIST) != null && list.getAdapter() != null && list.getAdapter().getCount() > 1);
        AppRun.settle(200);
        return manage;
    }

    @Test
    public void listsTheRecommendedCustomersAndOpensOneOfThem() throws Exception {
        CustomerManageActivity manage = open();
        List<String> shown = AppRun.show("customer-manage", manage.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("【 待审核 】 保利天汇"));
        assertTrue(shown.contains("客户姓名：陈小姐"));
        assertTrue(shown.contains("推荐人：张三(13800138000)广州好房地产代理有限公司"));
        BackendStandIn.Request sent = server.last(LIST);
        assertEquals(ENCRYPT, sent.query.get("userEncrypt"));
        assertEquals("1", sent.query.get("page"));

        ListView list = manage.findViewById(R.id.swipeMenuListView_customer);
        // getChildAt(1) equals position 1 only while the list is unscrolled.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = AppRun.nextStarted(manage);
        assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("60002", detail.getStringExtra("linkCustomerProjectId"));
        assertEquals("越秀天悦江湾", detail.getStringExtra("title"));
    }

    @Test
    public void filtersByProjectAndCustomer() throws Exception {
        CustomerManageActivity manage = open();
        manage.findViewById(R.id.title_bar_right_search2).performClick();
        ((EditText) manage.findViewById(R.id.et_msv_house_name)).setText("保利");
        ((EditText) manage.findViewById(R.id.et_msv_customer_name)).setText("陈");
        // The response is replaced after the unfiltered list loaded, so only the filtered search
        // gets the empty answer.
        server.put(LIST, "{\"result\":10000,\"msg\":\"\",\"data\":{\"Total\":0,\"timestamp\":1,\"Rows\":[]}}");
        try {
            manage.findViewById(R.id.tv_msv_search).performClick();
            // Only the filtered request carries customerName "陈". Waiting on it skips the request
            // made when the screen opened.
            AppRun.waitFor(() -> "陈".equals(server.last(LIST).query.get("customerName")));
            AppRun.settle(200);
            assertEquals("保利", server.last(LIST).query.get("houseName"));
            // 没有符合的: 暂无数据
            assertEquals(View.VISIBLE, manage.findViewById(R.id.layout_empty).getVisibility());
        } finally {
            server.put(LIST, data(LIST));
        }
    }

    @Test
    public void exportsTheListAndOpensTheFile() throws Exception {
        CustomerManageActivity manage = open();
        manage.findViewById(R.id.title_bar_right_export).performClick();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_export).getVisibility());
        manage.findViewById(R.id.tv_export_confirm).performClick();
        // rel_export is hidden once the export call returns, whether it succeeded or failed.
        AppRun.waitFor(() -> manage.findViewById(R.id.rel_export).getVisibility() == View.GONE);
        assertEquals(ENCRYPT, server.last("/ihkhome/app/LinkProjectInfo/exportData.htm").query.get("userEncrypt"));
        Intent web = AppRun.nextStarted(manage);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.fangapp.example/export/recommend-60001.xlsx", web.getStringExtra("url"));
    }

    @Test
    public void aFailedExportShowsTheServersMessage() throws Exception {
        String export = "/ihkhome/app/LinkProjectInfo/exportData.htm";
        server.put(export, "{\"result\":10001,\"msg\":\"没有可导出的数据\",\"data\":null}");
        try {
            CustomerManageActivity manage = open();
            manage.findViewById(R.id.title_bar_right_export).performClick();
            manage.findViewById(R.id.tv_export_confirm).performClick();
            AppRun.waitFor(() -> "没有可导出的数据".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("没有可导出的数据", ShadowToast.getTextOfLatestToast());
            // On failure, msg is shown and the export overlay still closes.
            assertEquals(View.GONE, manage.findViewById(R.id.rel_export).getVisibility());
        } finally {
            server.put(export, data(export));
        }
    }

    /** RecommendDetailActivity's 无效 starts the dialog with these extras. */
    private DialogRecommend_F invalidDialog() throws Exception {
        return AppRun.start(new Intent(app, DialogRecommend_F.class)
                .putExtra("linkCustomerProjectId", "60001").putExtra("isRetrial", false));
    }

    @Test
    public void marksARecommendationInvalidWithAReason() throws Exception {
        // The dialog passes the first data entry's step and statusStr back in its result intent.
        server.put(STATUS, "{\"result\":10000,\"msg\":\"操作成功\",\"data\":[{\"step\":\"20\",\"showDate\":\"\","
                + "\"statusStr\":\"推荐无效\",\"remark\":\"客户已被其他渠道报备\"}]}");
        DialogRecommend_F dialog = invalidDialog();
        // RadioButton5 is the "other" reason, which needs written text.
        dialog.findViewById(R.id.RadioButton5).performClick();
        ((EditText) dialog.findViewById(R.id.textView5_other)).setText("客户已被其他渠道报备");
        dialog.findViewById(R.id.textView_submit).performClick();
        AppRun.waitFor(dialog::isFinishing);

        BackendStandIn.Request sent = server.last(STATUS);
        assertEquals("60001", sent.param("linkCustomerProjectId"));
        // Marking a recommendation invalid sends checkStatus "n".
        assertEquals("n", sent.param("checkStatus"));
        assertEquals("客户已被其他渠道报备", sent.param("remark"));
        assertEquals(ENCRYPT, sent.param("userEncrypt"));
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("20", result.getStringExtra("step-result"));
        assertEquals("推荐无效", result.getStringExtra("statusStr"));
    }

    @Test
    public void anInvalidMarkNeedsAReason() throws Exception {
        DialogRecommend_F dialog = invalidDialog();
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals(app.getString(R.string.QingXuanZeWuXiaoYuanYin), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());
    }

    @Test
    public void anOtherReasonMustBeWrittenOut() throws Exception {
        DialogRecommend_F dialog = invalidDialog();
        dialog.findViewById(R.id.RadioButton5).performClick();
        dialog.findViewById(R.id.textView_submit).performClick();
        // Choosing "other" without text gives the same message as choosing no reason at all.
        assertEquals(app.getString(R.string.QingXuanZeWuXiaoYuanYin), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());
    }

    /** RecommendDetailActivity's 确认到访 starts the dialog with these extras (no sales person chosen yet). */
    private DialogRecommend_JD visitDialog() throws Exception {
        // Empty sales extras mean no sales person has been chosen yet.
        return AppRun.start(new Intent(app, DialogRecommend_JD.class)
                .putExtra("linkCustomerProjectId", "60001").putExtra("linkProjectInfoId", "1001")
                .putExtra("isRetrial", false).putExtra("onSiteSaleId", "").putExtra("onSiteSaleName", "")
                .putExtra("salesSystemHouseInfoId", "88").putExtra("realName", "").putExtra("onSiteSalefullPhone", ""));
    }

    /** The visit date: the date picker, confirmed as it opens (today). */
    private static void pickToday(DialogRecommend_JD dialog) throws Exception {
        // The picker is confirmed as soon as it opens, so it keeps its initial date. The test
        // expects that date to be today.
        dialog.findViewById(R.id.tv_selected_time).performClick();
        AppRun.topDialog().findViewById(R.id.btnSubmit).performClick();
        AppRun.settle(100);
    }

    @Test
    public void confirmsAVisitWithTheSalesPersonWhoReceivedIt() throws Exception {
        DialogRecommend_JD dialog = visitDialog();
        dialog.findViewById(R.id.tv_selected).performClick();
        Intent pick = AppRun.nextStarted(dialog);
        assertEquals("1001", pick.getStringExtra("linkProjectInfoId"));
        DialogRecommend_JD_SalesList sales = AppRun.start(pick);
        ListView list = sales.findViewById(R.id.listView);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        BackendStandIn.Request asked = server.last("/ihkhome/app/LinkProjectInfo/appListReceSalesStage2.htm");
        assertEquals("1001", asked.query.get("linkProjectInfoId"));
        assertEquals("projectSales", asked.query.get("type"));
        List<String> shown = AppRun.show("visit-sales", sales.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("周晓明"));
        list.getChildAt(0).findViewById(R.id.tv_selected).performClick();
        sales.findViewById(R.id.tv_affirm).performClick();
        assertEquals(DialogRecommend_JD.RESULT_GETSALE, shadowOf(sales).getResultCode());
        // A result is not delivered automatically between activities started separately in the
        // test, so it is handed back by hand with the code the list set.
        shadowOf(dialog).receiveResult(pick, DialogRecommend_JD.RESULT_GETSALE, shadowOf(sales).getResultIntent());
        assertEquals("周晓明", ((TextView) dialog.findViewById(R.id.tv_reception)).getText().toString());

        pickToday(dialog);
        // The date is formatted without zero padding, e.g. 2024年6月1日.
        String today = new java.text.SimpleDateFormat("yyyy年M月d日", java.util.Locale.CHINA).format(new java.util.Date());
        assertEquals(today, ((TextView) dialog.findViewById(R.id.tv_date)).getText().toString());
        dialog.findViewById(R.id.textView_submit).performClick();
        AppRun.waitFor(dialog::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/app/LinkProjectInfo/update_link_customer_project_affirmV200.htm");
        assertEquals("60001", sent.param("linkCustomerProjectId"));
        assertEquals("301", sent.param("localeReceptionSalesIds"));
        assertEquals("projectSales", sent.param("localeReceptionSalesSource"));
        assertEquals("周晓明", sent.param("localeReceptionSales"));
        assertEquals("13900001111", sent.param("localeReceptionSalesPhone"));
        assertEquals(today, sent.param("actualVisitTime"));
        assertEquals("50", shadowOf(dialog).getResultIntent().getStringExtra("step-result"));
        assertEquals("已到访", shadowOf(dialog).getResultIntent().getStringExtra("statusStr"));
    }

    @Test
    public void aVisitNeedsTheSalesPerson() throws Exception {
        DialogRecommend_JD dialog = visitDialog();
        pickToday(dialog);
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals(app.getString(R.string.QingXuanZeJieDaiXiaoShou), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitNeedsItsDate() throws Exception {
        // realName gets the submit past the sales-person check. No date is picked, so the date
        // check is the one that fails.
        DialogRecommend_JD dialog = AppRun.start(new Intent(app, DialogRecommend_JD.class)
                .putExtra("linkCustomerProjectId", "60001").putExtra("realName", "周晓明"));
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals("请选择实际到访日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSalesPersonListWithoutAnyoneSaysSo() throws Exception {
        String path = "/ihkhome/app/LinkProjectInfo/appListReceSalesStage2.htm";
        // data is an empty string instead of a list, and the screen must show the ZanWuShuJu hint.
        server.put(path, "{\"result\":10000,\"msg\":\"\",\"data\":\"\"}");
        try {
            DialogRecommend_JD_SalesList sales = AppRun.start(new Intent(app, DialogRecommend_JD_SalesList.class)
                    .putExtra("linkProjectInfoId", "1001"));
            TextView hint = sales.findViewById(R.id.tv_hint);
            AppRun.waitFor(() -> server.last(path) != null && hint.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.ZanWuShuJu), hint.getText().toString());
        } finally {
            server.put(path, data(path));
        }
    }

    /** RecommendDetailActivity's 确认成交 starts the dialog with these extras. */
    private DialogRecommend_T dealDialog(String relateSalesSystem) throws Exception {
        // houseName and CustomerPhone end in a space. The dialog must trim them, as the two
        // assertions in confirmsADeal expect.
        return AppRun.start(new Intent(app, DialogRecommend_T.class)
                .putExtra("linkCustomerProjectId", "60001").putExtra("isRetrial", false).putExtra("permission", 0)
                .putExtra("houseName", "保利天汇 ").putExtra("CustomerPhone", "13600008888 ")
                .putExtra("isRelateSalesSystem", relateSalesSystem).putExtra("salesSystemHouseInfoId", "88"));
    }

    /** Fills the deal form; a null value leaves that field empty. */
    private static void fill(DialogRecommend_T dialog, String unit, String area, String total, String name, String commission) {
        // ids and values pair by index: unit, area, total, customer name, commission.
        int[] ids = {R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.et_performance};
        String[] values = {unit, area, total, name, commission};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i] == null ? "" : values[i]);
        }
    }

    @Test
    public void confirmsADeal() throws Exception {
        DialogRecommend_T dialog = dealDialog("no");
        assertEquals("保利天汇", ((TextView) dialog.findViewById(R.id.textView1_name)).getText().toString());
        assertEquals("13600008888", ((TextView) dialog.findViewById(R.id.editText6)).getText().toString());
        // A commission of 36000 against a total of 3600000 is below the total, so the deal is
        // accepted.
        fill(dialog, "3栋1201", "98.5", "3600000", "陈小姐", "36000");
        dialog.findViewById(R.id.textView_submit).performClick();
        AppRun.waitFor(dialog::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/app/LinkProjectInfo/appSaveOrUpdateDealInfo.htm");
        assertEquals("60001", sent.param("linkCustomerProjectId"));
        assertEquals("3栋1201", sent.param("dealCell"));
        // The deal date is filled with today's date as formatted by DateUtils.getYMDTime.
        assertEquals(com.brarinor.fwj.utils.DateUtils.getYMDTime(new java.util.Date()), sent.param("dealDate"));
        assertEquals("98.5", sent.param("dealSquare"));
        assertEquals("3600000", sent.param("dealTotal"));
        assertEquals("陈小姐", sent.param("confirmDealUserName"));
        assertEquals("13600008888", sent.param("confirmDealUserPhone"));
        assertEquals("36000", sent.param("commission"));
        assertEquals("1", sent.param("type"));
        assertEquals("70", shadowOf(dialog).getResultIntent().getStringExtra("step-result"));
        assertEquals("已成交", shadowOf(dialog).getResultIntent().getStringExtra("statusStr"));
    }

    /**
     * Each case leaves exactly one field empty and the rest valid, so the toast names that field.
     * The dialog must stay open.
     */
    private void dealRefused(String unit, String area, String total, String name, String commission, int hint) throws Exception {
        DialogRecommend_T dialog = dealDialog("no");
        fill(dialog, unit, area, total, name, commission);
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals(app.getString(hint), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());
    }

    @Test
    public void aDealNeedsTheUnit() throws Exception {
        dealRefused(null, "98.5", "3600000", "陈小姐", "36000", R.string.ChengJiaoDanYuanBiTian);
    }

    @Test
    public void aDealNeedsTheArea() throws Exception {
        dealRefused("1201", null, "3600000", "陈小姐", "36000", R.string.ChengJiaoMianJiBiTian);
    }

    @Test
    public void aDealNeedsTheTotal() throws Exception {
        dealRefused("1201", "98.5", null, "陈小姐", "36000", R.string.ChengJiaoZongEBiTian);
    }

    @Test
    public void aDealNeedsTheCustomersName() throws Exception {
        dealRefused("1201", "98.5", "3600000", null, "36000", R.string.ChengJiaoKeHuXingMingBiTian);
    }

    @Test
    public void aDealNeedsTheCommission() throws Exception {
        dealRefused("1201", "98.5", "3600000", "陈小姐", null, R.string.ChengJiaoYeJiBiTian);
    }

    @Test
    public void aDealsCommissionStaysBelowItsTotal() throws Exception {
        // The commission equals the total (36000 and 36000), and the deal is refused. The
        // commission must be strictly below the total.
        dealRefused("1201", "98.5", "36000", "陈小姐", "36000", R.string.ChengJiaoYeJiBiXuXiaoYuChengJiaoZongE);
    }

    @Test
    public void aDealNeedsTheDate() throws Exception {
        DialogRecommend_T dialog = dealDialog("no");
        fill(dialog, "1201", "98.5", "3600000", "陈小姐", "36000");
        ((TextView) dialog.findViewById(R.id.editText8)).setText("");
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals(app.getString(R.string.ChengJiaoShiJianBiTian), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDealNeedsTheCustomersPhone() throws Exception {
        DialogRecommend_T dialog = dealDialog("no");
        fill(dialog, "1201", "98.5", "3600000", "陈小姐", "36000");
        ((TextView) dialog.findViewById(R.id.editText6)).setText("");
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals(app.getString(R.string.ChengJiaoKeHuDianHuaBiTian), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDealOfASalesSystemProjectTakesTheSalesSystemsRecord() throws Exception {
        // With isRelateSalesSystem "yes", the deal data comes from a sales-system record looked up
        // by phone. Cell, building, date and total below come from that record, not from typed
        // fields.
        DialogRecommend_T dialog = dealDialog("yes");
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13600008888");
        dialog.findViewById(R.id.tv_search).performClick();
        // The search result opens the record list for a result, and that list is the next step.
        AppRun.waitFor(() -> shadowOf(dialog).peekNextStartedActivityForResult() != null);
        assertEquals("13600008888", server.last("/ihkhome/app/LinkProjectInfo/appListDealInfo.htm").query.get("phone"));
        assertEquals("88", server.last("/ihkhome/app/LinkProjectInfo/appListDealInfo.htm").query.get("salesSystemHouseInfoId"));
        Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
        DialogRecommend_T_List records = AppRun.start(pick);
        List<String> shown = AppRun.show("deal-records", records.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("(保利地产)"));
        ListView list = records.findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.img_selected).performClick();
        shadowOf(dialog).receiveResult(pick, DialogRecommend_T.RESULT_GETTRADED, shadowOf(records).getResultIntent());
        assertEquals("3栋", ((TextView) dialog.findViewById(R.id.et_building)).getText().toString());

        ((EditText) dialog.findViewById(R.id.et_performance)).setText("36000");
        dialog.findViewById(R.id.textView_submit).performClick();
        AppRun.waitFor(dialog::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/app/LinkProjectInfo/appSaveOrUpdateDealInfo.htm");
        assertEquals("1201", sent.param("dealCell"));
        assertEquals("3栋", sent.param("dealBuild"));
        assertEquals("2024-06-01", sent.param("dealDate"));
        assertEquals("3600000", sent.param("dealTotal"));
    }

    @Test
    public void aDealOfASalesSystemProjectNeedsItsRecord() throws Exception {
        // Without a chosen record, a sales-system deal is refused even when the commission is
        // filled.
        DialogRecommend_T dialog = dealDialog("yes");
        ((EditText) dialog.findViewById(R.id.et_performance)).setText("36000");
        dialog.findViewById(R.id.textView_submit).performClick();
        assertEquals(app.getString(R.string.QingLuRuChengJiaoXinXi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDealDateComesFromTheCalendar() throws Exception {
        DialogRecommend_T dialog = dealDialog("no");
        dialog.findViewById(R.id.editText8).performClick();
        Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = AppRun.start(pick);
        android.widget.CalendarView view = calendar.findViewById(R.id.calendar_view);
        // The date-change listener sits in private framework fields of CalendarView. Reaching it
        // through reflection simulates a tap on a day. field() throws an AssertionError naming any
        // field it cannot find.
        java.lang.reflect.Field delegate = android.widget.CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(view);
        java.lang.reflect.Field listener = field(d.getClass(), "mOnDateChangeListener");
        // 用户在日历上点了 2024-06-01
        ((android.widget.CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(view, 2024, 5, 1);
        // Picking a day finishes the calendar at once.
        assertTrue(calendar.isFinishing());
        shadowOf(dialog).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals("2024-06-01", ((TextView) dialog.findViewById(R.id.editText8)).getText().toString());
    }

    /**
     * getDeclaredFields sees only fields declared on the class itself. The loop walks up the
     * superclasses because the delegate's concrete class may inherit the field.
     */
    private static java.lang.reflect.Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new AssertionError(name);
    }

    /**
     * This reads the default response file for a path, e.g. LIST becomes
     * stubs/server/data/ihkhome/app/LinkProjectInfo/get_link_customer.htm.json. Tests use it to
     * restore responses they replaced.
     */
    static String data(String path) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + path + ".json")), "UTF-8");
    }
}
