package com.brarinor.fwj.utils.http.interfaces;

/**
 * 网络请求回调
 */

public interface ICallBack {
    /**
     * 请求成功回调
     * @param result 请求返回的结果
     */
    void onSuccess(String result);

    /**
     * 请求失败回调
     * @param msg 错误描述
     */
    void onFailed(String msg);
}
