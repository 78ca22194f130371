package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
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
import com.brarinor.fwj.utils.retrofit.bean.PhotoUrlBean;

import fwjserver.BackendStandIn;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 门店打卡照片 (StoreClockInPhotosActivity, from the clock-in page's 查看照片): page through, delete, back. */
@RunWith(RobolectricTestRunner.class)
public class StoreClockInPhotosTest {
    /**
     * Deleting a photo is sent here; the tests read the deleted id from the clockPhotoId query of
     * the last request.
     */
    static final String DELETE = "/ihkhome/app/channelWorkbench/clock/saveClockStorePhoto.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // Granted before any page starts, so neither locating nor the camera stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // 昨天的打卡有两张照片
        server.put(StoreClockInTest.HISTORY, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":[{\"clockTime\":\"2026-12-10 10:15:00\","
                + "\"clockId\":\"C901\",\"storeId\":\"S1001\",\"photoUrlList\":[{\"id\":\"P9011\",\"url\":\"" + server.baseUrl()
                + "/img/p1.jpg\"},{\"id\":\"P9012\",\"url\":\"" + server.baseUrl() + "/img/p2.jpg\"}]}]}");
    }

    @After
    public void restoreAnswers() throws Exception {
        // setUp and some tests replace these two answers; they are put back so later tests start
        // from the defaults.
        StoreMapTest.restore(server, StoreClockInTest.HISTORY);
        StoreMapTest.restore(server, DELETE);
    }

    /**
     * Opens the clock-in page through the store details, as a user does, and waits until the one
     * history record and the range text are shown.
     */
    private StoreClockInActivity openClockIn() throws Exception {
        StoreDetailActivity details = StoreDetailTest.openDetails(app, "S1001");
        details.findViewById(R.id.tv_store_clock_in).performClick();
        StoreClockInActivity c = AppRun.start(AppRun.nextStarted(details));
        RecyclerView history = c.findViewById(R.id.rv_clock_in_history);
        // in the whole suite one answer now and then comes only after OkHttp's 10 s read timeout: wait twice
        if (!AppRun.waitFor(() -> history.getChildCount() == 1 && !text(c, R.id.tv_unclock).isEmpty())) {
            AppRun.waitFor(() -> history.getChildCount() == 1 && !text(c, R.id.tv_unclock).isEmpty());
        }
        return c;
    }

    /** 打卡记录的"查看照片": the photos page, started for a result */
    private static ShadowActivity.IntentForResult lookAtHistoryPhotos(StoreClockInActivity c) {
        RecyclerView history = c.findViewById(R.id.rv_clock_in_history);
        history.getChildAt(0).findViewById(R.id.tv_look_pic).performClick();
        // Taken as started for a result so its request code can be checked and the photos page's
        // result handed back with receiveResult.
        return shadowOf(c).getNextStartedActivityForResult();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 删除当前照片, answering the question with 确定删除 */
    private static void deleteShown(StoreClockInPhotosActivity p) {
        p.findViewById(R.id.tv_delete).performClick();
        Dialog ask = AppRun.topDialog();
        assertEquals("是否确认删除照片？", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        // In this dialog the 确定删除 button has the id dialog_cancel, and dialog_ok keeps the photo;
        // go by the labels, not the ids.
        assertEquals("确定删除", ((TextView) ask.findViewById(R.id.dialog_cancel)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
    }

    @Test
    public void pagesThroughDeletesAPhotoAndGivesTheRestBack() throws Exception {
        StoreClockInActivity c = openClockIn();
        ShadowActivity.IntentForResult look = lookAtHistoryPhotos(c);
        assertEquals(StoreClockInPhotosActivity.class.getName(), look.intent.getComponent().getClassName());
        assertEquals(StoreClockInActivity.REQ_CODE_PREVIEW_PIC, look.requestCode);
        StoreClockInPhotosActivity p = AppRun.start(look.intent);
        assertEquals("门店打卡照片", text(p, R.id.tv_title));
        // The index reads current/total and counts from 1: the first of two photos reads 1/2.
        assertEquals("1/2", text(p, R.id.tv_pic_index));
        // On the first photo there is no earlier one, so tv_back is hidden; on the last, tv_next
        // is hidden instead.
        assertEquals(View.GONE, p.findViewById(R.id.tv_back).getVisibility());

        p.findViewById(R.id.tv_next).performClick();
        AppRun.settle(200);
        assertEquals("2/2", text(p, R.id.tv_pic_index));
        assertEquals(View.GONE, p.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_back).getVisibility());

        deleteShown(p);
        // Deleting the second of two leaves one, so the index drops to 1/1; waitFor, because the
        // page changes after the server answers.
        assertTrue(AppRun.waitFor(() -> text(p, R.id.tv_pic_index).equals("1/1")));
        // The id sent is the shown photo's, the second one, not the first.
        assertEquals("P9012", server.last(DELETE).query.get("clockPhotoId"));

        // Leaving by the back arrow finishes the page with the clock id and only the photos still
        // left.
        p.findViewById(R.id.iv_left_back).performClick();
        assertTrue(p.isFinishing());
        Intent back = shadowOf(p).getResultIntent();
        assertEquals("C901", back.getStringExtra("clockId"));
        List<String> left = ((ClockPhotoResult) back.getSerializableExtra("clockPhotoResult")).getPhotoUrlList()
                .stream().map(PhotoUrlBean::getId).collect(Collectors.toList());
        assertEquals(List.of("P9011"), left);
    }

    @Test
    public void deletingTheLastPhotoOfARecordGoesBackAndHidesItsPhotoLink() throws Exception {
        server.put(StoreClockInTest.HISTORY, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":[{\"clockTime\":\"2026-12-10 10:15:00\","
                + "\"clockId\":\"C901\",\"storeId\":\"S1001\",\"photoUrlList\":[{\"id\":\"P9011\",\"url\":\"" + server.baseUrl() + "/img/p1.jpg\"}]}]}");
        StoreClockInActivity c = openClockIn();
        ShadowActivity.IntentForResult look = lookAtHistoryPhotos(c);
        StoreClockInPhotosActivity p = AppRun.start(look.intent);
        deleteShown(p);
        // Deleting the only photo closes the page by itself, with no back press.
        assertTrue(AppRun.waitFor(p::isFinishing));
        assertEquals("P9011", server.last(DELETE).query.get("clockPhotoId"));

        // Robolectric does not deliver the result to the clock-in page; it is handed over by hand.
        shadowOf(c).receiveResult(look.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        RecyclerView history = c.findViewById(R.id.rv_clock_in_history);
        // The record keeps its row, but with no photo left its 查看照片 link is hidden.
        assertTrue(AppRun.waitFor(() -> history.getChildCount() == 1
                && history.getChildAt(0).findViewById(R.id.tv_look_pic).getVisibility() == View.GONE));
    }

    @Test
    public void deletingTheCurrentClockInsPhotoCountsItOff() throws Exception {
        StoreClockInActivity c = openClockIn();
        StoreClockInTest.takePhoto(c);
        StoreClockInTest.answerPicture(c, "clock6.jpg");
        assertTrue(AppRun.waitFor(() -> c.findViewById(R.id.ll_take_photo_list).getVisibility() == View.VISIBLE));
        c.findViewById(R.id.tv_look_photo).performClick();
        ShadowActivity.IntentForResult look = shadowOf(c).getNextStartedActivityForResult();
        StoreClockInPhotosActivity p = AppRun.start(look.intent);
        assertEquals("1/1", text(p, R.id.tv_pic_index));
        deleteShown(p);
        assertTrue(AppRun.waitFor(p::isFinishing));

        shadowOf(c).receiveResult(look.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // With no photo left the photo list hides, while the clock-in itself stands: the state
        // stays 已打卡.
        assertEquals(View.GONE, c.findViewById(R.id.ll_take_photo_list).getVisibility());
        assertEquals("已打卡", text(c, R.id.tv_clock_state));
    }

    @Test
    public void keepingThePhotoSendsNothing() throws Exception {
        StoreClockInPhotosActivity p = AppRun.start(lookAtHistoryPhotos(openClockIn()).intent);
        // Only requests after this point count; opening the page has already sent several.
        int before = server.requests().size();
        p.findViewById(R.id.tv_delete).performClick();
        AppRun.topDialog().findViewById(R.id.dialog_ok).performClick();   // 不删除
        // Gives a deletion, if one were sent, time to be on record before the check.
        AppRun.settle(200);
        assertTrue(server.requests().subList(before, server.requests().size()).stream().noneMatch(r -> r.path.equals(DELETE)));
        assertEquals("1/2", text(p, R.id.tv_pic_index));
    }

    @Test
    public void aFailedDeletionSaysSo() throws Exception {
        server.put(DELETE, "{\"result\":\"10001\",\"msg\":\"删除失败\"}");
        StoreClockInPhotosActivity p = AppRun.start(lookAtHistoryPhotos(openClockIn()).intent);
        deleteShown(p);
        assertTrue(AppRun.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed deletion keeps both photos, so the index stays 1/2.
        assertEquals("1/2", text(p, R.id.tv_pic_index));
    }

    @Test
    public void withoutPhotosThePageCloses() throws Exception {
        // Started directly with an empty ClockPhotoResult: without a photo the page toasts 数据不能为空
        // and finishes at once.
        StoreClockInPhotosActivity p = AppRun.start(new Intent(app, StoreClockInPhotosActivity.class)
                .putExtra("clockPhotoResult", new ClockPhotoResult()).putExtra("clockId", "C901"));
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }
}
