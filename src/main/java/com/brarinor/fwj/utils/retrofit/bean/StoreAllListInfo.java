package com.brarinor.fwj.utils.retrofit.bean;

import java.util.List;

/**
 * 门店地图：地图中心、门店列表
 */
public class StoreAllListInfo {
    private int level;
    private double lat;
    private double lng;
    private List<StoreAllListResult> storeMapStatisticsVoList;

    public int getLevel() {
        return level;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<StoreAllListResult> getStoreMapStatisticsVoList() {
        return storeMapStatisticsVoList;
    }
}
