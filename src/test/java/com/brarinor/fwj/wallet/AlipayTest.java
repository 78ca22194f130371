package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AlipayActivity;
import com.brarinor.fwj.activity.BindResultActivity;
import com.brarinor.fwj.activity.WithdrawActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 绑定支付宝 (AlipayActivity, its manifest entry: no starter in the app) → 绑定结果 → 提现. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        Wallet.loggedIn(app);
    }

    private AlipayActivity bindWith(String account) throws Exception {
        AlipayActivity alipay = AppRun.start(new Intent(app, AlipayActivity.class).putExtra("bound", "Unbound").putExtra("where", "Withdraw"));
        ((EditText) alipay.findViewById(R.id.et_alipay_account)).setText(account);
        alipay.findViewById(R.id.bt_alipay).performClick();
        return alipay;
    }

    private BindResultActivity bound() throws Exception {
        AlipayActivity alipay = bindWith("13900001111");
        Dialog confirm = AppRun.topDialog();
        confirm.findViewById(R.id.textview_confirm).performClick();
        AppRun.waitFor(alipay::isFinishing);
        BindResultActivity result = AppRun.start(AppRun.nextStarted(alipay));
        AppRun.waitFor(() -> result.findViewById(R.id.btn_withdraw) != null);
        return result;
    }

    @Test
    public void bindsAnAlipayAccountAndGoesOnToWithdraw() throws Exception {
        BindResultActivity result = bound();
        BackendStandIn.Request sent = server.last("/ihkhome/app/wallet/setalipayuser.htm");
        assertEquals("13900001111", sent.query.get("alipayAccount"));
        assertEquals("张三", sent.query.get("realName"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
        List<String> texts = AppRun.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.ZhiFuBaoZhangHao) + "13900001111"));

        result.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), AppRun.nextStarted(result).getComponent().getClassName());
    }

    @Test
    public void refusesAnAccountThatIsNeitherPhoneNorEmail() throws Exception {
        bindWith("zhangsan");
        assertEquals(app.getString(R.string.ZhiFuBaoZhangHaoGeShiYouWu), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawsOnlyOnceTheRealNameIsVerified() throws Exception {
        BindResultActivity result = bound();
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "PENDING_AUDIT");
        result.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(app.getString(R.string.SHIMINGYANZHENGTONGGUOHOUCAIJINXINGTIXIANCAOZUOOQINGNAIXINDENGHOU), ShadowToast.getTextOfLatestToast());
    }
}
