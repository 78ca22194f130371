/*
 * Replaces the service object inside the app's WifiManager with a dynamic proxy so that repeated
 * Wi-Fi queries are served from a short cache. hookNet finds the hidden IWifiManager interface and
 * the mService field by reflection and, when both exist, wraps the current service in
 * IWMInvocationHandler. That handler answers getConnectionInfo and getScanResults from static
 * fields that refresh at most once per TIME_DIS window, and it forwards every other call to the
 * real service. If the class or the field is not found, it logs and leaves WifiManager unchanged.
 */
package com.brarinor.fwj.utils;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WIFIHookUtils {
    //接口在10秒内调用时，从缓存获取wifi信息
    private static final int TIME_DIS = 10000;
    /**
     * The cached results and the elapsed-realtime time of their last real fetch are static and
     * volatile, so one cache serves every call in the process.
     */
    private volatile static WifiInfo wifiInfo = null;
    private volatile static long wifiInfoFirstTime = 0;
    private volatile static Object scanRsult = null;
    private volatile static long scanRsultFirstTime = 0;

    public static void hookNet(Application application) {
        Field mServiceField = null;
        Class iWifiManager = null;
        try {
            iWifiManager = Class.forName("android.net.wifi.IWifiManager");

            mServiceField = WifiManager.class.getDeclaredField("mService");
            mServiceField.setAccessible(true);
        } catch (ClassNotFoundException e) {
            LogUtils.e("WIFIHookUtils", "ClassNotFoundException >>" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            LogUtils.e("WIFIHookUtils", "NoSuchFieldException >>" + e.getMessage());
            e.printStackTrace();
        }
        // Both reflective lookups must succeed, or the manager is left as it was.
        if (null == mServiceField || null == iWifiManager) {
            return;
        }

        try {
            final WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
            Object mService = mServiceField.get(wifiManager);

            // The proxy implements only IWifiManager, so it still fits the declared type of the
            // mService field it replaces.
            Class<?>[] interfaces = new Class[]{iWifiManager};
            mServiceField.set(wifiManager,
                    Proxy.newProxyInstance(
                            iWifiManager.getClassLoader(),
                            interfaces,
                            new IWMInvocationHandler(mService)));

            LogUtils.e("WIFIHookUtils", "wifiManager hook success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class IWMInvocationHandler implements InvocationHandler {
        private Object real;

        public IWMInvocationHandler(Object real) {
            this.real = real;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // Dispatch goes by method name alone, so every overload with one of these names is
            // cached the same way.
            if (method.getName().equals("getConnectionInfo")) {
                return conInfoFromCache(method, args);
            } else if ("getScanResults".equals(method.getName())) {
                // 此处为获取接入点列表
                return scanResultsFromCache(method, args);
            } else {
                // Other calls go straight to the real service, and their return values are logged.
                Object ret = method.invoke(real, args);
                LogUtils.e("WIFIHookUtils", "执行：" + method.getName() + "()，返回类型：" + method.getReturnType().getName() + ",  返回:" + ret);
                return ret;
            }
        }

        private Object conInfoFromCache(Method method, Object[] args)
                throws Throwable {
            long now = SystemClock.elapsedRealtime();

            // This is a cache hit when at most 10,000 ms have passed since the last real fetch.
            // For example, a fetch at 50,000 ms serves callers through 60,000 ms, and a call at
            // 60,001 fetches again. Hits leave the timestamp unchanged, so the window counts from
            // the fetch.
            if (now - wifiInfoFirstTime <= TIME_DIS && wifiInfo != null) { //10秒内调用，返回第一次的信息
                LogUtils.e("WIFIHookUtils", "返回缓存的WIFI信息：" + method.getName() + "(), 返回:" + wifiInfo.toString());
            } else {
                // The fresh result and its time replace the cache, and later hits return this same
                // object whatever args they pass.
                wifiInfo = (WifiInfo) method.invoke(real, args);
                wifiInfoFirstTime = now;
                LogUtils.e("WIFIHookUtils", "通过系统获取WIFI信息：" + method.getName() + "(), 返回:" + wifiInfo.toString());
            }

            return wifiInfo;
        }

        private Object scanResultsFromCache(Method method, Object[] args)
                throws Throwable {
            long now = SystemClock.elapsedRealtime();

            // Uses the same 10-second window as the connection info, with its own separate
            // timestamp.
            if (now - scanRsultFirstTime <= TIME_DIS && scanRsult != null) { //10秒内调用，返回第一次的信息
                LogUtils.e("WIFIHookUtils", "通过系统获取接入点列表：" + method.getName() + "(), 返回:" + new Gson().toJson(scanRsult));
            } else {
                // The result is kept as a plain Object, so whatever type the real service returns
                // is handed back unchanged.
                scanRsult = method.invoke(real, args);
                scanRsultFirstTime = now;
                LogUtils.e("WIFIHookUtils", "通过系统获取接入点列表：" + method.getName() + "(), 返回:" + new Gson().toJson(scanRsult));
            }

            return scanRsult;
        }

    }
}
