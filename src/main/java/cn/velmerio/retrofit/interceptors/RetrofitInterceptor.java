/*
 * OkHttp interceptor that adds headers and base query parameters to each outgoing request, reports
 * its start and finish to registered listeners, and can rewrite the response body. Subclasses
 * supply the headers, the base params and the error-amending hook by overriding three methods that
 * return null by default. Per-method behaviour comes from annotations that RetrofitInterceptorUtil
 * reads off the Retrofit Invocation tag: UnAppendBaseParam skips the params, DynamicTimeout
 * overrides the timeouts, and RetrofitResultPreProcess installs a body rewriter. When
 * getAmendErrMsg returns non-blank text, that text replaces the body and the call is logged as an
 * error; otherwise the body is logged and then passed through the rewriter, if there is one.
 */
package cn.velmerio.retrofit.interceptors;

import cn.velmerio.retrofit.http.DynamicTimeout;
import cn.velmerio.retrofit.http.RetrofitResultPreProcess;
import cn.velmerio.retrofit.http.UnAppendBaseParam;
import cn.velmerio.retrofit.model.RetrofitHttpLogInfo;
import cn.velmerio.retrofit.utils.RetrofitStringUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrofitInterceptor implements Interceptor {
    public static String TAG = "RetrofitInterceptor";


    public RetrofitInterceptor() {
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder requestBuilder = oldRequest.newBuilder();
        // 注入 Header

        Headers.Builder headBuild = oldRequest.headers().newBuilder();
        // Headers are added rather than set, so a name already on the request gains a second value
        // instead of being replaced.
        Map<String, String> headerMap = getHeaderParamsMap();
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headBuild.add(entry.getKey(), entry.getValue());
            }
        }
        requestBuilder.headers(headBuild.build());

        // 注入公参
        Map<String, String> baseParamsMap = null;
        // baseParamsMap stays null when the method carries UnAppendBaseParam, which makes the
        // appended-params map in the log info empty.
        if (RetrofitInterceptorUtil.getUnAppendBaseParam(oldRequest) == null) {
            baseParamsMap = getBaseParamsMap();
            injectParamsIntoUrl(oldRequest, requestBuilder, baseParamsMap);
        }

        Request request = requestBuilder.build();
        // The log info is built from the rebuilt request, so its final URL already contains the
        // injected query params.
        RetrofitHttpLogInfo httpInfo = RetrofitInterceptorUtil.createHttpInfo(request, baseParamsMap);
        RetrofitInterceptorUtil.onNewRequest(httpInfo);

        DynamicTimeout dynamicTimeout = RetrofitInterceptorUtil.getDynamicTimeout(request);

        // 访问服务器
        Response response;
        // A value of zero or the default -1 keeps the client's own timeouts; for example, a value
        // of 10 sets the connect, read and write timeouts to 10 seconds for this call only.
        if (dynamicTimeout != null && dynamicTimeout.value() > 0) {
            response = chain.withConnectTimeout(dynamicTimeout.value(), TimeUnit.SECONDS)
                    .withReadTimeout(dynamicTimeout.value(), TimeUnit.SECONDS)
                    .withWriteTimeout(dynamicTimeout.value(), TimeUnit.SECONDS)
                    .proceed(request);
        } else {
            response = chain.proceed(request);
        }

        // 过滤服务器返回数据

        RetrofitResultPreProcess preTreatAnn = RetrofitInterceptorUtil.getAnnotation(request, RetrofitResultPreProcess.class);
        RetrofitResultProcess resultProcess = null;
        if (preTreatAnn != null) {
            // Only constructors[0] is invoked, and it gets no arguments; the reflection failures
            // caught below are printed and leave resultProcess null, so the body is passed through
            // unchanged.
            Constructor<?>[] constructors = preTreatAnn.value().getConstructors();
            if (constructors != null && constructors.length > 0) {
                try {
                    Object instance = constructors[0].newInstance();
                    if (instance != null && instance instanceof RetrofitResultProcess) {
                        resultProcess = (RetrofitResultProcess) instance;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }


        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE loads the whole body into the source's buffer without
            // consuming it, so Retrofit can still read the body later; the code below reads only
            // clones.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // A gzip-encoded body is inflated from a clone into a fresh buffer, which leaves the
            // original buffered bytes untouched.
            if ("gzip".equals(response.headers().get("Content-Encoding"))) {
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }

            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = responseBody.contentType();
            // The charset falls back to UTF-8 when the Content-Type declares none.
            if (contentType != null && contentType.charset(StandardCharsets.UTF_8) != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            }

            // contentLength is -1 when the length is unknown, so only a body declared empty (0)
            // skips the error check.
            if (charset != null && contentLength != 0) {
                String errJson = buffer.clone().readString(charset);
                try {
                    if (resultProcess != null) {
                        errJson = resultProcess.preTreatResult(errJson, preTreatAnn.tag());
                    }
                    // getAmendErrMsg sees the already preprocessed text; a non-blank result
                    // becomes the new body, and its "msg" JSON field, or the parse exception's
                    // message, is logged as the error.
                    String msg = getAmendErrMsg(errJson);
                    if (RetrofitStringUtils.isNotTrimEmpty(msg)) {
                        ResponseBody newResponseBody = ResponseBody.create(response.body().contentType(), msg);
                        String errMsg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            if (jsonObject.has("msg")) {
                                errMsg = jsonObject.optString("msg");
                            }
                        } catch (JSONException e) {
                            errMsg = e.getMessage();
                        } catch (Exception e) {
                            errMsg = e.getMessage();
                        }
                        endErrRequest(httpInfo, errMsg);
                        response = response.newBuilder().body(newResponseBody).build();
                        // The error path returns here, so endRequest and the later rewrite do not
                        // run for it.
                        return response;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        MediaType mediaType = response.body().contentType();
        String content = response.peekBody(Long.MAX_VALUE).string();

        // The logged content is the body before the rewriter runs.
        endRequest(httpInfo, content);
        if (resultProcess != null) {
            content = resultProcess.preTreatResult(content, preTreatAnn.tag());
            // The rewritten content keeps the original media type.
            ResponseBody newResponseBody = ResponseBody.create(mediaType, content);
            response = response.newBuilder().body(newResponseBody).build();
        }
        return response;
    }

    private void endRequest(RetrofitHttpLogInfo httpInfo, String resultJson) {
        httpInfo.setEndTime(System.currentTimeMillis());
        httpInfo.setResultJson(resultJson);
        RetrofitInterceptorUtil.onRequestFinish(httpInfo);
    }

    /**
     * Mirrors endRequest, but records errMsg instead of resultJson.
     */
    private void endErrRequest(RetrofitHttpLogInfo httpInfo, String errMsg) {
        httpInfo.setEndTime(System.currentTimeMillis());
        httpInfo.setErrMsg(errMsg);
        RetrofitInterceptorUtil.onRequestFinish(httpInfo);
    }

    /**
     * Adds each base param whose name is not yet in the query, so a value the caller supplied
     * wins; for example, ?page=2 with base {page:1, v:3} gives ?page=2&v=3. It edits the URL even
     * for POST requests.
     */
    private void injectParamsIntoUrl(Request request, Request.Builder requestBuilder, Map<String, String> params) {
        HttpUrl httpUrl = request.url();
        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (httpUrl.queryParameter(entry.getKey()) == null) {
                    // 仅追加 URL 中不存在的参数
                    httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        requestBuilder.url(httpUrlBuilder.build());
    }

    /**
     * 获取 默认公参
     *
     * @return key value 键值
     */
    public Map<String, String> getBaseParamsMap() {
        // Null or empty means no base params are appended.
        return null;
    }

    /**
     * 服务器返回结果的错误预处理, 返回非空时替换返回结果
     *
     * @param msg 返回结果
     * @return 错误信息
     */
    public String getAmendErrMsg(String msg) {
        // Null or blank keeps the real response body.
        return null;
    }

    /**
     * 自定义 Header 注入
     *
     * @return key value 键值
     */
    public Map<String, String> getHeaderParamsMap() {
        // Null or empty means no extra headers are added.
        return null;
    }

}
