package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 推荐的当前步骤
 */
public class RecommendStatusStep2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String step;
        private String showDate;
        private String statusStr;
        private String remark;

        public String getStep() {
            return step;
        }

        public String getShowDate() {
            return showDate;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getRemark() {
            return remark;
        }
    }
}
