/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here): the map renderer;
 * the map model behind a MapView. It keeps the camera (MapStatus), the overlays added to it and
 * the user's location; changes of the camera (from any thread) are applied at once and reported
 * on the main thread to the status listener; it projects points with Web Mercator to draw the
 * markers on its MapView, passes taps to the marker/map click listeners, and draws snapshots.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVICE_CHANGED = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** 默认中心：广州 */
    private static final LatLng DEFAULT_TARGET = new LatLng(23.129, 113.264);
    private static final float DEFAULT_ZOOM = 12f;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new CopyOnWriteArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private volatile MapStatus mStatus = new MapStatus(0f, DEFAULT_TARGET, 0f, DEFAULT_ZOOM, null);

    private OnMapStatusChangeListener mStatusChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnMapLoadedCallback mMapLoadedCallback;

    private volatile boolean mMyLocationEnabled = false;
    private volatile MyLocationData mLocationData;
    private final int[] mViewPadding = new int[4];
    private boolean mLoaded = false;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        refresh();
        return overlay;
    }

    /**
     * 清除地图上的所有覆盖物
     */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        refresh();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mMapLoadedCallback = callback;
    }

    /**
     * 截图：把当前地图画到位图中，在主线程回调
     */
    public void snapshot(final SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, mMapView.getWidth());
                int h = Math.max(1, mMapView.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawMap(canvas, w, h);
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        refresh();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        refresh();
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        mViewPadding[0] = left;
        mViewPadding[1] = top;
        mViewPadding[2] = right;
        mViewPadding[3] = bottom;
        refresh();
    }

    /** 当前地图上的覆盖物（按添加顺序） */
    List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    void removeOverlay(Overlay overlay) {
        if (mOverlays.remove(overlay)) {
            overlay.mMap = null;
            refresh();
        }
    }

    void refresh() {
        mMapView.refreshMap();
    }

    private void changeStatus(MapStatusUpdate update, final int reason) {
        if (update == null) {
            return;
        }
        final MapStatus newStatus;
        synchronized (this) {
            newStatus = update.applyTo(mStatus);
            mStatus = newStatus;
        }
        refresh();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMapView.onStatusChanged(newStatus);
                OnMapStatusChangeListener l = mStatusChangeListener;
                if (l != null) {
                    l.onMapStatusChangeStart(newStatus);
                    l.onMapStatusChangeStart(newStatus, reason);
                    l.onMapStatusChange(newStatus);
                    l.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    /** 地图第一次有了大小：通知加载完成 */
    void onMapLoaded() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        if (mMapLoadedCallback != null) {
            mMapLoadedCallback.onMapLoaded();
        }
    }

    // ---- 投影（Web Mercator，每级 256dp * 2^zoom 的世界宽度） ----

    private double worldSize(float zoom) {
        return 256.0 * mMapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double r = Math.toRadians(clamped);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    private PointF anchorScreen(MapStatus status) {
        if (status.targetScreen != null) {
            return new PointF(status.targetScreen.x, status.targetScreen.y);
        }
        int w = mMapView.getWidth() - mViewPadding[0] - mViewPadding[2];
        int h = mMapView.getHeight() - mViewPadding[1] - mViewPadding[3];
        return new PointF(mViewPadding[0] + w / 2f, mViewPadding[1] + h / 2f);
    }

    PointF toScreen(LatLng point) {
        MapStatus status = mStatus;
        double size = worldSize(status.zoom);
        PointF anchor = anchorScreen(status);
        float x = (float) ((mercatorX(point.longitude) - mercatorX(status.target.longitude)) * size) + anchor.x;
        float y = (float) ((mercatorY(point.latitude) - mercatorY(status.target.latitude)) * size) + anchor.y;
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        MapStatus status = mStatus;
        double size = worldSize(status.zoom);
        PointF anchor = anchorScreen(status);
        double mx = mercatorX(status.target.longitude) + (x - anchor.x) / size;
        double my = mercatorY(status.target.latitude) + (y - anchor.y) / size;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    /** 拖动地图 */
    void panBy(float dx, float dy) {
        if (!mUiSettings.isScrollGesturesEnabled()) {
            return;
        }
        PointF anchor = anchorScreen(mStatus);
        LatLng target = fromScreen(anchor.x - dx, anchor.y - dy);
        changeStatus(MapStatusUpdateFactory.newLatLng(target), OnMapStatusChangeListener.REASON_GESTURE);
    }

    void zoomBy(float delta) {
        changeStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(mStatus.zoom + delta).build()),
                OnMapStatusChangeListener.REASON_GESTURE);
    }

    /** 点击：先找最上层的标注，否则是点地图 */
    void onTap(float x, float y) {
        List<Overlay> sorted = sortedOverlays();
        Collections.reverse(sorted);
        for (Overlay overlay : sorted) {
            if (overlay.mVisible && overlay instanceof Marker && overlay.hit(this, x, y)) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<>(mOverlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay o1, Overlay o2) {
                return Integer.compare(o1.mZIndex, o2.mZIndex);
            }
        });
        return list;
    }

    private final Paint mGridPaint = new Paint();
    private final Paint mLocPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 画地图：底色和经纬网格、覆盖物（按 zIndex）、我的位置
     */
    void drawMap(Canvas canvas, int width, int height) {
        canvas.drawColor(0xFFF2EFE9);
        mGridPaint.setColor(0xFFE0DCD2);
        mGridPaint.setStrokeWidth(1f);
        float step = 64 * mMapView.getResources().getDisplayMetrics().density;
        PointF origin = toScreen(mStatus.target);
        float startX = origin.x % step;
        float startY = origin.y % step;
        for (float x = startX; x < width; x += step) {
            canvas.drawLine(x, 0, x, height, mGridPaint);
        }
        for (float y = startY; y < height; y += step) {
            canvas.drawLine(0, y, width, y, mGridPaint);
        }
        for (Overlay overlay : sortedOverlays()) {
            if (overlay.mVisible) {
                overlay.draw(canvas, this);
            }
        }
        MyLocationData data = mLocationData;
        if (mMyLocationEnabled && data != null) {
            PointF p = toScreen(new LatLng(data.latitude, data.longitude));
            float density = mMapView.getResources().getDisplayMetrics().density;
            mLocPaint.setStyle(Paint.Style.FILL);
            mLocPaint.setColor(0x332E7CF6);
            canvas.drawCircle(p.x, p.y, 24 * density, mLocPaint);
            mLocPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, 8 * density, mLocPaint);
            mLocPaint.setColor(0xFF2E7CF6);
            canvas.drawCircle(p.x, p.y, 6 * density, mLocPaint);
        }
    }
}
