/*
 * Holds a numeric result code, a message and one Data object that pairs a recommendCompany string
 * with a list of CompanyList entries, each holding a company name and an Id string.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.List;

public class SearchReferrerCompanyInfo implements Serializable{
    private static final long serialVersionUID = 1L;

    public int result;
    public String msg;
    public Data data;

    public class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        public String recommendCompany;
        public List<CompanyList> companyList;
    }

    public class CompanyList implements Serializable{
        private static final long serialVersionUID = 1L;
        public String companyName;
        public String Id;

    }
}
