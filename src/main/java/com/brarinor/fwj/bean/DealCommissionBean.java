package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 成交业绩统计
 */
public class DealCommissionBean {
    private String result;
    private String msg;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DealAchievementsCountBean dealAchievementsCount;
        private List<RankingListBean> rankingList;
        private List<ProjectAndBrokerListBean> brokerList;
        private List<ProjectAndBrokerListBean> projectList;

        public DealAchievementsCountBean getDealAchievementsCount() {
            return dealAchievementsCount;
        }

        public List<RankingListBean> getRankingList() {
            return rankingList;
        }

        public List<ProjectAndBrokerListBean> getBrokerList() {
            return brokerList;
        }

        public List<ProjectAndBrokerListBean> getProjectList() {
            return projectList;
        }

        public static class DealAchievementsCountBean {
            private String totalAchievementsStr;
            private String currentMonthAchievementsStr;
            private String currentMonthDealNum;

            public String getTotalAchievementsStr() {
                return totalAchievementsStr;
            }

            public String getCurrentMonthAchievementsStr() {
                return currentMonthAchievementsStr;
            }

            public String getCurrentMonthDealNum() {
                return currentMonthDealNum;
            }
        }

        public static class RankingListBean {
            private String houseName;
            private String totalDealNum;
            private String totalAchievements;
            private String totalAchievementsStr;

            public String getHouseName() {
                return houseName;
            }

            public String getTotalDealNum() {
                return totalDealNum;
            }

            public String getTotalAchievements() {
                return totalAchievements;
            }

            public String getTotalAchievementsStr() {
                return totalAchievementsStr;
            }
        }

        public static class ProjectAndBrokerListBean {
            private String brokerName;
            private String companyName;
            private String houseName;
            private String totalDealNum;
            private String totalAchievementsStr;

            public String getBrokerName() {
                return brokerName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHouseName() {
                return houseName;
            }

            public String getTotalDealNum() {
                return totalDealNum;
            }

            public String getTotalAchievementsStr() {
                return totalAchievementsStr;
            }
        }
    }
}
