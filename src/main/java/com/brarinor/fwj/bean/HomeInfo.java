package com.brarinor.fwj.bean;

import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.view.marqueeview.IMarqueeItem;

import java.util.List;

/**
 * 首页
 */
public class HomeInfo {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean showMapFind;
        private String skinImageUrl;
        private List<IndexSearchListBean> indexSearchList;
        private AdvertListBean advertList;
        private AdvertListBean advertList_pop;
        private List<AdvertListBean.ImageBean> smallAdverList;
        private List<IndexModuleListBean> indexModuleList;
        private List<IndexBigModuleListBean> indexBigPicFunctionList;
        private List<HouseItemData> hotProjectList;
        private List<HouseItemData> projectList;
        private String projectListType;
        private String listDesc;
        private JoinCompanyBean joinCompany;

        public boolean isShowMapFind() {
            return showMapFind;
        }

        public String getSkinImageUrl() {
            return skinImageUrl;
        }

        public List<IndexSearchListBean> getIndexSearchList() {
            return indexSearchList;
        }

        public AdvertListBean getAdvertList() {
            return advertList;
        }

        public AdvertListBean getAdvertList_pop() {
            return advertList_pop;
        }

        public List<AdvertListBean.ImageBean> getSmallAdverList() {
            return smallAdverList;
        }

        public List<IndexModuleListBean> getIndexModuleList() {
            return indexModuleList;
        }

        public List<IndexBigModuleListBean> getIndexBigPicFunctionList() {
            return indexBigPicFunctionList;
        }

        public List<HouseItemData> getHotProjectList() {
            return hotProjectList;
        }

        public List<HouseItemData> getProjectList() {
            return projectList;
        }

        public String getProjectListType() {
            return projectListType;
        }

        public String getListDesc() {
            return listDesc;
        }

        public JoinCompanyBean getJoinCompany() {
            return joinCompany;
        }

        /**
         * 搜索条滚动显示的楼盘
         */
        public static class IndexSearchListBean implements IMarqueeItem {
            private String houseName;
            private boolean emptyView; // 无数据时的占位项

            public String getHouseName() {
                return houseName;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public boolean isEmptyView() {
                return emptyView;
            }

            public void setEmptyView(boolean emptyView) {
                this.emptyView = emptyView;
            }

            @Override
            public CharSequence marqueeMessage() {
                return houseName;
            }
        }

        public static class AdvertListBean {
            private List<ImageBean> image;
            private List<VideoBeanX> video;

            public List<ImageBean> getImage() {
                return image;
            }

            public List<VideoBeanX> getVideo() {
                return video;
            }

            public static class ImageBean {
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

                public String getId() {
                    return id;
                }

                public String getProjectId() {
                    return projectId;
                }

                public String getHouseId() {
                    return houseId;
                }

                public String getDescription() {
                    return description;
                }

                public String getIsValid() {
                    return isValid;
                }

                public String getRegDate() {
                    return regDate;
                }

                public String getSeqNo() {
                    return seqNo;
                }

                public String getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
                }

                public String getToType() {
                    return toType;
                }
            }

            public static class VideoBeanX {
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

                public String getId() {
                    return id;
                }

                public String getProjectId() {
                    return projectId;
                }

                public String getHouseId() {
                    return houseId;
                }

                public String getDescription() {
                    return description;
                }

                public String getIsValid() {
                    return isValid;
                }

                public String getRegDate() {
                    return regDate;
                }

                public String getSeqNo() {
                    return seqNo;
                }

                public String getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
                }

                public String getToType() {
                    return toType;
                }

                public String getBackgroundImageUrl() {
                    return backgroundImageUrl;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public static class VideoBean {
                    private String url;
                    private int time; // 视频时长

                    public String getUrl() {
                        return url;
                    }

                    public int getTime() {
                        return time;
                    }
                }
            }
        }

        public static class IndexModuleListBean {
            private String moduleName;
            private String moduleImg;
            private String moduleType;
            private String moduleUrl;

            public String getModuleName() {
                return moduleName;
            }

            public String getModuleImg() {
                return moduleImg;
            }

            public String getModuleType() {
                return moduleType;
            }

            public String getModuleUrl() {
                return moduleUrl;
            }
        }

        public static class IndexBigModuleListBean {
            private String id;
            private String moduleName;
            private String moduleDesc;
            private String moduleType;
            private String moduleUrl;
            private String moduleImg;
            private String moduleNameColor;
            private String moduleDescColor;
            private Integer bgResourceId; // 本地占位背景，非服务器字段

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public String getModuleDesc() {
                return moduleDesc;
            }

            public void setModuleDesc(String moduleDesc) {
                this.moduleDesc = moduleDesc;
            }

            public String getModuleType() {
                return moduleType;
            }

            public void setModuleType(String moduleType) {
                this.moduleType = moduleType;
            }

            public String getModuleUrl() {
                return moduleUrl;
            }

            public String getModuleImg() {
                return moduleImg;
            }

            public void setModuleImg(String moduleImg) {
                this.moduleImg = moduleImg;
            }

            public String getModuleNameColor() {
                return moduleNameColor;
            }

            public void setModuleNameColor(String moduleNameColor) {
                this.moduleNameColor = moduleNameColor;
            }

            public String getModuleDescColor() {
                return moduleDescColor;
            }

            public void setModuleDescColor(String moduleDescColor) {
                this.moduleDescColor = moduleDescColor;
            }

            public Integer getBgResourceId() {
                return bgResourceId;
            }

            public void setBgResourceId(Integer bgResourceId) {
                this.bgResourceId = bgResourceId;
            }
        }

        public static class HouseDynamicBean {
            private String id;
            private String title;
            private String content;
            private String linkProjectInfoId;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLinkProjectInfoId() {
                return linkProjectInfoId;
            }
        }

        public static class JoinCompanyBean {
            private boolean isShow;
            private String toUrl;

            public boolean isIsShow() {
                return isShow;
            }

            public String getToUrl() {
                return toUrl;
            }
        }
    }
}
