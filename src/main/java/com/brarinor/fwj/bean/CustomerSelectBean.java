package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 客户筛选条件
 */
public class CustomerSelectBean {
    private int result;
    private List<DataDTO> data;

    public int getResult() {
        return result;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private int value;

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }
    }
}
