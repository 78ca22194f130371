/*
 * Result of a recommend-and-report request: repeatHouses and successHouses hold Item lists, both
 * null until set, with newHidePhoneWay as a string.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class RecommendAndReportResult {
    public String msg;

    public String result;


    public Data data;

    public class Data {
        public String newHidePhoneWay;
        public List<Item> repeatHouses;
        public List<Item> successHouses;
    }

    public class Item {
        public String houseId;
        public String houseName;
    }
}
