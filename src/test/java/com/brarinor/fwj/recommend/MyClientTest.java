package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.RecommendStatusActivity;
import com.brarinor.fwj.activity.SearchActivity;
import com.brarinor.fwj.fragment.MyClientFragment;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的客户: MainActivity's customer tab (MyClientFragment) with its filters and the visit notice. */
@RunWith(RobolectricTestRunner.class)
public class MyClientTest {
    private static final String CUSTOMERS = "/ihkhome/app/customer/getAllMyCustomer.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** Opens the customer tab of MainActivity as a logged-in user taps it. */
    private View openTab() throws Exception {
        main = AppRun.start(new Intent(app, MainActivity.class));
        View tab = selectTab();
        AppRun.waitFor(() -> server.last(CUSTOMERS) != null && list(tab).getAdapter() != null && list(tab).getAdapter().getCount() > 1);
        AppRun.settle(300);
        AppRun.render(tab, "my-clients");
        return tab;
    }

    private View selectTab() throws Exception {
        AppRun.waitFor(() -> fragment() != null);   // 首页先显示出来, 用户再点"客户"
        main.selectTab(MainActivity.TAB_CUSTOMER);
        AppRun.waitFor(() -> fragment() != null && fragment().getView() != null);
        return fragment().getView();
    }

    private MyClientFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyClientFragment) {
                return (MyClientFragment) f;
            }
        }
        return null;
    }

    private static ListView list(View tab) {
        ViewGroup refresh = tab.findViewById(R.id.refreshLayout);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListView) {
                return (ListView) refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** Waits for the next list request after the given one. */
    private BackendStandIn.Request next(BackendStandIn.Request before) throws Exception {
        AppRun.waitFor(() -> server.last(CUSTOMERS) != before);
        AppRun.settle(200);
        return server.last(CUSTOMERS);
    }

    /** A finger's tap on a child of the view. */
    private static void tap(ViewGroup parent, View child) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        parent.dispatchTouchEvent(down);
        parent.dispatchTouchEvent(up);
        AppRun.settle(500);
    }

    /** The row of the list at the position, scrolled into view. */
    private static View row(View tab, int position) throws Exception {
        ListView list = list(tab);
        list.setSelection(position);
        AppRun.render(tab, "my-clients-row");
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void showsMyCustomersWithTheirProgress() throws Exception {
        View tab = openTab();
        List<String> shown = AppRun.texts(tab);
        assertTrue(shown.toString(), shown.contains("我的客户"));
        assertTrue(shown.contains("保利天汇"));
        assertTrue(shown.contains("客户：李四"));
        BackendStandIn.Request sent = server.last(CUSTOMERS);
        assertEquals(CustomerManageTest.ENCRYPT, sent.query.get("userEncrypt"));
        assertEquals("1", sent.query.get("page"));
        assertEquals("0", sent.query.get("reportType"));
        // 推荐无效的那位: 无效原因
        assertTrue(String.join("|", AppRun.texts(row(tab, 2))).contains("客户已被其他渠道报备"));

        row(tab, 0).findViewById(R.id.text_recommend_detail).performClick();
        Intent detail = AppRun.nextStarted(main);
        assertEquals(RecommendStatusActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", detail.getStringExtra("linkCustomerProjectId"));
    }

    @Test
    public void filtersByProgress() throws Exception {
        View tab = openTab();
        BackendStandIn.Request before = server.last(CUSTOMERS);
        ViewGroup states = tab.findViewById(R.id.horizontalListView);
        tap(states, states.getChildAt(3));   // 已到访
        BackendStandIn.Request sent = next(before);
        assertEquals("YET_AFFIRM", sent.query.get("status"));
        assertEquals("YES", sent.query.get("checkStatus"));
    }

    @Test
    public void searchesByKeywordAndKindOfCustomer() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.et_select_state).performClick();
        ListView kinds = tab.findViewById(R.id.lv_type_list);
        AppRun.render(tab, "my-clients-kinds");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rel_type_list).getVisibility());
        kinds.getChildAt(1).findViewById(R.id.tv_name).performClick();   // 推介客户
        assertEquals("推介客户", ((TextView) tab.findViewById(R.id.et_select_state)).getText().toString());

        ((EditText) tab.findViewById(R.id.edt_input)).setText("李四");
        server.put(CUSTOMERS, "{\"result\":10000,\"msg\":\"\",\"data\":{\"totalCount\":0,\"Rows\":\"\"}}");
        try {
            BackendStandIn.Request before = server.last(CUSTOMERS);
            tab.findViewById(R.id.btn_search).performClick();
            BackendStandIn.Request sent = next(before);
            assertEquals("李四", sent.query.get("content"));
            assertEquals("1", sent.query.get("reportType"));
            assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_empty).getVisibility());
            assertEquals(app.getString(R.string.BaoQianMeiYouZhaoDaoFuHeTiaoJianDeJieGuo),
                    ((TextView) tab.findViewById(R.id.empty_tv)).getText().toString());
        } finally {
            server.put(CUSTOMERS, CustomerManageTest.data(CUSTOMERS));
        }
    }

    @Test
    public void theCustomerSearchScreenListsTheMatchesOfTheTypedWord() throws Exception {
        SearchActivity search = AppRun.start(new Intent(app, SearchActivity.class));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        ListView found = search.findViewById(R.id.list);
        ((EditText) search.findViewById(R.id.et_search)).setText("李四");
        AppRun.waitFor(() -> found.getAdapter().getCount() == 3);
        assertEquals("李四", server.last(CUSTOMERS).query.get("content"));
        assertEquals(View.GONE, search.findViewById(R.id.layout_history).getVisibility());

        server.put(CUSTOMERS, "{\"result\":10000,\"msg\":\"\",\"data\":{\"totalCount\":0,\"Rows\":[]}}");
        try {
            ((EditText) search.findViewById(R.id.et_search)).setText("赵六");   // 没有匹配: 不留上一个词的结果
            assertTrue(AppRun.waitFor(() -> "赵六".equals(server.last(CUSTOMERS).query.get("content")) && found.getAdapter().getCount() == 0));
        } finally {
            server.put(CUSTOMERS, CustomerManageTest.data(CUSTOMERS));
        }
    }

    @Test
    public void withoutCustomersTheTabSaysSo() throws Exception {
        server.put(CUSTOMERS, "{\"result\":10000,\"msg\":\"\",\"data\":{\"totalCount\":0,\"Rows\":[]}}");
        try {
            main = AppRun.start(new Intent(app, MainActivity.class));
            View tab = selectTab();
            AppRun.waitFor(() -> tab.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.NinHuanMeiYouTuiJianRenHeKeHu),
                    ((TextView) tab.findViewById(R.id.empty_tv)).getText().toString());
        } finally {
            server.put(CUSTOMERS, CustomerManageTest.data(CUSTOMERS));
        }
    }

    @Test
    public void notifiesTheProjectOfAVisit() throws Exception {
        View tab = openTab();
        list(tab).getChildAt(0).findViewById(R.id.text_notify).performClick();   // 李四, 已报备
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.edt_name) != null);
        Dialog notify = AppRun.topDialog();
        notify.findViewById(R.id.edt_wheel).performClick();   // 到访时间: 日期和时段的选择器, 确定
        AppRun.topDialog().findViewById(R.id.text_submit).performClick();
        String when = ((TextView) notify.findViewById(R.id.edt_wheel)).getText().toString();
        java.util.Calendar c = java.util.Calendar.getInstance();
        assertTrue(when, when.startsWith(c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.DAY_OF_MONTH) + " "));
        ((EditText) notify.findViewById(R.id.edt_name)).setText("周晓明");
        notify.findViewById(R.id.text_submit).performClick();
        AppRun.waitFor(() -> !notify.isShowing());

        BackendStandIn.Request sent = server.last("/ihkhome/app/customer/notifyCustomerVisit.htm");
        assertEquals("50001", sent.query.get("linkCustomerProjectId"));
        // 日期与时段之间的空格, 代码自己写成 %20 再交给请求
        assertEquals(when.replace(" ", "%20"), sent.query.get("notifyVisitDate"));
        assertEquals("周晓明", sent.query.get("notifyReceptionSales"));
        assertEquals("已通知案场，请等待确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsAnInvalidCustomerAgain() throws Exception {
        server.put(CUSTOMERS, CustomerManageTest.data(CUSTOMERS).replace(
                "\"linkProjectInfoStatus\": true,\n        \"linkProjectInfoId\": \"1003\"",
                "\"linkProjectInfoStatus\": false,\n        \"linkProjectInfoId\": \"1003\""));
        try {
            View tab = openTab();
            View again = row(tab, 2).findViewById(R.id.text_baobei);
            assertEquals(View.VISIBLE, again.getVisibility());
            again.performClick();
            Intent report = AppRun.nextStarted(main);
            assertEquals(MyRecommend.class.getName(), report.getComponent().getClassName());
            assertEquals("1003", ((com.brarinor.fwj.bean.RecommendHouseItem)
                    report.getParcelableArrayListExtra("select_house").get(0)).houseId);
        } finally {
            server.put(CUSTOMERS, CustomerManageTest.data(CUSTOMERS));
        }
    }

    @Test
    public void showsTheCustomersCode() throws Exception {
        View tab = openTab();
        list(tab).getChildAt(0).findViewById(R.id.image_phone).performClick();
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.tv_project_name) != null);
        List<String> shown = AppRun.texts(AppRun.topDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("项目：保利天汇"));
        assertTrue(shown.contains("客户：李四(138****5678)"));
    }
    /** 客户报备 (CustomerFragment): no screen of the app shows it; hosted here as MainActivity hosts its tabs (refresh on show). */
    private View customerFragment() throws Exception {
        com.brarinor.fwj.fragment.CustomerFragment.lists.clear();   // 每个测试是一个新进程, 静态的列表也是新的
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.brarinor.fwj.fragment.CustomerFragment customers = new com.brarinor.fwj.fragment.CustomerFragment("客户报备");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, customers).commitNow();
        customers.refresh();
        AppRun.waitFor(() -> server.last(CUSTOMERS) != null && customers.lv.getAdapter() != null && customers.lv.getAdapter().getCount() > 2);
        AppRun.settle(200);
        return customers.getView();
    }

    @Test
    public void theReportedCustomersFragmentListsThem() throws Exception {
        View customers = customerFragment();
        List<String> shown = AppRun.show("customer-fragment", customers);
        assertTrue(shown.toString(), String.join("|", shown).contains("李四"));
        assertEquals(CustomerManageTest.ENCRYPT, server.last(CUSTOMERS).query.get("userEncrypt"));
    }

    @Test
    public void theReportedCustomersSearchNeedsAWord() throws Exception {
        View customers = customerFragment();
        View go = customers.findViewById(R.id.tv_search);
        assertTrue(customers.findViewById(R.id.et_search).getWidth() > 0 && go.getRight() <= customers.getWidth());
        go.performClick();
        assertEquals(app.getString(R.string.QingShuRuLouPanKeHuXingMingHuoHaoMa1), ShadowToast.getTextOfLatestToast());
    }
}
