/*
 * Result of saving a clock-in photo: the same time, id and store id as ClockResult, plus the photo
 * list and the photo limit. It implements Serializable, so writing it with Java serialization
 * needs every PhotoUrlBean element to be serializable too, or NotSerializableException is thrown.
 * With no explicit serialVersionUID, adding or removing fields changes the derived one.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClockPhotoResult implements Serializable {
    private String clockTime; //打卡的时间
    private String clockId;  //打卡Id
    private String storeId;  //打卡的门店Id
    private ArrayList<PhotoUrlBean> photoUrlList; //打卡照片的列表
    /**
     * Held as a string, so comparing it with a list size needs Integer.parseInt, which throws
     * NumberFormatException on null or on text that is not numeric.
     */
    private String photoSize; //用户可上传的照片数量

    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    public ArrayList<PhotoUrlBean> getPhotoUrlList() {
        return photoUrlList;
    }

    public void setPhotoUrlList(ArrayList<PhotoUrlBean> photoUrlList) {
        this.photoUrlList = photoUrlList;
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

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }
}
