package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AddHouseDynamicActivity;
import com.brarinor.fwj.activity.DealNewsActivity;
import com.brarinor.fwj.activity.DynamicNewsActivity;
import com.brarinor.fwj.activity.HouseDynamicActivity;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.HouseDetailDynamicListActivity;
import com.brarinor.fwj.activity.HouseDynamicListActivity;
import com.brarinor.fwj.activity.PreviewPhotosActivity;
import com.brarinor.fwj.utils.houseDynamicPic.PictureSelectActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 楼盘动态: list, delete, preview, a project's dynamics, posting one with pictures. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {
    /**
     * Shared by the list screen and the dynamics tab of DynamicNewsActivity.
     */
    static final String LIST = "/ihkhome/fwjwapproperty/listDynamic.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // The settings persist between tests, so this key is reset to empty before each one.
        com.brarinor.fwj.utils.SharedPreferencesUtil.saveString(app, "addhousedynamic", "");
    }

    /** 楼盘动态, as ToAssignedPageUtil opens HOUSE_DYNAMICS from an activity */
    private HouseDynamicListActivity openList() throws Exception {
        HouseDynamicListActivity list = AppRun.start(new Intent(app, HouseDynamicListActivity.class));
        // The list loads asynchronously; openList returns only once the first served title is on
        // screen.
        AppRun.waitFor(() -> AppRun.texts(list.getWindow().getDecorView()).contains("样板房开放"));
        return list;
    }

    @Test
    public void listsTheDynamicsOfAllProjects() throws Exception {
        HouseDynamicListActivity list = openList();
        List<String> texts = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(texts.contains("样板房开放"));
        assertTrue(texts.contains("天河汇景新城"));
        assertTrue(texts.contains("广州 | 天河区 | 珠江新城"));
        assertTrue(texts.contains("成交奖每套5000元"));
        BackendStandIn.Request sent = server.last(LIST);
        assertEquals("10", sent.query.get("pageSize"));
    }

    @Test
    public void deletesOwnDynamic() throws Exception {
        HouseDynamicListActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_delete).getVisibility());   // the broker's own dynamic
        list.findViewById(R.id.tv_delete).performClick();
        // Clicking needs the confirm dialog on top; a dialog without tv_confirm does not count.
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.tv_confirm) != null);
        AppRun.topDialog().findViewById(R.id.tv_confirm).performClick();
        AppRun.waitFor(() -> app.getString(R.string.ShanChuChengGong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.ShanChuChengGong), ShadowToast.getTextOfLatestToast());
        BackendStandIn.Request sent = server.last("/ihkhome/fwjwapproperty/delDynamic.htm");
        // Both values come from the served list data for the dynamic shown first, not from the
        // test.
        assertEquals("41", sent.param("ids"));
        assertEquals("0", sent.param("isTop"));
    }

    @Test
    public void previewsAPicture() throws Exception {
        HouseDynamicListActivity list = openList();
        GridView grid = list.findViewById(R.id.grid_pic);
        // Clicking position 1, not 0, so a start position that wrongly defaults to 0 shows up as a
        // failure.
        AppRun.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent intent = AppRun.nextStarted(list);
        assertEquals(PreviewPhotosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(PreviewPhotosActivity.KEY_INIT_POS, -1));
        Activity preview = AppRun.start(intent);
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.viewpager);
        // The pager holds both pictures of the dynamic and opens on the clicked one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** 楼盘详情 → 楼盘动态"查看更多" */
    private HouseDetailDynamicListActivity openProjectDynamics() throws Exception {
        Intent intent = new Intent(app, HouseDetailDynamicListActivity.class);
        // An int extra here, while DynamicNewsActivity gets linkProjectInfoId as a String;
        // getIntExtra ignores a String value and returns its default.
        intent.putExtra("projectId", 1001);
        HouseDetailDynamicListActivity list = AppRun.start(intent);
        AppRun.waitFor(() -> AppRun.texts(list.getWindow().getDecorView()).contains("样板房开放"));
        return list;
    }

    @Test
    public void listsTheDynamicsOfOneProjectAndOffersToPost() throws Exception {
        HouseDetailDynamicListActivity list = openProjectDynamics();
        List<String> texts = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(texts.contains("本周末样板房开放，欢迎带客看房"));
        assertEquals("1001", server.last("/ihkhome/fwjwapproperty/getDynamicList.htm").query.get("linkProjectInfoId"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_house_dynamic_btn).getVisibility());
        list.findViewById(R.id.ll_house_dynamic_btn).performClick();
        // The add screen is started for a result, so it only shows up through
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddHouseDynamicActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(1001, add.intent.getIntExtra("projectId", -1));
        assertTrue(add.intent.getBooleanExtra("isDynamicList", false));
    }

    /** The device's MediaStore with one picture. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return uri; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Both query overloads answer with the same single row.
            return query(uri, p, (Bundle) null, null);
        }
        @Override public Cursor query(Uri uri, String[] p, Bundle args, android.os.CancellationSignal c) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE});
            // _ID 7, BUCKET_ID 1, the test file as DATA, SIZE 4 to match the four bytes written to
            // it.
            cursor.addRow(new Object[] {7, 1, path, "house.jpg", "house", 4});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 发布动态, as the detail page's ll_dynamic opens it */
    private AddHouseDynamicActivity openAdd() throws Exception {
        Intent intent = new Intent(app, AddHouseDynamicActivity.class);
        intent.putExtra("projectId", 1001);
        return AppRun.start(intent);
    }

    private static void post(AddHouseDynamicActivity add, String title, String content) {
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        add.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void postsADynamicWithAPicture() throws Exception {
        File picture = new File(app.getCacheDir(), "house.jpg");
        // Four bytes, matching the SIZE of 4 in Media's row.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Media.path = picture.getPath();
        // Registered under MediaStore.AUTHORITY, so the picker's image queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granted before the screen opens, so no permission prompt stands between the plus tile
        // and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AddHouseDynamicActivity add = openAdd();

        // 加号 → 相册, 选一张, 确定
        GridView grid = add.findViewById(R.id.grid_pic);
        // With no picture chosen, the grid holds only the plus tile.
        AppRun.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.img_pic).performClick();
        AppRun.settle(200);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        PictureSelectActivity select = AppRun.start(pick.intent);
        GridView pictures = select.findViewById(R.id.gridView);
        // Two children for one stored picture; the picture is the one at index 1.
        AppRun.waitFor(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).findViewById(R.id.iv_picture_select).performClick();
        select.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity selected = shadowOf(select);
        assertEquals(Activity.RESULT_OK, selected.getResultCode());
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the add screen here.
        shadowOf(add).receiveResult(pick.intent, selected.getResultCode(), selected.getResultIntent());
        // The chosen picture plus the plus tile.
        AppRun.waitFor(() -> grid.getChildCount() == 2);

        post(add, "样板房开放", "本周末样板房开放");
        AppRun.waitFor(add::isFinishing);
        BackendStandIn.Request sent = server.last("/ihkhome/fwjwapproperty/saveOrUpdateDynamic.htm");
        assertEquals("1001", sent.param("linkProjectInfoId"));
        assertEquals("样板房开放", sent.param("title"));
        assertEquals("本周末样板房开放", sent.param("content"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.param("userEncrypt"));
        // The picture goes as the multipart field imgFile1, not as a query parameter.
        assertEquals("file:house.jpg", sent.fields.get("imgFile1"));
        assertEquals(app.getString(R.string.FaBuChengGong), ShadowToast.getTextOfLatestToast());
        // After posting, the add screen opens the project's dynamics list with the same int
        // project id.
        Intent next = AppRun.nextStarted(add);
        assertEquals(HouseDetailDynamicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("projectId", -1));
    }

    /** 输入不全时只提示, 不发请求 */
    private void assertRefused(String title, String content, int message) throws Exception {
        // Counted before opening, so the test also requires that opening the add screen sends
        // nothing.
        int before = server.requests().size();
        AddHouseDynamicActivity add = openAdd();
        post(add, title, content);
        AppRun.settle(200);
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void aDynamicNeedsATitle() throws Exception {
        assertRefused("", "本周末样板房开放", R.string.QingShuRuBiaoTi);
    }

    @Test
    public void aDynamicNeedsContent() throws Exception {
        assertRefused("样板房开放", "", R.string.QingShuRuNaRong);
    }

    private static boolean shows(Activity a, String text) {
        return AppRun.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void dynamicsAndDealNewsInTabs() throws Exception {
        // DynamicView (layout_dynamic) opens it with the project id
        Intent intent = new Intent(app, DynamicNewsActivity.class);
        // A String extra here, unlike the int projectId the other dynamics screens take.
        intent.putExtra("linkProjectInfoId", "1001");
        DynamicNewsActivity news = AppRun.start(intent);
        AppRun.waitFor(() -> shows(news, "样板房开放"));
        assertTrue(shows(news, "本周末样板房开放，欢迎带客看房"));
        assertEquals("1", server.last(LIST).query.get("page"));

        ((androidx.viewpager.widget.ViewPager) news.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        AppRun.waitFor(() -> shows(news, "恭喜李**成交天河汇景新城2栋801房"));
        assertTrue(shows(news, "广州 | 天河区"));
        assertTrue(shows(news, "成交奖每套5000元"));
        // This endpoint spells the parameter "pagesize", while the dynamics list uses "pageSize".
        assertEquals("10", server.last("/ihkhome/app/house/listDealData.htm").query.get("pagesize"));
    }

    @Test
    public void previewsADynamicsPictureFullScreen() throws Exception {
        Intent intent = new Intent(app, DynamicNewsActivity.class);
        intent.putExtra("linkProjectInfoId", "1001");
        DynamicNewsActivity news = AppRun.start(intent);
        AppRun.waitFor(() -> shows(news, "样板房开放"));
        GridView grid = news.findViewById(R.id.grid_pic);
        AppRun.waitFor(() -> grid.getChildCount() == 2);
        // The counter is 1-based: the second of two pictures reads "2/2".
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(View.VISIBLE, news.findViewById(R.id.viewpager_preview).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.rl_title_root).getVisibility());
        assertEquals("2/2", ((android.widget.TextView) news.findViewById(R.id.tv_preview_count)).getText().toString());
        // Back closes the preview and brings the title bar back instead of finishing the screen.
        news.onBackPressed();
        assertEquals(View.GONE, news.findViewById(R.id.viewpager_preview).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.rl_title_root).getVisibility());
    }

    @Test
    public void theOlderProjectDynamicsScreen() throws Exception {
        Intent intent = new Intent(app, HouseDynamicActivity.class);
        intent.putExtra("projectId", 1001);
        HouseDynamicActivity dynamics = AppRun.start(intent);
        AppRun.waitFor(() -> shows(dynamics, "样板房开放"));
        assertTrue(shows(dynamics, "本周末样板房开放，欢迎带客看房"));
        assertEquals("1001", server.last("/ihkhome/fwjwapproperty/getDynamicList.htm").query.get("linkProjectInfoId"));
    }

    @Test
    public void dealNewsList() throws Exception {
        // HomeGoodNewsView opens it
        DealNewsActivity deals = AppRun.start(new Intent(app, DealNewsActivity.class));
        AppRun.waitFor(() -> shows(deals, "保利天汇"));
        assertTrue(shows(deals, "恭喜张**成交保利天汇3栋1203房，佣金12000元"));
        assertEquals("10", server.last("/ihkhome/app/house/listAppDealData.htm").query.get("pagesize"));
    }
}
