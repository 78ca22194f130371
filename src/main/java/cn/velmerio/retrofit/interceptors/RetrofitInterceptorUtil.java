/*
 * Static helpers for RetrofitInterceptor that read per-method annotations from the Retrofit
 * Invocation tag, extract request parameters, and build and broadcast RetrofitHttpLogInfo records.
 * createHttpInfo combines the annotation path, the parameters found in the request and the base
 * params to record what was appended and what the final parameter set was. onNewRequest and
 * onRequestFinish hand the record to each non-null listener in the list from RetrofitUtil's
 * singleton, and catch exceptions so that logging does not fail the call. Most lookups return
 * null, an empty string or an empty map on failure instead of throwing.
 */
package cn.velmerio.retrofit.interceptors;

import cn.velmerio.retrofit.RetrofitUtil;
import cn.velmerio.retrofit.http.DynamicTimeout;
import cn.velmerio.retrofit.http.RequestDes;
import cn.velmerio.retrofit.http.UnAppendBaseParam;
import cn.velmerio.retrofit.interfaces.RequestListener;
import cn.velmerio.retrofit.model.RetrofitHttpLogInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Invocation;
import retrofit2.http.GET;
import retrofit2.http.POST;

class RetrofitInterceptorUtil {

    /**
     * 生成 HttpLogInfo 信息
     *
     * @param request Request对象
     * @return 组装好的 HttpLogInfo
     */
    public static RetrofitHttpLogInfo createHttpInfo(Request request, Map<String, String> baseParamsMap) {
        // url is the relative path from the method's @POST or @GET annotation, not the full URL;
        // any non-POST method is looked up as GET, so a PUT or DELETE call gets an empty url.
        String url = "";
        if ("POST".equals(request.method())) {
            POST anno = getAnnotation(request, POST.class);
            if (anno != null) {
                url = anno.value();
            }
        } else {
            GET anno = getAnnotation(request, GET.class);
            if (anno != null) {
                url = anno.value();
            }
        }
        // Parameters are read after injection, so for a GET the base params are already in the
        // query and the appended map comes out empty, while for a POST the base params are
        // compared with the body fields.
        Map<String, Object> requestParamMap = getParamMap(request);

        return new RetrofitHttpLogInfo()
                .setUrl(url)
                .setHttpMethod(request.method())
                .setRequestParam(requestParamMap)
                .setDes(RetrofitInterceptorUtil.getRequestDes(request))
                .setAppendParam(RetrofitInterceptorUtil.getAppendParamMap(requestParamMap, baseParamsMap))
                .setFinalParam(RetrofitInterceptorUtil.getFinaleParamMap(requestParamMap, baseParamsMap))
                .setFinalUrl(request.url().toString())
                .setStartTime(System.currentTimeMillis());
    }

