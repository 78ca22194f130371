package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 成交喜报
 */
public class NewsListBean {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String city;
        private String district;
        private String houseName;
        private String commissionDesc;
        private String linkProjectInfoId;

        public String getContent() {
            return content;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getCommissionDesc() {
            return commissionDesc;
        }

        public String getLinkProjectInfoId() {
            return linkProjectInfoId;
        }
    }
}
