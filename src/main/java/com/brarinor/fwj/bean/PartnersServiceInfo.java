package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 合伙人服务专员
 */
public class PartnersServiceInfo {
    private String result;
    private String msg;
    private Data data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String showStatus; // 1 显示
        private String title;
        private String description;
        private List<PartnersServiceStaffList> partnersServiceStaffList;

        public String getShowStatus() {
            return showStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<PartnersServiceStaffList> getPartnersServiceStaffList() {
            return partnersServiceStaffList;
        }
    }

    public static class PartnersServiceStaffList {
        private String realName;
        private String position;
        private String photo;
        private String phone;

        public String getRealName() {
            return realName;
        }

        public String getPosition() {
            return position;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhone() {
            return phone;
        }
    }
}
