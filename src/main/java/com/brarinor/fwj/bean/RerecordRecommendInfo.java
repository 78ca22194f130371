/*
 * Serializable holder of a customer name, phone and visit date, all set by its only constructor
 * and left public so they can be changed later.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;

public class RerecordRecommendInfo implements Serializable{
    public RerecordRecommendInfo(String customerName, String customerPhone, String visitDate) {
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.visitDate = visitDate;
    }

    public String customerName;
    public String customerPhone;
    public String visitDate;
}
