package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 推送统计明细
 */
public class StatisticsDetailInfoBean {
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
        private List<DetailsBean> details;

        public String getTimestamp() {
            return timestamp;
        }

        public int getTotal() {
            return total;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {
            private String customerName;
            private String customerPhone;
            private String recommendStatus;
            private String houseName;
            private String createDate;
            private String recommendUserName;
            private String recommendUserPhone;
            private String recommendUserCompany;
            private String recommendDate;
            private String affirmDate;
            private String dealDate;

            public String getCustomerName() {
                return customerName;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }

            public String getRecommendStatus() {
                return recommendStatus;
            }

            public String getHouseName() {
                return houseName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getRecommendUserName() {
                return recommendUserName;
            }

            public String getRecommendUserPhone() {
                return recommendUserPhone;
            }

            public String getRecommendUserCompany() {
                return recommendUserCompany;
            }

            public String getRecommendDate() {
                return recommendDate;
            }

            public String getAffirmDate() {
                return affirmDate;
            }

            public String getDealDate() {
                return dealDate;
            }
        }
    }
}
