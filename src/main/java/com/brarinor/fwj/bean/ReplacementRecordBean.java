package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 代报备记录
 */
public class ReplacementRecordBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private String timestamp;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String visitingTime;
            private String statusStr;
            private String houseName;
            private String customerName;
            private String customerPhone;
            private String referrerRealName;
            private String referrerPhone;
            private String referrerBranch;

            public String getVisitingTime() {
                return visitingTime;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public String getHouseName() {
                return houseName;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }

            public String getReferrerRealName() {
                return referrerRealName;
            }

            public String getReferrerPhone() {
                return referrerPhone;
            }

            public String getReferrerBranch() {
                return referrerBranch;
            }
        }
    }
}
