package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.RecommendDetailActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.view.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fwjserver.BackendStandIn;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 扫一扫: "我的"页的扫码按钮打开 CaptureActivity, 摄像头的一帧里的二维码由扫码页的解码线程解出, 按码的内容打开页面。 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // App-wide init is run directly because this class does not log in first.
        AppInitManager.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);   // 用户已允许使用相机
    }

    /** 摄像头打开后的扫码页, 如"我的"页的扫码按钮所开 */
    private static CaptureActivity openScanner() throws Exception {
        MainActivity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.selectTab(MainActivity.TAB_ME);
        AppRun.settle(300);
        main.findViewById(R.id.iv_scan).performClick();
        Intent started = AppRun.nextStarted(main);
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = AppRun.start(started);
        // 预览画面准备好了: SurfaceView 告诉扫码页, 扫码页打开摄像头, 开始取帧解码
        SurfaceView surface = capture.findViewById(R.id.surfaceview);
        SurfaceHolder holder = surface.getHolder();
        // Each registered callback is called by hand to report the surface as created. Only then
        // does the page open the camera, and a non-null handler shows decoding has started.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertNotNull(capture.getHandler());
        return capture;
    }

    /** 摄像头拍到一帧: 横向的 NV21 预览帧, 竖着看时扫描框里是 text 的二维码 */
    private static void showToCamera(CaptureActivity capture, String text) throws Exception {
        // Reads the camera manager's private field named camera by reflection; renaming that field
        // breaks this helper.
        java.lang.reflect.Field f = capture.getCameraManager().getClass().getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;     // 横向的帧
        // NV21 holds a full-size Y plane followed by a half-height interleaved VU plane. For
        // example, 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // A white Y plane around the code gives it a light quiet zone.
        java.util.Arrays.fill(frame, (byte) 0xff);
        Rect box = capture.getCameraManager().getFramingRectInPreview();   // 竖向画面中的扫描框
        // Shrinking by 8 keeps the code inside the framing box. For example, a 400x300 box gives a
        // 292-pixel square.
        int side = Math.min(box.width(), box.height()) - 8;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int left = box.centerX() - side / 2, top = box.centerY() - side / 2;
        // BitMatrix.get takes column then row, hence qr.get(c, r). A Y-plane byte sits at index x
        // + y * width.
        for (int r = 0; r < side; r++) {
            for (int c = 0; c < side; c++) {
                // 竖向画面的 (行 r, 列 c) 在横向帧里是 (x = r, y = height - 1 - c)
                frame[(top + r) + (height - 1 - (left + c)) * width] = qr.get(c, r) ? (byte) 0 : (byte) 0xff;
            }
        }
        // Delivers the frame as if the camera produced it. Decoding runs on the page's own decode
        // thread, so callers wait rather than asserting at once.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void aProjectCodeOpensTheProjectPage() throws Exception {
        CaptureActivity capture = openScanner();
        String url = server.baseUrl() + "/ihkhome/app/house/toProperty.htm?id=12&propertyName=保利天汇";
        showToCamera(capture, url);
        assertTrue(AppRun.waitFor(capture::isFinishing));

        Intent web = AppRun.nextStarted(capture);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertEquals("property", web.getStringExtra("type"));
        assertEquals("保利天汇", web.getStringExtra("title"));

        WebViewActivity page = AppRun.start(web);
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the prefix up to propertyName's value is compared, and the page must append
        // appType=ANDROID.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/ihkhome/app/house/toProperty.htm?id=12&propertyName="));
        assertTrue(loaded, loaded.contains("&appType=ANDROID"));
    }

    @Test
    public void aNumberIsIgnoredAndScanningGoesOn() throws Exception {
        CaptureActivity capture = openScanner();
        // A bare number is neither a link nor a setting. The page keeps scanning, and the settle
        // gives the decoder time to reject it.
        showToCamera(capture, "6901234567892");
        AppRun.settle(500);
        assertFalse(capture.isFinishing());
        assertNull(AppRun.nextStarted(capture));
        // 接着取下一帧
        showToCamera(capture, "http://example.com/page.htm");
        assertTrue(AppRun.waitFor(capture::isFinishing));
        Intent web = AppRun.nextStarted(capture);
        // A link matching no known path opens with type "else".
        assertEquals("else", web.getStringExtra("type"));
        assertEquals("http://example.com/page.htm", web.getStringExtra("url"));
    }

    @Test
    public void aCustomerCodeOpensTheRecommendation() throws Exception {
        CaptureActivity capture = openScanner();
        // The id and n query values become the recommendation id and title, and enterType SCAN
        // marks the scanner as the source.
        showToCamera(capture, "http://example.com/ihkhome/app/toMyCustomerScanError.htm?id=8801&n=李四");
        assertTrue(AppRun.waitFor(capture::isFinishing));
        Intent detail = AppRun.nextStarted(capture);
        assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8801", detail.getStringExtra("linkCustomerProjectId"));
        assertEquals("李四", detail.getStringExtra("title"));
        assertEquals("SCAN", detail.getStringExtra("enterType"));
    }

    @Test
    public void aCustomerCodeWithoutIdIsNotRecognised() throws Exception {
        CaptureActivity capture = openScanner();
        // Unlike the bare number, a customer link without id closes the page with a toast instead
        // of scanning on.
        showToCamera(capture, "http://example.com/ihkhome/app/toMyCustomerScanError.htm?n=李四");
        assertTrue(AppRun.waitFor(capture::isFinishing));
        assertEquals(capture.getString(R.string.WuFaShiBieErWeiMa), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(capture));
    }

    @Test
    public void aSettingCodeSetsTheServerAddress() throws Exception {
        CaptureActivity capture = openScanner();
        // A code of the form android,IP,<address> stores the address under myIP and echoes the
        // whole text in a toast.
        showToCamera(capture, "android,IP,http://127.0.0.1:8091");
        assertTrue(AppRun.waitFor(capture::isFinishing));
        assertEquals("android,IP,http://127.0.0.1:8091", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8091",
                com.brarinor.fwj.utils.SharedPreferencesUtil.getString(app, "myIP"));
    }

    /** 相册里的一张图片(PNG), 有 text 时中间是它的二维码 */
    private static android.net.Uri picture(String text) throws Exception {
        // A 300x300 white image with a 200-pixel code at offset 50 leaves a 50-pixel white margin
        // on every side. java.awt is used because the test runs on the JVM.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, 0xffffff);
            }
        }
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    img.setRGB(50 + x, 50 + y, qr.get(x, y) ? 0 : 0xffffff);
                }
            }
        }
        java.io.File file = java.io.File.createTempFile("album", ".png");
        javax.imageio.ImageIO.write(img, "png", file);
        return android.net.Uri.fromFile(file);
    }

    /** 扫一扫页右上角的"相册": 选一张图片 */
    private static void pickFromAlbum(CaptureActivity capture, android.net.Uri uri) {
        // Granted before the click so that the album button goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        capture.findViewById(R.id.text_sao).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The same pick must also be the next plainly started activity; both records are checked.
        assertEquals(Intent.ACTION_PICK, AppRun.nextStarted(capture).getAction());
        // The picked image comes back as the result's data Uri.
        shadowOf(capture).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aPictureFromTheAlbumWithACodeOpensItsPage() throws Exception {
        CaptureActivity capture = openScanner();
        pickFromAlbum(capture, picture("http://127.0.0.1/ihkhome/wap/fh.htm?id=3&fhName=Spring"));
        assertTrue(AppRun.waitFor(capture::isFinishing));
        Intent web = AppRun.nextStarted(capture);
        assertEquals("fh", web.getStringExtra("type"));
        assertEquals("Spring", web.getStringExtra("title"));
    }

    @Test
    public void aPictureWithoutACodeIsNotRecognised() throws Exception {
        CaptureActivity capture = openScanner();
        pickFromAlbum(capture, picture(null));
        assertTrue(AppRun.waitFor(capture::isFinishing));
        assertEquals(capture.getString(R.string.WuFaShiBieErWeiMa), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(capture));
    }

    @Test
    public void aPictureWithPlainTextShowsTheText() throws Exception {
        CaptureActivity capture = openScanner();
        pickFromAlbum(capture, picture("FWJ-GZ8866"));
        // Decoding happens off the main thread, so the test waits for the toast to appear.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(capture.getString(R.string.SaoMiaoJieGuo) + "FWJ-GZ8866", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(capture));
    }
}
