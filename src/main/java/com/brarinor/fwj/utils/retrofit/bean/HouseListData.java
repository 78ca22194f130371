package com.brarinor.fwj.utils.retrofit.bean;

import java.util.List;

/**
 * 楼盘列表
 */
public class HouseListData {
    private List<HouseItemData> houseList;
    private int totalCount;

    public List<HouseItemData> getHouseList() {
        return houseList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
