/*
 * Holds a house tag's name and type as two plain strings with getters and setters, and implements
 * Serializable so instances can go through Java serialization.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import java.io.Serializable;

public class HouseTagsBean implements Serializable {
    private String houseTagName;
    private String houseTagType;

    public String getHouseTagName() {
        return houseTagName;
    }

    /**
     * Stores the value as given, null included, with no checks.
     */
    public void setHouseTagName(String houseTagName) {
        this.houseTagName = houseTagName;
    }

    public String getHouseTagType() {
        return houseTagType;
    }

    public void setHouseTagType(String houseTagType) {
        this.houseTagType = houseTagType;
    }

}
