/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here): the map renderer;
 * a plain map view usable from XML. Children, as in Baidu's MapView: 0 the map surface (draws the
 * overlays of its BaiduMap, pans on drag, reports taps), 1 the logo, 2 the zoom buttons, 3 the
 * scale; the code may remove the logo with removeViewAt(1).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final BaiduMap mBaiduMap;
    private final MapSurface mSurface;
    private final TextView mLogo;
    private final LinearLayout mZoomControls;
    private final TextView mScale;
    private boolean mDestroyed = false;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBaiduMap = new BaiduMap(this);
        float density = getResources().getDisplayMetrics().density;

        mSurface = new MapSurface(context);
        addView(mSurface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLogo = new TextView(context);
        mLogo.setText("Bai\u5ea6\u5730\u56fe");
        mLogo.setTextColor(Color.GRAY);
        mLogo.setTextSize(10);
        addView(mLogo, logoParams(LogoPosition.logoPostionleftBottom));

        mZoomControls = new LinearLayout(context);
        mZoomControls.setOrientation(LinearLayout.VERTICAL);
        Button zoomIn = new Button(context);
        zoomIn.setText("+");
        zoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.zoomBy(1f);
            }
        });
        Button zoomOut = new Button(context);
        zoomOut.setText("-");
        zoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.zoomBy(-1f);
            }
        });
        mZoomControls.addView(zoomIn);
        mZoomControls.addView(zoomOut);
        LayoutParams zp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM);
        zp.rightMargin = (int) (8 * density);
        zp.bottomMargin = (int) (24 * density);
        addView(mZoomControls, zp);

        mScale = new TextView(context);
        mScale.setTextColor(Color.DKGRAY);
        mScale.setTextSize(10);
        LayoutParams sp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM);
        sp.leftMargin = (int) (8 * density);
        sp.bottomMargin = (int) (20 * density);
        addView(mScale, sp);
        updateScale(mBaiduMap.getMapStatus());
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        mScale.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLogoPosition(LogoPosition position) {
        mLogo.setLayoutParams(logoParams(position));
    }

    public void onResume() {
        mSurface.invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        mDestroyed = true;
        mBaiduMap.clear();
    }

    void refreshMap() {
        if (!mDestroyed) {
            mSurface.postInvalidate();
        }
    }

    void onStatusChanged(MapStatus status) {
        updateScale(status);
        mSurface.invalidate();
    }

    /**
     * 比例尺：约 60dp 对应的地面距离
     */
    private void updateScale(MapStatus status) {
        double metersPerDp = 156543.03392 * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
        double meters = metersPerDp * 60;
        mScale.setText(meters >= 1000 ? Math.round(meters / 1000) + "\u516c\u91cc" : Math.round(meters) + "\u7c73");
    }

    private LayoutParams logoParams(LogoPosition position) {
        int gravity;
        switch (position) {
            case logoPostionleftTop:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case logoPostionCenterBottom:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case logoPostionCenterTop:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case logoPostionRightBottom:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case logoPostionRightTop:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case logoPostionleftBottom:
            default:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    /**
     * 地图画面：画出 BaiduMap 的内容，拖动平移，轻点交给 BaiduMap
     */
    private class MapSurface extends View {
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBaiduMap.onMapLoaded();
                    }
                });
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mBaiduMap.drawMap(canvas, getWidth(), getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        mBaiduMap.panBy(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        performClick();
                        mBaiduMap.onTap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
