package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AlipayActivity;
import com.brarinor.fwj.activity.AlipayWithdrawActivity;
import com.brarinor.fwj.activity.BindResultActivity;
import com.brarinor.fwj.activity.RealNameVerifyActivity;
import com.brarinor.fwj.activity.WithdrawActivity;
import com.brarinor.fwj.activity.WithdrawResultActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 绑定支付宝与支付宝提现: AlipayActivity -> BindResultActivity -> WithdrawActivity -> AlipayWithdrawActivity
 * -> WithdrawResultActivity. AlipayActivity has no starter in the app; it is started with the extras it reads
 * ("bound" = Unbound/bound, "where"), and the wallet figures WithdrawActivity reads are the settings the
 * (missing) wallet screen keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    /**
     * SET and UPDATE keep their stock answers. VERIFY and APPLY are replaced by some tests and
     * reloaded after each one.
     */
    static final String SET = "/ihkhome/app/wallet/setalipayuser.htm";
    static final String UPDATE = "/ihkhome/app/wallet/updatealipayuser.htm";
    static final String VERIFY = "/ihkhome/app/wallet/verifywithdrawmoney.htm";
    static final String APPLY = "/ihkhome/app/wallet/applyalipaywithdraw.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        com.brarinor.fwj.manager.AppInitManager.getInstance().init((android.app.Application) app);
        // The session is written key by key so that the wallet figures can sit beside it.
        // "encrypt" is what the requests carry as userEncrypt, and "realName" is shown and sent as
        // the name.
        String[][] prefs = {{"id", "type_10086"}, {"roleType", "APP_PARTNERS_SALES"},
                {"encrypt", "8f14e45fceea167a5a36dedd4bea2543"}, {"loginName", "13800138000"},
                {"realName", "张三"}, {"phone", "13800138000"}, {"verifiedStatus", "PASS_VERIFIED"},
                // 钱包页保存的数据
                {"balance", "1280.5"}, {"dayWithdrawalsMoney", "1000"}, {"minWithdrawals", "10"},
                {"maxWithdrawals", "5000"}, {"dayWithdrawals", "3"}, {"bankCardId", ""}};
        for (String[] p : prefs) {
            SharedPreferencesUtil.saveString(app, p[0], p[1]);
        }
    }

    @After
    public void restoreAnswers() throws Exception {
        // Each answer is read from its file under stubs/server/data. For example, VERIFY comes
        // from stubs/server/data/ihkhome/app/wallet/verifywithdrawmoney.htm.json.
        for (String path : new String[] {VERIFY, APPLY}) {
            server.put(path, new String(Files.readAllBytes(Paths.get("stubs/server/data" + path + ".json")), "UTF-8"));
        }
    }

    private AlipayActivity openAlipay(String bound, String where) throws Exception {
        Intent intent = new Intent(app, AlipayActivity.class);
        intent.putExtra("bound", bound);
        intent.putExtra("where", where);
        return open(intent);
    }

    /** Starts the activity and waits until its page replaced the loading one. */
    private static <T extends Activity> T open(Intent intent) throws Exception {
        T a = AppRun.start(intent);
        // Until the loading text is gone, the page's own views cannot be found or clicked.
        assertTrue(AppRun.waitFor(() -> !AppRun.texts(a).contains("加载中…")));
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        // Checking the class keeps a test from going on with a screen it did not expect.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** 输入不合规时只提示, 不向服务器发请求 */
    private void assertRefused(Activity a, int button, String message) throws Exception {
        // An unchanged request count proves the input was refused before anything was sent. The
        // screen must also stay open.
        int before = server.requests().size();
        a.findViewById(button).performClick();
        AppRun.settle(200);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void bindsAlipayAndWithdraws() throws Exception {
        // "Unbound" with "Withdraw" is a first binding started from withdrawing. Its result screen
        // keeps the withdraw button.
        AlipayActivity alipay = openAlipay("Unbound", "Withdraw");
        assertTrue(AppRun.texts(alipay).contains("真实姓名：张三"));
        type(alipay, R.id.et_alipay_account, "zhangsan@example.com");
        alipay.findViewById(R.id.bt_alipay).performClick();
        // Nothing is sent until the dialog showing the name and the account is confirmed.
        Dialog confirm = AppRun.topDialog();
        List<String> shown = AppRun.texts(confirm.getWindow().getDecorView());
        assertTrue(shown.contains("姓名：张三") && shown.contains("支付宝账号：zhangsan@example.com"));
        confirm.findViewById(R.id.textview_confirm).performClick();
        // The screen finishes only after the bind answer, so the request can be read afterwards.
        assertTrue(AppRun.waitFor(alipay::isFinishing));
        BackendStandIn.Request bind = server.last(SET);
        assertEquals("zhangsan@example.com", bind.query.get("alipayAccount"));
        assertEquals("张三", bind.query.get("realName"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", bind.query.get("userEncrypt"));
        // The "wallet" broadcast tells the wallet screen that the binding changed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "wallet".equals(i.getAction())));

        BindResultActivity result = next(alipay, BindResultActivity.class);
        assertTrue(AppRun.texts(result).containsAll(List.of("真实姓名：张三", "支付宝账号：zhangsan@example.com")));
        result.findViewById(R.id.btn_withdraw).performClick();

        // 钱包页收到 "wallet" 广播后刷新, 记下绑定的账号
        SharedPreferencesUtil.saveString(app, "alipayAccount", "zhangsan@example.com");
        WithdrawActivity withdraw = next(result, WithdrawActivity.class);
        // The saved balance "1280.5" is shown with two decimals. The limits are shown as saved.
        assertTrue(AppRun.texts(withdraw).containsAll(List.of("可用余额：1280.50 元", "10", "5000", "3")));
        type(withdraw, R.id.et_money, "200");
        withdraw.findViewById(R.id.bnt_withdraw).performClick();
        assertTrue(AppRun.waitFor(withdraw::isFinishing));
        // VERIFY gets the amount as typed ("200"), while APPLY gets it formatted ("200.00").
        assertEquals("200", server.last(VERIFY).query.get("money"));

        AlipayWithdrawActivity apply = next(withdraw, AlipayWithdrawActivity.class);
        assertTrue(AppRun.texts(apply).containsAll(List.of("真实姓名：张三", "支付宝账号：zhangsan@example.com",
                "提现金额（元）：200.00")));
        apply.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(apply::isFinishing));
        BackendStandIn.Request sent = server.last(APPLY);
        assertEquals("200.00", sent.query.get("money"));
        assertEquals("zhangsan@example.com", sent.query.get("alipayAccount"));
        assertEquals("张三", sent.query.get("realName"));

        WithdrawResultActivity done = next(apply, WithdrawResultActivity.class);
        assertTrue(AppRun.texts(done).contains("提现申请已提交，预计1-3个工作日到账"));
        done.findViewById(R.id.btn_gowithdraw).performClick();   // 继续提现
        assertEquals(WithdrawActivity.class.getName(), AppRun.nextStarted(done).getComponent().getClassName());
    }

    @Test
    public void changesTheBindingWithAnSmsCode() throws Exception {
        // With "where" set to "Alipay", the result screen hides the withdraw button.
        AlipayActivity alipay = openAlipay("bound", "Alipay");
        // bt_code first opens a dialog. Only after its code is confirmed is sendSmsCode requested,
        // with type UPDATE_ALIPAYUSER.
        alipay.findViewById(R.id.bt_code).performClick();
        Dialog codeDialog = AppRun.topDialog();
        ((EditText) codeDialog.findViewById(R.id.edittext_code)).setText("a1b2");
        codeDialog.findViewById(R.id.btn_confirm).performClick();
        // The wait's result is not asserted. It only lets the dialog close before the request is
        // read.
        AppRun.waitFor(() -> !codeDialog.isShowing());
        assertEquals("UPDATE_ALIPAYUSER", server.last("/ihkhome/app/sms/sendSmsCode.htm").param("type"));

        type(alipay, R.id.et_alipay_account, "13900139000");
        // The SMS code is sent as "captcha".
        type(alipay, R.id.et_code, "654321");
        alipay.findViewById(R.id.bt_alipay).performClick();
        assertTrue(AppRun.waitFor(alipay::isFinishing));
        BackendStandIn.Request sent = server.last(UPDATE);
        assertEquals("13900139000", sent.query.get("alipayAccount"));
        assertEquals("654321", sent.query.get("captcha"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        BindResultActivity result = next(alipay, BindResultActivity.class);
        assertTrue(AppRun.texts(result).contains("支付宝账号：13900139000"));
        assertEquals(View.GONE, result.findViewById(R.id.btn_withdraw).getVisibility());
    }

    @Test
    public void emptyAccountIsRefused() throws Exception {
        AlipayActivity alipay = openAlipay("Unbound", "Withdraw");
        assertRefused(alipay, R.id.bt_alipay, "请输入支付宝账号");
    }

    @Test
    public void malformedAccountIsRefused() throws Exception {
        AlipayActivity alipay = openAlipay("Unbound", "Withdraw");
        // An account without "@" that is not a long number is refused.
        type(alipay, R.id.et_alipay_account, "zhangsan");
        assertRefused(alipay, R.id.bt_alipay, "支付宝账号格式有误");
    }

    @Test
    public void changeWithoutCodeIsRefused() throws Exception {
        AlipayActivity alipay = openAlipay("bound", "Alipay");
        type(alipay, R.id.et_alipay_account, "13900139000");
        // When changing a binding, the account without an SMS code is refused.
        assertRefused(alipay, R.id.bt_alipay, "请输入支付宝账号和短信验证码");
    }

    @Test
    public void changeToMalformedAccountIsRefused() throws Exception {
        AlipayActivity alipay = openAlipay("bound", "Alipay");
        // A 7-digit number is refused, whereas the 11-digit one in the change test is accepted.
        type(alipay, R.id.et_alipay_account, "1390013");
        type(alipay, R.id.et_code, "654321");
        assertRefused(alipay, R.id.bt_alipay, "支付宝账号格式有误");
    }

    @Test
    public void pendingVerificationCannotWithdraw() throws Exception {
        // PENDING_AUDIT only shows a toast, and no screen is started.
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "PENDING_AUDIT");
        BindResultActivity result = bindResult();
        result.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("实名验证通过后才进行提现操作哦，请耐心等候", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(result));
    }

    @Test
    public void unverifiedUserIsSentToVerify() throws Exception {
        // NOT_VERIFIED asks first, and only confirming opens the real-name screen.
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "NOT_VERIFIED");
        BindResultActivity result = bindResult();
        result.findViewById(R.id.btn_withdraw).performClick();
        Dialog dialog = AppRun.topDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("您还没实名验证！"));
        dialog.findViewById(R.id.textview_confirm).performClick();
        assertEquals(RealNameVerifyActivity.class.getName(), AppRun.nextStarted(result).getComponent().getClassName());
    }

    /** 绑定结果页, 如 AlipayActivity 绑定成功后所开 */
    private BindResultActivity bindResult() throws Exception {
        // These are the extras AlipayActivity passes after a successful binding.
        Intent intent = new Intent(app, BindResultActivity.class);
        intent.putExtra("realName", "张三");
        intent.putExtra("alipayAccount", "zhangsan@example.com");
        intent.putExtra("where", "Withdraw");
        return open(intent);
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        WithdrawActivity withdraw = open(new Intent(app, WithdrawActivity.class));
        assertRefused(withdraw, R.id.bnt_withdraw, "请输入提现金额");
    }

    @Test
    public void zeroAmountIsRefused() throws Exception {
        WithdrawActivity withdraw = open(new Intent(app, WithdrawActivity.class));
        type(withdraw, R.id.et_money, "0");
        // Zero is refused as too small, so the amount must be above 0.
        assertRefused(withdraw, R.id.bnt_withdraw, "提现金额不能少于0");
    }

    @Test
    public void amountAboveTheBalanceIsRefusedByTheServer() throws Exception {
        // 2000 is above the saved balance 1280.5, yet it is still sent. Only the server's answer
        // refuses it, and its message is shown.
        server.put(VERIFY, "{\"result\":10001,\"msg\":\"提现金额超出可提现金额\",\"data\":\"\"}");
        WithdrawActivity withdraw = open(new Intent(app, WithdrawActivity.class));
        type(withdraw, R.id.et_money, "2000");
        withdraw.findViewById(R.id.bnt_withdraw).performClick();
        assertTrue(AppRun.waitFor(() -> server.last(VERIFY) != null
                && "提现金额超出可提现金额".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2000", server.last(VERIFY).query.get("money"));
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void refusedApplicationStaysOnTheScreen() throws Exception {
        // A refused application keeps the screen open so the user can leave it.
        server.put(APPLY, "{\"result\":10001,\"msg\":\"今日提现次数已用完\",\"data\":\"\"}");
        SharedPreferencesUtil.saveString(app, "alipayAccount", "zhangsan@example.com");
        Intent intent = new Intent(app, AlipayWithdrawActivity.class);
        intent.putExtra("money", "200.00 ");
        AlipayWithdrawActivity apply = open(intent);
        apply.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(() -> "今日提现次数已用完".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(apply.isFinishing());
    }
}
