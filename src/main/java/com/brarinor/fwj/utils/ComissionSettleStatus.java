package com.brarinor.fwj.utils;

/**
 * @类名 佣金结算页面状态
 */
public enum ComissionSettleStatus {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    WAIT_ACCOUNT, //待结算
    BEING_ACCOUNT, //结算中
    WAIT_CHECK, //待审核
    CHECK_FAILURE, //审核失败
    YET_ACCOUNT, //已结算
    RE_SUBMIT_INFO, //重新提交信息
}
