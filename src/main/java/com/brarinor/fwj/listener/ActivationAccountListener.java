package com.brarinor.fwj.listener;

/**
 * 激活账号结果回调
 */
public interface ActivationAccountListener {

    void activationAccountSuccess();

    void activationAccountFail(String msg);
}
