package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 楼盘筛选条件
 */
public class SearchParamsBean {
    private int result;
    private List<TypeListBean> typeList;
    private List<DistinctListBean> distinctList;

    public int getResult() {
        return result;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public List<DistinctListBean> getDistinctList() {
        return distinctList;
    }

    /**
     * 筛选项的公共父类
     */
    public static class SearchBaseBean {
    }

    public static class TypeListBean extends SearchBaseBean {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }

    public static class DistinctListBean extends SearchBaseBean {
        private String distinctName;

        public String getDistinctName() {
            return distinctName;
        }
    }
}
