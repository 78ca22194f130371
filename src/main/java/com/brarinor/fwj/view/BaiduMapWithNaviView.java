package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brarinor.fwj.R;

/**
 * 楼盘详情中的小地图：在楼盘位置显示一个带楼盘名和“导航”的标注，点标注时通知 OnNaviMarkerClick
 */
public class BaiduMapWithNaviView extends FrameLayout {

    public interface OnNaviMarkerClick {
        void onMarkerClick(LatLng target, String name);
    }

    private static final float ZOOM = 16f;

    private final MapView mapView;
    private final BaiduMap baiduMap;
    private OnNaviMarkerClick onNaviMarkerClick;
    private Marker marker;
    private String name = "";

    public BaiduMapWithNaviView(Context context) {
        this(context, null);
    }

    public BaiduMapWithNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clicked) {
                if (clicked == marker && onNaviMarkerClick != null) {
                    onNaviMarkerClick.onMarkerClick(clicked.getPosition(), name);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnNaviMarkerClick(OnNaviMarkerClick onNaviMarkerClick) {
        this.onNaviMarkerClick = onNaviMarkerClick;
    }

    /**
     * 显示楼盘位置：地图以它为中心，放一个 “楼盘名 导航” 的标注
     */
    public void setDate(double lat, double lng, String name, String address) {
        this.name = name == null ? "" : name;
        LatLng target = new LatLng(lat, lng);
        baiduMap.clear();
        MarkerOptions options = new MarkerOptions().position(target).icon(markerIcon(this.name))
                .title(address == null ? "" : address).zIndex(9);
        marker = (Marker) baiduMap.addOverlay(options);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(target).zoom(ZOOM).build()));
    }

    private BitmapDescriptor markerIcon(String name) {
        TextView label = new TextView(getContext());
        label.setText(name + "  " + getResources().getString(R.string.s_navi));
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFFF73333);
        int padH = (int) (10 * getResources().getDisplayMetrics().density);
        int padV = (int) (6 * getResources().getDisplayMetrics().density);
        label.setPadding(padH, padV, padH, padV);
        return BitmapDescriptorFactory.fromView(label);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }
}
