package cn.velmerio.retrofit.interfaces;

import cn.velmerio.retrofit.model.RetrofitHttpLogInfo;

/**
 * Describe:请求监听(日志、统计),在 OkHttp 的线程回调
 */
public interface RequestListener {

    void onNewRequest(RetrofitHttpLogInfo httpInfo);

    void onRequestFinish(RetrofitHttpLogInfo httpInfo);
}
