package com.brarinor.fwj.utils.retrofit.bean;

import java.util.List;

/**
 * 楼盘动态（含楼盘信息）
 */
public class HouseDynamicDetail {
    private String id;
    private String title;
    private String content;
    private String createDate;
    private String creatorId;
    private String creatorName;
    private String creatorSex;
    private String creatorPhoto;
    private List<ImageItem> imgList;
    private int isUnfold; // 内容展开状态：0 未测量，-1 不需展开，1 收起，2 展开
    private String linkProjectInfoId;
    private String houseName;
    private String city;
    private String district;
    private String block;
    private String price;
    private String commissionDesc;
    private String isExpired;
    private String isPreheating;
    private String isReportable;
    private String isIdNumber;
    private String idNumberHint;
    private String phoneHideWay;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorSex() {
        return creatorSex;
    }

    public String getCreatorPhoto() {
        return creatorPhoto;
    }

    public List<ImageItem> getImgList() {
        return imgList;
    }

    public int getIsUnfold() {
        return isUnfold;
    }

    public void setIsUnfold(int isUnfold) {
        this.isUnfold = isUnfold;
    }

    public String getLinkProjectInfoId() {
        return linkProjectInfoId;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getPrice() {
        return price;
    }

    public String getCommissionDesc() {
        return commissionDesc;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public String getIsPreheating() {
        return isPreheating;
    }

    public String getIsReportable() {
        return isReportable;
    }

    public String getIsIdNumber() {
        return isIdNumber;
    }

    public String getIdNumberHint() {
        return idNumberHint;
    }

    public String getPhoneHideWay() {
        return phoneHideWay;
    }

    public static class ImageItem {
        public String imgUrl;
        public String compressImgUrl;
    }
}
