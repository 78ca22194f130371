package com.brarinor.fwj.account;

import static com.brarinor.fwj.account.RegisterTest.str;
import static com.brarinor.fwj.account.RegisterTest.toast;
import static com.brarinor.fwj.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.NdependentBrokerRegisterActivity;
import com.brarinor.fwj.activity.SetPasswordActivity;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 旧的独立经纪人注册: NdependentBrokerRegisterActivity (手机号+短信验证码) -> SetPasswordActivity (设置密码) -> 登录.
 * 应用里没有谁启动它, 按清单里的声明启动 (它的代码不读任何 extra).
 */
@RunWith(RobolectricTestRunner.class)
public class OldBrokerRegisterTest {

    /**
     * Both registration steps post to this one path and differ only in the "step" query value, so
     * sent(REGISTER) returns step one before the password screen and step two after it.
     */
    private static final String REGISTER = "/ihkhome/app/users/register.htm";

    private BackendStandIn server;
    /**
     * The request count when this test opened its screen. sent() ignores every request recorded
     * before it.
     */
    private int mark;

    private BackendStandIn.Request sent(String path) {
        List<BackendStandIn.Request> all = server.requests();
        // Walks from the newest request down to mark, so the latest request to the path in this
        // test wins. It returns null when the test sent none.
        for (int i = all.size() - 1; i >= mark; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private Activity open() throws Exception {
        server = AppRun.server();
        mark = server.requests().size();
        // The SMS answer is stubbed before the screen starts, so the code request after the
        // picture-code dialog gets a success reply.
        server.put(RegisterTest.SMS, "{\"result\":10000,\"msg\":\"发送成功\"}");
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Started straight from its class. No extras are needed.
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), NdependentBrokerRegisterActivity.class));
        AppRun.waitFor(() -> activity.findViewById(R.id.textView_accord) != null // 页面已放进 ViewPager, 协议已取到
                && ((TextView) activity.findViewById(R.id.textView_accord)).getText().toString().equals("《用户使用协议》"));
        return activity;
    }

    @Test
    public void brokerRegistersWithSmsCodeThenSetsPasswordAndIsLoggedIn() throws Exception {
        Activity register = open();
        assertEquals("《用户使用协议》", ((TextView) register.findViewById(R.id.textView_accord)).getText().toString());
        type(register.getWindow().getDecorView(), R.id.edittext_phone, "13512345678");
        // A valid number brings up the picture-code dialog. The malformed-number test checks that
        // no dialog appears.
        register.findViewById(R.id.textview_code).performClick();
        Dialog dialog = AppRun.topDialog();
        ((EditText) dialog.findViewById(R.id.edittext_code)).setText("x9y8");
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor(() -> !dialog.isShowing());
        assertEquals("13512345678", sent(RegisterTest.SMS).param("mobile"));
        assertEquals("REGISTER", sent(RegisterTest.SMS).param("type"));

        type(register.getWindow().getDecorView(), R.id.edittext_note, "246810");
        type(register.getWindow().getDecorView(), R.id.editText_Recommended_num, "13800138000");
        ((CheckBox) register.findViewById(R.id.check_reg)).setChecked(true);
        register.findViewById(R.id.button_login).performClick();
        // The screen finishes only after step one is accepted. Reading the register request before
        // this could find nothing.
        AppRun.waitFor(register::isFinishing);
        BackendStandIn.Request one = sent(REGISTER);
        assertEquals("one", one.query.get("step"));
        assertEquals("alonesales", one.query.get("type"));
        assertEquals("246810", one.query.get("captcha"));
        assertEquals("13800138000", one.query.get("recommendedPhone"));

        // The activity that step one started is opened here by hand, because the test runner does
        // not launch it.
        Activity password = AppRun.start(AppRun.nextStarted(register));
        assertTrue(password instanceof SetPasswordActivity);
        type(password.getWindow().getDecorView(), R.id.edittext_oldcode, "secret88");
        type(password.getWindow().getDecorView(), R.id.edittext_newcode, "secret88");
        password.findViewById(R.id.button_login).performClick();
        AppRun.waitFor(password::isFinishing);
        BackendStandIn.Request two = sent(REGISTER);
        assertEquals("two", two.query.get("step"));
        // Step two sends the phone typed on the first screen as loginName, together with the same
        // SMS code.
        assertEquals("13512345678", two.query.get("loginName"));
        assertEquals("246810", two.query.get("captcha"));
        assertEquals("secret88", two.query.get("passWord"));
        // The automatic login after step two reuses the password just set.
        assertEquals("secret88", sent(RegisterTest.LOGIN).query.get("passWord"));
        // A non-empty "encrypt" preference is what marks the broker as logged in.
        assertFalse(SharedPreferencesUtil.getString(password, "encrypt").isEmpty());
    }

    @Test
    public void brokerRejectsMalformedPhone() throws Exception {
        Activity register = open();
        // Eleven digits that start with 2, so only the leading digit makes the number malformed.
        type(register.getWindow().getDecorView(), R.id.edittext_phone, "23512345678");
        register.findViewById(R.id.textview_code).performClick();
        assertEquals(str(R.string.QingShuRuZhengQueDeDianHuaHaoMa), toast());
        // The number is refused before the picture-code dialog would open.
        assertNull(AppRun.topDialog());
    }

    @Test
    public void brokerNeedsSixDigitCode() throws Exception {
        Activity register = open();
        type(register.getWindow().getDecorView(), R.id.edittext_phone, "13512345678");
        // Four digits where six are required. The code is rejected before any request goes out.
        type(register.getWindow().getDecorView(), R.id.edittext_note, "2468");
        register.findViewById(R.id.button_login).performClick();
        assertEquals(str(R.string.QingShuRuZhengQueDeYanZhengMa), toast());
        // sent() only sees requests made after mark, so earlier tests cannot satisfy this null
        // check.
        assertNull(sent(REGISTER));
    }

    /** 设置密码页, 如第一步成功后启动它那样 */
    private Activity passwordScreen() throws Exception {
        server = AppRun.server();
        mark = server.requests().size();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("phone", "13512345678").putExtra("code", "246810")
                .putExtra("recommendedPhone", "").putExtra("type", "NdependentBrokerRegister"));
    }

    @Test
    public void passwordNeedsSixToSixteenCharacters() throws Exception {
        Activity password = passwordScreen();
        // Five characters is one below the lower limit of six.
        type(password.getWindow().getDecorView(), R.id.edittext_oldcode, "12345");
        type(password.getWindow().getDecorView(), R.id.edittext_newcode, "12345");
        password.findViewById(R.id.button_login).performClick();
        assertEquals(str(R.string.QingShuRu6Dao16WeiDeMiMa), toast());
    }

    @Test
    public void passwordsMustMatch() throws Exception {
        Activity password = passwordScreen();
        type(password.getWindow().getDecorView(), R.id.edittext_oldcode, "secret88");
        type(password.getWindow().getDecorView(), R.id.edittext_newcode, "secret89");
        password.findViewById(R.id.button_login).performClick();
        assertEquals(str(R.string.MiMaBuYiZhiQingZhongXinShuRu), toast());
        // A mismatch is refused locally. Step two is never posted.
        assertNull(sent(REGISTER));
    }
}
