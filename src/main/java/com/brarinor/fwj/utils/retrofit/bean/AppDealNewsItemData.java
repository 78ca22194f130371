/*
 * Holds the data of the deal-list response: a total count plus a list of entries. Each entry is a
 * flat bean of mostly string fields, which Gson's default mapping fills from JSON keys with the
 * same names. No getter converts or checks a value, so each one hands back exactly what was
 * decoded.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import java.util.List;

public class AppDealNewsItemData {

    /**
     * Stays 0 when the key is absent, so a real count of 0 cannot be told apart from a missing
     * one.
     */
    private int totalCount;
    /**
     * Has no initializer, so it is null rather than empty when the response lacks the key; check
     * before iterating.
     */
    private List<AppLinkVirtualDealDetailsBean> appLinkVirtualDealDetails;

    public List<AppLinkVirtualDealDetailsBean> getAppLinkVirtualDealDetails() {
        return appLinkVirtualDealDetails;
    }

    public void setAppLinkVirtualDealDetails(List<AppLinkVirtualDealDetailsBean> appLinkVirtualDealDetails) {
        this.appLinkVirtualDealDetails = appLinkVirtualDealDetails;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Declared static, so Gson can create entries without an enclosing AppDealNewsItemData
     * instance.
     */
    public static class AppLinkVirtualDealDetailsBean {

        /**
         * This flag, like isIdNumber, isReportable, isExpired and checkStatus, is kept as the
         * server's raw string. Comparisons must therefore use the exact text received; Gson's
         * string reading turns a JSON true into "true" and a number such as 1 into "1".
         */
        private String isPreheating;

        /**
         * The getter is get-prefixed because the field is a String, not a boolean; it reads the
         * field declared just below.
         */
        public String getIsIdNumber() {
            return isIdNumber;
        }

        public void setIsIdNumber(String isIdNumber) {
            this.isIdNumber = isIdNumber;
        }

        private String isIdNumber;
        private String city;
        /**
         * The amount and price are strings, so any arithmetic or formatting needs parsing first,
         * which fails on null or on text that is not numeric.
         */
        private String commissionAmount;
        private String commissionDesc;
        private String content;
        private String district;
        private String id;
        /**
         * This is the entry's only boolean flag; an absent JSON key leaves it false.
         */
        private boolean linkProjectFlag;
        private String linkProjectInfoId;
        private String phoneHideWay;
        private String price;
        /**
         * Kept as received, with no date parsing, so its format is whatever the server sends.
         */
        private String startTime;
        private String contractCompany;
        private String checkStatus;
        private String houseName;
        private String block;
        private String isReportable;
        private String isExpired;
        private String idNumberHint;
        private String idNumber;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isLinkProjectFlag() {
            return linkProjectFlag;
        }

        public void setLinkProjectFlag(boolean linkProjectFlag) {
            this.linkProjectFlag = linkProjectFlag;
        }

        public String getLinkProjectInfoId() {
            return linkProjectInfoId;
        }

        public void setLinkProjectInfoId(String linkProjectInfoId) {
            this.linkProjectInfoId = linkProjectInfoId;
        }

        public String getContractCompany() {
            return contractCompany;
        }

        public void setContractCompany(String contractCompany) {
            this.contractCompany = contractCompany;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionAmount(String commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public String getCommissionDesc() {
            return commissionDesc;
        }

        public void setCommissionDesc(String commissionDesc) {
            this.commissionDesc = commissionDesc;
        }

        public String getPhoneHideWay() {
            return phoneHideWay;
        }

        public void setPhoneHideWay(String phoneHideWay) {
            this.phoneHideWay = phoneHideWay;
        }

        public String getIsReportable() {
            return isReportable;
        }

        public void setIsReportable(String isReportable) {
            this.isReportable = isReportable;
        }

        public String getIdNumberHint() {
            return idNumberHint;
        }

        public void setIdNumberHint(String idNumberHint) {
            this.idNumberHint = idNumberHint;
        }

        public String getIsExpired() {
            return isExpired;
        }

        public void setIsExpired(String isExpired) {
            this.isExpired = isExpired;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getIsPreheating() {
            return isPreheating;
        }

        public void setIsPreheating(String isPreheating) {
            this.isPreheating = isPreheating;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }
    }
}
