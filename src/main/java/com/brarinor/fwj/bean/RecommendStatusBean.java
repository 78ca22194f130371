package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 推荐状态
 */
public class RecommendStatusBean {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String customerName;
        private String customerPhone;
        private String houseName;
        private String visitingTime;
        private List<RecommendDetailLogsBean> recommendDetailLogs;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getVisitingTime() {
            return visitingTime;
        }

        public List<RecommendDetailLogsBean> getRecommendDetailLogs() {
            return recommendDetailLogs;
        }

        public static class RecommendDetailLogsBean {
            private String operationContent;
            private String operationTime;
            private String actualReportTime;

            public String getOperationContent() {
                return operationContent;
            }

            public String getOperationTime() {
                return operationTime;
            }

            public String getActualReportTime() {
                return actualReportTime;
            }
        }
    }
}
