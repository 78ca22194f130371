package com.brarinor.fwj.utils.retrofit.bean;

/**
 * 门店搜索结果
 */
public class SelStoreListResult {
    private String storeId;
    private String storeName;
    private String storeAddress;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }
}
