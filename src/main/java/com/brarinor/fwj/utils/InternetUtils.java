package com.brarinor.fwj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络状态工具
 */
public class InternetUtils {

    private static volatile InternetUtils instance;

    private final Context context;

    private InternetUtils() {
        this.context = null;
    }

    /**
     * 用指定的 Context 查询网络状态
     */
    public InternetUtils(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    private Context context() {
        return context != null ? context : UIUtils.getContext();
    }

    public static InternetUtils getInstance() {
        if (instance == null) {
            synchronized (InternetUtils.class) {
                if (instance == null) {
                    instance = new InternetUtils();
                }
            }
        }
        return instance;
    }

    private NetworkCapabilities getCapabilities() {
        Context context = context();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /**
     * 是否有可用网络连接
     */
    @SuppressWarnings("deprecation")
    public boolean getNetConnect() {
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否有可访问互联网的网络
     */
    public boolean isNetworkAvailables() {
        NetworkCapabilities capabilities = getCapabilities();
        if (capabilities != null) {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return getNetConnect();
    }

    /**
     * 当前是否为 WIFI 连接
     */
    @SuppressWarnings("deprecation")
    public boolean isWifiAvailable() {
        NetworkCapabilities capabilities = getCapabilities();
        if (capabilities != null) {
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
