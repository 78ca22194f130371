package com.brarinor.fwj.bean;

import java.io.Serializable;

/**
 * 楼盘相册中的一张图片（按分类存放）
 */
public class Allpic implements Serializable {
    public String typename; // 分类名，解析后填入
    public String picUrl;
    public String picTitle;
    public String picComment;
    public String area;
    public String room;
    public String hall;
    public boolean artworkMaster; // 已切换为原图

    public void setArtworkMaster(boolean artworkMaster) {
        this.artworkMaster = artworkMaster;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
