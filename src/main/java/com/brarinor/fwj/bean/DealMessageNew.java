package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 成交信息
 */
public class DealMessageNew {
    private DealMessageNewDetail data;

    public DealMessageNewDetail getData() {
        return data;
    }

    public static class DealMessageNewDetail {
        private String settlementStatus; // 结算状态，>0 表示已结算
        private String shortDealDate;
        private String dealCell;
        private String dealBuild;
        private String dealSquare;
        private String dealTotal;
        private String commission;
        private String confirmDealUserName;
        private String confirmDealUserPhone;
        private String remarkCustomerPhone;
        private SettlementLinkDealInfoDTO settlementLinkDealInfo;
        private List<SettlementLinkDealCustomerListDTO> settlementLinkDealCustomerList;

        public String getSettlementStatus() {
            return settlementStatus;
        }

        public String getShortDealDate() {
            return shortDealDate;
        }

        public String getDealCell() {
            return dealCell;
        }

        public String getDealBuild() {
            return dealBuild;
        }

        public String getDealSquare() {
            return dealSquare;
        }

        public String getDealTotal() {
            return dealTotal;
        }

        public String getCommission() {
            return commission;
        }

        public String getConfirmDealUserName() {
            return confirmDealUserName;
        }

        public String getConfirmDealUserPhone() {
            return confirmDealUserPhone;
        }

        public String getRemarkCustomerPhone() {
            return remarkCustomerPhone;
        }

        public SettlementLinkDealInfoDTO getSettlementLinkDealInfo() {
            return settlementLinkDealInfo;
        }

        public List<SettlementLinkDealCustomerListDTO> getSettlementLinkDealCustomerList() {
            return settlementLinkDealCustomerList;
        }

        public static class SettlementLinkDealInfoDTO {
            private String dealCell;
            private String dealDate;
            private String dealBuild;
            private String dealSquare;
            private String dealTotal;
            private String commission;
            private String dealCommission;
            private String reward;
            private String inviterCommission;
            private String isValid;
            private String confirmDealUserName;
            private String confirmDealUserPhone;
            private String customerPhone;
            private String dealSalesSystemProject;
            private String propertyUnitId;
            private String recommendedType;

            public String getDealCell() {
                return dealCell;
            }

            public String getDealDate() {
                return dealDate;
            }

            public String getDealBuild() {
                return dealBuild;
            }

            public String getDealSquare() {
                return dealSquare;
            }

            public String getDealTotal() {
                return dealTotal;
            }

            public String getCommission() {
                return commission;
            }

            public String getDealCommission() {
                return dealCommission;
            }

            public String getReward() {
                return reward;
            }

            public String getInviterCommission() {
                return inviterCommission;
            }

            public String getIsValid() {
                return isValid;
            }

            public String getConfirmDealUserName() {
                return confirmDealUserName;
            }

            public String getConfirmDealUserPhone() {
                return confirmDealUserPhone;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }

            public String getDealSalesSystemProject() {
                return dealSalesSystemProject;
            }

            public String getPropertyUnitId() {
                return propertyUnitId;
            }

            public String getRecommendedType() {
                return recommendedType;
            }
        }

        public static class SettlementLinkDealCustomerListDTO {
            private String customerName;
            private String customerPhone;

            public String getCustomerName() {
                return customerName;
            }

            public String getCustomerPhone() {
                return customerPhone;
            }
        }
    }
}
