package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.RegisterActivity;
import com.brarinor.fwj.activity.RegisterResultActivity;
import com.brarinor.fwj.manager.AppInitManager;

import fwjserver.BackendStandIn;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 注册: 个人、公司加盟、合伙人 (RegisterActivity 的三个页签, 从登录页的“加入我们”进入) */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static final String SMS = "/ihkhome/app/sms/sendSmsCode.htm";
    static final String LOGIN = "/ihkhome/app/users/login.htm";
    private static final int PERSON = 0, COMPANY = 1, PARTNER = 2;

    private BackendStandIn server;
    /** 本测试开始前的请求数: 只看本测试发出的请求 */
    private int mark;

    /** 本测试里最后一个发往 path 的请求, 或 null */
    private BackendStandIn.Request sent(String path) {
        java.util.List<BackendStandIn.Request> all = server.requests();
        for (int i = all.size() - 1; i >= mark; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** 登录页点“加入我们”, 打开它启动的注册页, 翻到第 tab 页, 返回那页的视图 */
    private View openTab(int tab) throws Exception {
        server = AppRun.server();
        mark = server.requests().size();
        server.put(SMS, "{\"result\":10000,\"msg\":\"发送成功\"}");
        // 同意隐私政策后应用做的初始化(建表等), 如 WelcomeActivity
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication());
        LoginActivity login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("where", "SettingFragment"));
        login.findViewById(R.id.join_my).performClick();
        Intent intent = AppRun.nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity register = AppRun.start(intent);
        ViewPager pager = register.findViewById(R.id.reg_viewPager);
        pager.setCurrentItem(tab, false);
        AppRun.settle(300);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** 点获取验证码, 在图形验证码框里填上图形码并确定; 返回发出的短信请求 */
    private BackendStandIn.Request sendSmsCode(View page, int codeButton) throws Exception {
        page.findViewById(codeButton).performClick();
        Dialog dialog = AppRun.topDialog();
        assertNotNull("图形验证码框", dialog);
        ((EditText) dialog.findViewById(R.id.edittext_code)).setText("a1b2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor(() -> !dialog.isShowing());
        BackendStandIn.Request sms = sent(SMS);
        assertEquals("a1b2", sms.param("code"));
        return sms;
    }

    /** 点一下显示某文字的视图 */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("找不到 " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity activityOf(View page) {
        return (Activity) page.getContext();
    }

    /** 注册成功并自动登录后打开结果页, 返回它显示的文字; 点“完成”回到首页 */
    private String resultScreen(View page) throws Exception {
        AppRun.waitFor(() -> sent(LOGIN) != null);
        AppRun.settle(200);
        Intent result = AppRun.nextStarted(activityOf(page));
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = AppRun.start(result);
        String texts = String.join("|", AppRun.texts(done.getWindow().getDecorView()));
        done.findViewById(R.id.btn_register_result_done).performClick();
        assertEquals(com.brarinor.fwj.MainActivity.class.getName(), AppRun.nextStarted(done).getComponent().getClassName());
        return texts;
    }

    // ---------- 个人注册 ----------

    /** 个人注册时填好姓名、手机号、验证码、密码的页 (未勾协议) */
    private View personFilled(String password) throws Exception {
        View page = openTab(PERSON);
        type(page, R.id.edt_name, "王五");
        type(page, R.id.edt_phone, "13912345678");
        type(page, R.id.edt_code, "123456");
        type(page, R.id.edt_psw, password);
        return page;
    }

    @Test
    public void personRegistersWithSmsCodeAndSeesResult() throws Exception {
        View page = openTab(PERSON);
        type(page, R.id.edt_name, "王五");
        type(page, R.id.edt_phone, "13912345678");
        BackendStandIn.Request sms = sendSmsCode(page, R.id.tv_code);
        assertEquals("13912345678", sms.param("mobile"));
        assertEquals("REGISTER", sms.param("type"));
        assertEquals("60s", ((TextView) page.findViewById(R.id.tv_code)).getText().toString());

        type(page, R.id.edt_code, "123456");
        type(page, R.id.edt_psw, "abc123");
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.btn_submit).performClick();
        AppRun.topDialog().findViewById(R.id.tv_confirm).performClick();

        String result = resultScreen(page);
        BackendStandIn.Request reg = sent("/ihkhome/app/users/register_new.htm");
        assertEquals("13912345678", reg.param("loginName"));
        assertEquals("王五", reg.param("realName"));
        assertEquals("abc123", reg.param("passWord"));
        assertEquals("123456", reg.param("code"));
        assertEquals("0086", reg.param("areaCode"));
        assertEquals("abc123", sent(LOGIN).query.get("passWord"));
        assertTrue(result, result.contains("注册成功"));
    }

    @Test
    public void personSmsCodeNeedsName() throws Exception {
        View page = openTab(PERSON);
        type(page, R.id.edt_phone, "13912345678");
        page.findViewById(R.id.tv_code).performClick();
        assertEquals(str(R.string.QingShuRuZhenShiXingMing), toast());
        assertNull(AppRun.topDialog());
    }

    @Test
    public void personSmsCodeNeedsPhone() throws Exception {
        View page = openTab(PERSON);
        type(page, R.id.edt_name, "王五");
        page.findViewById(R.id.tv_code).performClick();
        assertEquals(str(R.string.QingShuRuShouJiHaoMa), toast());
    }

    @Test
    public void personSmsCodeRejectsMalformedPhone() throws Exception {
        View page = openTab(PERSON);
        type(page, R.id.edt_name, "王五");
        type(page, R.id.edt_phone, "1391234");
        page.findViewById(R.id.tv_code).performClick();
        assertEquals(str(R.string.ShuRuDeShouJiHaoMaBuZhengQue), toast());
        assertNull(sent(SMS));
    }

    @Test
    public void personSubmitStaysOffUntilAllFieldsFilled() throws Exception {
        View page = personFilled("abc123");
        assertTrue(page.findViewById(R.id.btn_submit).isClickable());
        type(page, R.id.edt_name, "");
        assertFalse(page.findViewById(R.id.btn_submit).isClickable());
    }

    @Test
    public void personRejectsShortPassword() throws Exception {
        View page = personFilled("abc12");
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(str(R.string.QingShuRu6WeiYiShangDeMiMa), toast());
        assertNull(AppRun.topDialog());
    }

    @Test
    public void personMustAgreeToTerms() throws Exception {
        View page = personFilled("abc123");
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(str(R.string.QingGouXuanShiYongXieYi), toast());
    }

    // ---------- 公司加盟 ----------

    /** 公司加盟页: 公司名(离开输入框时查重)、城市、详细地址、负责人、手机号 */
    private View companyFilled() throws Exception {
        View page = openTab(COMPANY);
        AppRun.waitFor(() -> sent("/ihkhome/js/cityPicker/js/cityJson.js") != null);
        EditText name = page.findViewById(R.id.et_company_name);
        name.setText("广州安居房产代理有限公司");
        name.requestFocus();
        page.findViewById(R.id.et_company_address).requestFocus();
        AppRun.waitFor(() -> sent("/ihkhome/app/joincompany/checkCompanyStatus.htm") != null);
        AppRun.settle(200);
        page.findViewById(R.id.tv_company_address).performClick();
        AppRun.topDialog().findViewById(R.id.btnSubmit).performClick();
        type(page, R.id.et_company_address, "天河路1号");
        type(page, R.id.et_principal_name, "赵六");
        type(page, R.id.et_phone_number, "13712345678");
        return page;
    }

    /** 不填注册码提交, 在“系统将默认填写注册码”框里确定 */
    private static void submitWithDefaultCode(View page) throws Exception {
        page.findViewById(R.id.btn_submit).performClick();
        clickText(AppRun.topDialog().getWindow().getDecorView(), str(R.string.w_confirm));
        AppRun.settle(100);
    }

    /** 在相册里选一张营业执照 */
    private static void pickLicence(View page) throws Exception {
        File licence = File.createTempFile("licence", ".jpg");
        page.findViewById(R.id.btn_select_pic).performClick();
        Activity register = activityOf(page);
        Intent pick = AppRun.nextStarted(register);
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new BaseMedia("1", licence.getPath()));
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, Boxing.resultIntent(picked));
        AppRun.settle(100);
    }

    @Test
    public void companyJoinsWithLicenceAndSeesSubmitted() throws Exception {
        View page = companyFilled();
        assertEquals("广州安居房产代理有限公司", sent("/ihkhome/app/joincompany/checkCompanyStatus.htm").query.get("companyName"));
        assertEquals("广东省广州市天河区", ((TextView) page.findViewById(R.id.tv_company_address)).getText().toString());
        BackendStandIn.Request sms = sendSmsCode(page, R.id.tv_get_check_code);
        assertEquals("JOIN_COMPANY", sms.param("type"));
        assertEquals("13712345678", sms.param("mobile"));
        type(page, R.id.et_verification_code, "654321");
        pickLicence(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rel_pic).getVisibility());

        submitWithDefaultCode(page);
        AppRun.waitFor(() -> sent("/ihkhome/app/joincompany/saveJoinCompany.htm") != null);
        AppRun.settle(200);
        BackendStandIn.Request join = sent("/ihkhome/app/joincompany/saveJoinCompany.htm");
        assertEquals("广州安居房产代理有限公司", join.param("companyName"));
        assertEquals("00000000", join.param("inviteNo"));
        assertEquals("天河路1号", join.param("address"));
        assertEquals("广州市", join.param("city"));
        assertEquals("赵六", join.param("principalName"));
        assertEquals("13712345678", join.param("principalPhone"));
        assertEquals("654321", join.param("code"));
        assertTrue(join.param("imageFile1").startsWith("file:"));
        String shown = String.join("|", AppRun.texts(AppRun.topDialog().getWindow().getDecorView()));
        assertTrue(shown, shown.contains("您的申请提交成功") && shown.contains("3个工作日内"));
    }

    @Test
    public void companyNeedsLicence() throws Exception {
        View page = companyFilled();
        submitWithDefaultCode(page);
        assertEquals(str(R.string.QingShangChuanYingYeZhiZhao), toast());
    }

    @Test
    public void companyNeedsCheckedName() throws Exception {
        View page = openTab(COMPANY);
        submitWithDefaultCode(page);
        assertEquals(str(R.string.GongSiMingChenBuNengWeiKong), toast());
    }

    @Test
    public void companySmsCodeRejectsMalformedPhone() throws Exception {
        View page = openTab(COMPANY);
        type(page, R.id.et_phone_number, "2371234567");
        page.findViewById(R.id.tv_get_check_code).performClick();
        assertEquals(str(R.string.QingShuRuZhengQueDeShouJiHaoMa), toast());
    }

    // ---------- 合伙人 ----------

    /** 合伙人页: 姓名、手机号、验证码、密码、房产达人名 */
    private View partnerFilled() throws Exception {
        View page = openTab(PARTNER);
        type(page, R.id.edt_name, "钱七");
        type(page, R.id.edt_phone, "13612345678");
        type(page, R.id.edt_code, "112233");
        type(page, R.id.edt_psw, "pass123");
        type(page, R.id.edt_dr_name, "七哥说房");
        return page;
    }

    @Test
    public void partnerRegistersOnPlatformAndSeesResult() throws Exception {
        View page = partnerFilled();
        BackendStandIn.Request sms = sendSmsCode(page, R.id.tv_code);
        assertEquals("PARTNERS_MAN_REGISTER", sms.param("type"));
        page.findViewById(R.id.tv_platform).performClick();
        AppRun.settle(100);
        String[] windows = android.view.WindowManagerGlobal.getInstance().getViewRootNames();
        View popup = android.view.WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        ((View) find(popup, "快手").getParent()).performClick();
        assertEquals("快手", ((TextView) page.findViewById(R.id.tv_platform)).getText().toString());
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        type(page, R.id.edt_psw, "pass+123");
        page.findViewById(R.id.btn_submit).performClick();

        String result = resultScreen(page);
        BackendStandIn.Request reg = sent("/ihkhome/app/users/register_new.htm");
        assertEquals("PARTNERS_MAN_REGISTER", reg.query.get("type"));
        assertEquals("13612345678", reg.query.get("loginName"));
        assertEquals("钱七", reg.query.get("realName"));
        assertEquals("pass+123", reg.query.get("passWord"));
        assertEquals("pass+123", sent("/ihkhome/app/users/login.htm").query.get("passWord"));   // 注册后自动登录
        assertEquals("112233", reg.query.get("code"));
        assertEquals("七哥说房", reg.query.get("houseExpertName"));
        assertEquals("快手", reg.query.get("accountPlatform"));
        assertTrue(result, result.contains("注册成功"));
    }

    @Test
    public void partnerNeedsHouseExpertName() throws Exception {
        View page = partnerFilled();
        type(page, R.id.edt_dr_name, "");
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(str(R.string.QingShuRuFangChanDaRen), toast());
    }

    @Test
    public void partnerNeedsPlatform() throws Exception {
        View page = partnerFilled();
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(str(R.string.QingXuanZeSuoShuPingTai), toast());
        assertNull(sent("/ihkhome/app/users/register_new.htm"));
    }
}
