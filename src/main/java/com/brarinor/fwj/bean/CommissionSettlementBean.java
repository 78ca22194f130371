package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 佣金结算记录
 */
public class CommissionSettlementBean {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String timestamp;
        private int total;
        private List<RowsBean> rows;

        public String getTimestamp() {
            return timestamp;
        }

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            private String status;
            private String houseId;
            private String houseName;
            private int linkCustomerProjectId;
            private String broker;
            private String customerName;
            private String customerPhone;
            private String dealDate;
            private String dealCell;
            private String submitDate;
            private String commision;
            private String totalCommision;
            private String yetDealNum;
            private String noAccountCommision;
            private String yetAccountCommision;
            private String newNoAccountCommisionStr;
            private String newYetAccountCommisionStr;
            private String reportInfo; // 报备照片，逗号分隔
            private String dealInfo; // 成交照片，逗号分隔
            private String checkNote; // 审核不通过原因

            public String getStatus() {
                return status;
            }

            public String getHouseId() {
                return houseId;
            }

            public String getHouseName() {
                return houseName;
            }

            public int getLinkCustomerProjectId() {
                return linkCustomerProjectId;
            }

            public String getBroker() {
                return broker;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }

            public String getDealDate() {
                return dealDate;
            }

            public String getDealCell() {
                return dealCell;
            }

            public String getSubmitDate() {
                return submitDate;
            }

            public String getCommision() {
                return commision;
            }

            public String getTotalCommision() {
                return totalCommision;
            }

            public String getYetDealNum() {
                return yetDealNum;
            }

            public String getNoAccountCommision() {
                return noAccountCommision;
            }

            public String getYetAccountCommision() {
                return yetAccountCommision;
            }

            public String getNewNoAccountCommisionStr() {
                return newNoAccountCommisionStr;
            }

            public String getNewYetAccountCommisionStr() {
                return newYetAccountCommisionStr;
            }

            public String getReportInfo() {
                return reportInfo;
            }

            public String getDealInfo() {
                return dealInfo;
            }

            public String getCheckNote() {
                return checkNote;
            }
        }
    }
}
