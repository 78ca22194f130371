package com.brarinor.fwj.utils;

/**
 * @类名 佣金查看类型
 */
public enum ComissionViewType {
    /**
     * Constant order fixes ordinal(); append new values rather than insert.
     */
    SELFCOMMISSION_SETTLEMENT, //我的佣金(结算)
    TEAMCOMMISSION_SETTLEMENT, //团队结算
    TEAMCOMMISSION_DETAIL, //团队佣金
    TEAMCOMMISSION_RECORD, //结算记录
    ZHONGJIE_SETTLEMENT, //中介佣金结算
    ZHONGJIE_SETTLEMENT_DETAIL, //中介业绩详情
}
