package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 成交业绩：公司列表
 */
public class DealCommissionCompanyBean {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }
}
