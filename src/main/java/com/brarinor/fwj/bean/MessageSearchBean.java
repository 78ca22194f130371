package com.brarinor.fwj.bean;

/**
 * 客户管理的搜索条件
 */
public class MessageSearchBean {
    private String houseName;
    private String checkStatus;
    private String status;
    private String customerName;
    private String customerPhone;
    private String referrerRealName;
    private String referrerPhone;
    private String startTime;
    private String endTime;
    private String relevanceExpand;
    private String expandStaffName;
    private String expandStaffPhone;
    public String recommendSource;
    public String recommendType;
    public String callStartTime;
    public String callEndTime;

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getReferrerRealName() {
        return referrerRealName;
    }

    public void setReferrerRealName(String referrerRealName) {
        this.referrerRealName = referrerRealName;
    }

    public String getReferrerPhone() {
        return referrerPhone;
    }

    public void setReferrerPhone(String referrerPhone) {
        this.referrerPhone = referrerPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRelevanceExpand() {
        return relevanceExpand;
    }

    public void setRelevanceExpand(String relevanceExpand) {
        this.relevanceExpand = relevanceExpand;
    }

    public String getExpandStaffName() {
        return expandStaffName;
    }

    public void setExpandStaffName(String expandStaffName) {
        this.expandStaffName = expandStaffName;
    }

    public String getExpandStaffPhone() {
        return expandStaffPhone;
    }

    public void setExpandStaffPhone(String expandStaffPhone) {
        this.expandStaffPhone = expandStaffPhone;
    }
}
