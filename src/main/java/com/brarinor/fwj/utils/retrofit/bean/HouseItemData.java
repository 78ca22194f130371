/*
 * Holds one building entry of a house list as a flat Serializable bean. Identifiers, location,
 * pictures, counts, prices and flags are all strings, while cheak, seclect and isshow are booleans
 * that start false and change only through their setters. houseInfoTags carries the entry's
 * HouseTagsBean tags. Gson fills fields from JSON keys with the same names, and no getter converts
 * or checks a value.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without an explicit serialVersionUID, Java derives one from the class shape, so adding or
 * removing fields makes earlier serialized entries unreadable.
 */
public class HouseItemData implements Serializable {

    /**
     * Yes/no style values such as isPreheating, isExpired, isOverseas and isReportable stay raw
     * strings. Checks must match the server's exact text; a JSON true arrives as "true" and 1 as
     * "1".
     */
    private String isPreheating;

    public String getIsIdNumber() {
        return isIdNumber;
    }

    public void setIsIdNumber(String isIdNumber) {
        this.isIdNumber = isIdNumber;
    }

    /**
     * Public, unlike most fields, so code can write it directly and bypass the setter;
     * idNumberHint below is public too.
     */
    public String isIdNumber;
    private String isExpired;
    private String address;
    private String bigPicUrl;
    private String city;
    /**
     * The counts are strings, so summing or sorting them numerically needs parsing, and parsing
     * fails on null or on text that is not numeric.
     */
    private String commissionSalesCount;
    private String dealCustomerCount;
    private String district;
    private String houseName;
    private String intentCustomerCount;
    private String ip;
    private String linkProjectInfoId;
    private String partnerSalesCount;
    private String picUrl;
    private String title;
    private String bonusShow;
    private String price;
    private String phoneHideWay;
    private String startTime;
    private String commissionDesc;
    /**
     * Defaults to false and, like seclect and isshow, keeps that value when the JSON has no
     * matching key.
     */
    private boolean cheak;
    /**
     * The explicit false only restates Java's default for boolean fields.
     */
    private boolean seclect = false;

    private List<HouseTagsBean> houseInfoTags;

    public List<HouseTagsBean> getHouseInfoTags() {
        return houseInfoTags;
    }

    public void setHouseInfoTags(List<HouseTagsBean> houseInfoTags) {
        this.houseInfoTags = houseInfoTags;
    }

    public String idNumberHint;

    public String getIdNumberHint() {
        return idNumberHint;
    }

    public void setIdNumberHint(String idNumberHint) {
        this.idNumberHint = idNumberHint;
    }

    public boolean isSeclect() {
        return seclect;
    }

    public void setSeclect(boolean seclect) {
        this.seclect = seclect;
    }

    /**
     * Named isIsshow because the field name itself starts with "is".
     */
    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    /**
     * Declared after its accessors; the position of a field has no effect on Gson or Java
     * serialization.
     */
    private boolean isshow = false;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String isOverseas;

    public String getCommissionSalesCount() {
        return commissionSalesCount;
    }

    public void setCommissionSalesCount(String commissionSalesCount) {
        this.commissionSalesCount = commissionSalesCount;
    }

    public String getDealCustomerCount() {
        return dealCustomerCount;
    }

    public void setDealCustomerCount(String dealCustomerCount) {
        this.dealCustomerCount = dealCustomerCount;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getIntentCustomerCount() {
        return intentCustomerCount;
    }

    public void setIntentCustomerCount(String intentCustomerCount) {
        this.intentCustomerCount = intentCustomerCount;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLinkProjectInfoId() {
        return linkProjectInfoId;
    }

    public void setLinkProjectInfoId(String linkProjectInfoId) {
        this.linkProjectInfoId = linkProjectInfoId;
    }

    public String getPartnerSalesCount() {
        return partnerSalesCount;
    }

    public void setPartnerSalesCount(String partnerSalesCount) {
        this.partnerSalesCount = partnerSalesCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getBonusShow() {
        return bonusShow;
    }

    public void setBonusShow(String bonusShow) {
        this.bonusShow = bonusShow;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isCheak() {
        return cheak;
    }

    public void setCheak(boolean cheak) {
        this.cheak = cheak;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneHideWay() {
        return phoneHideWay;
    }

    public void setPhoneHideWay(String phoneHideWay) {
        this.phoneHideWay = phoneHideWay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getCommissionDesc() {
        return commissionDesc;
    }

    public void setCommissionDesc(String commissionDesc) {
        this.commissionDesc = commissionDesc;
    }

    public String getIsPreheating() {
        return isPreheating;
    }

    public void setIsPreheating(String isPreheating) {
        this.isPreheating = isPreheating;
    }

    public String getIsOverseas() {
        return isOverseas;
    }

    public void setIsOverseas(String isOverseas) {
        this.isOverseas = isOverseas;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    /**
     * Kept as an unparsed string; any date handling happens outside this bean.
     */
    private String saleDate;

    public String getIsReportable() {
        return isReportable;
    }

    public void setIsReportable(String isReportable) {
        this.isReportable = isReportable;
    }

    private String isReportable;

    private String propertyType;

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }
}
