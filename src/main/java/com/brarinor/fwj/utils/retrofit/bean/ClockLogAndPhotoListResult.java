/*
 * One entry of the clock log list, pairing a clock-in's time, id and store id with its photo list.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import java.util.ArrayList;

/**
 * 打卡照片
 */
public class ClockLogAndPhotoListResult {
    /**
     * The time is stored as a plain string and never parsed here.
     */
    private String clockTime; //打卡的时间
    private String clockId;  //打卡Id
    private String storeId;  //打卡的门店Id
    private ArrayList<PhotoUrlBean> photoUrlList; //打卡照片的列表

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this bean; it is null when the
     * JSON lacked the key.
     */
    public ArrayList<PhotoUrlBean> getPhotoUrlList() {
        return photoUrlList;
    }

    public void setPhotoUrlList(ArrayList<PhotoUrlBean> photoUrlList) {
        this.photoUrlList = photoUrlList;
    }
}
