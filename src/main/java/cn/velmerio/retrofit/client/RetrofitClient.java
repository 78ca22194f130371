package cn.velmerio.retrofit.client;

import com.google.gson.Gson;

/**
 * One backend's settings. Subclasses must supply the base URL and may also override getGson.
 */
public abstract class RetrofitClient {
    /**
     * 获取 Retrofit Client 配置
     */
    private RetrofitClientConfig retrofitClientConfig;
    public RetrofitClientConfig getRetrofitClientConfig() {
        return retrofitClientConfig;
    }
    /**
     * Returns this so the config can be set in a chained call.
     */
    public RetrofitClient setRetrofitClientConfig(RetrofitClientConfig retrofitClientConfig) {
        this.retrofitClientConfig = retrofitClientConfig;
        return this;
    }

    /**
     * 获取 BaseUrl
     * @return Base Url
     */
    public abstract String getBaseUrl();

    /**
     * 获取 序列化工具
     * @return Gson
     */
    public Gson getGson() {
        // Returns null unless a subclass overrides it.
        return null;
    }
}
