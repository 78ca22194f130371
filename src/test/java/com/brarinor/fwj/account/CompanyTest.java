package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CompanyInfoDetailActivity;
import com.brarinor.fwj.activity.InviteNoSearchActivity;
import com.brarinor.fwj.activity.JoinCompanyManagerActivity;
import com.brarinor.fwj.activity.JoinCompanySearchActivity;
import com.brarinor.fwj.bean.JoinCompanyManagerBean;

import fwjserver.BackendStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 公司管理: join requests (JoinCompanyManagerActivity), their search, the invite-code search and a company's details. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
    private static final String JOIN_LIST = "/ihkhome/app/joincompany/getJoinCompanyByUser.htm";
    private static final String AUDIT = "/ihkhome/app/joincompany/joinCompanyAudit.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** The page of the ViewPager on screen. */
    private static View pageShown(Activity a) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() - pager.getScrollX() == 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The view with this id that is on screen (list rows keep hidden copies). */
    private static View shownView(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String shown(View root) {
        return String.join("|", AppRun.texts(root));
    }

    private boolean askedFor(String path, String name, String value) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path) && value.equals(r.param(name)));
    }

    @Test
    public void approvesAJoinRequest() throws Exception {
        JoinCompanyManagerActivity manager = AppRun.start(new Intent(app, JoinCompanyManagerActivity.class));
        AppRun.waitFor(() -> pageShown(manager) != null && shown(pageShown(manager)).contains("广州安居房产中介有限公司"));
        assertTrue(shown(pageShown(manager)), shown(pageShown(manager)).contains("王五(13700137000)"));
        assertTrue(askedFor(JOIN_LIST, "joinCompanyStatus", "PENDING_AUDIT"));

        pageShown(manager).findViewById(R.id.btnSuccess).performClick();
        AppRun.topDialog().findViewById(R.id.dialog_ok).performClick();
        AppRun.waitFor(() -> server.last(AUDIT) != null && "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Pass", server.last(AUDIT).query.get("joinCompanyStatus"));
        assertEquals("301", server.last(AUDIT).query.get("id"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedApprovalShowsTheServersMessage() throws Exception {
        server.put(AUDIT, "{\"result\":10001,\"msg\":\"该申请已被处理\"}");
        JoinCompanyManagerActivity manager = AppRun.start(new Intent(app, JoinCompanyManagerActivity.class));
        AppRun.waitFor(() -> pageShown(manager) != null && shown(pageShown(manager)).contains("广州安居房产中介有限公司"));
        pageShown(manager).findViewById(R.id.btnSuccess).performClick();
        AppRun.topDialog().findViewById(R.id.dialog_ok).performClick();
        AppRun.waitFor(() -> server.last(AUDIT) != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该申请已被处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchesJoinRequestsByCompanyName() throws Exception {
        JoinCompanyManagerActivity manager = AppRun.start(new Intent(app, JoinCompanyManagerActivity.class));
        AppRun.waitFor(() -> pageShown(manager) != null);
        manager.findViewById(R.id.iv_search).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals("PENDING_AUDIT", started.intent.getStringExtra("joinCompanyStatus"));

        JoinCompanySearchActivity search = AppRun.start(started.intent);
        ((EditText) search.findViewById(R.id.edt_companyName)).setText("安居");
        ((EditText) search.findViewById(R.id.edt_principalPhone)).setText("13700137000");
        search.findViewById(R.id.tv_done).performClick();
        assertTrue(search.isFinishing());
        shadowOf(manager).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        AppRun.waitFor(() -> askedFor(JOIN_LIST, "companyName", "安居"));
        BackendStandIn.Request sent = server.last(JOIN_LIST);
        assertEquals("安居", sent.query.get("companyName"));
        assertEquals("13700137000", sent.query.get("principalPhone"));
        assertEquals("PENDING_AUDIT", sent.query.get("joinCompanyStatus"));
    }

    @Test
    public void findsACompanyInviteCodeAndCopiesIt() throws Exception {
        InviteNoSearchActivity search = AppRun.start(new Intent(app, InviteNoSearchActivity.class));
        ((EditText) search.findViewById(R.id.edt_search)).setText("好房");
        search.findViewById(R.id.tv_search).performClick();
        View root = search.getWindow().getDecorView();
        AppRun.waitFor(() -> shown(root).contains("GZ8866"));
        assertTrue(shown(root), shown(root).contains("广州好房地产代理有限公司"));
        assertEquals("好房", server.last("/ihkhome/app/joincompany/searchCompanyInviteNo.htm").query.get("companyName"));

        ((ViewGroup) search.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.btnInviteNo).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("GZ8866"));
        assertEquals(app.getString(R.string.YiFuZhi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsACompanyAndApprovesItFromItsDetails() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data" + JOIN_LIST + ".json")), "UTF-8");
        List<JoinCompanyManagerBean.DataBean.RowsBean> rows =
                new com.google.gson.Gson().fromJson(json, JoinCompanyManagerBean.class).getData().getRows();
        Activity detail = AppRun.start(new Intent(app, CompanyInfoDetailActivity.class)
                .putExtra("joinCompanyData", rows.get(0)).putExtra("joinCompanyStatus", "PENDING_AUDIT"));
        View root = detail.getWindow().getDecorView();
        AppRun.settle(200);
        assertTrue(shown(root), shown(root).contains("广州市天河区体育西路101号"));
        assertTrue(shown(root), shown(root).contains("6222020200112233445"));

        android.widget.ListView list = detail.findViewById(R.id.listView);
        list.setSelection(list.getCount() - 1);   // 滑到底: 待审核
        AppRun.settle(200);
        shownView(root, R.id.btnSuccess).performClick();
        AppRun.topDialog().findViewById(R.id.dialog_ok).performClick();
        AppRun.waitFor(detail::isFinishing);
        assertEquals("Pass", server.last(AUDIT).query.get("joinCompanyStatus"));
        assertEquals("301", server.last(AUDIT).query.get("id"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
