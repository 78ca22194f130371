package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 推送统计：项目/公司
 */
public class ProjectNameBean {
    private int result;
    private String msg;
    private List<Data> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String houseName;
        private String companyName;

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
