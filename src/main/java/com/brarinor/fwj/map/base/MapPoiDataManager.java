package com.brarinor.fwj.map.base;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

/**
 * 周边配套的数据来源: 百度逆地理编码与周边检索
 */
public class MapPoiDataManager {

    /** 一次检索的最多条数 */
    private static final int PAGE_CAPACITY = 20;

    private static MapPoiDataManager instance;

    private final Context context;
    private GeoCoder geoCoder;
    private PoiSearch poiSearch;

    private MapPoiDataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MapPoiDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new MapPoiDataManager(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 逆地理编码
     */
    public void reverseGeoCode(LatLng latLng, OnGetGeoCoderResultListener listener) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 周边检索(由近到远)
     */
    public void searchNearby(LatLng latLng, String keyword, int radius, OnGetPoiSearchResultListener listener) {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        poiSearch.setOnGetPoiSearchResultListener(listener);
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .location(latLng)
                .radius(radius)
                .sortType(PoiSortType.distance_from_near_to_far)
                .pageCapacity(PAGE_CAPACITY)
                .pageNum(0));
    }

    /**
     * 页面关闭时释放检索对象(其监听持有页面), 下次检索时重新创建
     */
    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }
}
