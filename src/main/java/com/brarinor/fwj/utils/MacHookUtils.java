package com.brarinor.fwj.utils;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hook WifiManager 的 mService，缓存 WIFI 信息与扫描结果
 */
public class MacHookUtils {
    /** time interval (ms) 相同请求频率限制 */
    private final static int TIME_DIS = 1 * 60 * 1000;
    private static volatile long wifiInfoFirstTime = 0L;
    private static volatile WifiInfo wifiInfo = null;

    private static volatile long scanRsultFirstTime = 0L;
    private static volatile Object scanRsult = null;

    private static class IWMInvocationHandler implements InvocationHandler {
        private Object real;

        public IWMInvocationHandler (Object real) {
            this.real = real;
        }

        @Override
        public Object invoke (Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("getConnectionInfo")) {
                return conInfoFromCache(method, args);
            } else if ("getScanResults".equals(method.getName())) {
                SystemClock.elapsedRealtime();
                return scanResultsFromCache(method, args);
            } else {
                Object data = method.invoke(real, args);
                LogUtils.e("WIFIHookUtils", "方法： " + method.getName() + "执行，  data:" + data);
                return data;
            }
        }

        /**
         * 从缓存中获取 WIFIInfo 信息
         */
        private Object conInfoFromCache (Method method, Object[] args) throws Throwable {
            long now = SystemClock.elapsedRealtime();
            if (now - wifiInfoFirstTime > TIME_DIS || wifiInfo == null) {
                wifiInfo = (WifiInfo) method.invoke(real, args);
                wifiInfoFirstTime = now;
                LogUtils.e("WIFIHookUtils", "通过系统获取WIFI信息：" + method.getName());
            } else {
                LogUtils.e("WIFIHookUtils", "返回缓存的WIFI信息：" + method.getName());
            }
            return wifiInfo;
        }

        /**
         * 从缓存中获取 扫描结果 信息
         */
        private Object scanResultsFromCache (Method method, Object[] args) throws Throwable {
            long now = SystemClock.elapsedRealtime();
            if (now - scanRsultFirstTime > TIME_DIS || scanRsult == null) {
                scanRsult = method.invoke(real, args);
                scanRsultFirstTime = now;
                LogUtils.e("WIFIHookUtils", "通过系统获取WIFI信息：" + method.getName());
            } else {
                LogUtils.e("WIFIHookUtils", "返回缓存的WIFI信息：" + method.getName());
            }
            return scanRsult;
        }
    }

    public static void hookNet(Application application) {
        Class class_IWifiManager = null;
        Field field_mService = null;
        try {
            class_IWifiManager = Class.forName("android.net.wifi.IWifiManager");
            field_mService = WifiManager.class.getDeclaredField("mService");
            field_mService.setAccessible(true);
        } catch (ClassNotFoundException e) {
            LogUtils.e("WIFIHookUtils", "ClassNotFoundException >>" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            LogUtils.e("WIFIHookUtils", "NoSuchFieldException >>" + e.getMessage());
            e.printStackTrace();
        }

        /* Hook wifiManager */
        WifiManager wifiManager = null;
        if (field_mService != null && class_IWifiManager != null) {
            try {
                //获取wifiManager运行时，通过application获取
                wifiManager = (WifiManager) application.getSystemService("wifi");
                // 获取IWifiManager$Stub$Proxy
                Object mService = field_mService.get(wifiManager);
                field_mService.set(wifiManager, Proxy.newProxyInstance(class_IWifiManager.getClassLoader(), new Class[] { class_IWifiManager }, new IWMInvocationHandler(mService)));
                LogUtils.e("WIFIHookUtils","wifiManager hook success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
