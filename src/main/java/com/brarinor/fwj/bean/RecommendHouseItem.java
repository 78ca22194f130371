/*
 * Parcelable record of one house to report a customer to, with the customer's ID number, purchase
 * purpose and a link id. The constructors fill growing prefixes of the fields. writeToParcel and
 * CREATOR.createFromParcel move the eight string fields in one fixed order, which lets the item
 * pass between Android components.
 */
package com.brarinor.fwj.bean;

import android.os.Parcel;
import android.os.Parcelable;

//需要报备的楼盘
public class RecommendHouseItem implements Parcelable {
    public String houseId;//楼id
    public String houseName;//楼盘名
    public String isIdNumber;//是否需要身份证
    public String idNumberHint;//身份证提示文字
    public String customerIdNumber;//客户身份证号
    public String customerPurpose;//购房目的
    public String phoneHideWay;
    /**
     * Used by createFromParcel, which then assigns every field; on its own it leaves all eight
     * fields null.
     */
    public RecommendHouseItem() {
    }

    /**
     * Fields that a constructor does not take stay null. None of these constructors calls another,
     * so a new field has to be set in each one that should fill it.
     */
    public RecommendHouseItem(String houseId, String houseName, String phoneHideWay) {
        this.houseId = houseId;
        this.houseName = houseName;
        this.phoneHideWay = phoneHideWay;
    }

    public RecommendHouseItem(String houseId, String houseName, String phoneHideWay, String isIdNumber, String idNumberHint) {
        this.houseId = houseId;
        this.houseName = houseName;
        this.phoneHideWay = phoneHideWay;
        this.idNumberHint = idNumberHint;
        this.isIdNumber = isIdNumber;
    }

    public RecommendHouseItem(String houseId, String houseName, String phoneHideWay, String isIdNumber, String idNumberHint, String customerIdNumber) {
        this.houseId = houseId;
        this.houseName = houseName;
        this.phoneHideWay = phoneHideWay;
        this.idNumberHint = idNumberHint;
        this.isIdNumber = isIdNumber;
        this.customerIdNumber = customerIdNumber;
    }

    public RecommendHouseItem(String houseId, String houseName, String phoneHideWay, String isIdNumber, String idNumberHint, String customerIdNumber, String customerPurpose) {
        this.houseId = houseId;
        this.houseName = houseName;
        this.phoneHideWay = phoneHideWay;
        this.idNumberHint = idNumberHint;
        this.isIdNumber = isIdNumber;
        this.customerIdNumber = customerIdNumber;
        this.customerPurpose = customerPurpose;
    }

    public RecommendHouseItem(String houseId, String houseName, String phoneHideWay, String isIdNumber, String idNumberHint, String customerIdNumber, String customerPurpose, String linkCustomerProjectId) {
        this.houseId = houseId;
        this.houseName = houseName;
        this.phoneHideWay = phoneHideWay;
        this.idNumberHint = idNumberHint;
        this.isIdNumber = isIdNumber;
        this.customerIdNumber = customerIdNumber;
        this.customerPurpose = customerPurpose;
        this.linkCustomerProjectId = linkCustomerProjectId;
    }

    /**
     * Declared after the constructors but handled like the others; it is the eighth and last value
     * written to and read from the parcel.
     */
    public String linkCustomerProjectId;//报备关联id

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeString in a fixed order; null fields are written too and come
     * back as null. Any change to this order or to the set of fields must be mirrored in
     * createFromParcel, or values end up in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(houseId);
        dest.writeString( houseName);
        dest.writeString( phoneHideWay);
        dest.writeString(isIdNumber);
        dest.writeString(idNumberHint);
        dest.writeString(customerIdNumber);
        dest.writeString(customerPurpose);
        dest.writeString(linkCustomerProjectId);
    }
    public static final Creator<RecommendHouseItem> CREATOR=new Creator<RecommendHouseItem>() {
        @Override
        public RecommendHouseItem createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, then reads the strings back in exactly the
            // order writeToParcel wrote them, houseId first and linkCustomerProjectId last.
            RecommendHouseItem item=new RecommendHouseItem();
            item.houseId=source.readString();
            item.houseName=source.readString();
            item.phoneHideWay=source.readString();
            item.isIdNumber=source.readString();
            item.idNumberHint=source.readString();
            item.customerIdNumber=source.readString();
            item.customerPurpose=source.readString();
            item.linkCustomerProjectId=source.readString();
            return item;
        }

        @Override
        public RecommendHouseItem[] newArray(int size) {
            return new RecommendHouseItem[size];
        }
    };
}
