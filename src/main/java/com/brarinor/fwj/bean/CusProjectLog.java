/*
 * Models a response that returns a customer project's base data together with its operation log.
 * The payload holds one base-data record and a list of log entries. Every nested type is a
 * non-static inner class, so instances need an enclosing CusProjectLog, as in log.new
 * CusProjectLogItem(). All values other than the result code are strings, passed through unchanged
 * by plain getters and setters.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class CusProjectLog {

    /**
     * int, so an unset result reads 0.
     */
    private int result;
    private String msg;
    private CusProjectLogInfo data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public CusProjectLogInfo getData() {
        return data;
    }

    public void setData(CusProjectLogInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Inner class grouping the base data and the entry list; either is null until its setter runs.
     */
    public class CusProjectLogInfo{

        private CusProjectLogBaseData baseData;
        /**
         * Kept in whatever order the list was set with; nothing here sorts entries by
         * operationTime. The field is null, not empty, until setLog is called.
         */
        private List<CusProjectLogItem > log;

        public List<CusProjectLogItem> getLog() {
            return log;
        }

        public void setLog(List<CusProjectLogItem> log) {
            this.log = log;
        }

        public CusProjectLogBaseData getBaseData() {
            return baseData;
        }

        public void setBaseData(CusProjectLogBaseData baseData) {
            this.baseData = baseData;
        }
    }

    /**
     * Inner class with the project id, check status, referrer and customer fields. Its fields sit
     * in two groups around the first accessors, which has no effect on behaviour.
     */
    public class CusProjectLogBaseData{

        private String linkCustomerProjectId;
        /**
         * Held as text, so checks compare strings, not numbers.
         */
        private String checkStatus;//审核状态

        public String getLinkCustomerProjectId() {
            return linkCustomerProjectId;
        }

        public void setLinkCustomerProjectId(String linkCustomerProjectId) {
            this.linkCustomerProjectId = linkCustomerProjectId;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        private String referrerRealName;
        private String referrerLongName;
        private String customerName;
        private String customerPhone;
        private String remark;

        public String getReferrerRealName() {
            return referrerRealName;
        }

        public void setReferrerRealName(String referrerRealName) {
            this.referrerRealName = referrerRealName;
        }

        public String getReferrerLongName() {
            return referrerLongName;
        }

        public void setReferrerLongName(String referrerLongName) {
            this.referrerLongName = referrerLongName;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * One operation entry. It holds its own linkCustomerProjectId, separate from the base data's,
     * and nothing here checks that the two match.
     */
    public class CusProjectLogItem{

        private String operatorName;
        private String operatorUsersId;
        /**
         * Plain text state for this entry; setting it does not update checkStatus in the base
         * data.
         */
        private String theCurrentRecommendedState;
        /**
         * Time kept as a string. Ordering by it needs parsing, since text order only matches time
         * order when every entry uses the same fixed-width format.
         */
        private String operationTime;
        private String operationalContext;
        private String linkCustomerProjectId;
        /**
         * Separate from operationTime; the two are set independently.
         */
        private String actualReportTime;


        public String getOperationalContext() {
            return operationalContext;
        }

        public void setOperationalContext(String operationalContext) {
            this.operationalContext = operationalContext;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getOperatorUsersId() {
            return operatorUsersId;
        }

        public void setOperatorUsersId(String operatorUsersId) {
            this.operatorUsersId = operatorUsersId;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public String getTheCurrentRecommendedState() {
            return theCurrentRecommendedState;
        }

        public void setTheCurrentRecommendedState(String theCurrentRecommendedState) {
            this.theCurrentRecommendedState = theCurrentRecommendedState;
        }

        public String getLinkCustomerProjectId() {
            return linkCustomerProjectId;
        }

        public void setLinkCustomerProjectId(String linkCustomerProjectId) {
            this.linkCustomerProjectId = linkCustomerProjectId;
        }

        public String getActualReportTime() {
            return actualReportTime;
        }

        public void setActualReportTime(String actualReportTime) {
            this.actualReportTime = actualReportTime;
        }
    }
}
