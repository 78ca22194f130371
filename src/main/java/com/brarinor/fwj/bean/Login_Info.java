package com.brarinor.fwj.bean;

/**
 * 登录用户信息
 */
public class Login_Info {
    private String id;
    private String loginName;
    private String encrypt;
    private String realName;
    private String photo;
    private String phone;
    private String sex;
    private String cardNo;
    private String userType;
    private String appType;
    private String roleType;
    private boolean status;
    private String pushToken;
    private String company;
    private String branch;
    private String plate;
    private String verifiedStatus;
    private String inviteNo;
    private String activityUrl;
    private int notReadMessage;
    private int notReadRecommendMessage;
    private int recommendTotle;
    private int vistors;
    private int dealTotle;
    private String kontCommissionTotle;
    private int isPartners;
    private int isExpandPartners;
    private int wxMpBindStatus;
    private int wxMpAuthorizeStatus;
    private String wxMpNickname;

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getUserType() {
        return userType;
    }

    public String getAppType() {
        return appType;
    }

    public String getRoleType() {
        return roleType;
    }

    public boolean isStatus() {
        return status;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getCompany() {
        return company;
    }

    public String getBranch() {
        return branch;
    }

    public String getPlate() {
        return plate;
    }

    public String getVerifiedStatus() {
        return verifiedStatus;
    }

    public String getInviteNo() {
        return inviteNo;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getNotReadMessage() {
        return notReadMessage;
    }

    public int getNotReadRecommendMessage() {
        return notReadRecommendMessage;
    }

    public int getRecommendTotle() {
        return recommendTotle;
    }

    public int getVistors() {
        return vistors;
    }

    public int getDealTotle() {
        return dealTotle;
    }

    public String getKontCommissionTotle() {
        return kontCommissionTotle;
    }

    public int getIsPartners() {
        return isPartners;
    }

    public int getIsExpandPartners() {
        return isExpandPartners;
    }

    public int getWxMpBindStatus() {
        return wxMpBindStatus;
    }

    public int getWxMpAuthorizeStatus() {
        return wxMpAuthorizeStatus;
    }

    public String getWxMpNickname() {
        return wxMpNickname;
    }
}
