package com.brarinor.fwj.bean;

/**
 * 关于我们
 */
public class AboutUsBean {
    public int result;
    public Data data;

    public static class Data {
        public String qrcodeUrl; // 二维码图片
        public String qrcodeDesc;
        public String shareTile;
        public String shareDesc;
        public String shareLongLink;
        public String shareLink;
        public String shareImgUrl;
    }
}
