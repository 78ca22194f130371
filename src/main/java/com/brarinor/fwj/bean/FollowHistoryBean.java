package com.brarinor.fwj.bean;

import com.brarinor.fwj.utils.retrofit.bean.PhotoUrlBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 门店跟进日志：1 维护记录，2 打卡记录
 */
public class FollowHistoryBean implements MultiItemEntity {
    private int type; // 日志类型：1 维护，2 打卡
    private String name;
    private String phone;
    private String followTime;
    private String followType;
    private String followContent;
    private List<String> followSituationList;
    private String content;
    private List<ImgBean> maintainImg;
    private List<ImgBean> storeImgList;
    private String clockTime;
    private List<PhotoUrlBean> clockImgList;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getFollowTime() {
        return followTime;
    }

    public String getFollowType() {
        return followType;
    }

    public String getFollowContent() {
        return followContent;
    }

    public List<String> getFollowSituationList() {
        return followSituationList;
    }

    public String getContent() {
        return content;
    }

    public List<ImgBean> getMaintainImg() {
        return maintainImg;
    }

    public List<ImgBean> getStoreImgList() {
        return storeImgList;
    }

    public String getClockTime() {
        return clockTime;
    }

    public List<PhotoUrlBean> getClockImgList() {
        return clockImgList;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public static class ImgBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
