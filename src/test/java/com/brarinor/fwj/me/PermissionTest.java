package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WelcomeActivity;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.zxing.CaptureActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

/**
 * 首次启动的隐私政策(拒绝的几条路), 以及运行时权限: 扫一扫页的"相册"要存储权限, 允许/拒绝后去设置。
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String CONTENT = "/ihkhome/app/permission/getPermissionContent.htm";
    private static final String ADVERT = "/ihkhome/app/house/getStartAdvert.htm";
    /**
     * Order matters, because answer compares the requested list with this one element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // 新进程: 权限说明还没取过
        java.lang.reflect.Field instance = PermissionMatchingDataUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // ---- 隐私政策 ----

    /** 从桌面启动, 隐私政策弹框出现 */
    private WelcomeActivity launch() throws Exception {
        // A launcher start on a fresh install must show the consent dialog first.
        WelcomeActivity welcome = AppRun.launch();
        assertNotNull(consent());
        return welcome;
    }

    /** 隐私政策弹框(有"我同意"的那个), 或 null */
    private static Dialog consent() {
        Dialog d = AppRun.topDialog();
        // tv_link only exists in the consent dialog, which tells it apart from the other dialogs
        // here.
        return d != null && d.findViewById(R.id.tv_link) != null ? d : null;
    }

    private static List<String> texts(Dialog d) {
        return AppRun.texts(d.getWindow().getDecorView());
    }

    /** 点"暂不使用": 提示须同意才能使用 */
    private static Dialog refuse() {
        Dialog consent = consent();
        assertEquals("暂不使用", ((TextView) consent.findViewById(R.id.dialog_cancel)).getText().toString());
        consent.findViewById(R.id.dialog_cancel).performClick();
        // Refusing closes the consent dialog and opens a second dialog that asks again.
        assertFalse(consent.isShowing());
        Dialog sure = AppRun.topDialog();
        assertTrue(texts(sure).contains("您需要同意本隐私政策才能继续使用房王加"));
        assertTrue(texts(sure).contains("仍不同意"));
        return sure;
    }

    @Test
    public void refusingThenReadingAgainAndAgreeingStartsTheApp() throws Exception {
        WelcomeActivity welcome = launch();
        Dialog sure = refuse();
        // Refusing stores no consent.
        assertFalse(SharedPreferencesUtil.getBoolean(app, "privacyPolicyKey"));

        ((TextView) sure.findViewById(R.id.dialog_ok)).performClick();   // 查看协议
        assertFalse(sure.isShowing());
        Dialog again = consent();
        assertTrue(texts(again).contains("用户隐私政策指引"));
        again.findViewById(R.id.dialog_ok).performClick();              // 我同意
        assertTrue(SharedPreferencesUtil.getBoolean(app, "privacyPolicyKey"));
        // Only after consent does the welcome page request its advert and show it.
        assertTrue(AppRun.waitFor(() -> server.last(ADVERT) != null
                && welcome.findViewById(R.id.tv_advertising).getVisibility() == View.VISIBLE));
    }

    @Test
    public void refusingTwiceAndConfirmingLeavesTheApp() throws Exception {
        // Counted before launch, so any request made while consent is missing shows up in the
        // difference.
        int before = server.requests().size();
        WelcomeActivity welcome = launch();
        refuse().findViewById(R.id.dialog_cancel).performClick();          // 仍不同意
        Dialog quit = AppRun.topDialog();
        assertTrue(texts(quit).contains("你确定要退出吗？"));
        quit.findViewById(R.id.textview_confirm).performClick();

        Intent home = AppRun.nextStarted(welcome);
        // Leaving goes to the home screen and then kills the process.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SharedPreferencesUtil.getBoolean(app, "privacyPolicyKey"));
        assertEquals(before, server.requests().size());                  // 未同意: 什么都没发
    }

    @Test
    public void refusingTwiceThenStayingShowsThePolicyAgain() throws Exception {
        launch();
        refuse().findViewById(R.id.dialog_cancel).performClick();          // 仍不同意
        Dialog quit = AppRun.topDialog();
        quit.findViewById(R.id.textview_cancel).performClick();           // 不退出
        assertFalse(quit.isShowing());
        // Staying brings the consent dialog back.
        assertNotNull(consent());
        assertFalse(SharedPreferencesUtil.getBoolean(app, "privacyPolicyKey"));
    }

    @Test
    public void thePolicyLinkOpensTheAgreementInTheBrowser() throws Exception {
        WelcomeActivity welcome = launch();
        consent().findViewById(R.id.tv_link).performClick();
        Intent view = AppRun.nextStarted(welcome);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link opens the agreement address in a viewer, and the consent dialog stays up.
        assertEquals(IP.serviceAgreement, view.getDataString());
        assertNotNull(consent());
    }

    // ---- 运行时权限: 扫一扫页的相册 ----

    /** 扫一扫页(如"我的"页扫码按钮所开), 点右上角"相册" */
    private ActivityController<CaptureActivity> openAlbum() throws Exception {
        // Camera is granted up front so the scanner opens without asking, which leaves storage as
        // the only permission asked.
        AppInitManager.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(app, CaptureActivity.class)).setup();
        c.get().findViewById(R.id.text_sao).performClick();
        // 先取这个功能的权限说明, 再弹出说明并向系统申请
        assertTrue(AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.ll_top_tips) != null));
        // sourceType names the page and feature the explanation is fetched for.
        assertEquals("CaptureActivity_album", server.last(CONTENT).query.get("sourceType"));
        return c;
    }

    /** 系统权限框的回答 */
    private static void answer(CaptureActivity capture, int result) {
        ShadowActivity.PermissionsRequest req = shadowOf(capture).getLastRequestedPermission();
        // 系统的权限框
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(capture).getNextStartedActivityForResult().intent.getAction());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(capture).getNextStartedActivity().getAction());
        assertEquals(java.util.Arrays.asList(STORAGE), java.util.Arrays.asList(req.requestedPermissions));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Grant first, so a later checkSelfPermission agrees with the result passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        }
        // One result per requested permission, both the same.
        capture.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{result, result});
    }

    /** "我的"页的扫一扫: 第一次点时同意使用相机, 主页把系统的回答交给权限插件, 扫码页随即打开 */
    @Test
    public void grantedCameraOnTheMeTabOpensTheScanner() throws Exception {
        AppInitManager.getInstance().init(app);
        com.brarinor.fwj.MainActivity main = AppRun.start(new Intent(app, com.brarinor.fwj.MainActivity.class));
        main.selectTab(com.brarinor.fwj.MainActivity.TAB_ME);
        AppRun.settle(300);
        main.findViewById(R.id.iv_scan).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.ll_top_tips) != null));
        // Same content request as the album, with this page's sourceType.
        assertEquals("SettingFragment_scan", server.last(CONTENT).query.get("sourceType"));
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA), java.util.Arrays.asList(req.requestedPermissions));
        shadowOf(app).grantPermissions(req.requestedPermissions);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(main).getNextStartedActivity();
        // The permission intent has no component, and the scanner is the first intent that does.
        while (started != null && started.getComponent() == null) {   // 先是系统的权限框
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void grantedStorageOpensTheAlbum() throws Exception {
        CaptureActivity capture = openAlbum().get();
        Dialog tips = AppRun.topDialog();
        assertEquals("读写手机存储权限说明", ((TextView) tips.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("用于从相册选择图片", ((TextView) tips.findViewById(R.id.tv_top_tips)).getText().toString());
        assertEquals(View.GONE, tips.findViewById(R.id.ll_dialog).getVisibility());   // 系统的权限框在上面

        answer(capture, PackageManager.PERMISSION_GRANTED);
        // Granting closes the explanation and goes straight to the picker.
        assertFalse(tips.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(3, pick.requestCode);
    }

    @Test
    public void deniedStorageLeadsToTheSettingsAndBackToTheAlbum() throws Exception {
        ActivityController<CaptureActivity> c = openAlbum();
        CaptureActivity capture = c.get();
        answer(capture, PackageManager.PERMISSION_DENIED);
        Dialog settings = AppRun.topDialog();
        // On denial, the dialog with the settings body is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_dialog).getVisibility());
        assertEquals("需要读取相册，以便选择并上传图片",
                ((TextView) settings.findViewById(R.id.dialog_content)).getText().toString());
        // When denied, no picker is started.
        assertNull(shadowOf(capture).getNextStartedActivityForResult());

        settings.findViewById(R.id.dialog_ok).performClick();            // 去设置
        assertFalse(settings.isShowing());
        Intent page = shadowOf(capture).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The settings page for this app's own package.
        assertEquals("package:" + app.getPackageName(), page.getDataString());

        // 在设置里打开了存储权限, 回到扫一扫页: 重新检查, 打开相册
        shadowOf(app).grantPermissions(STORAGE);
        // Coming back from settings runs the restart path, where the page checks the permission
        // again.
        c.pause().stop().restart().start().resume();
        AppRun.settle(100);
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    }

    @Test
    public void deniedStorageAndCancelledStaysOnTheScanner() throws Exception {
        CaptureActivity capture = openAlbum().get();
        answer(capture, PackageManager.PERMISSION_DENIED);
        Dialog settings = AppRun.topDialog();
        settings.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(settings.isShowing());
        // Cancelling starts nothing and keeps the scanner open.
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());
    }
}
