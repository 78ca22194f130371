/*
 * Configures the shared Retrofit client. The base URL comes from IP.BASE_URL, the base parameters
 * from AppUtils, and calls use an RxJava2 call adapter. A Gson with a custom type adapter factory
 * is built once in the constructor, and an error-text hook strips data from non-10000 results.
 */
package com.brarinor.fwj.utils.retrofit;

import cn.velmerio.retrofit.client.RetrofitClient;
import cn.velmerio.retrofit.client.RetrofitClientConfig;
import cn.velmerio.retrofit.utils.GsonTypeAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FwjClient extends RetrofitClient {
    Gson gson;

    public FwjClient() {
        super();
        setRetrofitClientConfig(new RetrofitClientConfig() {
            @Override
            public Map<String, String> getBaseParamMap() {
                return AppUtils.getBaseParamMap();
            }

            @Override
            public CallAdapter.Factory getFactory() {
                return RxJava2CallAdapterFactory.create();
            }

            @Override
            public String getAmendErrMsg(String errorResponseString) {
                try {
                    JSONObject obj = new JSONObject(errorResponseString);
                    String result = obj.optString("result");
                    // optString gives "" for a missing key, so that case also counts as not
                    // "10000". put with null removes the key, so {"result":"500","data":[1]} comes
                    // back as {"result":"500"}. A "10000" result, or text that fails to parse,
                    // ends at the null below.
                    if (!"10000".equals(result)) {
                        if (obj.has("data")) {
                            obj.put("data", null);
                        }
                        return obj.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new GsonTypeAdapterFactory())
                .create();
    }

    @Override
    public Gson getGson() {

        return gson;
    }

    @Override
    public String getBaseUrl() {
        // Appends one slash unconditionally, so a BASE_URL that already ends in a slash yields
        // two.
        return IP.BASE_URL + "/";
    }
}
