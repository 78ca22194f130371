package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.HouseMapActivity;

import fwjserver.BackendStandIn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 地图找房: 首页的地图按钮打开 HouseMapActivity, 服务器列出的楼盘成为地图上的标注, 点标注显示该楼盘。 */
@RunWith(RobolectricTestRunner.class)
public class HouseMapTest {
    static final String MAP_LIST = "/ihkhome/app/mapFind/getMapListByCity.htm";
    static final String PROJECT = "/ihkhome/app/mapFind/getProjectById.htm";
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        HomeTest.launched(app);
    }

    @After
    public void restoreAnswers() throws Exception {
        // Puts the stubbed map listing back so a failure answer set by one test does not leak into
        // the next.
        HomeTest.restore(server, MAP_LIST);
        HomeTest.leaveCity();
    }

    /** The markers the screen put on its map. */
    private static List<Marker> markers(HouseMapActivity map) throws Exception {
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // getOverlays is not public on BaiduMap, so it is read through reflection; only Marker
        // overlays are kept, other overlay kinds are skipped.
        Method overlays = BaiduMap.class.getDeclaredMethod("getOverlays");
        overlays.setAccessible(true);
        List<Marker> out = new ArrayList<>();
        for (Object o : (List<?>) overlays.invoke(baiduMap)) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    /** Taps the map where the marker is drawn. */
    private static void tap(HouseMapActivity map, Marker marker) throws Exception {
        MapView mapView = map.findViewById(R.id.bmapView);
        // toScreen is reached through reflection as well; it turns the marker's LatLng into the
        // pixel the tap must hit.
        Method toScreen = BaiduMap.class.getDeclaredMethod("toScreen", com.baidu.mapapi.model.LatLng.class);
        toScreen.setAccessible(true);
        PointF p = (PointF) toScreen.invoke(mapView.getMap(), marker.getPosition());
        // Touches go to the MapView's first child, the drawing surface, not to the MapView itself.
        View surface = ((ViewGroup) mapView).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make one tap rather than a drag; the point
        // is 5 px above the marker's projected position.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    private HouseMapActivity openMapFromHome() throws Exception {
        MainActivity main = HomeTest.openHome();
        main.findViewById(R.id.iv_to_map).performClick();
        Intent next = AppRun.nextStarted(main);
        assertEquals(HouseMapActivity.class.getName(), next.getComponent().getClassName());
        HouseMapActivity map = AppRun.start(next);
        return map;
    }

    @Test
    public void theServedProjectsBecomeMarkersAndTheTappedOneIsShown() throws Exception {
        HouseMapActivity map = openMapFromHome();
        // Markers arrive asynchronously and the map may not be ready yet, so a reflection failure
        // counts as "not yet"; the two served projects give exactly 2 markers.
        AppRun.waitFor(() -> { try { return markers(map).size() == 2; } catch (Exception e) { return false; } });
        BackendStandIn.Request sent = server.last(MAP_LIST);
        assertEquals("1", sent.query.get("cityId"));
        // Opened from the home page, no project name is filtered, so houseName is sent empty.
        assertEquals("", sent.query.get("houseName"));
        List<Marker> markers = markers(map);
        assertEquals("越秀天悦江湾", markers.get(1).getExtraInfo().getString("houseName"));
        // 地图移到服务器给的中心和级别(在后台线程里动画过去)
        AppRun.waitFor(() -> ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().zoom == 13f);
        // The zoom is read only after the camera animation reaches 13, since it runs on a
        // background thread.
        assertEquals(13f, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().zoom, 0f);

        // Let the map settle so toScreen uses the final map status; tapping mid-animation can miss
        // the marker.
        AppRun.settle(300);
        tap(map, markers.get(0));
        AppRun.waitFor(() -> AppRun.texts(map.getWindow().getDecorView()).contains("约68000元/㎡"));
        // Tapping marker 0 must fetch project 1001, whose panel shows 约68000元/㎡.
        assertEquals("1001", server.last(PROJECT).query.get("linkProjectInfoId"));
        List<String> texts = AppRun.texts(map.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("保利天汇", "住宅,公寓", "天河区", "佣金1.5%,成交奖2000元/套", "快结佣")));

        map.findViewById(R.id.tv_house_detail).performClick();
        Intent detail = AppRun.nextStarted(map);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the id as an int, while the map screen itself receives it as
        // a String (see the last test).
        assertEquals(1001, detail.getIntExtra("linkProjectInfoId", 0));
    }

    @Test
    public void aFailedAnswerIsReported() throws Exception {
        // A result other than 10000 is a failure; the screen must toast and draw nothing.
        server.put(MAP_LIST, "{\"result\":\"10001\",\"msg\":\"城市未开通\"}");
        HouseMapActivity map = openMapFromHome();
        // Wait for both the request and the toast, since the toast follows the answer
        // asynchronously.
        AppRun.waitFor(() -> server.last(MAP_LIST) != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(map.getString(R.string.QingQiuShuJuShiBai), ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers(map).size());
    }

    @Test
    public void aProjectPickedInTheMapSearchIsShownAtOnce() throws Exception {
        // as HouseSearchActivity (opened from the map) starts it for a hot project
        Intent intent = new Intent(app, HouseMapActivity.class);
        intent.putExtra("houseName", "越秀天悦江湾");
        // Passed as a String here, not as an int.
        intent.putExtra("linkProjectInfoId", "1002");
        intent.putExtra("showBottom", true);
        HouseMapActivity map = AppRun.start(intent);
        // With showBottom the project panel appears without any tap on a marker.
        AppRun.waitFor(() -> AppRun.texts(map.getWindow().getDecorView()).contains("查看详情"));
        assertEquals("越秀天悦江湾", server.last(MAP_LIST).query.get("houseName"));
        assertEquals("1002", server.last(PROJECT).query.get("linkProjectInfoId"));
    }
}
