package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PersondataActivity;
import com.brarinor.fwj.activity.UpdataPasswordActivity;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 修改密码: 已登录用户在个人资料页点"修改密码", 输入原密码、新密码、重复新密码提交。 */
@RunWith(RobolectricTestRunner.class)
public class UpdataPasswordTest {
    private static final String UPDATE = "/ihkhome/app/users/updatePassword.htm";
    private BackendStandIn server;
    private UpdataPasswordActivity update;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        AppInitManager.getInstance().init(app);
        // 已登录: JsonUtils.getLoginJSON 写入的用户信息
        SharedPreferencesUtil.saveString(app, "loginName", "13800138000");
        SharedPreferencesUtil.saveString(app, "encrypt", "8f14e45fceea167a5a36dedd4bea2543");
        SharedPreferencesUtil.saveString(app, "realName", "张三");
        SharedPreferencesUtil.saveString(app, "phone", "13800138000");
        SharedPreferencesUtil.saveString(app, "company", "广州好房地产代理有限公司");
        // Reaching the password screen through the profile row means it gets the intent the
        // profile page builds, not one made up by the test.
        PersondataActivity person = AppRun.start(new Intent(app, PersondataActivity.class));
        person.findViewById(R.id.relativeLayout_change_password).performClick();
        update = AppRun.start(AppRun.nextStarted(person));
    }

    private void fill(String old, String password, String repeat) {
        ((EditText) update.findViewById(R.id.edittext_oldpassword)).setText(old);
        ((EditText) update.findViewById(R.id.edittext_newpassword)).setText(password);
        ((EditText) update.findViewById(R.id.edittext_repeatnewpassword)).setText(repeat);
    }

    @Test
    public void changesThePasswordAndCloses() throws Exception {
        // The '&' would split a query string if sent raw; reading back "newpw&456" whole at the
        // end checks it arrives as one value.
        fill("oldpw123", "newpw&456", "newpw&456");
        update.findViewById(R.id.button_updata_password).performClick();
        // waitFor returns whether the condition came true in time, so a timeout fails here instead
        // of passing silently.
        assertTrue(AppRun.waitFor(update::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        BackendStandIn.Request sent = server.last(UPDATE);
        assertEquals("13800138000", sent.query.get("loginName"));
        assertEquals("oldpw123", sent.query.get("passWord"));
        assertEquals("newpw&456", sent.query.get("newPassWord"));
    }

    /** 只提示, 不发请求 */
    private void assertRefused(String old, String password, String repeat, int message) throws Exception {
        // Counted before the click, so requests made while setUp opened the screens are left out
        // of the comparison.
        int before = server.requests().size();
        fill(old, password, repeat);
        update.findViewById(R.id.button_updata_password).performClick();
        // Nothing to wait on when no request goes out; 200 ms gives a wrong request time to show
        // up in the count.
        AppRun.settle(200);
        assertEquals(update.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
        assertFalse(update.isFinishing());
    }

    @Test
    public void emptyOldPasswordIsRefused() throws Exception {
        // Each case fills every other field validly, so the refusal can only come from the one
        // field under test.
        assertRefused("", "newpw456", "newpw456", R.string.MiMaBuNengWeiKong);
    }

    @Test
    public void oldPasswordOutside6To16IsRefused() throws Exception {
        // "old12" has 5 characters, one below the 6 to 16 range.
        assertRefused("old12", "newpw456", "newpw456", R.string.QingShuRuZhengQueDeMiMa);
    }

    @Test
    public void emptyNewPasswordIsRefused() throws Exception {
        assertRefused("oldpw123", "", "newpw456", R.string.XinMiMaBuNengWeiKong);
    }

    @Test
    public void newPasswordOutside6To16IsRefused() throws Exception {
        // "new45" has 5 characters, one below the 6 to 16 range.
        assertRefused("oldpw123", "new45", "new45", R.string.QingShuRu6Dao16WeiShuDeXinMiMa);
    }

    @Test
    public void emptyRepeatIsRefused() throws Exception {
        assertRefused("oldpw123", "newpw456", "", R.string.QingZhongFuShuRuMiMa);
    }

    @Test
    public void differentRepeatIsRefused() throws Exception {
        assertRefused("oldpw123", "newpw456", "newpw457", R.string.ZhongFuShuRuMiMaBuPiPei);
    }
}
