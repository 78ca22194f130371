/*
 * Thin wrapper around one xUtils HttpUtils client that reads response text as UTF-8. For GET
 * requests, ParamsUtils appends caller and global parameters to the URL; POST requests send them
 * as body parameters and leave the URL untouched. The handler of the most recent request is kept
 * so it can be cancelled.
 */
package com.brarinor.fwj.utils.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * XUtils请求
 */

public class XUtils {
    private HttpUtils httpUtils = null;
    /**
     * Created lazily on the first newInstance call and then reused, so every caller shares one
     * client and one httpHandler.
     */
    private static XUtils xUtils = null;

    private XUtils() {
        httpUtils = new HttpUtils();
        httpUtils.configResponseTextCharset("utf-8");
    }

    public static XUtils newInstance() {
        if (xUtils == null) {
            xUtils = new XUtils();
        }
        return xUtils;
    }

    /**
     * Overwritten by each get or post, so only the latest request in the whole app is reachable
     * here.
     */
    private HttpHandler httpHandler;

    /**
     * 发送get方式请求
     *
     * @param url 请求地址
     * @param requestCallBack 回调
     */
    public void get(String url, RequestCallBack<String> requestCallBack) {
        get(url, null, requestCallBack);
    }

    /**
     * 发送get方式请求
     *
     * @param url 请求地址
     * @param params 参数
     * @param requestCallBack 回调
     */
    public void get(String url,Map<String, String> params, RequestCallBack<String> requestCallBack) {
        url = ParamsUtils.appendUrlParams(url, params);
        // send starts the request and returns at once; the result arrives through requestCallBack.
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestCallBack);
    }

    /**
     * 发送post方式请求
     *
     * @param url 请求地址
     * @param requestCallBack 回调
     */
    public void post(String url, RequestCallBack<String> requestCallBack) {
        post(url, null, requestCallBack);
    }

    /**
     * 发送post方式请求
     *
     * @param url 请求地址
     * @param params 参数
     * @param requestCallBack 回调
     */
    public void post(String url,Map<String, String> params,
                      RequestCallBack<String> requestCallBack) {
        RequestParams  requestParams = ParamsUtils.appendUrlParams(params);
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url,requestParams,
                requestCallBack);
    }

    /**
     * 取消最近一次请求
     */
    public void cancelRequest() {
        // Null until the first request. Requests issued before the latest one cannot be cancelled
        // through this method.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }


}
