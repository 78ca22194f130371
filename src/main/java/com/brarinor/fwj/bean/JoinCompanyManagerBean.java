package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 加盟公司管理
 */
public class JoinCompanyManagerBean {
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
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            private int id;
            private String companyName;
            private String inviteNo;
            private String regDate;
            private String address;
            private String completeAddress;
            private String cardType;
            private String cardNo;
            private String openingBank;
            private String openingUserName;
            private String principalName;
            private String principalPhone;
            private String recommendUserName;
            private String recommendUserPhone;
            private String remark;
            private String licenseImages;
            private String regDateStart; // 以下为本地搜索条件
            private String regDateEnd;
            private int year_pre;
            private int month_pre;
            private int day_pre;
            private int year_end;
            private int month_end;
            private int day_end;

            public int getId() {
                return id;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getInviteNo() {
                return inviteNo;
            }

            public void setInviteNo(String inviteNo) {
                this.inviteNo = inviteNo;
            }

            public String getRegDate() {
                return regDate;
            }

            public String getAddress() {
                return address;
            }

            public String getCompleteAddress() {
                return completeAddress;
            }

            public String getCardType() {
                return cardType;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getOpeningBank() {
                return openingBank;
            }

            public String getOpeningUserName() {
                return openingUserName;
            }

            public String getPrincipalName() {
                return principalName;
            }

            public void setPrincipalName(String principalName) {
                this.principalName = principalName;
            }

            public String getPrincipalPhone() {
                return principalPhone;
            }

            public void setPrincipalPhone(String principalPhone) {
                this.principalPhone = principalPhone;
            }

            public String getRecommendUserName() {
                return recommendUserName;
            }

            public void setRecommendUserName(String recommendUserName) {
                this.recommendUserName = recommendUserName;
            }

            public String getRecommendUserPhone() {
                return recommendUserPhone;
            }

            public void setRecommendUserPhone(String recommendUserPhone) {
                this.recommendUserPhone = recommendUserPhone;
            }

            public String getRemark() {
                return remark;
            }

            public String getLicenseImages() {
                return licenseImages;
            }

            public String getRegDateStart() {
                return regDateStart;
            }

            public void setRegDateStart(String regDateStart) {
                this.regDateStart = regDateStart;
            }

            public String getRegDateEnd() {
                return regDateEnd;
            }

            public void setRegDateEnd(String regDateEnd) {
                this.regDateEnd = regDateEnd;
            }

            public int getYear_pre() {
                return year_pre;
            }

            public void setYear_pre(int year_pre) {
                this.year_pre = year_pre;
            }

            public int getMonth_pre() {
                return month_pre;
            }

            public void setMonth_pre(int month_pre) {
                this.month_pre = month_pre;
            }

            public int getDay_pre() {
                return day_pre;
            }

            public void setDay_pre(int day_pre) {
                this.day_pre = day_pre;
            }

            public int getYear_end() {
                return year_end;
            }

            public void setYear_end(int year_end) {
                this.year_end = year_end;
            }

            public int getMonth_end() {
                return month_end;
            }

            public void setMonth_end(int month_end) {
                this.month_end = month_end;
            }

            public int getDay_end() {
                return day_end;
            }

            public void setDay_end(int day_end) {
                this.day_end = day_end;
            }
        }
    }
}
