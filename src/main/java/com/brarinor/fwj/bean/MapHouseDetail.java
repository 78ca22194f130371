package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 地图找房：楼盘详情
 */
public class MapHouseDetail {
    private String result;
    private Data data;

    public String getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Project project;
        private List<HouseTypeList> houseTypeList;

        public Project getProject() {
            return project;
        }

        public List<HouseTypeList> getHouseTypeList() {
            return houseTypeList;
        }

        public static class Project {
            private int linkProjectInfoId;
            private int houseInfoId;
            private String houseName;
            private String picUrl;
            private String price;
            private String propertyType;
            private String district;
            private String commissionDesc;
            private int isExpired;
            private String shelfStatus;
            private String isReportable;
            private String idNumberHint;
            private String phoneHideWay;
            private String shareTile;
            private String shareDesc;
            private String shareImgUrl;
            private String shareLink;
            private String shareLongLink;
            private List<HouseInfoTags> houseInfoTags;

            public int getLinkProjectInfoId() {
                return linkProjectInfoId;
            }

            public int getHouseInfoId() {
                return houseInfoId;
            }

            public String getHouseName() {
                return houseName;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getPropertyType() {
                return propertyType;
            }

            public String getDistrict() {
                return district;
            }

            public String getCommissionDesc() {
                return commissionDesc;
            }

            public int getIsExpired() {
                return isExpired;
            }

            public String getShelfStatus() {
                return shelfStatus;
            }

            public String getIsReportable() {
                return isReportable;
            }

            public String getIdNumberHint() {
                return idNumberHint;
            }

            public String getPhoneHideWay() {
                return phoneHideWay;
            }

            public String getShareTile() {
                return shareTile;
            }

            public String getShareDesc() {
                return shareDesc;
            }

            public String getShareImgUrl() {
                return shareImgUrl;
            }

            public String getShareLink() {
                return shareLink;
            }

            public String getShareLongLink() {
                return shareLongLink;
            }

            public List<HouseInfoTags> getHouseInfoTags() {
                return houseInfoTags;
            }

            public static class HouseInfoTags {
                private String houseTagName;
                private String houseTagType;

                public String getHouseTagName() {
                    return houseTagName;
                }

                public String getHouseTagType() {
                    return houseTagType;
                }
            }
        }

        public static class HouseTypeList {
            private int houseTypeId;
            private String houseTypeDecs;
            private String picUrl;
            private String price;
            private String priceUnit;
            private String area;
            private String areaUnit;

            public int getHouseTypeId() {
                return houseTypeId;
            }

            public String getHouseTypeDecs() {
                return houseTypeDecs;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceUnit() {
                return priceUnit;
            }

            public String getArea() {
                return area;
            }

            public String getAreaUnit() {
                return areaUnit;
            }
        }
    }
}
