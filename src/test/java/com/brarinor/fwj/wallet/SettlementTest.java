package com.brarinor.fwj.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AlbumActivity;
import com.brarinor.fwj.activity.PictureGridActivity;
import com.brarinor.fwj.activity.SelfCommissionSettlementActivity;
import com.brarinor.fwj.activity.SettlementApplyActivity;
import com.brarinor.fwj.activity.TeamCommissionSettlementActivity;
import com.brarinor.fwj.utils.ComissionViewType;

import fwjserver.BackendStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 个人业绩结算 (MyCallBack personalAchiAccount) → 结算申请 with photos from the album; 团队业绩结算 (teamAchiAccount). */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {
    /**
     * The personal and team settlement lists. setUp restores both answers from their data files
     * before each test.
     */
    private static final String SELF = "/ihkhome/app/commisionAccount/searchPersonalAccount.htm";
    private static final String TEAM = "/ihkhome/app/commisionAccount/listTeamCommisionAccount.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        Wallet.dataAnswers(server, SELF, TEAM);
    }

    /** The device's pictures: one folder "Camera" with the files of the test. */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can set it before registering the provider. With the default empty
         * array, query returns a cursor without rows.
         */
        static String[] paths = {};

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Columns follow the requested projection; a null projection throws at p.length. Columns
         * not handled below read as null.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (int i = 0; i < paths.length; i++) {
                Object[] row = new Object[p.length];
                for (int k = 0; k < p.length; k++) {
                    switch (p[k]) {
                        case MediaStore.Images.Media._ID: row[k] = i + 1; break;
                        case MediaStore.Images.Media.BUCKET_ID: row[k] = "77"; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[k] = "Camera"; break;
                        case MediaStore.Images.Media.DATA: row[k] = paths[i]; break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[k] = new File(paths[i]).getName(); break;
                        // "4" matches the four bytes each test picture is written with.
                        case MediaStore.Images.Media.SIZE: row[k] = "4"; break;
                        default: row[k] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private SelfCommissionSettlementActivity openSelf() throws Exception {
        SelfCommissionSettlementActivity self = AppRun.start(new Intent(app, SelfCommissionSettlementActivity.class));
        // The screen counts as open only when the request was made, the list is visible and it has
        // at least one row.
        AppRun.waitFor(() -> server.last(SELF) != null && self.findViewById(R.id.list).getVisibility() == View.VISIBLE
                && ((ListView) self.findViewById(R.id.list)).getAdapter().getCount() > 0);
        return self;
    }

    /** Picks the picture of the album's first folder through AlbumActivity and PictureGridActivity. */
    private void pickFromAlbum(SettlementApplyActivity apply, int grid, int picture) throws Exception {
        ((GridView) apply.findViewById(grid)).performItemClick(null, 0, 0);
        // The album is opened for the grid item clicked just before it.
        apply.findViewById(R.id.tv_pic_album).performClick();
        // Both screens are built with controllers, not AppRun.start, so they can be paused and
        // destroyed afterwards.
        ActivityController<AlbumActivity> albumRun = Robolectric.buildActivity(AlbumActivity.class, AppRun.nextStarted(apply)).setup();
        AlbumActivity album = albumRun.get();
        ListView folders = album.findViewById(R.id.chat_album_list);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        ActivityController<PictureGridActivity> picturesRun = Robolectric.buildActivity(PictureGridActivity.class, AppRun.nextStarted(album)).setup();
        PictureGridActivity pictures = picturesRun.get();
        AppRun.show("wallet-picture-grid", pictures.getWindow().getDecorView());
        GridView grid2 = pictures.findViewById(R.id.grid);
        // The index is the position in the picture grid, which follows Media.paths: 0 is
        // report.jpg and 1 is deal.jpg.
        grid2.getChildAt(picture).findViewById(R.id.img_delete).performClick();
        AppRun.settle(100);
        pictures.findViewById(R.id.tv_affirm).performClick();
        AppRun.settle(100);
        // Confirming must close both the grid and the album.
        assertTrue(album.isFinishing() && pictures.isFinishing());
        // 关掉的页面像 Android 一样销毁(它们的广播接收器随之注销)
        picturesRun.pause().stop().destroy();
        albumRun.pause().stop().destroy();
    }

    @Test
    public void appliesForTheSettlementOfADealWithPhotos() throws Exception {
        File camera = new File(app.getFilesDir(), "DCIM");
        camera.mkdirs();
        File report = new File(camera, "report.jpg");
        File deal = new File(camera, "deal.jpg");
        for (File f : new File[] {report, deal}) {
            // The same four bytes for both files, matching the SIZE of "4" the provider reports.
            Files.write(f.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Media.paths = new String[] {report.getPath(), deal.getPath()};
        // The provider is registered only after paths is set, and it answers MediaStore's
        // authority.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The album reads the pictures only with both storage permissions granted.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        SelfCommissionSettlementActivity self = openSelf();
        List<String> texts = AppRun.show("wallet-self-settlement", self.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("个人业绩结算") && texts.contains("待入账") && texts.contains("天河公馆")
                && texts.contains("3栋1201") && texts.contains("已入账"));
        assertEquals("10086", server.last(SELF).query.get("userId"));
        ListView rows = self.findViewById(R.id.list);
        rows.getChildAt(0).findViewById(R.id.item_root).performClick();
        SettlementApplyActivity apply = AppRun.start(shadowOf((Application) app).getNextStartedActivity());
        assertTrue(AppRun.texts(apply.getWindow().getDecorView()).contains("天河公馆" + app.getString(R.string.YeJiJieSuanMingXi)));

        pickFromAlbum(apply, R.id.grid_report, 0);
        pickFromAlbum(apply, R.id.grid_transaction, 1);
        apply.findViewById(R.id.tv_submit).performClick();
        // Submit first opens a confirmation dialog; only its confirm button sends the request.
        apply.findViewById(R.id.tv_dialog_confirm).performClick();
        AppRun.waitFor(apply::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/app/commisionAccount/submitAccountInfo.htm");
        assertEquals("5501", sent.param("linkCustomerProjectId"));
        assertEquals("10086", sent.param("userId"));
        assertEquals("13800138000", sent.param("userPhone"));
        // One picture per grid gives counts of "1", and the file fields are numbered from 0
        // (reportImg0, dealImg0).
        assertEquals("1", sent.param("reportImgNum"));
        assertEquals("1", sent.param("dealImgNum"));
        assertEquals("file:report.jpg", sent.fields.get("reportImg0"));
        assertEquals("file:deal.jpg", sent.fields.get("dealImg0"));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void showsTheTeamSettlementAndSearchesAProject() throws Exception {
        Activity host = Wallet.host();
        // newInstance only fires an intent from the host; the screen itself is started from that
        // intent.
        TeamCommissionSettlementActivity.newInstance(host, ComissionViewType.TEAMCOMMISSION_SETTLEMENT, app.getString(R.string.TuanDuiYeJiJieSuan));
        TeamCommissionSettlementActivity team = AppRun.start(AppRun.nextStarted(host));
        AppRun.waitFor(() -> server.last(TEAM) != null && ((ListView) team.findViewById(R.id.list)).getAdapter().getCount() > 0);
        List<String> texts = AppRun.show("wallet-team-settlement", team.getWindow().getDecorView());
        // The two amounts are shown with thousands separators, the total without (90000).
        assertTrue(texts.toString(), texts.contains("团队业绩结算") && texts.contains("天河公馆") && texts.contains("60,000")
                && texts.contains("30,000") && texts.contains("90000"));

        ((EditText) team.findViewById(R.id.et_projectname)).setText("天河");
        team.findViewById(R.id.btn_project_commission_search).performClick();
        // The search sends a new request, so the test waits for one whose houseName is the typed
        // text.
        AppRun.waitFor(() -> "天河".equals(server.last(TEAM).query.get("houseName")));
        assertEquals("天河", server.last(TEAM).query.get("houseName"));

        // 项目: 它的结算明细(网页)
        AppRun.show("wallet-team-settlement", team.getWindow().getDecorView());
        ((ListView) team.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.item_root).performClick();
        Intent web = shadowOf((Application) app).getNextStartedActivity();
        // The detail page URL carries houseName unencoded, as the list row gives it.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("settlementDetail?titleType=settlementDetail&houseName=天河公馆&houseId=h201"));
    }

    @Test
    public void saysSoWhenNoSettlementIsFound() throws Exception {
        // No rows: the screen toasts and shows layout_empty instead of the list.
        server.put(SELF, "{\"result\":\"10000\",\"data\":{\"timestamp\":\"1\",\"total\":0,\"rows\":[]}}");
        SelfCommissionSettlementActivity self = AppRun.start(new Intent(app, SelfCommissionSettlementActivity.class));
        // Here the toast itself is the sign that the answer was handled, so the test waits for it.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.MeiYouZhaoDaoXiangGuanDeShuJu), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, self.findViewById(R.id.layout_empty).getVisibility());
    }

    private SettlementApplyActivity applyFor(String status, String reportInfo) throws Exception {
        // The row is built by Gson from inline JSON and passed as the "data" extra, so each test
        // picks its own status and reportInfo.
        com.brarinor.fwj.bean.CommissionSettlementBean bean = new com.google.gson.Gson().fromJson(
                "{\"data\":{\"rows\":[{\"status\":\"" + status + "\",\"houseName\":\"天河公馆\",\"linkCustomerProjectId\":5501,"
                        + "\"reportInfo\":\"" + reportInfo + "\",\"checkNote\":\"成交确认书不清晰\"}]}}",
                com.brarinor.fwj.bean.CommissionSettlementBean.class);
        return AppRun.start(new Intent(app, SettlementApplyActivity.class).putExtra("data", bean.getData().getRows().get(0)));
    }

    @Test
    public void anApplicationNeedsReportPhotos() throws Exception {
        // An empty reportInfo means no report photos, so that is the first message shown.
        SettlementApplyActivity apply = applyFor("WAIT_ACCOUNT", "");
        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals(app.getString(R.string.QingShangChuanBaoBeiZiLiao), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApplicationNeedsDealPhotosAndShowsWhyItFailedBefore() throws Exception {
        // One report URL satisfies the report rule, so the deal photos are what is missing. The
        // CHECK_FAILURE row also shows its checkNote.
        SettlementApplyActivity apply = applyFor("CHECK_FAILURE", "http://img/r1.jpg");
        assertTrue(AppRun.texts(apply.getWindow().getDecorView()).contains("成交确认书不清晰"));
        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals(app.getString(R.string.QingShangChuanChengJiaoZiLiao), ShadowToast.getTextOfLatestToast());
    }
}
