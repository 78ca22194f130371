package com.brarinor.fwj.utils.http.interfaces;

import java.util.Map;

/**
 * 网络请求器统一接口
 */

public interface IhttpProcessor {

    /**
     * get请求
     * @param url get请求地址（需要拼接的参数可放于url）
     * @param params 需要统一拼接的参数
     * @param callback 请求回调
     * @param isLoading 是否显示加载对话框
     */
    void get(String url, Map<String,String> params, ICallBack callback,boolean isLoading);

    /**
     *  post请求
     * @param url post请求地址
     * @param params post请求参数
     * @param callback 请求回调
     * @param isLoading 是否显示加载对话框
     */
    void post(String url,Map<String,String> params, ICallBack callback,boolean isLoading);
}
