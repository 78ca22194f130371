package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.MyBankCardActivity;
import com.brarinor.fwj.activity.QuestMoneyActivity;
import com.brarinor.fwj.activity.QuestMoneyEndActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的银行卡 (a bound card) → 我要提现 (QuestMoneyActivity) → 申请提现成功. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /**
     * The card JsonUtils.getAddbank_cardJSON saved, shown without the add button; then the withdrawal from its
     * manifest entry with the extras MyBankCardActivity gives it (its 继续提现 hangs on a setting nothing writes).
     */
    private QuestMoneyActivity withdrawal() throws Exception {
        // The settings a saved card consists of. Only the last four digits are kept in cardNo1,
        // and the list shows them masked.
        String[][] card = {{"cardType", "招商银行"}, {"cardNo1", "4567"}, {"cardPhone", "13800138000"}, {"bankCardId", "31"}};
        for (String[] p : card) {
            SharedPreferencesUtil.saveString(app, p[0], p[1]);
        }
        MyBankCardActivity cards = AppRun.start(new Intent(app, MyBankCardActivity.class));
        assertTrue(AppRun.texts(cards.getWindow().getDecorView()).contains("**** **** **** 4567"));
        // With a card saved, the add button is hidden.
        assertFalse(cards.findViewById(R.id.tx_bnt).isShown());
        // The extras match the ones MyBankCardActivity gives; exmoney is empty.
        return AppRun.start(new Intent(app, QuestMoneyActivity.class)
                .putExtra("bankname", "招商银行").putExtra("bankcode", "4567").putExtra("exmoney", ""));
    }

    @Test
    public void withdrawsToTheBankCard() throws Exception {
        QuestMoneyActivity withdraw = withdrawal();
        assertTrue(AppRun.texts(withdraw.getWindow().getDecorView()).contains("招商银行"));
        ((EditText) withdraw.findViewById(R.id.tx_inrecord__count)).setText("300");
        withdraw.findViewById(R.id.button_code).performClick();
        Dialog codeDialog = AppRun.topDialog();
        ((EditText) codeDialog.findViewById(R.id.edittext_code)).setText("a1b2");
        codeDialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor(() -> !codeDialog.isShowing());
        // A withdrawal asks for its SMS code with type APPLY_WITHDRAW; adding a card uses
        // MY_BANKCARD.
        assertEquals("APPLY_WITHDRAW", server.last("/ihkhome/app/sms/sendSmsCode.htm").param("type"));

        ((EditText) withdraw.findViewById(R.id.tx_shotcode)).setText("123456");
        withdraw.findViewById(R.id.tx_bnt).performClick();
        AppRun.waitFor(withdraw::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/app/wallet/applywithdraw.htm");
        assertEquals("300", sent.query.get("money"));
        // bankCardId and phone come from the saved settings "bankCardId" and "cardPhone".
        assertEquals("31", sent.query.get("bankCardId"));
        assertEquals("123456", sent.query.get("captcha"));
        assertEquals("13800138000", sent.query.get("phone"));
        QuestMoneyEndActivity done = AppRun.start(AppRun.nextStarted(withdraw));
        // The success text is the trimmed string followed by the amount, e.g. "…300".
        assertTrue(AppRun.texts(done.getWindow().getDecorView()).contains(app.getString(R.string.SHENQINGTIXIANCHENGGONG).trim() + "300"));
    }

    @Test
    public void refusesLessThan200() throws Exception {
        QuestMoneyActivity withdraw = withdrawal();
        ((EditText) withdraw.findViewById(R.id.tx_inrecord__count)).setText("150");
        withdraw.findViewById(R.id.tx_bnt).performClick();
        assertEquals(app.getString(R.string.ZhuanChuJinEBuNengShaoYu200), ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.tx_inrecord__count)).setText(".");   // 金额框只打了小数点
        withdraw.findViewById(R.id.tx_bnt).performClick();
        // Each refused click toasts exactly once, so "." alone is refused with the same message as
        // 150 and nothing else is shown between.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.ZhuanChuJinEBuNengShaoYu200), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wantsTheSixDigitCode() throws Exception {
        QuestMoneyActivity withdraw = withdrawal();
        ((EditText) withdraw.findViewById(R.id.tx_inrecord__count)).setText("300");
        ((EditText) withdraw.findViewById(R.id.tx_shotcode)).setText("1234");
        withdraw.findViewById(R.id.tx_bnt).performClick();
        // "1234" has four digits. The amount of 300 is valid, so only the code rule refuses it.
        assertEquals(app.getString(R.string.QingShuRuZhengQueDeYanZhengMa), ShadowToast.getTextOfLatestToast());
    }
}
