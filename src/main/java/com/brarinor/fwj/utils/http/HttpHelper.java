/*
 * Static facade that forwards get and post to whichever IhttpProcessor was passed to init, so
 * callers do not depend on a concrete HTTP library. init must run before the first request;
 * otherwise mIhttpProcessor is null and get or post throws a NullPointerException.
 */
package com.brarinor.fwj.utils.http;

import com.brarinor.fwj.utils.http.interfaces.ICallBack;
import com.brarinor.fwj.utils.http.interfaces.IhttpProcessor;

import java.util.Map;

/**
 * 网络请求辅助类(可统一更换网络请求框架)
 */

public class HttpHelper  implements IhttpProcessor{

    private static HttpHelper _instance;
    /**
     * Static and shared by all callers, so a later init call replaces the processor for every
     * following request.
     */
    private static IhttpProcessor mIhttpProcessor;

    private HttpHelper() {
    }

    // 单例
    public static HttpHelper obtain() {
        // Creates the instance lazily under the class lock; the instance itself holds no state.
        synchronized (HttpHelper.class) {
            if (_instance == null) {
                _instance = new HttpHelper();
            }
        }
        return _instance;
    }

    public static void init(IhttpProcessor ihttpProcessor){
        mIhttpProcessor = ihttpProcessor;
    }
    @Override
    public void get(String url, Map<String, String> params, ICallBack callback,boolean isLoading) {
        mIhttpProcessor.get(url,params,callback,isLoading);
    }

    @Override
    public void post(String url, Map<String, String> params, ICallBack callback,boolean isLoading) {
        mIhttpProcessor.post(url,params,callback,isLoading);
    }

}
