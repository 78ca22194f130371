package com.brarinor.fwj.bean;

import com.brarinor.fwj.bean.HomeInfo.DataBean.AdvertListBean.VideoBeanX.VideoBean;

/**
 * 首页广告轮播的一项（图片或视频）
 */
public class VideoInfoBean {
    private String id;
    private String projectId;
    private String houseId;
    private String description;
    private String isValid;
    private String regDate;
    private String seqNo;
    private String pic;
    private String url;
    private String toType;
    private String backgroundImageUrl;
    private VideoBean video;

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
