/*
 * Defines the house-search modules. Each constant carries a display label, a lookup value, a
 * search-condition keyword and a country group, and fromValue maps a lookup value back to its
 * constant.
 */
package com.brarinor.fwj.enums;

import java.io.Serializable;

/**
 * The value is what fromValue matches, not the constant name: HOT's value is "TEST_HOT", so
 * fromValue("HOT") finds nothing. Labels are not unique either, since HOT and HOT_PUSH_PROJECT
 * share one.
 */
public enum HouseSearchModuleType implements Serializable {

    /**
     * 在推项目
     */
    NOW_PUSH("在推项目", "NOW_PUSH", "now", "CHINA_HOUSE"),

    /**
     * 热推项目
     */
    HOT("热推项目", "TEST_HOT", "", "CHINA_HOUSE"),

    /**
     * 热门项目榜
     */
    INDEX_HOT_LIST("热门项目榜", "INDEX_HOT_LIST", "", "CHINA_HOUSE"),

    /**
     * 热推项目
     */
    HOT_PUSH_PROJECT("热推项目", "HOT_PUSH_PROJECT", "", "CHINA_HOUSE"),

    /**
     * 海外高佣
     */
    OVERSEAS("海外高佣", "OVERSEAS", "oversea", "FOREIGN_HOUSE"),

    /**
     * 敬请期待
     */
    PREHEAT("敬请期待", "PREHEAT", "future", "CHINA_HOUSE"),

    /**
     * 往期精彩
     */
    OVERDUE("往期精彩", "OVERDUE", "past", "CHINA_HOUSE"),

    /**
     * 高佣快结
     */
    HIGH_COMMISSION("高佣快结", "HIGH_COMMISSION", "", "CHINA_HOUSE"),

    /**
     * 品牌热销
     */
    BRAND_HOT_SALE("品牌热销", "BRAND_HOT_SALE", "", "CHINA_HOUSE");

    /**
     * Display label; shown only through getDes.
     */
    private String des;
    private String value;
    /**
     * Search keyword; it is empty for HOT, INDEX_HOT_LIST, HOT_PUSH_PROJECT, HIGH_COMMISSION and
     * BRAND_HOT_SALE.
     */
    private String searchCondition;
    /**
     * Either CHINA_HOUSE or FOREIGN_HOUSE; only OVERSEAS uses FOREIGN_HOUSE.
     */
    private String countyType;

    public String getCountyType() {
        return countyType;
    }

    private HouseSearchModuleType(String des, String value, String searchCondition, String countyType) {
        this.des = des;
        this.value = value;
        this.searchCondition = searchCondition;
        this.countyType = countyType;
    }

    public String getDes() {
        return des;
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear scan in declaration order; the first constant whose value equals the argument wins.
     */
    public static HouseSearchModuleType fromValue(String value){
        for (HouseSearchModuleType type : values()){
            if (type.getValue().equals(value)){
                return type;
            }
        }

        // Reached for an unknown value and for null, since equals(null) is false; callers must
        // handle a null result.
        return null;

    }

    public String getSearchCondition() {
        return searchCondition;
    }
}
