package com.brarinor.fwj.utils.retrofit.bean;

import java.io.Serializable;

/**
 * 门店地图上的一个门店
 */
public class StoreAllListResult implements Serializable {
    private String storeId;
    private String storeName;
    private String storeAddress;
    private String agentCount;
    private String reportCount;
    private String vistorsCount;
    private String dealCount;
    private String followType; // 1 已跟进
    private double lat;
    private double lng;
    private boolean select; // 地图上是否选中

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getAgentCount() {
        return agentCount;
    }

    public String getReportCount() {
        return reportCount;
    }

    public String getVistorsCount() {
        return vistorsCount;
    }

    public String getDealCount() {
        return dealCount;
    }

    public String getFollowType() {
        return followType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
