/*
 * Serializable list of houses available for reporting: int result, msg and Data with a total count
 * and HouseList entries. It mirrors the house fields of PropertyList_Info, but it has no share
 * texts, keeps isIdNumber as a String and has selectEnable in place of isshow. Each level declares
 * serialVersionUID 1L, and the inner classes carry their enclosing instances when serialized.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportPropertyListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int result;
    public String msg;
    public Data  data;
    public   class Data implements Serializable {
        private static final long serialVersionUID = 1L;
      public   ArrayList<HouseList> houseList;
        public int totalCount;//总条数
        public  class HouseList  implements Serializable {
            private static final long serialVersionUID = 1L;
            public  String  city;
            public  boolean  cheak;
            public  String  district;
            public  String  houseName;
            public  int  linkProjectInfoId;
            public  String  phoneHideWay;// 报备时号码隐藏方式
            public  int  intentCustomerCount ;// 意向客户
            public  int  dealCustomerCount; // 成交客户
            public  int  partnerSalesCount; // 合作经纪人
            public  String  propertyType; // 物业类型
            public  String  picUrl;//楼盘图
            public  String  price;
            public  String  saleDate; // 开盘时间
            public  String  address;// 楼盘地址
            public  int  commissionSalesCount;//返佣经纪人个数
            public  String  commissionDesc;//返佣描述
            public  String  bigPicUrl;//大图
            public  String  isPreheating; //是否预热
            public  String  startTime;//报备时间
            public  int  isExpired;//预热是否过期
            public  String isOverseas;//是否海外楼盘
            public  String title;  //标题
            public String ip;//预热ip
            public String isReportable;//是否可以报备
            public int bonusShow;
            /**
             * Held as a String, so its value is text rather than the boolean used by
             * PropertyList_Info.
             */
            public String isIdNumber;//是否需要身份证
            public String  idNumberHint;//身份证提示文字
            /**
             * Both selection flags start false on every new instance, and nothing here links one
             * to the other.
             */
            public boolean seclect=false;//是否选中
            public boolean selectEnable=false;//是否可选
        }
    }
}
