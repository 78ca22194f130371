package com.brarinor.fwj.utils.retrofit.bean;

import com.brarinor.fwj.bean.FollowHistoryBean;

import java.util.List;

/**
 * 门店跟进日志
 */
public class FollowHistoryResult {
    private String storeName;
    private List<FollowHistoryBean> rows;

    public String getStoreName() {
        return storeName;
    }

    public List<FollowHistoryBean> getRows() {
        return rows;
    }
}
