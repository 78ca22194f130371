package com.brarinor.fwj.utils.customerCopyInfo;

import java.io.Serializable;

/**
 * 从复制内容识别出的报备信息
 */
public class ParseBean implements Serializable {
    public String projectName;
    public int houseId;
    public String phoneHideWay;
    public String customerName;
    public String customerGender;
    public String customerPhone;
    public String customerIdCard;
    public String visitDate;
    public String actualTime;
    public String saleName;
    public String salePhone;
    public String saleCompany;
    public String receptionSale;
}
