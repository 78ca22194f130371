package cn.velmerio.retrofit.client;

import java.util.Map;

import retrofit2.CallAdapter;

/**
 * Defaults for one client: the call adapter factory, the base parameters and the rewrite of error
 * messages.
 */
public interface RetrofitClientConfig {

    /**
     * 获取 默认 CallAdapter Factory.
     * @return CallAdapter.Factory
     */
    CallAdapter.Factory getFactory();

    /**
     * 获取 默认 公参
     * @return key value 键值
     */
    Map<String, String> getBaseParamMap();

    /**
     * 服务器返回结果,错误预处理
     * @param msg 返回结果
     * @return 错误信息
     */
    String getAmendErrMsg(String msg);
}
