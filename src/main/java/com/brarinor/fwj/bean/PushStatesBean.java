package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 推送统计：状态
 */
public class PushStatesBean {
    private int result;
    private String msg;
    private List<Data> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String statusZhCn;
        private String statusEnUs;

        public String getStatusZhCn() {
            return statusZhCn;
        }

        public void setStatusZhCn(String statusZhCn) {
            this.statusZhCn = statusZhCn;
        }

        public String getStatusEnUs() {
            return statusEnUs;
        }
    }
}
