package com.brarinor.fwj.listener;

/**
 * 注销账号结果回调
 */
public interface LogoutAccountListener {

    void logoutAccountSuccess();

    void logoutAccountFail(String msg);
}
