package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.activity.StoreClockInActivity;
import com.brarinor.fwj.activity.StoreClockInPhotosActivity;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.utils.retrofit.bean.ClockPhotoResult;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import fwjserver.BackendStandIn;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 门店打卡 (StoreClockInActivity, from the store details' tv_store_clock_in) with its photos. */
@RunWith(RobolectricTestRunner.class)
public class StoreClockInTest {
    /**
     * Paths the clock-in page calls; tests change an answer with server.put and read what was sent
     * with sent().
     */
    static final String BASE = "/ihkhome/app/channelWorkbench/";
    static final String TIME = BASE + "clock/currentTime.htm";
    static final String IN_RANGE = BASE + "clock/getClockDetails.htm";
    static final String HISTORY = BASE + "clock/getClockLogAndPhotoList.htm";
    static final String CLOCK_IN = BASE + "clock/updateOrSaveClockLog.htm";
    static final String SAVE_PHOTO = BASE + "clock/saveClockPhoto.htm";
    static final String UPLOAD = BASE + "upload/uploadFile.htm";
    private BackendStandIn server;
    /**
     * Number of requests on record before this test; the server's log runs on across tests, and
     * sent() looks only at requests from this mark on.
     */
    private int mark;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        mark = server.requests().size();
    }

    /** The last request for the path in this test, or null. */
    private BackendStandIn.Request sent(String path) {
        // Searched newest first, down to mark: of several requests to one path the latest is
        // returned, and never one from an earlier test.
        List<BackendStandIn.Request> all = server.requests();
        for (int i = all.size() - 1; i >= mark; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    @After
    public void restoreAnswers() throws Exception {
        // Set only by the relocating test; cleared so later tests locate at the default position
        // again.
        System.clearProperty("fwj.location.lat");
        System.clearProperty("fwj.location.lng");
        // Only the answers some test here replaces; CLOCK_IN and SAVE_PHOTO keep their defaults
        // throughout.
        for (String path : new String[] {TIME, IN_RANGE, HISTORY, UPLOAD}) {
            StoreMapTest.restore(server, path);
        }
    }

    /** 门店打卡, opened from the details of store S1001 as a user does; waits for the range answer */
    private StoreClockInActivity openClockIn() throws Exception {
        StoreDetailActivity details = StoreDetailTest.openDetails(app, "S1001");
        details.findViewById(R.id.tv_store_clock_in).performClick();
        StoreClockInActivity c = AppRun.start(AppRun.nextStarted(details));
        // in the whole suite one answer now and then comes only after OkHttp's 10 s read timeout: wait twice
        if (!AppRun.waitFor(() -> !text(c, R.id.tv_unclock).isEmpty())) {
            AppRun.waitFor(() -> !text(c, R.id.tv_unclock).isEmpty());
        }
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses 拍照; PictureSelector ignores a start within 0.8 s of the last one (DoubleUtils), a person is slower */
    static void takePhoto(Activity c) throws Exception {
        Thread.sleep(800);
        c.findViewById(R.id.tv_take_photo).performClick();
    }

    /** Takes a photo: the camera of PictureSelector answers with the picture, as its obtainMultipleResult reads it */
    static void answerPicture(Activity a, String name) throws Exception {
        // A few bytes in the cache dir are enough: the upload sends the file by name, as the first
        // test checks with file:clock1.jpg.
        File picture = new File(a.getCacheDir(), name);
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // takePhoto started the camera for a result; that request is answered here with RESULT_OK
        // and the one picture.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
    }

    @Test
    public void clocksInAtTheStoreAndAddsAPhoto() throws Exception {
        StoreClockInActivity c = openClockIn();
        assertEquals("门店打卡", text(c, R.id.tv_title));
        assertEquals("已进入门店打卡范围", text(c, R.id.tv_unclock));
        assertEquals("门店打卡", text(c, R.id.tv_clock_state));
        // Only hours and minutes of this instant are compared, formatted in the JVM's default time
        // zone.
        assertTrue(text(c, R.id.tv_clock_in_time).startsWith(new SimpleDateFormat("HH:mm:").format(1765420200000L)));
        // 位置: 门店的, 和设备的(定位默认在广州)
        BackendStandIn.Request range = sent(IN_RANGE);
        // The store's position goes with four decimals, the device's with three: storeLat 23.1291,
        // currentLat 23.129.
        assertEquals("113.2641", range.query.get("storeLng"));
        assertEquals("23.1291", range.query.get("storeLat"));
        assertEquals("113.264", range.query.get("currentLng"));
        assertEquals("23.129", range.query.get("currentLat"));
        assertEquals("S1001", sent(HISTORY).query.get("storeId"));
        RecyclerView history = c.findViewById(R.id.rv_clock_in_history);
        assertTrue(AppRun.waitFor(() -> history.getChildCount() == 1));
        // A history row shows its clock time and the 查看照片 link.
        assertEquals(List.of("2026-12-10 10:15:00", "查看照片"), AppRun.texts(history));

        c.findViewById(R.id.iv_clock_state).performClick();
        assertTrue(AppRun.waitFor(() -> text(c, R.id.tv_clock_state).equals("已打卡")));
        BackendStandIn.Request clock = sent(CLOCK_IN);
        assertEquals("S1001", clock.query.get("storeId"));
        assertEquals("天河北好房门店", clock.query.get("storeName"));
        assertEquals("23.129", clock.query.get("currentLat"));
        assertEquals("113.264", clock.query.get("currentLng"));
        // Clocking in alone shows no photo list; it appears only once a photo is saved.
        assertEquals(View.GONE, c.findViewById(R.id.ll_take_photo_list).getVisibility());

        takePhoto(c);
        answerPicture(c, "clock1.jpg");
        assertTrue(AppRun.waitFor(() -> c.findViewById(R.id.ll_take_photo_list).getVisibility() == View.VISIBLE));
        assertEquals("file:clock1.jpg", sent(UPLOAD).fields.get("file"));
        BackendStandIn.Request photo = sent(SAVE_PHOTO);
        // The photo is saved to the clock-in just made, C902, with the uploaded address as a
        // one-element values list.
        assertEquals("C902", photo.query.get("clockId"));
        assertEquals("{\"values\":[\"http://127.0.0.1/none/upload/clock9021.jpg\"]}", photo.query.get("photoUrlJSON"));
        // The counter reads photos taken out of ten.
        assertEquals("已拍照（1/10）", text(c, R.id.tv_photo_num));

        c.findViewById(R.id.tv_look_photo).performClick();
        // tv_look_photo opens the photos page with the current clock-in's id and its saved photo,
        // P9021.
        Intent look = AppRun.nextStarted(c);
        assertEquals(StoreClockInPhotosActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("C902", look.getStringExtra("clockId"));
        assertEquals("P9021", ((ClockPhotoResult) look.getSerializableExtra("clockPhotoResult")).getPhotoUrlList().get(0).getId());
    }

    @Test
    public void outOfTheStoresRangeNoClockInIsSent() throws Exception {
        server.put(IN_RANGE, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":false}");
        StoreClockInActivity c = openClockIn();
        assertEquals("未到达门店打卡范围", text(c, R.id.tv_unclock));
        // Out of range the 拍照 button is hidden as well.
        assertEquals(View.GONE, c.findViewById(R.id.tv_take_photo).getVisibility());

        c.findViewById(R.id.iv_clock_state).performClick();
        // Gives a clock-in request time to show up; none may be sent out of range.
        AppRun.settle(300);
        assertNull(sent(CLOCK_IN));
        assertEquals("门店打卡", text(c, R.id.tv_clock_state));
    }

    @Test
    public void aPhotoBeforeClockingInClocksIn() throws Exception {
        StoreClockInActivity c = openClockIn();
        takePhoto(c);
        answerPicture(c, "clock2.jpg");
        assertTrue(AppRun.waitFor(() -> text(c, R.id.tv_clock_state).equals("已打卡")));
        // A photo taken before clocking in is saved with an empty clockId, and that save clocks
        // in: no separate CLOCK_IN request goes out.
        assertEquals("", sent(SAVE_PHOTO).query.get("clockId"));
        assertEquals("23.129", sent(SAVE_PHOTO).query.get("currentLat"));
        assertNull(sent(CLOCK_IN));
        assertEquals("已拍照（1/10）", text(c, R.id.tv_photo_num));
    }

    @Test
    public void aPhotoTakenOutOfRangeIsNotSaved() throws Exception {
        StoreClockInActivity c = openClockIn();
        // Changed after the page opened: taking a photo asks for the range again, gets false, and
        // saves nothing.
        server.put(IN_RANGE, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":false}");
        takePhoto(c);
        answerPicture(c, "clock3.jpg");
        assertTrue(AppRun.waitFor(() -> text(c, R.id.tv_unclock).equals("未到达门店打卡范围")));
        assertNull(sent(SAVE_PHOTO));
        assertEquals("门店打卡", text(c, R.id.tv_clock_state));
    }

    @Test
    public void anUploadWithoutPictureAddressSaysSo() throws Exception {
        server.put(UPLOAD, "{\"result\":\"10000\",\"msg\":\"上传成功\",\"data\":\"\"}");
        StoreClockInActivity c = openClockIn();
        takePhoto(c);
        answerPicture(c, "clock4.jpg");
        // An upload that succeeds but gives an empty address stops before the photo is saved.
        assertTrue(AppRun.waitFor(() -> "获取图片地址失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(sent(SAVE_PHOTO));
    }

    @Test
    public void aFailedUploadSaysSo() throws Exception {
        server.put(UPLOAD, "{\"result\":\"10001\",\"msg\":\"文件过大\"}");
        StoreClockInActivity c = openClockIn();
        takePhoto(c);
        answerPicture(c, "clock5.jpg");
        // The toast is the page's own text, not the server's msg.
        assertTrue(AppRun.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(sent(SAVE_PHOTO));
    }

    @Test
    public void leavingAfterClockingInWithoutPhotoAsksFirst() throws Exception {
        StoreClockInActivity c = openClockIn();
        c.findViewById(R.id.iv_clock_state).performClick();
        assertTrue(AppRun.waitFor(() -> text(c, R.id.tv_clock_state).equals("已打卡")));

        c.findViewById(R.id.iv_left_back).performClick();
        Dialog ask = AppRun.topDialog();
        assertEquals("未进行门店拍照，是否确认\n退出门店打卡？", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        // The page stays open until the question is answered; here too the leaving button has the
        // id dialog_cancel.
        assertTrue(!c.isFinishing());
        ask.findViewById(R.id.dialog_cancel).performClick();   // 仍然退出
        assertTrue(c.isFinishing());
    }

    @Test
    public void withoutTheServersTimeTheScreenSaysItGotNoData() throws Exception {
        server.put(TIME, "{\"result\":\"10001\",\"msg\":\"服务异常\"}");
        StoreDetailActivity details = StoreDetailTest.openDetails(app, "S1001");
        details.findViewById(R.id.tv_store_clock_in).performClick();
        AppRun.start(AppRun.nextStarted(details));
        assertTrue(AppRun.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast())));
        // Without the server time the page stops there: the history is never asked for.
        assertNull(sent(HISTORY));
    }

    @Test
    public void noEarlierClockInsHidesTheRecords() throws Exception {
        server.put(HISTORY, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":[]}");
        StoreClockInActivity c = openClockIn();
        // With no earlier clock-ins both the label and the record list are hidden.
        assertEquals(View.GONE, c.findViewById(R.id.tv_lab).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.ll_clock_in_history).getVisibility());
    }

    @Test
    public void relocatingAtTheStoreSendsTheNewPositionAndOffersClockingIn() throws Exception {
        server.put(IN_RANGE, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":false}");
        StoreClockInActivity c = openClockIn();
        assertEquals("未到达门店打卡范围", text(c, R.id.tv_unclock));

        // 走到门店门口, 重新定位
        System.setProperty("fwj.location.lat", "23.1292");
        System.setProperty("fwj.location.lng", "113.2642");
        // The range answer turns true as well, so the page can only show 已进入门店打卡范围 after asking
        // again with the new position.
        server.put(IN_RANGE, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":true}");
        c.findViewById(R.id.tv_reset_location).performClick();
        assertTrue(AppRun.waitFor(() -> text(c, R.id.tv_unclock).equals("已进入门店打卡范围")));
        // The new position is sent as set, with four decimals, in place of the default's three.
        assertEquals("23.1292", sent(IN_RANGE).query.get("currentLat"));
        assertEquals("113.2642", sent(IN_RANGE).query.get("currentLng"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_take_photo).getVisibility());
    }
}
