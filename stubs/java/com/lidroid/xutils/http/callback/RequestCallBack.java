/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the callback of
 * HttpUtils.send. HttpHandler calls every method on the main thread, in the order
 * onStart, onLoading (zero or more times), then onSuccess or onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public void onStart() {
    }

    /**
     * 上传/下载进度，至多每秒一次(开始与结束时必报)
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
