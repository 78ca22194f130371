/*
 * Serializable list of sales staff to choose from. Each Data entry carries identity and phone
 * fields, a type from DialogRecommend_JD_SalesList.TYPE and an isSelected flag that starts false.
 */
package com.brarinor.fwj.bean;

import com.brarinor.fwj.activity.DialogRecommend_JD_SalesList;

import java.io.Serializable;
import java.util.List;

public class SalesSelectInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    public String msg;
    public String result;

    public List<Data> data;
    public class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        public String id;
        public String realName;
        public String company;
        public String phone;
        /**
         * phone and fullPhone are separate strings, and nothing here derives one from the other.
         */
        public String fullPhone;
        public String jobNumber;
        public DialogRecommend_JD_SalesList.TYPE type;
        public boolean isSelected=false;
    }
}
