/*
 * Holds a numeric result, a message and a DataBean whose nested beans carry weekly visit and
 * report counts with their trends, a reportable switch, an agreement flag and five menu lists of
 * BasicColumnsBean entries. Every field is private and reached only through its getter and setter.
 * The getters hand back the stored references, not copies. All nested classes are static, so each
 * can be created on its own without an outer instance.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class SetteingBean {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be built and filled without a SetteingBean; each getter
     * returns null, or false for hasAgreeMentLog, until the matching setter runs.
     */
    public static class DataBean {
        /**
         * Typed as a String, not an int, so a check of this switch has to compare text and must
         * allow for null when the value was never set.
         */
        private String isReportable; //0 不显示报备按钮   1显示
        /**
         * Primitive boolean, so an unset value reads as false rather than null.
         */
        private boolean hasAgreeMentLog;
        private VisitNumBean visitNum;
        private RecommendNumBean recommendNum;
        private MenusBean menus;


        public boolean isHasAgreeMentLog() {
            return hasAgreeMentLog;
        }

        public void setHasAgreeMentLog(boolean hasAgreeMentLog) {
            this.hasAgreeMentLog = hasAgreeMentLog;
        }

        public String getIsReportable() {
            return isReportable;
        }

        public void setIsReportable(String isReportable) {
            this.isReportable = isReportable;
        }

        public MenusBean getMenus() {
            return menus;
        }

        public void setMenus(MenusBean menus) {
            this.menus = menus;
        }

        public VisitNumBean getVisitNum() {
            return visitNum;
        }

        public void setVisitNum(VisitNumBean visitNum) {
            this.visitNum = visitNum;
        }

        public RecommendNumBean getRecommendNum() {
            return recommendNum;
        }

        public void setRecommendNum(RecommendNumBean recommendNum) {
            this.recommendNum = recommendNum;
        }

        /**
         * Groups the report counts for this week and last week with a trend value; all three are
         * ints that read as 0 when never set.
         */
        public static class RecommendNumBean {
            private int recommendNumTrend;  //报备量趋势

            private int lastWeekRecommendNum;//上周报备量

            private int thisWeekRecommendNum;//这周报备量

            public int getRecommendNumTrend() {
                return recommendNumTrend;
            }

            public void setRecommendNumTrend(int recommendNumTrend) {
                this.recommendNumTrend = recommendNumTrend;
            }

            public int getLastWeekRecommendNum() {
                return lastWeekRecommendNum;
            }

            public void setLastWeekRecommendNum(int lastWeekRecommendNum) {
                this.lastWeekRecommendNum = lastWeekRecommendNum;
            }

            public int getThisWeekRecommendNum() {
                return thisWeekRecommendNum;
            }

            public void setThisWeekRecommendNum(int thisWeekRecommendNum) {
                this.thisWeekRecommendNum = thisWeekRecommendNum;
            }
        }

        /**
         * Same shape as RecommendNumBean but for visits; its fields are declared in a different
         * order, which changes nothing about how they are read or written.
         */
        public static class VisitNumBean {
            private int visitNumTrend;      //到访量趋势

            private int thisWeekVisitNum;   //本周到访量

            private int lastWeekVisitNum;   //上周到访量

            public int getVisitNumTrend() {
                return visitNumTrend;
            }

            public void setVisitNumTrend(int visitNumTrend) {
                this.visitNumTrend = visitNumTrend;
            }

            public int getThisWeekVisitNum() {
                return thisWeekVisitNum;
            }

            public void setThisWeekVisitNum(int thisWeekVisitNum) {
                this.thisWeekVisitNum = thisWeekVisitNum;
            }

            public int getLastWeekVisitNum() {
                return lastWeekVisitNum;
            }

            public void setLastWeekVisitNum(int lastWeekVisitNum) {
                this.lastWeekVisitNum = lastWeekVisitNum;
            }
        }

        /**
         * The five lists share one element type, BasicColumnsBean, so one routine can read entries
         * from any of the groups.
         */
        public static class MenusBean {
            private List<BasicColumnsBean> practicalColumns;
            private List<BasicColumnsBean> basicColumns;
            private List<BasicColumnsBean> privilegeColumns;
            /**
             * Unlike the first three lists, partnersColumns and expandPartnersColumns have getters
             * but no setters, so code outside this class cannot assign them through an accessor,
             * and they read as null unless filled some other way.
             */
            private List<BasicColumnsBean> partnersColumns;
            private List<BasicColumnsBean> expandPartnersColumns;

            /**
             * Returns the stored list itself, so adding or removing entries through it changes
             * this bean.
             */
            public List<BasicColumnsBean> getPracticalColumns() {
                return practicalColumns;
            }

            public void setPracticalColumns(List<BasicColumnsBean> practicalColumns) {
                this.practicalColumns = practicalColumns;
            }

            public List<BasicColumnsBean> getBasicColumns() {
                return basicColumns;
            }

            public void setBasicColumns(List<BasicColumnsBean> basicColumns) {
                this.basicColumns = basicColumns;
            }

            public List<BasicColumnsBean> getPrivilegeColumns() {
                return privilegeColumns;
            }

            public void setPrivilegeColumns(List<BasicColumnsBean> privilegeColumns) {
                this.privilegeColumns = privilegeColumns;
            }

            public List<BasicColumnsBean> getPartnersColumns() {
                return partnersColumns;
            }

            public List<BasicColumnsBean> getExpandPartnersColumns() {
                return expandPartnersColumns;
            }

            /**
             * One menu entry: four String fields plus an int priImgId that reads as 0 when not
             * set; priImgId is stored separately from the priImg string, so setting one does not
             * update the other.
             */
            public static class BasicColumnsBean {
                private String priName;
                private String priType;
                private String priImg;
                private String priParam;
                private int priImgId;

                public String getPriName() {
                    return priName;
                }

                public void setPriName(String priName) {
                    this.priName = priName;
                }

                public String getPriType() {
                    return priType;
                }

                public void setPriType(String priType) {
                    this.priType = priType;
                }

                public String getPriImg() {
                    return priImg;
                }

                public void setPriImg(String priImg) {
                    this.priImg = priImg;
                }

                public String getPriParam() {
                    return priParam;
                }

                public void setPriParam(String priParam) {
                    this.priParam = priParam;
                }

                public int getPriImgId() {
                    return priImgId;
                }

                public void setPriImgId(int priImgId) {
                    this.priImgId = priImgId;
                }
            }
        }
    }
}
