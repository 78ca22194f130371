package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.activity.ChannelWorkbenchActivity;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.activity.StoreMapActivity;
import com.brarinor.fwj.activity.StoreSearchActivity;
import com.brarinor.fwj.activity.WebViewVueActivity;
import com.brarinor.fwj.utils.IP;

import fwjserver.BackendStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 渠道工作台 (MyCallBack "channelWorkbench") and its 门店地图 (StoreMapActivity with StoreMapBottomDialog). */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {
    /**
     * Two tests replace this answer with a failure. restoreAnswers puts the data file's answer
     * back after each test.
     */
    static final String WORKBENCH = "/ihkhome/app/channelWorkbench/getWorkbenchData.htm";
    static final String ALL_STORES = "/ihkhome/app/channelWorkbench/storeMap/getStoreAllList.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void restoreAnswers() throws Exception {
        restore(server, WORKBENCH);
    }

    /** Puts the data file's answer back after a test answered the path its own way. */
    static void restore(BackendStandIn server, String path) throws Exception {
        // The path starts with a slash, so the file is found at stubs/server/data followed by the
        // path and .json, relative to the working directory. It is read as UTF-8 because the
        // answers hold Chinese text.
        server.put(path, new String(Files.readAllBytes(Paths.get("stubs/server/data" + path + ".json")), "UTF-8"));
    }

    /** 工作台, as MyCallBack's "channelWorkbench" menu opens it */
    private ChannelWorkbenchActivity openWorkbench() throws Exception {
        ChannelWorkbenchActivity workbench = AppRun.start(new Intent(app, ChannelWorkbenchActivity.class));
        // Waits both for the request and for the loading dialog to close, so the figures are read
        // only after the answer has been applied.
        AppRun.waitFor(() -> server.last(WORKBENCH) != null && AppRun.topDialog() == null);
        return workbench;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void workbenchShowsTheFiguresAndOpensItsPages() throws Exception {
        ChannelWorkbenchActivity workbench = openWorkbench();
        // The figures appear only once the answer has been applied, so the first one is waited for
        // and the rest are read at once.
        assertTrue(AppRun.waitFor(() -> text(workbench, R.id.tv_workbench_store_count).equals("3")));
        assertEquals("1", text(workbench, R.id.tv_workbench_clock_count));
        assertEquals("5", text(workbench, R.id.tv_workbench_maintain_count));
        assertEquals("12", text(workbench, R.id.tv_workbench_report_count));

        workbench.findViewById(R.id.ll_workbench_store_statistics).performClick();
        Intent statistics = AppRun.nextStarted(workbench);
        assertEquals(WebViewVueActivity.class.getName(), statistics.getComponent().getClassName());
        // Statistics and performance both open WebViewVueActivity, with the page chosen by the url
        // extra from IP.
        assertEquals(IP.storeStatistics, statistics.getStringExtra("url"));
        workbench.findViewById(R.id.ll_workbench_performance).performClick();
        assertEquals(IP.transactionPerformance, AppRun.nextStarted(workbench).getStringExtra("url"));
        workbench.findViewById(R.id.ll_workbench_store_map).performClick();
        assertEquals(StoreMapActivity.class.getName(), AppRun.nextStarted(workbench).getComponent().getClassName());
    }

    @Test
    public void workbenchToldOfAFailureShowsTheServersMessage() throws Exception {
        server.put(WORKBENCH, "{\"result\":\"10001\",\"msg\":\"无工作台权限\"}");
        openWorkbench();
        assertTrue(AppRun.waitFor(() -> "无工作台权限".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void workbenchToldOfAFailureWithoutMessageSaysLoadingFailed() throws Exception {
        // When a failure has an empty msg, the toast falls back to s_workbench_load_fail.
        server.put(WORKBENCH, "{\"result\":\"10001\",\"msg\":\"\"}");
        openWorkbench();
        assertTrue(AppRun.waitFor(() -> app.getString(R.string.s_workbench_load_fail).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 门店地图, from the workbench's store-map entry, with the stores' markers on it */
    private StoreMapActivity openMap() throws Exception {
        StoreMapActivity map = AppRun.start(new Intent(app, StoreMapActivity.class));
        // One overlay per store from the all-stores list. The pause lets the map lay out, so
        // marker screen positions are valid for tapping.
        AppRun.waitFor(() -> overlays(map).size() == 3);
        AppRun.settle(500);
        return map;
    }

    private static BaiduMap baiduMap(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> overlays(Activity a) {
        // getOverlays is private to BaiduMap. Checked exceptions are rethrown unchecked so that
        // the method can be called inside waitFor's lambda.
        try {
            java.lang.reflect.Method m = BaiduMap.class.getDeclaredMethod("getOverlays");
            m.setAccessible(true);
            return (List<Object>) m.invoke(baiduMap(a));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the map where the marker of the store is drawn, as a finger would. */
    private static void tapMarker(Activity a, String storeName) throws Exception {
        for (Object o : overlays(a)) {
            Marker marker = (Marker) o;
            com.brarinor.fwj.utils.retrofit.bean.StoreAllListResult store =
                    (com.brarinor.fwj.utils.retrofit.bean.StoreAllListResult) marker.getExtraInfo().getSerializable("item");
            if (store.getStoreName().equals(storeName)) {
                // toScreen is private. It gives the marker's position in the map's screen
                // coordinates.
                java.lang.reflect.Method toScreen = BaiduMap.class.getDeclaredMethod("toScreen", com.baidu.mapapi.model.LatLng.class);
                toScreen.setAccessible(true);
                PointF p = (PointF) toScreen.invoke(baiduMap(a), marker.getPosition());
                // The touch goes to the map's first child, its drawing surface, not to the MapView
                // itself.
                View surface = ((ViewGroup) a.findViewById(R.id.bmapView)).getChildAt(0);
                long t = SystemClock.uptimeMillis();
                // Tapped one pixel above the marker's position, with a down and an up 50 ms apart,
                // as a finger would.
                surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 1, 0));
                surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 1, 0));
                return;
            }
        }
        throw new AssertionError("no marker for " + storeName);
    }

    @Test
    public void mapShowsTheStoresAndATappedStoreLeadsToItsDetails() throws Exception {
        StoreMapActivity map = openMap();
        assertEquals("门店地图", text(map, R.id.tv_title));
        assertNotNull(server.last(ALL_STORES));

        tapMarker(map, "珠江新城安居门店");
        AppRun.settle(200);
        assertEquals("珠江新城安居门店", text(map, R.id.tv_name));
        assertEquals("广州市天河区华夏路16号", text(map, R.id.tv_address));
        assertEquals("5", text(map, R.id.tv_agent_count));
        assertEquals("12", text(map, R.id.tv_report_count));
        assertEquals("4", text(map, R.id.tv_vistors_count));
        assertEquals("1", text(map, R.id.tv_deal_sount));

        map.findViewById(R.id.ll_details).performClick();
        Intent details = AppRun.nextStarted(map);
        assertEquals(StoreDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("S1002", details.getStringExtra("storeId"));
    }

    @Test
    public void aStorePickedInTheSearchIsShownOnTheMap() throws Exception {
        StoreMapActivity map = openMap();
        map.findViewById(R.id.rl_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(StoreSearchActivity.class.getName(), search.intent.getComponent().getClassName());

        // Stands in for the search page answering with a picked storeId. The map then shows that
        // store's card.
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("storeId", "S1003"));
        AppRun.settle(200);
        assertEquals("越秀东山置业门店", text(map, R.id.tv_name));
        assertEquals("6", text(map, R.id.tv_agent_count));
    }

    @Test
    public void locatingShowsWhereTheDeviceIsAndResetShowsAllStoresAgain() throws Exception {
        StoreMapActivity map = openMap();
        BaiduMap baiduMap = baiduMap(map);
        // The map opens at zoom 13, showing all the stores.
        assertEquals(13f, baiduMap.getMapStatus().zoom, 0.01);

        map.findViewById(R.id.linear_loc).performClick();
        // Locating sets the location data and zooms in to 18 on it. The wait covers both, since
        // they arrive asynchronously.
        assertTrue(AppRun.waitFor(() -> baiduMap.getLocationData() != null && baiduMap.getMapStatus().zoom == 18f));
        // 定位的默认位置: 广州
        assertEquals(23.129, baiduMap.getLocationData().latitude, 1e-9);
        assertEquals(113.264, baiduMap.getLocationData().longitude, 1e-9);
        assertEquals(23.129, baiduMap.getMapStatus().target.latitude, 1e-6);

        map.findViewById(R.id.linear_reset).performClick();
        // Reset returns to zoom 13 and to the view of all stores that the map opened with.
        assertTrue(AppRun.waitFor(() -> baiduMap.getMapStatus().zoom == 13f));
        assertEquals(23.135, baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(113.327, baiduMap.getMapStatus().target.longitude, 1e-6);
    }
}
