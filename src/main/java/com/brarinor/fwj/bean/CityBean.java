package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 省市区三级数据（cityJson.js）
 */
public class CityBean {
    private String name;
    private List<SubBean> sub;

    public List<SubBean> getSub() {
        return sub;
    }

    public String getPickerViewText() {
        return name;
    }

    public static class SubBean {
        private String name;
        private List<SubBean> sub;

        public String getName() {
            return name;
        }

        public List<SubBean> getSub() {
            return sub;
        }
    }
}
