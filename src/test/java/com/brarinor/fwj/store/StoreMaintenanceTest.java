package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.activity.StoreMaintenanceActivity;
import com.brarinor.fwj.view.pickerview.lib.WheelView;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 门店维护 (StoreMaintenanceActivity, from the store details' tv_store_maintenance): way, situations, pictures. */
@RunWith(RobolectricTestRunner.class)
public class StoreMaintenanceTest {
    /**
     * The picture upload and the save are separate requests under this base path. They are told
     * apart in sent().
     */
    static final String BASE = "/ihkhome/app/channelWorkbench/";
    static final String LABELS = BASE + "storeMaintain/getLabelList.htm";
    static final String SAVE = BASE + "storeMaintain/saveMaintainDetail.htm";
    static final String UPLOAD = BASE + "upload/batchUploadFile.htm";
    private BackendStandIn server;
    /**
     * The server's request list keeps every earlier request, including those from logging in and
     * from other tests. sent() looks only past this mark.
     */
    private int mark;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // Storage and camera are granted up front, so choosing or taking a picture goes on without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Taken after logging in, so the login's requests are never counted as this test's.
        mark = server.requests().size();
    }

    /** The requests for the path in this test, in order. */
    private List<BackendStandIn.Request> sent(String path) {
        List<BackendStandIn.Request> all = server.requests();
        // Keeps the order of sending, so get(0) is this test's first request to the path.
        return all.subList(mark, all.size()).stream().filter(r -> r.path.equals(path)).collect(java.util.stream.Collectors.toList());
    }

    /** 门店维护, opened from the details of store S1001 as a user does; waits for the situation labels */
    private StoreMaintenanceActivity openMaintenance() throws Exception {
        StoreDetailActivity details = StoreDetailTest.openDetails(app, "S1001");
        details.findViewById(R.id.tv_store_maintenance).performClick();
        // The details page starts this one for a result, so the intent comes from the
        // started-for-result list.
        StoreMaintenanceActivity m = AppRun.start(shadowOf(details).getNextStartedActivityForResult().intent);
        ViewGroup labels = m.findViewById(R.id.labelView);
        // The three situation labels come from the label list request. Tapping before they arrive
        // would find no label.
        AppRun.waitFor(() -> labels.getChildCount() == 3);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 跟进方式: the wheel turned to the row (tapped), confirmed */
    private static void chooseWay(StoreMaintenanceActivity m, int row) throws Exception {
        m.findViewById(R.id.rl_select_type).performClick();
        WheelView wheel = m.findViewById(R.id.options);
        AppRun.settle(100);
        // Row 0 is already in the middle of the wheel, so confirming alone chooses it.
        if (row > 0) {
            // itemHeight is private to WheelView and is reached by reflection.
            java.lang.reflect.Method itemHeight = WheelView.class.getDeclaredMethod("itemHeight");
            itemHeight.setAccessible(true);
            // The tap lands row items below the middle. For example, a wheel 300 px high with 40
            // px items, tapped for row 3, gives y = 150 + 120 = 270.
            float y = wheel.getHeight() / 2f + row * ((Number) itemHeight.invoke(wheel)).floatValue();
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            // Lets the wheel finish scrolling the tapped row to the middle before tv_comfirm reads
            // it.
            AppRun.settle(1000);
        }
        m.findViewById(R.id.tv_comfirm).performClick();
    }

    /** 情况标签: taps the label with the text */
    private static void tapSituation(StoreMaintenanceActivity m, String situation) {
        ViewGroup labels = m.findViewById(R.id.labelView);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (AppRun.texts(labels.getChildAt(i)).contains(situation)) {
                labels.getChildAt(i).performClick();
                return;
            }
        }
        // A missing label fails the test here instead of letting the save be refused for the wrong
        // reason.
        throw new AssertionError("no label " + situation);
    }

    /** Adds a picture to a picture list: its add button, then 从相册选择 or 拍照, the picture answered */
    private static void addPicture(StoreMaintenanceActivity m, int list, int choice, String name) throws Exception {
        RecyclerView rv = m.findViewById(list);
        // Before any picture, the list holds only the add item.
        AppRun.waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.rl_add).performClick();
        Thread.sleep(800);   // PictureSelector ignores a start within 0.8 s of the last one; a person is slower
        m.findViewById(choice).performClick();
        StoreClockInTest.answerPicture(m, name);
        // Adding a picture grows the list from the add item alone to two children.
        AppRun.waitFor(() -> rv.getChildCount() == 2);
    }

    @Test
    public void savesAFollowUpWithSituationsContentAndPictures() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        assertEquals("门店维护", text(m, R.id.tv_title));
        assertEquals("天河北好房门店", text(m, R.id.tv_name));
        assertEquals("(最多20张，如微信聊天截图等）", text(m, R.id.tv_history_max_pic_count));
        assertEquals(List.of("介绍项目", "培训经纪人", "派发物料"), AppRun.texts(m.findViewById(R.id.labelView)));

        chooseWay(m, 0);
        assertEquals("到店拜访", text(m, R.id.tv_type));
        tapSituation(m, "介绍项目");
        tapSituation(m, "派发物料");
        // 选中的标签白字, 底色要深
        View chosen = ((ViewGroup) m.findViewById(R.id.labelView)).getChildAt(0).findViewById(R.id.tv_label);
        // A chosen label has white text, so its background's luminance must stay below one half.
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.GradientDrawable) chosen.getBackground()).getColor().getDefaultColor()) < 0.5f);
        ((EditText) m.findViewById(R.id.et_content)).setText("店长答应下周组织带看");
        // The counter shows the content's length against the 200 limit: this text is 10
        // characters.
        assertEquals("10/200", text(m, R.id.tv_content_num));
        addPicture(m, R.id.rv_maintenance_history, R.id.tv_select_pic, "chat1.jpg");

        m.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.waitFor(m::isFinishing));
        // The upload sends the chosen picture as file1. Its answer gives the URL that the save
        // then carries.
        assertEquals("file:chat1.jpg", sent(UPLOAD).get(0).fields.get("file1"));
        BackendStandIn.Request save = sent(SAVE).get(0);
        assertEquals("S1001", save.query.get("storeId"));
        assertEquals("天河北好房门店", save.query.get("storeName"));
        // followType is the wheel row plus one: row 0 sends 1, and row 3 sends 4.
        assertEquals("1", save.query.get("followType"));
        // The chosen situations are sent as their ids in label order, joined by commas. The first
        // label is 1 and the third is 3.
        assertEquals("1,3", save.query.get("followSituation"));
        assertEquals("店长答应下周组织带看", save.query.get("content"));
        // maintainImgJSON wraps the uploaded pictures' URLs in a values array.
        assertEquals("{\"values\":[\"http://127.0.0.1/none/upload/maintain1.jpg\"]}", save.query.get("maintainImgJSON"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
    }

    @Test
    public void anotherWaySendsItsDescription() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        chooseWay(m, 3);
        assertEquals("其他", text(m, R.id.tv_type));
        assertEquals(android.view.View.VISIBLE, m.findViewById(R.id.et_other).getVisibility());
        ((EditText) m.findViewById(R.id.et_other)).setText("店庆活动");
        tapSituation(m, "培训经纪人");
        m.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.waitFor(m::isFinishing));
        BackendStandIn.Request save = sent(SAVE).get(0);
        // For the 其他 way, the typed description goes in followContent.
        assertEquals("4", save.query.get("followType"));
        assertEquals("店庆活动", save.query.get("followContent"));
        assertEquals("2", save.query.get("followSituation"));
    }

    /** Saving refused: the message, nothing sent, the page stays */
    private void assertRefused(StoreMaintenanceActivity m, String message) throws Exception {
        // Every refusal is checked before any request, so neither an upload nor a save may appear.
        m.findViewById(R.id.tv_save).performClick();
        AppRun.settle(200);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(sent(UPLOAD).isEmpty());
        assertTrue(sent(SAVE).isEmpty());
        assertFalse(m.isFinishing());
    }

    @Test
    public void withoutAWayItIsNotSaved() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        tapSituation(m, "介绍项目");
        assertRefused(m, "请选择跟进类型");
    }

    @Test
    public void anotherWayWithoutDescriptionIsNotSaved() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        chooseWay(m, 3);
        tapSituation(m, "介绍项目");
        assertRefused(m, "请填写跟进方式");
    }

    @Test
    public void withoutSituationOrContentItIsNotSaved() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        chooseWay(m, 0);
        tapSituation(m, "介绍项目");
        tapSituation(m, "介绍项目");   // 再点一次: 取消选择
        assertRefused(m, "请录入跟进情况");
    }

    @Test
    public void aStorePictureTakenWithTheCameraIsUploaded() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        chooseWay(m, 1);
        assertEquals("电话沟通", text(m, R.id.tv_type));
        ((EditText) m.findViewById(R.id.et_content)).setText("电话确认了门店地址");
        addPicture(m, R.id.rv_store_pic, R.id.tv_take_photo, "front.jpg");
        m.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.waitFor(m::isFinishing));
        // The store picture is found in the second upload request, after the one for the
        // maintenance-history list.
        assertEquals("file:front.jpg", sent(UPLOAD).get(1).fields.get("file1"));
        // With content typed and no situation chosen, the save goes through, sending an empty
        // followSituation.
        assertEquals("", sent(SAVE).get(0).query.get("followSituation"));
    }

    @Test
    public void aDeletedPictureIsNotUploaded() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        chooseWay(m, 0);
        tapSituation(m, "介绍项目");
        addPicture(m, R.id.rv_maintenance_history, R.id.tv_select_pic, "chat2.jpg");
        RecyclerView rv = m.findViewById(R.id.rv_maintenance_history);
        rv.getChildAt(1).findViewById(R.id.iv_del_pic).performClick();
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() == 1));
        m.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.waitFor(m::isFinishing));
        // After deleting, no upload request may carry a file.
        assertTrue(sent(UPLOAD).stream().noneMatch(r -> r.fields.containsKey("file1")));
    }

    @Test
    public void leavingAsksFirst() throws Exception {
        StoreMaintenanceActivity m = openMaintenance();
        m.findViewById(R.id.iv_left_back).performClick();
        Dialog ask = AppRun.topDialog();
        assertEquals("是否确认取消录入？取消后相关录入内容需重新录入", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_ok).performClick();   // 继续填写
        assertFalse(m.isFinishing());
        // tv_cancel asks the same question as the back arrow.
        m.findViewById(R.id.tv_cancel).performClick();
        AppRun.topDialog().findViewById(R.id.dialog_cancel).performClick();   // 仍然退出
        assertTrue(m.isFinishing());
        // Leaving this way sets no result intent, so the details page gets no data back.
        assertNull(shadowOf(m).getResultIntent());
    }
}
