package com.brarinor.fwj.bean;

/**
 * 按公司名或邀请码查公司
 */
public class CompanyNameOrInviteNo {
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
        private String companyName;
        private String inviteNo;

        public String getCompanyName() {
            return companyName;
        }

        public String getInviteNo() {
            return inviteNo;
        }
    }
}
