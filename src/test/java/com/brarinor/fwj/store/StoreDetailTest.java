package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.activity.PreviewPhotosActivity;
import com.brarinor.fwj.activity.StoreClockInActivity;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.activity.StoreFollowHistoryActivity;
import com.brarinor.fwj.activity.StoreMaintenanceActivity;
import com.brarinor.fwj.bean.StoreDetailsInfo;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 门店详情 (StoreDetailActivity, from the map's bottom dialog) and the pages it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {
    /**
     * Store details are fetched here; tests read storeId and userEncrypt from the last request.
     */
    static final String DETAILS = "/ihkhome/app/channelWorkbench/getStoreDetails.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        // Several tests replace this answer; it is put back so later tests get the default store.
        StoreMapTest.restore(server, DETAILS);
    }

    /** 门店详情, as StoreMapBottomDialog's ll_details opens it */
    static StoreDetailActivity openDetails(Context app, String storeId) throws Exception {
        StoreDetailActivity d = AppRun.start(new Intent(app, StoreDetailActivity.class).putExtra("storeId", storeId));
        // The wait's outcome is not checked; a test whose answer leaves the name empty starts the
        // page itself instead.
        AppRun.waitFor(() -> !text(d, R.id.tv_storeName).isEmpty());
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreAndLeadsToItsJobs() throws Exception {
        StoreDetailActivity d = openDetails(app, "S1001");
        BackendStandIn.Request sent = server.last(DETAILS);
        assertEquals("S1001", sent.query.get("storeId"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
        assertEquals("门店详情", text(d, R.id.tv_title));
        // 白字标题要有深色底衬着
        View header = (View) d.findViewById(R.id.tv_title).getParent();
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor()) < 0.5f);
        assertEquals("天河北好房门店", text(d, R.id.tv_storeName));
        assertEquals("3", text(d, R.id.tv_dealCount));
        assertEquals("25", text(d, R.id.tv_reportCount));
        assertEquals("10", text(d, R.id.tv_vistorsCount));
        assertEquals("广州市天河区天河北路233号", text(d, R.id.tv_storeAddress));
        assertEquals("MD8866", text(d, R.id.tv_inviteNo));
        assertEquals("2024-03-18", text(d, R.id.tv_joiningTime));
        assertEquals("李店长", text(d, R.id.tv_responsibleName));
        assertEquals("新房、二手房", text(d, R.id.tv_mainBusiness));
        assertEquals("天河北、体育中心", text(d, R.id.tv_area));
        assertEquals("门店自然到访", text(d, R.id.tv_customerSource));
        assertEquals("8人,已注册6人", text(d, R.id.tv_agentCount));
        assertEquals("2间", text(d, R.id.tv_branchCount));
        // With no store pictures the tip shows -- and the picture row is hidden.
        assertEquals("--", text(d, R.id.tv_pic_tips));
        assertEquals(View.GONE, d.findViewById(R.id.ll_pic).getVisibility());

        d.findViewById(R.id.iv_right_icon).performClick();
        Intent history = AppRun.nextStarted(d);
        assertEquals(StoreFollowHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The follow history gets the store id under StoreId, capital S, unlike storeId elsewhere.
        assertEquals("S1001", history.getStringExtra("StoreId"));

        d.findViewById(R.id.tv_store_clock_in).performClick();
        Intent clockIn = AppRun.nextStarted(d);
        assertEquals(StoreClockInActivity.class.getName(), clockIn.getComponent().getClassName());
        // The clock-in page gets the whole details record; its latitude, 23.1291, is what the
        // clock-in page later sends as storeLat.
        StoreDetailsInfo.Data data = (StoreDetailsInfo.Data) clockIn.getSerializableExtra("detailsData");
        assertEquals("S1001", data.getStoreId());
        assertEquals(23.1291, data.getLat(), 1e-9);

        d.findViewById(R.id.tv_store_maintenance).performClick();
        // Maintenance is started for a result, with the store's id and name.
        ShadowActivity.IntentForResult maintenance = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(StoreMaintenanceActivity.class.getName(), maintenance.intent.getComponent().getClassName());
        assertEquals("S1001", maintenance.intent.getStringExtra("storeId"));
        assertEquals("天河北好房门店", maintenance.intent.getStringExtra("storeName"));
    }

    @Test
    public void copiesTheInviteCodeAndCallsTheResponsiblePerson() throws Exception {
        StoreDetailActivity d = openDetails(app, "S1001");
        d.findViewById(R.id.tv_cope_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MD8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.FuZhiChengGong), ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.tv_phone).performClick();
        AlertDialog call = (AlertDialog) AppRun.topDialog();
        assertEquals("13900139000", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click go through before the dial intent is read.
        AppRun.settle(100);
        Intent dial = AppRun.nextStarted(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900139000", dial.getDataString());
    }

    @Test
    public void fieldsTheServerLeavesEmptyShowDashes() throws Exception {
        // Only a name and an empty picture list: every missing field shows --.
        server.put(DETAILS, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":{\"storeName\":\"新开门店\",\"storeImgList\":[]}}");
        StoreDetailActivity d = openDetails(app, "S1009");
        assertEquals("新开门店", text(d, R.id.tv_storeName));
        for (int id : new int[] {R.id.tv_dealCount, R.id.tv_reportCount, R.id.tv_vistorsCount, R.id.tv_storeAddress,
                R.id.tv_inviteNo, R.id.tv_joiningTime, R.id.tv_responsibleName, R.id.tv_mainBusiness, R.id.tv_area,
                R.id.tv_customerSource, R.id.tv_agentCount, R.id.tv_branchCount}) {
            assertEquals("--", text(d, id));
        }
        // With no phone or invite code there is nothing to call or copy, so both buttons hide.
        assertEquals(View.GONE, d.findViewById(R.id.tv_phone).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_cope_code).getVisibility());
    }

    @Test
    public void theStoresPicturesOpenInThePreview() throws Exception {
        String a = server.baseUrl() + "/img/store1.jpg", b = server.baseUrl() + "/img/store2.jpg";
        server.put(DETAILS, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":{\"storeName\":\"天河北好房门店\","
                + "\"storeImgList\":[\"" + a + "\",\"" + b + "\"]}}");
        StoreDetailActivity d = openDetails(app, "S1001");
        LinearLayout pictures = d.findViewById(R.id.ll_pic);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getChildCount());
        // With pictures the tip is empty instead of --.
        assertEquals("", text(d, R.id.tv_pic_tips));

        // Pressing the second picture opens the preview on index 1 with the whole list, not just
        // that picture.
        pictures.getChildAt(1).performClick();
        Intent preview = AppRun.nextStarted(d);
        assertEquals(PreviewPhotosActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(List.of(a, b), preview.getStringArrayListExtra(PreviewPhotosActivity.KEY_PHOTO_LIST));
        assertEquals(1, preview.getIntExtra(PreviewPhotosActivity.KEY_INIT_POS, -1));
    }

    @Test
    public void anAnswerOtherThanSuccessLeavesThePageEmpty() throws Exception {
        server.put(DETAILS, "{\"result\":\"10001\",\"msg\":\"门店不存在\"}");
        // Started directly, since openDetails waits for a store name that never comes.
        StoreDetailActivity d = AppRun.start(new Intent(app, StoreDetailActivity.class).putExtra("storeId", "S404"));
        AppRun.waitFor(() -> server.last(DETAILS) != null);
        // Waits for the request, then lets its answer be handled before the fields are checked.
        AppRun.settle(300);
        assertEquals("", text(d, R.id.tv_storeName));
        assertEquals("", text(d, R.id.tv_storeAddress));
    }
}
