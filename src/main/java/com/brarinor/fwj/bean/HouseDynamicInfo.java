package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 楼盘动态列表
 */
public class HouseDynamicInfo {
    public String result;
    public String msg;
    public boolean canAdd; // 当前用户可否发布动态
    public int totalCount;
    public List<HouseDynamicDetail> data;

    public static class HouseDynamicDetail {
        public String id;
        public String title;
        public String content;
        public String createDate;
        public String creatorId;
        public String creatorName;
        public String creatorSex;
        public String creatorPhoto;
        public List<ImageItem> imgList;
        public int isUnfold; // 内容展开状态：0 未测量，-1 不需展开，1 收起，2 展开
        private String linkProjectInfoId;
        public String houseName;
        private String district;
        private String price;
        public String commissionDesc;
        public String isExpired;
        public String isPreheating;
        private String isReportable;
        private String isIdNumber;
        private String idNumberHint;
        private String phoneHideWay;

        public String getLinkProjectInfoId() {
            return linkProjectInfoId;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getDistrict() {
            return district;
        }

        public String getPrice() {
            return price;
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
    }

    public static class ImageItem {
        public String id;
        public String imgUrl;
        public String compressImgUrl;
    }
}
