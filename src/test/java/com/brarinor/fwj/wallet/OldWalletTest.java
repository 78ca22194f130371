package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AchievememtActivity;
import com.brarinor.fwj.activity.GetMoneyActivity;
import com.brarinor.fwj.activity.InRecordActivity;
import com.brarinor.fwj.activity.KickedDialogActivity;
import com.brarinor.fwj.activity.PastperformanceActivity;
import com.brarinor.fwj.activity.TeamCommActivity;
import com.brarinor.fwj.activity.WalletRecordActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older wallet: 团队业绩 (AchievememtActivity) → 团队成员提现记录 (InRecordActivity), 本月/往期业绩
 * (PastperformanceActivity); 收入/业绩/提现记录 (WalletRecordActivity); TeamCommActivity, GetMoneyActivity.
 * None has a starter in the app: each starts from its manifest entry with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OldWalletTest {
    private static final String TEAM = "/ihkhome/app/wallet/teamperformance.htm";
    private static final String TEAM_WITHDRAWALS = "/ihkhome/app/wallet/teamwithdrawalslog.htm";
    private static final String INCOME = "/ihkhome/app/wallet/myincomelog.htm";
    private static final String WITHDRAWALS = "/ihkhome/app/wallet/mywithdrawalslog.htm";
    private static final String USER = "8f14e45fceea167a5a36dedd4bea2543";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        Wallet.dataAnswers(server, TEAM, TEAM_WITHDRAWALS, INCOME, WITHDRAWALS);
    }

    private AchievememtActivity team() throws Exception {
        AchievememtActivity team = AppRun.start(new Intent(app, AchievememtActivity.class));
        TextView total = team.findViewById(R.id.tv_wallet_count);
        AppRun.waitFor(() -> total.getText().length() > 0);
        return team;
    }

    private <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRun.start(AppRun.nextStarted(from));
    }

    private static String loaded(PastperformanceActivity past) {
        return shadowOf((WebView) past.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    private WalletRecordActivity records(String type, String path) throws Exception {
        WalletRecordActivity records = AppRun.start(new Intent(app, WalletRecordActivity.class).putExtra("RECORDTYPE", type));
        AppRun.waitFor(() -> server.last(path) != null && records.findViewById(R.id.alv_record) != null
                && ((ListView) records.findViewById(R.id.alv_record)).getAdapter().getCount() > 2);
        return records;
    }

    @Test
    public void teamPerformanceShowsTheTotalsAndLeadsToThisMonth() throws Exception {
        AchievememtActivity team = team();
        List<String> texts = AppRun.texts(team);
        assertTrue(texts.toString(), texts.containsAll(List.of("12,345.68", "2,300.5", "3")));
        assertEquals(USER, server.last(TEAM).query.get("userEncrypt"));

        team.findViewById(R.id.LL_by_title).performClick();
        Intent month = AppRun.nextStarted(team);
        assertEquals("CurMonth", month.getStringExtra("type"));
        PastperformanceActivity past = AppRun.start(month);
        assertEquals(app.getString(R.string.BenYueYeJi1), ((TextView) past.findViewById(R.id.title_bar_centre)).getText().toString());
        assertTrue(loaded(past), loaded(past).contains("wap_To_Achievements_By_CurMonth.htm") && loaded(past).contains("userEncrypt=" + USER)
                && !loaded(past).contains("yearMonth"));
    }

    @Test
    public void pastPerformanceShowsTheMonthPicked() throws Exception {
        PastperformanceActivity past = open(team(), R.id.historical_performance);
        assertEquals(app.getString(R.string.WangQiYeJi), ((TextView) past.findViewById(R.id.title_bar_centre)).getText().toString());
        String[] months = PastperformanceActivity.getLast12Months();
        TextView month = past.findViewById(R.id.select_month);
        assertEquals(months[11], month.getText().toString());
        assertTrue(loaded(past), loaded(past).contains("yearMonth=" + months[11].substring(0, 4) + "-" + months[11].substring(5, 7)));

        month.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.leixing_lv);
        shadowOf(list).performItemClick(2);
        assertEquals(months[9], month.getText().toString());
        assertTrue(loaded(past), loaded(past).contains("yearMonth=" + months[9].substring(0, 4) + "-" + months[9].substring(5, 7)));
        assertFalse(popup.isShowing());
    }

    @Test
    public void teamWithdrawalsListTheMembersWithdrawals() throws Exception {
        InRecordActivity records = open(team(), R.id.withdrawal_record);
        AppRun.waitFor(() -> server.last(TEAM_WITHDRAWALS) != null && AppRun.texts(records).contains("800.00" + app.getString(R.string.Yuan)));
        List<String> texts = AppRun.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.XianJinJiLu),
                "1500.00" + app.getString(R.string.Yuan), app.getString(R.string.ZiLiaoYiJiao), "2026-11-02",
                app.getString(R.string.YiWanCheng), "2026-10-12")));
        assertEquals(USER, server.last(TEAM_WITHDRAWALS).query.get("userEncrypt"));

        ListView list = records.findViewById(R.id.list_view);
        View row = list.getChildAt(0);
        row.findViewById(R.id.rl_more).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void anEmptyTeamWithdrawalListSaysThereIsNothing() throws Exception {
        server.put(TEAM_WITHDRAWALS, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":[]}");
        InRecordActivity records = AppRun.start(new Intent(app, InRecordActivity.class).putExtra("TYPE", "teamwithdrawalslog"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(records).contains(app.getString(R.string.ZanShiMeiYouShuJuO))));
    }

    @Test
    public void inRecordListsTheIncome() throws Exception {
        InRecordActivity records = AppRun.start(new Intent(app, InRecordActivity.class).putExtra("TYPE", "inrecord"));
        AppRun.waitFor(() -> AppRun.texts(records).contains("+5600.00" + app.getString(R.string.Yuan)));
        List<String> texts = AppRun.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.ShouRuJiLu), "推荐到访奖励",
                "保利天悦 客户李四到访", "+200.00" + app.getString(R.string.Yuan), "2026-11-20", "成交业绩")));
        assertEquals("", server.last(INCOME).query.get("incomeType"));
    }

    @Test
    public void inRecordListsOwnWithdrawals() throws Exception {
        InRecordActivity records = AppRun.start(new Intent(app, InRecordActivity.class).putExtra("TYPE", "moneyrecord"));
        AppRun.waitFor(() -> AppRun.texts(records).contains("1200.00" + app.getString(R.string.Yuan)));
        List<String> texts = AppRun.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.TiXianJiLu),
                "3000.00" + app.getString(R.string.Yuan), app.getString(R.string.ChuLiZhong), "2026-11-25")));
        assertEquals(USER, server.last(WITHDRAWALS).query.get("userEncrypt"));
    }

    @Test
    public void incomeRecordListsRewardsAndRefreshes() throws Exception {
        WalletRecordActivity records = records("IncomeRecord", INCOME);
        AppRun.settle(200);
        List<String> texts = AppRun.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.TuiJianDaoFangJiangLi),
                app.getString(R.string.RuZhangJinE), "+200.00" + app.getString(R.string.Yuan), "2026-11-20",
                app.getString(R.string.FangWangJiangLiKeZhiJieTiXian))));
        assertEquals("IHK_INCOME", server.last(INCOME).query.get("incomeType"));

        server.put(INCOME, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":[{\"id\":\"203\",\"title\":\"推荐到访奖励\",\"introduction\":\"越秀星汇 客户王五到访\","
                + "\"money\":\"300.00\",\"regDate\":\"2026-12-01 09:00:00\",\"incomeType\":\"IHK_INCOME\"}]}");
        AppRun.forgetCachedAnswers(); // a minute later: xUtils no longer answers the same GET from its 60 s cache
        int sent = server.requests().size();
        records.onRefresh(); // what the list calls when pulled down and released
        AppRun.waitFor(() -> AppRun.texts(records).contains("越秀星汇 客户王五到访"));
        assertTrue(server.requests().size() > sent);
        assertFalse(AppRun.texts(records).contains("保利天悦 客户李四到访"));
    }

    @Test
    public void achievementRecordListsDealsWithTheirTitles() throws Exception {
        WalletRecordActivity records = records("AchievementsTransactionRecord", INCOME);
        AppRun.settle(200);
        List<String> texts = AppRun.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.YeJiChengJiaoJiLu), "成交业绩",
                app.getString(R.string.GONGXIANYEJI), "+5600.00" + app.getString(R.string.Yuan),
                app.getString(R.string.YeJiShiShouJinEYouGuiSiCaiWuNaBuHeSuanHouFaFang))));
        assertEquals("RECOMMEND_PERFORMANCE", server.last(INCOME).query.get("incomeType"));
    }

    @Test
    public void withdrawRecordListsWithdrawalsWithTheirDetails() throws Exception {
        WalletRecordActivity records = records("WithdrawRecord", WITHDRAWALS);
        AppRun.settle(200);
        List<String> texts = AppRun.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of(app.getString(R.string.TiXianJiLu), "3000.00" + app.getString(R.string.Yuan),
                "2026-11-25 09:20", app.getString(R.string.ChuLiZhong), app.getString(R.string.YiWanCheng))));
        assertEquals(USER, server.last(WITHDRAWALS).query.get("userEncrypt"));

        ListView list = records.findViewById(R.id.alv_record);
        list.getChildAt(1).findViewById(R.id.rl_more).performClick();
        AppRun.settle(200);
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.more).getVisibility());
        assertEquals("6222****1234", ((TextView) row.findViewById(R.id.tv_transfert_to)).getText().toString());
        assertEquals("提现到招商银行储蓄卡", ((TextView) row.findViewById(R.id.tv_describe)).getText().toString());
    }

    @Test
    public void anEmptyRecordSaysThereIsNothing() throws Exception {
        server.put(WITHDRAWALS, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":[]}");
        WalletRecordActivity records = AppRun.start(new Intent(app, WalletRecordActivity.class).putExtra("RECORDTYPE", "WithdrawRecord"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(records).contains(app.getString(R.string.ZanShiMeiYouShuJuO))));
    }

    @Test
    public void aKickedUserGoesToTheKickedScreen() throws Exception {
        server.put(TEAM, "{\"result\":10020,\"msg\":\"您的账号已在其他设备登录\"}");
        AchievememtActivity team = AppRun.start(new Intent(app, AchievememtActivity.class));
        AppRun.waitFor(() -> shadowOf(team).peekNextStartedActivity() != null);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        Intent next = AppRun.nextStarted(team);
        assertEquals(KickedDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录", next.getStringExtra("msg"));
    }

    @Test
    public void aKickedUserLeavesTheRecordList() throws Exception {
        server.put(WITHDRAWALS, "{\"result\":10020,\"msg\":\"您的账号已在其他设备登录\"}");
        WalletRecordActivity records = AppRun.start(new Intent(app, WalletRecordActivity.class).putExtra("RECORDTYPE", "WithdrawRecord"));
        AppRun.waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(KickedDialogActivity.class.getName(), AppRun.nextStarted(records).getComponent().getClassName());
    }

    @Test
    public void aRefusedTeamPerformanceShowsTheServersMessage() throws Exception {
        server.put(TEAM, "{\"result\":10001,\"msg\":\"暂无团队业绩权限\"}");
        AchievememtActivity team = AppRun.start(new Intent(app, AchievememtActivity.class));
        assertTrue(AppRun.waitFor(() -> "暂无团队业绩权限".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((TextView) team.findViewById(R.id.tv_wallet_count)).getText().toString());
    }

    @Test
    public void teamCommissionShowsItsHeadings() throws Exception {
        TeamCommActivity comm = AppRun.start(new Intent(app, TeamCommActivity.class));
        assertTrue(AppRun.texts(comm).containsAll(List.of(app.getString(R.string.TuanDuiYeJi), app.getString(R.string.KeTiXianJinE),
                app.getString(R.string.BenYueShouYi), app.getString(R.string.LeiJiShouYi), app.getString(R.string.WangQiShouYi))));
        comm.findViewById(R.id.title_bar_left).performClick();
        assertTrue(comm.isFinishing());
    }

    @Test
    public void getMoneyShowsItsTitle() throws Exception {
        GetMoneyActivity get = AppRun.start(new Intent(app, GetMoneyActivity.class));
        assertTrue(AppRun.texts(get).contains(app.getString(R.string.WoYaoTiXian)));
        get.findViewById(R.id.title_bar_left).performClick();
        assertTrue(get.isFinishing());
    }
}
