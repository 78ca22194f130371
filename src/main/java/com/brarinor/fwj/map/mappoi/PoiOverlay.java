package com.brarinor.fwj.map.mappoi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.BaiduPoiResult;
import com.brarinor.fwj.map.base.MapPoiType;
import com.brarinor.fwj.utils.DensityUtil;

/**
 * 周边配套覆盖物: 中心点(楼盘)标注 + 检索到的配套标注, 点击标注回调 onPoiClick(中心点为 -1)
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final String KEY_INDEX = "poi_index";
    private static final int CENTER_INDEX = -1;

    private final BaiduMap baiduMap;
    private final Context context;
    private BaiduPoiResult poiResult;
    private MapPoiType type;
    private LatLng center;
    private String address;
    private String name;
    private String remark;

    public PoiOverlay(BaiduMap baiduMap, Context context) {
        this.baiduMap = baiduMap;
        this.context = context;
    }

    /**
     * @param result  检索结果, 为 null 时只画中心点
     * @param type    配套类型(决定标注图标)
     * @param center  中心点
     * @param address 中心点地址
     * @param name    中心点名称
     * @param remark  中心点附加说明
     */
    public void setData(BaiduPoiResult result, MapPoiType type, LatLng center, String address, String name, String remark) {
        this.poiResult = result;
        this.type = type;
        this.center = center;
        this.address = address;
        this.name = name;
        this.remark = remark;
    }

    public BaiduPoiResult getPoiResult() {
        return poiResult;
    }

    /**
     * 清空地图后画中心点和配套标注
     */
    public void addToMap() {
        if (baiduMap == null) {
            return;
        }
        baiduMap.clear();
        if (poiResult != null && poiResult.getBaiduPoiInfos() != null) {
            int iconRes = type != null ? type.getIconRes() : R.drawable.icon_house;
            for (int i = 0; i < poiResult.getBaiduPoiInfos().size(); i++) {
                PoiInfo info = poiResult.getBaiduPoiInfos().get(i).getInfo();
                if (info == null || info.location == null) {
                    continue;
                }
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                int size = DensityUtil.dip2px(context, 28);
                icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                baiduMap.addOverlay(new MarkerOptions()
                        .position(info.location)
                        .icon(BitmapDescriptorFactory.fromView(icon))
                        .zIndex(5)
                        .title(info.name)
                        .extraInfo(indexBundle(i)));
            }
        }
        if (center != null) {
            baiduMap.addOverlay(new MarkerOptions()
                    .position(center)
                    .icon(BitmapDescriptorFactory.fromView(centerView()))
                    .zIndex(9)
                    .title(name)
                    .extraInfo(indexBundle(CENTER_INDEX)));
        }
    }

    /**
     * 中心点标注: 名称 + 地址 的气泡
     */
    private LinearLayout centerView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dip2px(context, 6);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        TextView tvName = new TextView(context);
        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        tvName.setTextColor(Color.parseColor("#222222"));
        tvName.setTextSize(14);
        layout.addView(tvName);
        String sub = TextUtils.isEmpty(remark) ? address : remark;
        if (!TextUtils.isEmpty(sub)) {
            TextView tvAddress = new TextView(context);
            tvAddress.setText(sub);
            tvAddress.setTextColor(Color.parseColor("#666666"));
            tvAddress.setTextSize(12);
            layout.addView(tvAddress);
        }
        return layout;
    }

    private static Bundle indexBundle(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        return bundle;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null || marker.getExtraInfo() == null || !marker.getExtraInfo().containsKey(KEY_INDEX)) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(KEY_INDEX));
    }

    /**
     * 点击了第 index 个配套(中心点为 -1), 子类处理
     */
    public boolean onPoiClick(int index) {
        return false;
    }
}
