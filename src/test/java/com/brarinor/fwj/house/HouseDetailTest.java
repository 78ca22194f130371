package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.BaiduNearbyInfoActivity;
import com.brarinor.fwj.activity.BonusSchemeActivity;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.PictureShowActivity;
import com.brarinor.fwj.activity.TypeDetailActivity;
import com.brarinor.fwj.map.base.MapPoiDataManager;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 楼盘详情 (HouseDetailActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
    static final String DETAIL = "/ihkhome/app/house/newGetHouseDetailed.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }


    /** 详情页, as HouseItemUtil.toHouseDetail opens it from the project list */
    private HouseDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(app, HouseDetailActivity.class);
        intent.putExtra("title", "天河汇景新城");
        intent.putExtra("from", "PropertyListActivity");
        intent.putExtra("linkProjectInfoId", 1001);
        HouseDetailActivity detail = AppRun.start(intent);
        TextView name = detail.findViewById(R.id.tv_houseName);
        AppRun.waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void showsTheProject() throws Exception {
        HouseDetailActivity detail = openDetail();
        List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("天河汇景新城"));
        assertTrue(texts.contains("均价45000元/㎡"));
        assertTrue(texts.contains("天河汇景新城"));
        assertTrue(texts.contains("地铁"));
        BackendStandIn.Request sent = server.last(DETAIL);
        assertEquals("1001", sent.query.get("projectId"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
        assertEquals("1", sent.query.get("isPreheating"));
    }

    /** Starts the screen the detail page started and waits until the text shows on it. */
    private static android.app.Activity next(android.app.Activity from, Class<?> cls, String text) throws Exception {
        Intent[] started = new Intent[1];
        AppRun.waitFor(() -> (started[0] = AppRun.nextStarted(from)) != null);
        Intent intent = started[0];
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        android.app.Activity a = AppRun.start(intent);
        AppRun.waitFor(() -> AppRun.texts(a.getWindow().getDecorView()).contains(text));
        return a;
    }

    @Test
    public void opensAHouseType() throws Exception {
        HouseDetailActivity detail = openDetail();
        AppRun.waitFor(() -> detail.findViewById(R.id.ll_item) != null);
        detail.findViewById(R.id.ll_item).performClick();
        android.app.Activity type = next(detail, TypeDetailActivity.class, "B户型");
        List<String> texts = AppRun.texts(type.getWindow().getDecorView());
        assertTrue(texts.contains("450万元"));
        assertTrue(texts.contains("B户型"));
        BackendStandIn.Request sent = server.last("/ihkhome/fwjwapproperty/goHotUnitList.htm");
        assertEquals("2001", sent.query.get("houseId"));
        assertEquals("301", sent.query.get("unitId"));
    }

    @Test
    public void opensTheBonusSchemes() throws Exception {
        HouseDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_bonus_more).performClick();
        android.app.Activity bonus = next(detail, BonusSchemeActivity.class, "带看奖");
        assertEquals("1001", server.last("/ihkhome/app/house/gethouseisexpired.htm").query.get("linkProjectInfoIds"));
        List<String> texts = AppRun.texts(bonus.getWindow().getDecorView());
        assertTrue(texts.contains("成交奖,每套,5000元"));
        assertEquals("1001", server.last("/ihkhome/app/house/getBonusSchemeList.htm").query.get("projectId"));
    }

    @Test
    public void anExpiredProjectShowsTheExpiredNotice() throws Exception {
        server.put("/ihkhome/app/house/gethouseisexpired.htm", "{\"result\":10023,\"msg\":\"该楼盘已过期\",\"data\":[]}");
        try {
            HouseDetailActivity detail = openDetail();
            detail.findViewById(R.id.tv_bonus_more).performClick();
            AppRun.waitFor(() -> "该楼盘已过期".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("该楼盘已过期", ShadowToast.getTextOfLatestToast());
            assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.rel_expired).getVisibility());
        } finally {
            server.put("/ihkhome/app/house/gethouseisexpired.htm", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/ihkhome/app/house/gethouseisexpired.htm.json")), "UTF-8"));
        }
    }

    @Test
    public void aProjectWithoutCommissionCannotBeRecommendedYet() throws Exception {
        server.put(DETAIL, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + DETAIL + ".json")), "UTF-8")
                .replace("\"commissionList\": [", "\"commissionList\": [], \"x\": ["));
        try {
            HouseDetailActivity detail = openDetail();
            detail.findViewById(R.id.ll_recommend).performClick();
            assertEquals(app.getString(R.string.JingQingQiDai), ShadowToast.getTextOfLatestToast());
            assertEquals(null, AppRun.nextStarted(detail));
        } finally {
            server.put(DETAIL, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + DETAIL + ".json")), "UTF-8"));
        }
    }

    @Test
    public void showsThePictures() throws Exception {
        HouseDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_content).performClick();
        Intent intent = AppRun.nextStarted(detail);
        assertEquals(PictureShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("效果图", intent.getStringExtra("currentTitle"));
        android.app.Activity pictures = AppRun.start(intent);
        AppRun.settle(500);
        List<String> texts = AppRun.texts(pictures.getWindow().getDecorView());
        assertTrue(texts.contains("户型图"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("外立面") && t.endsWith("1/2")));

        // 全部图片, 按分类; 点户型图的第一张看大图
        pictures.findViewById(R.id.pictureshow_title_bar_r_cb).performClick();
        androidx.recyclerview.widget.RecyclerView all = pictures.findViewById(R.id.recycler_picture_all);
        AppRun.waitFor(() -> all.getChildCount() == 5);   // 2 headers, 3 pictures
        assertEquals(android.view.View.VISIBLE, all.getVisibility());
        all.getChildAt(4).findViewById(R.id.iv_picture).performClick();
        AppRun.settle(300);
        texts = AppRun.texts(pictures.getWindow().getDecorView());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("A户型") && t.endsWith("1/1")));
    }

    @Test
    public void previewsTheLatestDynamicsPicture() throws Exception {
        HouseDetailActivity detail = openDetail();
        AppRun.waitFor(() -> detail.findViewById(R.id.image_item) != null);
        detail.findViewById(R.id.image_item).performClick();
        androidx.viewpager.widget.ViewPager preview = detail.findViewById(R.id.viewpager_preview);
        assertEquals(android.view.View.VISIBLE, preview.getVisibility());
        assertEquals(1, preview.getAdapter().getCount());
        detail.onBackPressed();
        assertEquals(android.view.View.GONE, preview.getVisibility());
    }

    @Test
    public void aProjectWithoutPicturesShowsItsBigPicture() throws Exception {
        server.put(DETAIL, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + DETAIL + ".json")), "UTF-8")
                .replace("\"typename\": [\"效果图\", \"户型图\"]", "\"typename\": []"));
        try {
            HouseDetailActivity detail = openDetail();
            assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.img_no_pictrue).getVisibility());
            assertEquals(android.view.View.GONE, detail.findViewById(R.id.vp_top).getVisibility());
            assertEquals(android.view.View.GONE, detail.findViewById(R.id.ll_pic_count).getVisibility());
        } finally {
            server.put(DETAIL, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + DETAIL + ".json")), "UTF-8"));
        }
    }

    @Test
    public void opensTheSurroundings() throws Exception {
        HouseDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_address).performClick();
        Intent intent = AppRun.nextStarted(detail);
        assertEquals(BaiduNearbyInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("23.1456", intent.getStringExtra("lat"));
        android.app.Activity nearby = AppRun.start(intent);
        AppRun.settle(500);
        List<String> texts = AppRun.texts(nearby.getWindow().getDecorView());
        assertTrue(texts.contains("天河汇景新城"));
        assertTrue(texts.contains("地铁"));
    }

    @Test
    public void closingTheSurroundingsReleasesItsSearches() throws Exception {
        HouseDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_address).performClick();
        ActivityController<BaiduNearbyInfoActivity> nearby = Robolectric.buildActivity(BaiduNearbyInfoActivity.class, AppRun.nextStarted(detail)).setup();
        nearby.get().findViewById(R.id.item2).performClick();
        AppRun.settle(500);
        nearby.pause().stop().destroy();
        MapPoiDataManager shared = MapPoiDataManager.getInstance(app);
        Field search = shared.getClass().getDeclaredField("poiSearch");
        search.setAccessible(true);
        assertEquals(null, search.get(shared)); // its listener holds the closed page
    }

    @Test
    public void aPartnerCallsTheServiceStaff() throws Exception {
        server.put(DETAIL, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + DETAIL + ".json")), "UTF-8")
                .replace("\"hadPartnersServiceStaff\": 0", "\"hadPartnersServiceStaff\": 1"));
        try {
            HouseDetailActivity detail = openDetail();
            detail.findViewById(R.id.iv_kefu).performClick();
            AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.lv_list) != null
                    && AppRun.texts(AppRun.topDialog().getWindow().getDecorView()).contains("陈专员"));
            List<String> texts = AppRun.texts(AppRun.topDialog().getWindow().getDecorView());
            assertTrue(texts.contains("合伙人服务专员"));
            assertTrue(texts.contains("陈专员"));
        } finally {
            server.put(DETAIL, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + DETAIL + ".json")), "UTF-8"));
        }
    }
}
