package com.brarinor.fwj.utils.retrofit.bean;

import java.io.Serializable;

/**
 * 打卡照片
 */
public class PhotoUrlBean implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
