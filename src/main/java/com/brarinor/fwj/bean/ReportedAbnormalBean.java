/*
 * Holds a paged response of abnormal report records: int result, msg, and Data with a row list, a
 * timestamp and a total. Each ReportedAbnormal keeps its values in private fields reached through
 * getters and setters, except recommendSource, which is public and also has accessors. Status-like
 * values such as step, checkStatus and notifyVisitStatus are plain strings with no checking here.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class ReportedAbnormalBean {
    public int result;
    public String msg;
    public Data  data;
    public class Data{
        /**
         * Null until assigned. total is a separate count and is not derived from rows, so it can
         * differ from rows.size().
         */
        public   List<ReportedAbnormal> rows;
        /**
         * Defaults to 0 when never set, as do total and the int linkCustomerProjectId below.
         */
        public long timestamp;
        public int total;
    }
    /**
     * Non-static inner class, so an instance needs an enclosing ReportedAbnormalBean, for example
     * bean.new ReportedAbnormal().
     */
    public class ReportedAbnormal{
        /**
         * An int, so an unset id reads as 0 rather than null.
         * RecommendHouseItem.linkCustomerProjectId is a String, so passing this id there needs a
         * conversion.
         */
        private int linkCustomerProjectId;
        private String customerName;
        private String customerPhone;
        /**
         * The referrer's phone, branch, company and real name are held apart from the customer's
         * own name and phone.
         */
        private String referrerPhone;
        private String referrerBranch;
        private String referrerCompanyName;
        private String referrerRealName;
        private String houseName;
        private String showDate;
        private String statusStr;
        private String step;
        private String visitingTime;
        private String checkStatus;
        private String notifyVisitStatus;
        /**
         * Public, unlike the other fields, so it can be read or written directly as well as
         * through its getter and setter.
         */
        public String recommendSource;

        public String getNotifyVisitStatus() {
            return notifyVisitStatus;
        }

        public void setNotifyVisitStatus(String notifyVisitStatus) {
            this.notifyVisitStatus = notifyVisitStatus;
        }

        public String getRecommendSource() {
            return recommendSource;
        }

        public void setRecommendSource(String recommendSource) {
            this.recommendSource = recommendSource;
        }

        public int getLinkCustomerProjectId() {
            return linkCustomerProjectId;
        }

        public void setLinkCustomerProjectId(int linkCustomerProjectId) {
            this.linkCustomerProjectId = linkCustomerProjectId;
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

        public String getReferrerBranch() {
            return referrerBranch;
        }

        public void setReferrerBranch(String referrerBranch) {
            this.referrerBranch = referrerBranch;
        }

        public String getReferrerRealName() {
            return referrerRealName;
        }

        public void setReferrerRealName(String referrerRealName) {
            this.referrerRealName = referrerRealName;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getVisitingTime() {
            return visitingTime;
        }

        public void setVisitingTime(String visitingTime) {
            this.visitingTime = visitingTime;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }
    }
}
