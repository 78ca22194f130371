/*
 * Holds one row of a customer list: customer and referrer contact fields, the house name, display
 * strings, status codes, a visit notification flag and an optional developer progress record. Most
 * fields are private with accessors. isShowProgress, developerProgressInfo, recommendSource and
 * iCreateDateStr are public and have no accessors, so they are only read or set directly. No
 * member here computes a display value; statusStr and the codes are stored as received.
 */
package com.brarinor.fwj.bean;

/**
 * 客户管理列表Bean
 */

public class CustomerManageBean {

    /**
     * houseName：楼盘名称
     * statusStr :状态名称（显示使用）
     * isShowProgress："判断进度条是否显示  0 不显示 1显示
     * DeveloperProgressInfo：分析开发商进度条异业商家需要使用
     * recommendSource：客户来源（logo使用）
     * showDate：到访时间（时间列表显示使用）
     * referrerPhone：联系人电话(电话使用)
     *referrerCompanyName":"联系人公司
     *iCreateDateStr":"到访时间
     */
    //审核状态（1未审核 2 有效，3无效）
    // 当审核状态（checkStatus）为有效时，取推荐状态（step）。
    //审核状态（checkStatus）为未审核或者无效时，取客户跟进(status)
    private String customerName;
    private String customerPhone;
    private String referrerRealName;
    private String linkCustomerType;
    /**
     * int here, unlike the String ids in the other beans, so a row with no id reads 0 and the
     * value can never be null.
     */
    private int  linkCustomerProjectId;
    private String isPartnersType;
    private String houseName;
    private String statusStr;
    public String isShowProgress;
    /**
     * Null when the row has no developer progress, so callers must check it before reading its
     * fields.
     */
    public DeveloperProgressInfo developerProgressInfo;
    public String recommendSource;
    public String iCreateDateStr;
    /**
     * Stored as text, so with the codes listed above a valid row is checked with
     * "2".equals(getCheckStatus()).
     */
    private String checkStatus;
    private String step;
    private String referrerPhone;//电话使用
    private String referrerCompanyName;//联系人公司
    private String showDate;//到访时间
    private String notifyVisitStatus;

    //通知到访标志
    public String getNotifyVisitStatus() {
        return notifyVisitStatus;
    }

    public void setNotifyVisitStatus(String notifyVisitStatus) {
        this.notifyVisitStatus = notifyVisitStatus;
    }

    //参数（是否为自主报备）
    public String getIsPartnersType() {
        return isPartnersType;
    }

    public void setIsPartnersType(String isPartnersType) {
        this.isPartnersType = isPartnersType;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getReferrerRealName() {
        return referrerRealName;
    }

    public void setReferrerRealName(String referrerRealName) {
        this.referrerRealName = referrerRealName;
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

    public String getLinkCustomerType() {
        return linkCustomerType;
    }

    public void setLinkCustomerType(String linkCustomerType) {
        this.linkCustomerType = linkCustomerType;
    }

    public int getLinkCustomerProjectId() {
        return linkCustomerProjectId;
    }

    public void setLinkCustomerProjectId(int linkCustomerProjectId) {
        this.linkCustomerProjectId = linkCustomerProjectId;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing CustomerManageBean; all its
     * fields are public with no accessors.
     */
    public class DeveloperProgressInfo{
        /**
         * status 状态 0未确认，1确认中，2已预约，3已带看，4预定，5签约，6已成交，7已失效
         * invalidReason : 失效原因 如(invalidReason为失效填写原因)
         */
        public String checkReportTime;
        /**
         * The milestone times are kept as strings; nothing here parses them or checks their order.
         */
        public String checkAffirmTime;
        public String checkDealTime;
        public String invalidReason;
        /**
         * int, so an unset status reads 0, the same number as the first listed state; the two
         * cases can't be told apart from this field alone.
         */
        public int status;
    }

    public String getReferrerPhone() {
        return referrerPhone;
    }

    public void setReferrerPhone(String referrerPhone) {
        this.referrerPhone = referrerPhone;
    }

    public String getReferrerCompanyName() {
        return referrerCompanyName;
    }

    public void setReferrerCompanyName(String referrerCompanyName) {
        this.referrerCompanyName = referrerCompanyName;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

}
