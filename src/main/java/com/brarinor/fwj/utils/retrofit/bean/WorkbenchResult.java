package com.brarinor.fwj.utils.retrofit.bean;

/**
 * 渠道工作台数据：负责的门店数、今日打卡、本月维护与本月报备次数
 */
public class WorkbenchResult {
    private int storeCount;       // 负责门店数
    private int todayClockCount;  // 今日打卡次数
    private int monthMaintainCount; // 本月门店维护次数
    private int monthReportCount; // 本月报备客户数

    public int getStoreCount() {
        return storeCount;
    }

    public int getTodayClockCount() {
        return todayClockCount;
    }

    public int getMonthMaintainCount() {
        return monthMaintainCount;
    }

    public int getMonthReportCount() {
        return monthReportCount;
    }
}
