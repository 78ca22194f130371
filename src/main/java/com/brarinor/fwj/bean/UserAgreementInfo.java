package com.brarinor.fwj.bean;

/**
 * 用户协议
 */
public class UserAgreementInfo {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String agreeContent;
        private String agreement;
        private String agreement2;
        private String agreement3;
        private String agreeUrl;
        private String agreeUrl2;
        private String agreeUrl3;

        public String getAgreeContent() {
            return agreeContent;
        }

        public String getAgreement() {
            return agreement;
        }

        public String getAgreement2() {
            return agreement2;
        }

        public String getAgreement3() {
            return agreement3;
        }

        public String getAgreeUrl() {
            return agreeUrl;
        }

        public String getAgreeUrl2() {
            return agreeUrl2;
        }

        public String getAgreeUrl3() {
            return agreeUrl3;
        }
    }
}
