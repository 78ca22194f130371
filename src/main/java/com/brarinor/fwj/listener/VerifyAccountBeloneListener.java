package com.brarinor.fwj.listener;

/**
 * 验证账号归属结果回调
 */
public interface VerifyAccountBeloneListener {

    /**
     * @param companyName 账号所属公司的提示信息
     */
    void verifyAccountBeloneSuccess(String companyName);

    void verifyAccountBeloneFail(String msg);
}
