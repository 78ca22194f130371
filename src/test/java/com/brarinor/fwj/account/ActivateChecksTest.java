package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.ActivateActivity;
import com.brarinor.fwj.activity.LogoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks the activation and cancellation screens make on what the user typed, one test a rule. */
@RunWith(RobolectricTestRunner.class)
public class ActivateChecksTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Gives each test fresh server state and settings for its new Application.
        AppRun.server();
    }

    /** Fills the activation form (phone, code, password, again, company code), taps 激活, returns the toast. */
    private String activate(String... values) throws Exception {
        Activity a = AppRun.start(new Intent(app, ActivateActivity.class).putExtra("phone", values[0]));
        int[] ids = {R.id.et_phone, R.id.et_code, R.id.et_password, R.id.et_password_again, R.id.et_company_code};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
        a.findViewById(R.id.tv_acitvate_comfirm).performClick();
        // Only the latest toast is returned, so each test breaks exactly one field and keeps the
        // others valid.
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertToast(int string, String toast) {
        assertEquals(app.getString(string), toast);
    }

    @Test
    public void activationWantsAPhoneNumber() throws Exception {
        assertToast(R.string.ShouJiHaoMaBuNengWeiKong, activate("", "654321", "abc12345", "abc12345", "GZ8866"));
    }

    @Test
    public void activationWantsAWellFormedPhoneNumber() throws Exception {
        assertToast(R.string.QingShuRuZhengQueDeShouJiHaoMa, activate("12345678901", "654321", "abc12345", "abc12345", "GZ8866"));
    }

    @Test
    public void activationWantsTheSmsCode() throws Exception {
        assertToast(R.string.YanZhengMaBuNengWeiKong, activate("13900139000", "", "abc12345", "abc12345", "GZ8866"));
    }

    @Test
    public void activationWantsAPassword() throws Exception {
        assertToast(R.string.MiMaBuNengWeiKong, activate("13900139000", "654321", "", "abc12345", "GZ8866"));
    }

    @Test
    public void activationRefusesAShortPassword() throws Exception {
        // A 5-character password is refused while the 8-character abc12345 in the other tests
        // passes.
        assertToast(R.string.password_length_tip, activate("13900139000", "654321", "abc12", "abc12", "GZ8866"));
    }

    @Test
    public void activationWantsThePasswordTwice() throws Exception {
        // An empty second password has its own message, apart from the mismatch in
        // activationWantsBothPasswordsAlike.
        assertToast(R.string.reset_password_tip, activate("13900139000", "654321", "abc12345", "", "GZ8866"));
    }

    @Test
    public void activationWantsTheCompanyCode() throws Exception {
        assertToast(R.string.company_null_tip, activate("13900139000", "654321", "abc12345", "abc12345", ""));
    }

    @Test
    public void activationWantsBothPasswordsAlike() throws Exception {
        assertToast(R.string.password_again_tip, activate("13900139000", "654321", "abc12345", "abc12346", "GZ8866"));
    }

    @Test
    public void sendingTheCodeWantsAPhoneNumber() throws Exception {
        Activity a = AppRun.start(new Intent(app, ActivateActivity.class).putExtra("phone", ""));
        a.findViewById(R.id.tv_send_code).performClick();
        assertToast(R.string.phone_tip, ShadowToast.getTextOfLatestToast());
        // With no phone number the picture-code dialog must not open.
        assertNull(AppRun.topDialog());
    }

    @Test
    public void thePictureCodeMustBeTyped() throws Exception {
        Activity a = AppRun.start(new Intent(app, ActivateActivity.class).putExtra("phone", "13900139000"));
        a.findViewById(R.id.tv_send_code).performClick();
        Dialog codeDialog = AppRun.topDialog();
        // Confirming an empty picture code reports inside the dialog, not by toast.
        codeDialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(app.getString(R.string.pic_code_not_empty),
                ((TextView) codeDialog.findViewById(R.id.tv_code_error)).getText().toString());
    }

    @Test
    public void cancellingTheAccountWantsTheSmsCode() throws Exception {
        // The cancellation screen is used from a logged-in state.
        LogoutActivateTest.loggedIn(app);
        Activity a = AppRun.start(new Intent(app, LogoutActivity.class));
        // The first confirm moves to the code step; the second confirms with the code still empty.
        a.findViewById(R.id.tv_comfirm).performClick();
        a.findViewById(R.id.tv_logout_comfirm).performClick();
        assertToast(R.string.YanZhengMaBuNengWeiKong, ShadowToast.getTextOfLatestToast());
    }
}
