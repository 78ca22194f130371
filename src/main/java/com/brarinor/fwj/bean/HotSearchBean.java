package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchBean {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HOTPROJECTBean> HOT_PROJECT;

        public List<HOTPROJECTBean> getHOT_PROJECT() {
            return HOT_PROJECT;
        }

        public static class HOTPROJECTBean {
            private int id;
            private String houseName;
            private String picUrl;

            public int getId() {
                return id;
            }

            public String getHouseName() {
                return houseName;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
