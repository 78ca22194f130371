package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动广告图
 */
public class AdvertisingPicInfo {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String picUrl; // 广告图地址
        private String toType; // 点击跳转类型：APP_HOUSES_DETAIL、NOW_PUSH、H5_LINK ...
        private String dataContent; // 跳转内容(链接或 id), 见 MyCallBack.set
        private String dataTitle; // 跳转页面标题
        private BottomMenuInfoBean bottomMenuInfo; // 底部菜单配置，原样存入 SP "bottomUrl"

        public String getPicUrl() {
            return picUrl;
        }

        public String getToType() {
            return toType;
        }

        public String getDataContent() {
            return dataContent;
        }

        public String getDataTitle() {
            return dataTitle;
        }

        public BottomMenuInfoBean getBottomMenuInfo() {
            return bottomMenuInfo;
        }

        public static class BottomMenuInfoBean implements Serializable {
            private List<Object> bottomMenus;

            public List<Object> getBottomMenus() {
                return bottomMenus;
            }
        }
    }
}
