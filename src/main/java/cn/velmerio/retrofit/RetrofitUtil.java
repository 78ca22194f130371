/*
 * Builds and caches Retrofit instances and the API proxies they create. init builds a default
 * Retrofit from a RetrofitClient; getApi first looks for a DynamicRetrofitClient annotation on the
 * requested interface, whose named RetrofitClient class is constructed once by reflection and
 * given its own Retrofit, and otherwise falls back to the default. Proxies are cached by interface
 * name, so each interface is created once. Request listeners are only stored and handed out here.
 */
package cn.velmerio.retrofit;

import cn.velmerio.retrofit.client.RetrofitClient;
import cn.velmerio.retrofit.http.DynamicRetrofitClient;
import cn.velmerio.retrofit.interceptors.RetrofitInterceptor;
import cn.velmerio.retrofit.interfaces.RequestListener;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * Default Retrofit, null until init is called with a non-null client.
     */
    private Retrofit mRetrofit;
    private List<RequestListener> requestListenerList = new ArrayList<>();
    /**
     * Keyed by interface class name; the first proxy stored for a name is returned on every later
     * call.
     */
    private Map<String, Object> serviceMap = new HashMap();
    private static volatile RetrofitUtil instance;
    /**
     * Keyed by the client object, which with retrofitClientMap gives one Retrofit per annotated
     * client class.
     */
    private Map<RetrofitClient, Retrofit> mRetrofitMap = new HashMap();
    private Map<String, RetrofitClient> retrofitClientMap = new HashMap();

    private RetrofitUtil() {
    }

    public static RetrofitUtil init(final RetrofitClient retrofitClient) {
        RetrofitUtil retrofitUtil = getInstance();
        if (retrofitClient != null) {
            // Calling init again replaces the default Retrofit, but proxies already in serviceMap
            // keep the one they were created from.
            retrofitUtil.mRetrofit = retrofitUtil.createRetrofit(retrofitClient);
        }
        return retrofitUtil;
    }

    private Retrofit createRetrofit(final RetrofitClient retrofitClient) {
        if (retrofitClient != null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new RetrofitInterceptor() {
                        // Both callbacks read the client's config each time they are called and
                        // return null when it has none.
                        @Override
                        public Map<String, String> getBaseParamsMap() {
                            return retrofitClient.getRetrofitClientConfig() != null ? retrofitClient.getRetrofitClientConfig().getBaseParamMap() : null;
                        }

                        @Override
                        public String getAmendErrMsg(String err) {
                            return retrofitClient.getRetrofitClientConfig() != null ? retrofitClient.getRetrofitClientConfig().getAmendErrMsg(err) : null;
                        }
                    })
                    .build();

            //创建Retrofit
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(retrofitClient == null ? "" : retrofitClient.getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(retrofitClient.getGson() == null ? new Gson() : retrofitClient.getGson()));
            // A call adapter factory is added only when the config supplies one.
            if (retrofitClient.getRetrofitClientConfig() != null && retrofitClient.getRetrofitClientConfig().getFactory() != null) {
                builder.addCallAdapterFactory(retrofitClient.getRetrofitClientConfig().getFactory());
            }
            return builder.build();
        }
        return null;
    }

    public static RetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil();
                }
            }
        }
        return instance;
    }

    private Retrofit getRetrofit(Class clazz) {
        if (clazz != null) {
            DynamicRetrofitClient dynamicRetrofitClient = (DynamicRetrofitClient) clazz.getAnnotation(DynamicRetrofitClient.class);
            RetrofitClient retrofitClient = null;
            if (dynamicRetrofitClient != null) {
                Class<? extends RetrofitClient> clazz1 = dynamicRetrofitClient.value();
                String className = clazz1.getName();
                retrofitClient = retrofitClientMap.get(className);
                if (retrofitClient == null) {
                    Constructor[] constructors = clazz1.getConstructors();
                    if (constructors != null && constructors.length > 0) {
                        try {
                            // newInstance() passes no arguments, so the first public constructor
                            // must take none, and getConstructors gives no set order. Checked
                            // reflection errors are printed and leave retrofitClient null.
                            Object obj = constructors[0].newInstance();
                            if (obj != null && obj instanceof RetrofitClient) {
                                retrofitClient = (RetrofitClient) obj;
                                // The key obj.getClass().getName() equals className because the
                                // instance comes from clazz1's constructor.
                                retrofitClientMap.put(obj.getClass().getName(), retrofitClient);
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
            }
            if (retrofitClient != null) {
                Retrofit retrofit = mRetrofitMap.get(retrofitClient);
                if (retrofit == null) {
                    retrofit = createRetrofit(retrofitClient);
                    mRetrofitMap.put(retrofitClient, retrofit);
                }
                return retrofit;
            }
        }
        // Reached with no annotation or a failed construction, which makes getApi use the default
        // Retrofit.
        return null;
    }

    public <T> T getApi(Class<T> tClass) {
        Retrofit retrofit = getRetrofit(tClass);
        if (retrofit == null) {
            retrofit = mRetrofit;
        }
        // Throws NullPointerException with this message when neither an annotated client nor init
        // supplied a Retrofit.
        Objects.requireNonNull(retrofit, "RetrofitUtil未初始化");
        if (serviceMap.get(tClass.getName()) != null) {
            return (T) serviceMap.get(tClass.getName());
        }
        // Retrofit.create builds a proxy implementing the interface's annotated methods.
        T t = retrofit.create(tClass);
        serviceMap.put(tClass.getName(), t);
        return t;
    }

    public RetrofitUtil addRequestListener(RequestListener listener) {
        // Listeners are appended in order with no check for duplicates or null.
        requestListenerList.add(listener);
        return this;
    }

    public List<RequestListener> getRequestListenerList() {
        // Returns the live list, so changes made by the caller affect this instance.
        return requestListenerList;
    }
}
