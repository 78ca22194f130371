/*
 * Data returned by the clock-in call: the record's time, id and store id, all kept as unparsed
 * strings, with no validation or conversion of any value.
 */
package com.brarinor.fwj.utils.retrofit.bean;

public class ClockResult {
    private String clockTime; //打卡的时间
    private String clockId;  //打卡Id
    private String storeId;  //打卡的门店Id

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
