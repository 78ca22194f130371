package com.brarinor.fwj.map.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.BaiduPoiResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边配套地图页的逻辑: 逆地理编码、周边检索、距离、导航
 */
public class MapPoiPresenter implements MapPoiContract.Presenter {

    private final MapPoiDataManager dataManager;
    private final MapPoiContract.View view;

    public MapPoiPresenter(MapPoiDataManager dataManager, MapPoiContract.View view) {
        this.dataManager = dataManager;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onPresenterStart() {
        view.getIntentData();
        view.setUpMapParameter();
        view.initView();
        view.setUpListner();
        view.initMapStatus();
        view.checkPermission();
    }

    @Override
    public void mapReverseGeoCode(LatLng latLng, final String address) {
        if (!TextUtils.isEmpty(address)) {
            view.setAddress(address);
            return;
        }
        dataManager.reverseGeoCode(latLng, new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || TextUtils.isEmpty(result.getAddress())) {
                    view.setAddress(address == null ? "" : address);
                } else {
                    view.setAddress(result.getAddress());
                }
            }
        });
    }

    @Override
    public void mapSearchNearbyInfoByLatlng(final LatLng latLng, final String keyword, int radius, final MapPoiType type) {
        view.showLoadingDialog(StringResourceUtils.getString(R.string.JiaZaiZhong));
        dataManager.searchNearby(latLng, keyword, radius, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                view.hideLoadingDialog();
                List<PoiInfo> pois = result == null || result.error != SearchResult.ERRORNO.NO_ERROR ? null : result.getAllPoi();
                List<BaiduPoiResult.BaiduPoiInfo> infos = new ArrayList<>();
                if (pois != null) {
                    for (PoiInfo poi : pois) {
                        if (poi != null && poi.location != null) {
                            infos.add(new BaiduPoiResult.BaiduPoiInfo(poi));
                        }
                    }
                }
                if (infos.isEmpty()) {
                    view.showToast(StringResourceUtils.getString(R.string.ZanWuShuJu) + " " + keyword);
                    view.resetCenterMarker();
                    return;
                }
                BaiduPoiResult poiResult = new BaiduPoiResult();
                poiResult.setBaiduPoiInfos(infos);
                view.drawPoi(poiResult, type == MapPoiType.SUB);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
    }

    @Override
    public void mapNavigator(double lat, double lng, String address) {
        final Context context = view instanceof Context ? (Context) view : dataManager.getContext();
        if (AppUtils.isEmptyLatLng(MyApplication.CurrentLat, MyApplication.CurrentLng)) {
            view.showToast(StringResourceUtils.getString(R.string.ZanShiWuFaDaoHangQingShaoHouZaiShi));
            return;
        }
        RouteParaOption para = new RouteParaOption()
                .startPoint(new LatLng(MyApplication.CurrentLat, MyApplication.CurrentLng))
                .endPoint(new LatLng(lat, lng))
                .endName(address);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
        } catch (Exception e) {
            // 未安装百度地图或版本过低
            if (context instanceof Activity) {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                OpenClientUtil.getLatestBaiduMapApp(context);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                view.showToast(StringResourceUtils.getString(R.string.ZanShiWuFaDaoHangQingShaoHouZaiShi));
            }
        }
    }

    @Override
    public void onPoiClicked(LatLng center, BaiduPoiResult result, int index) {
        if (result == null || result.getBaiduPoiInfos() == null || index < 0 || index >= result.getBaiduPoiInfos().size()) {
            return;
        }
        PoiInfo info = result.getBaiduPoiInfos().get(index).getInfo();
        if (info == null || info.location == null) {
            return;
        }
        int distance = (int) DistanceUtil.getDistance(center, info.location);
        view.showDistance(String.valueOf(distance));
    }
}
