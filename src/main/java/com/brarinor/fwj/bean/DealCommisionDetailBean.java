package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 成交业绩明细
 */
public class DealCommisionDetailBean {
    private String result;
    private String msg;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String timestamp;
        private TotalDataBean totalData;
        private PageDataBean pageData;

        public String getTimestamp() {
            return timestamp;
        }

        public TotalDataBean getTotalData() {
            return totalData;
        }

        public PageDataBean getPageData() {
            return pageData;
        }

        public static class TotalDataBean {
            private String totalAchievements;
            private String totalAchievementsStr;
            private String totalDealNum;

            public String getTotalAchievements() {
                return totalAchievements;
            }

            public String getTotalAchievementsStr() {
                return totalAchievementsStr;
            }

            public String getTotalDealNum() {
                return totalDealNum;
            }
        }

        public static class PageDataBean {
            private String total;
            private List<RowsBean> rows;

            public String getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean {
                private String brokerId;
                private String brokerName;
                private String companyName;
                private String houseId;
                private String houseName;
                private String dealDate;
                private String totalDealNum;
                private String totalAchievementsStr;

                public String getBrokerId() {
                    return brokerId;
                }

                public String getBrokerName() {
                    return brokerName;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public String getHouseId() {
                    return houseId;
                }

                public String getHouseName() {
                    return houseName;
                }

                public String getDealDate() {
                    return dealDate;
                }

                public String getTotalDealNum() {
                    return totalDealNum;
                }

                public String getTotalAchievementsStr() {
                    return totalAchievementsStr;
                }
            }
        }
    }
}
