package com.brarinor.fwj.bean;

import com.brarinor.fwj.bean.SearchParamsBean.SearchBaseBean;

import java.util.List;

/**
 * 海外楼盘筛选条件
 */
public class SearchCountryParamsBean {
    private int result;
    private List<TypeListBean> typeList;
    private List<CountryListBean> countyList;

    public int getResult() {
        return result;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public List<CountryListBean> getCountyList() {
        return countyList;
    }

    public static class TypeListBean extends SearchBaseBean {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }

    public static class CountryListBean extends SearchBaseBean {
        private String countryName;

        public String getCountryName() {
            return countryName;
        }
    }
}
