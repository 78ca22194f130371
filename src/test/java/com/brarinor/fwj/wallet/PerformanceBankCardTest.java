package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.IncomeHistoryActivity;
import com.brarinor.fwj.activity.MyBankCardActivity;
import com.brarinor.fwj.activity.MyBankCardActivity0;
import com.brarinor.fwj.fragment.MyAchievementFragment;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的业绩 (MainActivity tab 2) → 收入记录 (IncomeHistoryActivity); 我的银行卡 → 添加银行卡 (MyBankCardActivity0). */
@RunWith(RobolectricTestRunner.class)
public class PerformanceBankCardTest {
    /**
     * HOME is the achievement endpoint the tab loads. One test replaces its answer, so setUp puts
     * the data-file answer back before every test.
     */
    private static final String HOME = "/ihkhome/app/walletCount/getMyAchievements.htm";
    private BackendStandIn server;
    private MainActivity main;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // Answers a test puts on the server stay for the next tests, so HOME is reset here rather
        // than trusted.
        Wallet.dataAnswers(server, HOME);
    }

    /** The performance tab of an independent broker (APP_SALES: a bank card of his own). */
    private View performanceTab() throws Exception {
        // roleType has to be saved before MainActivity starts, so the screen is built for
        // APP_SALES.
        SharedPreferencesUtil.saveString(app, "roleType", "APP_SALES");
        main = AppRun.start(new Intent(app, MainActivity.class));
        AppRun.settle(500);
        main.selectTab(MainActivity.TAB_ACHIEVEMENT);
        AppRun.settle(500);
        // If several MyAchievementFragment instances are attached, the last one wins. If none is
        // attached, tab stays null and getView() throws.
        MyAchievementFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAchievementFragment) {
                tab = (MyAchievementFragment) f;
            }
        }
        View view = tab.getView();
        // Callers get the view only after the HOME answer is bound, i.e. once the total reads
        // "56,800.00".
        AppRun.waitFor(() -> view.findViewById(R.id.tv_total_yeji) != null
                && "56,800.00".contentEquals(((TextView) view.findViewById(R.id.tv_total_yeji)).getText()));
        return view;
    }

    @Test
    public void showsThePerformanceAndAllIncome() throws Exception {
        // String.replace silently does nothing if the data file's text differs from "\"Total\": 2"
        // (spacing included), and the answer is then served unchanged.
        server.put(HOME, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + HOME + ".json")), "UTF-8")
                .replace("\"Total\": 2", "\"Total\": 4"));
        View tab = performanceTab();
        List<String> texts = AppRun.texts(tab);
        assertTrue(texts.toString(), texts.contains("56,800.00") && texts.contains(app.getString(R.string.WoDeYinXingKa)));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last(HOME).query.get("userEncrypt"));

        tab.findViewById(R.id.ll_more).performClick();
        Intent more = AppRun.nextStarted(main);
        // The 更多 link marks the history it opens with type "2".
        assertEquals("2", more.getStringExtra("type"));
        IncomeHistoryActivity history = AppRun.start(more);
        AppRun.waitFor(() -> server.last("/ihkhome/app/walletCount/getWalletRecords.htm") != null);
        // The request being recorded does not mean the list is bound yet, so the test settles
        // before reading the screen.
        AppRun.settle(300);
        List<String> shown = AppRun.show("wallet-income-history", history.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("李四(138****5678)") && shown.contains("+ 12000元"));
        BackendStandIn.Request sent = server.last("/ihkhome/app/walletCount/getWalletRecords.htm");
        // The history forwards the dealDateStart extra it was started with into its query, and
        // sends queryDateType "1".
        assertEquals(more.getStringExtra("dealDateStart"), sent.query.get("dealDateStart"));
        assertEquals("1", sent.query.get("queryDateType"));

        ((EditText) history.findViewById(R.id.et_name)).setText("王五");
        history.findViewById(R.id.tv_search).performClick();
        // Earlier requests to the same path lack the name, so the test waits for the last one to
        // carry the search term.
        AppRun.waitFor(() -> "王五".equals(server.last("/ihkhome/app/walletCount/getWalletRecords.htm").query.get("projectNameOrCustomerName")));
        assertEquals("王五", server.last("/ihkhome/app/walletCount/getWalletRecords.htm").query.get("projectNameOrCustomerName"));
    }

    private MyBankCardActivity0 addCardForm() throws Exception {
        View tab = performanceTab();
        tab.findViewById(R.id.tv_mybankcard).performClick();
        MyBankCardActivity cards = AppRun.start(AppRun.nextStarted(main));
        assertEquals(List.of("返回", "我的银行卡", "添加银行卡"), AppRun.texts(cards));   // 还没绑卡
        cards.findViewById(R.id.tx_bnt).performClick();
        return AppRun.start(AppRun.nextStarted(cards));
    }

    /** Types the card number and leaves the field, as a user does: the bank is looked up. */
    private static void cardNumber(MyBankCardActivity0 add, String number) throws Exception {
        EditText card = add.findViewById(R.id.tx_card_no);
        // Focus goes to the card field first and then moves to the branch field. Leaving the card
        // field is what starts the bank lookup; setText alone does not.
        card.requestFocus();
        card.setText(number);
        add.findViewById(R.id.tx_cardtype_no).requestFocus();
        // An earlier lookup may still be the last request, so the wait also matches the cardNo
        // just typed.
        AppRun.waitFor(() -> server().last("/ihkhome/app/wallet/bankcardquery.htm") != null
                && number.equals(server().last("/ihkhome/app/wallet/bankcardquery.htm").query.get("cardNo")));
        // The answer still has to be bound to tx_kth_name after the request is seen.
        AppRun.settle(200);
    }

    /**
     * cardNumber is static and its wait runs in a lambda, so it reads the server here and rethrows
     * the checked exception unchecked.
     */
    private static BackendStandIn server() {
        try {
            return AppRun.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void addsABankCardWithTheSmsCode() throws Exception {
        MyBankCardActivity0 add = addCardForm();
        assertEquals("张三", ((EditText) add.findViewById(R.id.tx_ktx_count)).getText().toString());
        cardNumber(add, "6214830201234567");
        assertEquals("招商银行-借记卡", ((EditText) add.findViewById(R.id.tx_kth_name)).getText().toString());
        ((EditText) add.findViewById(R.id.tx_cardtype_no)).setText("招商银行天河支行");

        add.findViewById(R.id.tx_get_shot).performClick();
        Dialog codeDialog = AppRun.topDialog();
        ((EditText) codeDialog.findViewById(R.id.edittext_code)).setText("a1b2");
        codeDialog.findViewById(R.id.btn_confirm).performClick();
        // The SMS request is read only after the code dialog has closed.
        AppRun.waitFor(() -> !codeDialog.isShowing());
        BackendStandIn.Request sms = server.last("/ihkhome/app/sms/sendSmsCode.htm");
        assertEquals("13800138000", sms.param("mobile"));
        assertEquals("MY_BANKCARD", sms.param("type"));

        ((EditText) add.findViewById(R.id.tx_shot_no)).setText("123456");
        add.findViewById(R.id.tx_bnt).performClick();
        AppRun.waitFor(add::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/app/wallet/addbankcard.htm");
        assertEquals("6214830201234567", sent.query.get("cardNo"));
        assertEquals("招商银行-借记卡", sent.query.get("cardType"));
        assertEquals("招商银行天河支行", sent.query.get("openingBank"));
        assertEquals("123456", sent.query.get("captcha"));
        assertEquals("张三", sent.query.get("userName"));
        // A successfully added card number is also kept in the "cardNo1" setting.
        assertEquals("6214830201234567", SharedPreferencesUtil.getString(app, "cardNo1"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void refusesACreditCard() throws Exception {
        // A 贷记卡 answer makes the form refuse the card. finally restores the data-file answer, so
        // later tests get a debit card again.
        server.put("/ihkhome/app/wallet/bankcardquery.htm", "{\"result\":10000,\"msg\":\"\",\"data\":\"招商银行-贷记卡\"}");
        try {
            MyBankCardActivity0 add = addCardForm();
            cardNumber(add, "4392250012345678");
            assertEquals(app.getString(R.string.QINGSHURUZHENGQUEDECHUXUKAHAO), ShadowToast.getTextOfLatestToast());
            // A refused card leaves the bank field empty.
            assertEquals("", ((EditText) add.findViewById(R.id.tx_kth_name)).getText().toString());
        } finally {
            Wallet.dataAnswers(server, "/ihkhome/app/wallet/bankcardquery.htm");
        }
    }

    @Test
    public void theSmsCodeHasSixDigits() throws Exception {
        MyBankCardActivity0 add = addCardForm();
        cardNumber(add, "6214830201234567");
        ((EditText) add.findViewById(R.id.tx_cardtype_no)).setText("招商银行天河支行");
        ((EditText) add.findViewById(R.id.tx_shot_no)).setText("12345");
        // "12345" has five digits. The branch is filled here, so only the code rule can refuse it.
        add.findViewById(R.id.tx_bnt).performClick();
        assertEquals(app.getString(R.string.QingShuRu6WeiShuDeDuanXinYanZhengMa), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBankCardNeedsItsBranch() throws Exception {
        MyBankCardActivity0 add = addCardForm();
        cardNumber(add, "6214830201234567");
        // Both the branch and the SMS code are empty, yet the branch message is shown: the branch
        // is checked before the code.
        add.findViewById(R.id.tx_bnt).performClick();
        assertEquals(app.getString(R.string.KaiHuZhiXingBuNengWeiKong), ShadowToast.getTextOfLatestToast());
    }
}
