package com.brarinor.fwj.listener;

/**
 * 发送短信验证码结果回调
 */
public interface SendCodeListener {

    void sendCodeSuccess();

    void sendCodeFail(String msg);
}