    /**
     * 访问服务器前的回调(next)
     *
     * @param httpInfo 需要回调的 httpInfo
     */
    public static void onNewRequest(RetrofitHttpLogInfo httpInfo) {
        try {
            // One try wraps the whole loop, so an exception from any listener skips the listeners
            // after it for this event.
            List<RequestListener> list = RetrofitUtil.getInstance().getRequestListenerList();
            for (int index = 0; index < list.size(); index++) {
                RequestListener listener = list.get(index);
                if (listener != null) {
                    listener.onNewRequest(httpInfo);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 访问服务器后的回调(next)
     *
     * @param httpInfo 需要回调的 httpInfo
     */
    public static void onRequestFinish(RetrofitHttpLogInfo httpInfo) {
        try {
            List<RequestListener> list = RetrofitUtil.getInstance().getRequestListenerList();
            for (int index = 0; index < list.size(); index++) {
                RequestListener listener = list.get(index);
                if (listener != null) {
                    listener.onRequestFinish(httpInfo);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 从 Request 中获取参数列表
     *
     * @param request request
     * @return key value 键值
     */
    public static Map<String, Object> getParamMap(Request request) {

        Map<String, Object> map = new HashMap<>();
        if (request != null) {
            try {
                // POST form bodies are read field by field, and any other POST body is serialized
                // and parsed as a JSON object, so a non-JSON body adds nothing; other methods use
                // the URL query, where queryParameter keeps only the first value of a repeated
                // name.
                if ("POST".equals(request.method())) {
                    if (request.body() instanceof FormBody) {
                        FormBody formBody = (FormBody) request.body();
                        for (int index = 0; index < formBody.size(); index++) {
                            map.put(formBody.name(index), formBody.value(index));
                        }
                    } else if (request.body() instanceof RequestBody) {
                        Map<String, Object> jsonMap = parserMapJson(bodyToString(request.body()));
                        map.putAll(jsonMap);
                    }
                } else {
                    HttpUrl httpUrl = request.url();
                    Set<String> pNames = httpUrl.queryParameterNames();
                    for (String name : pNames) {
                        map.put(name, httpUrl.queryParameter(name));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * writeTo serializes the body into a scratch buffer, which is then decoded as UTF-8; an
     * IOException gives the empty string.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    private static Map<String, Object> parserMapJson(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            // Gson turns JSON numbers into Double in an Object-typed map, so {"id":5} yields 5.0;
            // a top-level array or invalid JSON throws, and the exception is printed, leaving the
            // map empty.
            Map<String, Object> jsonMap = new Gson().fromJson(json, type);
            if (jsonMap != null) {
                map.putAll(jsonMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取 追加的参数列表
     *
     * @param requestParam request中获取的参数列表
     * @param baseParamMap 补充的参数列表
     * @return 追加的参数列表,没有返回空map, 不会为 null
     */
    public static Map<String, Object> getAppendParamMap(Map<String, Object> requestParam, Map<String, String> baseParamMap) {
        Map<String, Object> map = new HashMap<>();
        // The result holds base keys missing from requestParam, e.g. request {a} with base {a,b}
        // gives {b}; it is empty when either map is null or empty.
        if (baseParamMap != null && !baseParamMap.isEmpty() && requestParam != null && !requestParam.isEmpty()) {
            Set<String> keySet = requestParam.keySet();
            for (String key : baseParamMap.keySet()) {
                if (!keySet.contains(key)) {
                    map.put(key, baseParamMap.get(key));
                }
            }
        }
        return map;
    }

    /**
     * Request params go in first, then base params fill only the missing keys, e.g. {a:1} with
     * {a:9,b:2} gives {a:1,b:2}; an empty requestParam takes all base params, and a null one
     * leaves the result empty.
     */
    public static Map<String, Object> getFinaleParamMap(Map<String, Object> requestParam, Map<String, String> baseParamMap) {
        Map<String, Object> map = new HashMap<>();
        if (requestParam != null) {
            map.putAll(requestParam);
        }
        if (baseParamMap != null && !baseParamMap.isEmpty()) {
            if (requestParam != null && !requestParam.isEmpty()) {
                Set<String> keySet = requestParam.keySet();
                for (String key : baseParamMap.keySet()) {
                    if (!keySet.contains(key)) {
                        map.put(key, baseParamMap.get(key));
                    }
                }
            } else if (requestParam != null) {
                map.putAll(baseParamMap);
            }
        }
        return map;
    }

    public static String getRequestDes(Request request) {
        String des = "";
        if (request != null) {
            try {
                Invocation inv = request.tag(Invocation.class);
                Method method = inv == null ? null : inv.method();
                RequestDes anno = method == null ? null : method.getAnnotation(RequestDes.class);
                // A method without RequestDes throws here, and the catch keeps des as the empty
                // string.
                if (request != null) {
                    des = anno.value();
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return des;
    }

    public static DynamicTimeout getDynamicTimeout(Request request) {
        return getAnnotation(request, DynamicTimeout.class);
    }

    public static UnAppendBaseParam getUnAppendBaseParam(Request request) {
        return getAnnotation(request, UnAppendBaseParam.class);
    }

    /**
     * Reads the annotation from the Java method that Retrofit attaches as the Invocation tag; a
     * request built outside Retrofit has no such tag and yields null.
     */
    public static <T extends Annotation> T getAnnotation(Request request, Class<T> classAnnotation) {
        T t = null;
        if (request != null) {
            try {
                Invocation inv = request.tag(Invocation.class);
                Method method = inv == null ? null : inv.method();
                t = method == null ? null : method.getAnnotation(classAnnotation);
            } catch (Exception e) {
                //ignore
            }
        }
        return t;
    }
}
