/*
 * Lists companies by id and name, with a string result and a message, all in public fields.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class CustomerStatisticsCompanyList {

    public String result;
    public String msg;
    public List<Data> data;

    public class Data{
        public String id;
        public String companyName;
    }
}
