package com.brarinor.fwj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PersondataActivity;
import com.brarinor.fwj.activity.RealNameVerifyActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 个人资料 (PersondataActivity from SettingFragment's tv_my_info) and 实名认证 (RealNameVerifyActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** An ordinary broker (APP_SALES, not verified yet) may change the name. */
    private PersondataActivity openProfileOfBroker() throws Exception {
        // Role and verification state are set before start, because the test relies on the name
        // field being editable for this role.
        SharedPreferencesUtil.saveString(app, "roleType", "APP_SALES");
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "NOT_VERIFIED");
        return AppRun.start(new Intent(app, PersondataActivity.class));
    }

    /** The device's MediaStore: new picture entries, each read back with its file path. */
    public static class Media extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric. Each picture pick sets
         * this path first, so the crop result reads back that file.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Every insert gets id 8, whatever the uri.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 8); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its uri or selection, returns exactly one row holding the DATA
            // column with the current path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Answers a started activity for result as the picked app would. */
    private static void answer(Activity a, Intent data) {
        // Takes the next pending start-for-result and answers it with RESULT_OK. Calls must follow
        // launch order: first the album pick, then the crop.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void changesTheNameAndTheHeadPicture() throws Exception {
        PersondataActivity profile = openProfileOfBroker();
        assertEquals("张三", ((TextView) profile.findViewById(R.id.editText_nicknames)).getText().toString());
        assertEquals("广州好房地产代理有限公司", ((TextView) profile.findViewById(R.id.textview_companies_name)).getText().toString());

        // 头像: 相册选图, 裁剪, 裁剪结果在 MediaStore 里
        File picture = new File(app.getCacheDir(), "head.jpg");
        // Four bytes are enough to give the upload a non-empty file.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Media.path = picture.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Storage permissions are granted up front, so tapping the header opens the picker dialog
        // with no permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.img_header).performClick();
        clickText((ViewGroup) AppRun.topDialog().getWindow().getDecorView(), app.getString(R.string.XiangCe));
        // The album answer. The uri is not checked, because Media.query ignores it.
        answer(profile, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop answers with no data, so the cropped picture is found only through the Media
        // query.
        answer(profile, null);

        ((EditText) profile.findViewById(R.id.editText_nicknames)).setText("张三丰");
        // The update reply reuses the user fixture with the new name and the "修改成功" message.
        server.put("/ihkhome/app/users/updateuserinfo.htm", loginAnswer("张三丰"));
        profile.findViewById(R.id.button_updata).performClick();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        BackendStandIn.Request sent = server.last("/ihkhome/app/users/updateuserinfo.htm");
        assertEquals("张三丰", sent.param("realName"));
        assertEquals("13800138000", sent.param("loginName"));
        // "T" is expected because a photo part goes with the update.
        assertEquals("T", sent.param("isfile"));
        assertTrue(sent.fields.containsKey("photo"));
        assertEquals(app.getString(R.string.ZiLiaoXiuGaiChengGong), ShadowToast.getTextOfLatestToast());
        assertEquals("张三丰", SharedPreferencesUtil.getString(app, "realName"));
    }

    @Test
    public void bindsThePublicAccount() throws Exception {
        PersondataActivity profile = AppRun.start(new Intent(app, PersondataActivity.class));
        TextView status = profile.findViewById(R.id.tv_public_number_bind_status);
        assertEquals("未绑定", status.getText().toString());
        status.performClick();
        assertTrue(AppRun.nextStarted(profile) != null);   // 绑定页面(网页)

        // 回到个人资料: 重新取用户信息, 已绑定
        server.put("/ihkhome/app/users/verifyuser.htm", userAnswer("张三").replace("\"wxMpBindStatus\": 0", "\"wxMpBindStatus\": 1"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        AppRun.waitFor(() -> status.getText().toString().equals("已绑定"));
        assertEquals("已绑定", status.getText().toString());
        // The same userEncrypt value is asserted on the real-name submit below.
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last("/ihkhome/app/users/verifyuser.htm").query.get("userEncrypt"));
    }

    private static String userAnswer(String name) throws Exception {
        // Read from a path relative to the working directory. Only the exact quoted "张三" is
        // replaced, so other fields keep their fixture values.
        return new String(Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/ihkhome/app/users/verifyuser.htm.json")), "UTF-8")
                .replace("\"张三\"", "\"" + name + "\"");
    }

    private static String loginAnswer(String name) throws Exception {
        return userAnswer(name).replace("查询成功", "修改成功");
    }

    private static void clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            android.view.View child = root.getChildAt(i);
            // The first matching label is found depth-first. Its parent gets the click, because
            // the label sits inside the clickable row.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                ((android.view.View) child.getParent()).performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }

    private RealNameVerifyActivity verifyWith(String idCard) throws Exception {
        RealNameVerifyActivity verify = AppRun.start(new Intent(app, RealNameVerifyActivity.class));
        ((EditText) verify.findViewById(R.id.edittext_idCard)).getText().append(idCard);   // 逐字键入
        verify.findViewById(R.id.button_verify).performClick();
        return verify;
    }

    @Test
    public void realNameVerificationTakesAValidIdCardNumber() throws Exception {
        // A valid number passes the ID check, so the first error left is the missing front photo.
        verifyWith("440106199003071231");
        // 身份证号通过, 下一条规则要证件正面照
        assertEquals(app.getString(R.string.ZhengMianTuPianBuNengWeiKong), ShadowToast.getTextOfLatestToast());
    }

    /** Picks a picture from the album through the screen's picker dialog, crop result read back from MediaStore. */
    private void pickPicture(Activity a, int view, String name) throws Exception {
        File picture = new File(app.getCacheDir(), name);
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Media.path = picture.getPath();
        a.findViewById(view).performClick();
        clickText((ViewGroup) AppRun.topDialog().getWindow().getDecorView(), app.getString(R.string.XiangCe));
        answer(a, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer(a, null);
    }

    @Test
    public void realNameVerificationSendsTheNameTheNumberAndBothPhotos() throws Exception {
        // Role and verification state are set before the screen starts, as in openProfileOfBroker.
        SharedPreferencesUtil.saveString(app, "roleType", "APP_SALES");
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "NOT_VERIFIED");
        // One provider serves both picks. pickPicture changes Media.path each time, so front and
        // back upload different files.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RealNameVerifyActivity verify = AppRun.start(new Intent(app, RealNameVerifyActivity.class));
        ((EditText) verify.findViewById(R.id.edittext_realname)).setText("李四");
        ((EditText) verify.findViewById(R.id.edittext_idCard)).setText("440106199003071231");
        pickPicture(verify, R.id.TextView_front, "front.jpg");
        pickPicture(verify, R.id.TextView_verso, "back.jpg");
        verify.findViewById(R.id.button_verify).performClick();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        BackendStandIn.Request sent = server.last("/ihkhome/app/users/submitApprove.htm");
        assertEquals("李四", sent.param("realName"));
        assertEquals("440106199003071231", sent.param("cardNo"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.param("userEncrypt"));
        assertEquals("file:front.jpg", sent.fields.get("cardZ"));
        assertEquals("file:back.jpg", sent.fields.get("cardF"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("440106199003071231", SharedPreferencesUtil.getString(app, "cardNo"));
        // The screen closes itself after a successful submit.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void realNameVerificationRefusesAWrongIdCardNumber() throws Exception {
        // Differs from the accepted number only in its last character.
        verifyWith("440106199003071232");
        assertEquals(app.getString(R.string.QingShuRuZhengQueDeShenFenZhengHao), ShadowToast.getTextOfLatestToast());
        // 只能键入数字和 X: 字母 A 打不进去
        RealNameVerifyActivity verify = verifyWith("4401061990A1011234");
        // Eighteen characters typed, seventeen kept: only the A is dropped.
        assertEquals("44010619901011234", ((EditText) verify.findViewById(R.id.edittext_idCard)).getText().toString());
    }
}
