/*
 * Holds a result code and a Data payload that groups one Detailed record, a list of HouseDetail
 * name/value pairs, a list of Loyout entries and a list of type names; all fields are public and
 * set directly. Data, Detailed and HouseDetail are static nested and can be built on their own,
 * while Loyout and Piclist are inner classes that need an enclosing Data instance.
 */
package com.brarinor.fwj.bean;

import java.util.ArrayList;
import java.util.List;

public class BuildingInfo {

    public int result;
    public Data data;


    public static class Data {
        public Detailed detailed;
        public List<HouseDetail> houseDetail;
        public List<Loyout> loyout;
        /**
         * Declared as the concrete ArrayList rather than List, so assigning any other List
         * implementation will not compile.
         */
        public ArrayList<String> typename;

        public static class Detailed {
            public String salePoint;
            public String ihkCarUrl;
            public int linkProjectInfoId;
            public String shareDesc;
            public String shareImgUrl;
            public String shareLink;
            public String shareLongLink;
            public String shareTile;
            public String projectTitle;
            public String projectContent;
            public String ruleUrl;
            public String commissionPicUrl;
            public String houseTitle;

            public String houseContent;
            public String phoneHideWay;
            public String ip;
            public int houseInfoId;
            public String houseName;
            public String address;
            public String bigPicUrl;
            /**
             * isExpired and bonusShow are ints, not booleans; nothing here limits them to 0 or 1.
             */
            public int isExpired;
            public String commissiondesc;
            public String endTime;
            public int bonusShow;
            public String startTime;

            /**
             * These counts are primitive ints and default to 0 when not set.
             */
            public int partnerSalesCount;
            public int intentCustomerCount;
            public int dealCustomerCount;
            public int commissionSalesCount;

        }

        public static class HouseDetail {
            /**
             * Defaults to an empty string rather than null, so a fresh HouseDetail yields null for
             * name or value only if null is assigned.
             */
            public String name = "";
            public String value = "";
        }

        /**
         * Inner class: a Loyout needs an existing Data, for example data.new Loyout().
         */
        public class Loyout {


            public String area;
            public String picType;
            public String units;
            public int houseInfoId;
            public String toilet;
            public String room;
            public String picTitle;
            public String hall;
            public String picUrl;
            public String picComment;
        }

        public class Piclist {

            public String picUrl;
            public String picType;

        }


    }


}
