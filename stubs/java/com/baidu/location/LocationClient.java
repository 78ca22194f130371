/*
 * Plain stand-in for the Baidu location SDK (a host/service that is not rebuilt here): the device's
 * GPS/network positioning. On start() and requestLocation() it reports, on the main thread, to
 * every registered listener a network-type location (locType 161) read from a setting:
 * System properties fwj.location.lat / fwj.location.lng / fwj.location.city / fwj.location.province,
 * default Guangzhou (23.129, 113.264, 广州市, 广东省). With a scan span >= 1000 ms it reports again
 * every span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    public static final String PROP_LAT = "fwj.location.lat";
    public static final String PROP_LNG = "fwj.location.lng";
    public static final String PROP_CITY = "fwj.location.city";
    public static final String PROP_PROVINCE = "fwj.location.province";

    private static final double DEFAULT_LAT = 23.129;
    private static final double DEFAULT_LNG = 113.264;
    private static final String DEFAULT_CITY = "广州市";
    private static final String DEFAULT_PROVINCE = "广东省";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> oldListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastLocation;
    private boolean started = false;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            int span = option.getScanSpan();
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !oldListeners.contains(listener)) {
            oldListeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        oldListeners.remove(listener);
    }

    /**
     * 开始定位：稍后在主线程回调一次（或按 scanSpan 重复）
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.removeCallbacks(reportTask);
        handler.post(reportTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(reportTask);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 请求一次定位；0 表示已发起，1 表示定位服务未启动
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void report() {
        BDLocation location = readLocation();
        lastLocation = location;
        List<BDAbstractLocationListener> l1;
        List<BDLocationListener> l2;
        synchronized (this) {
            l1 = new ArrayList<>(listeners);
            l2 = new ArrayList<>(oldListeners);
        }
        for (BDAbstractLocationListener l : l1) {
            l.onReceiveLocation(location);
        }
        for (BDLocationListener l : l2) {
            l.onReceiveLocation(location);
        }
    }

    /**
     * 从设置读出当前位置
     */
    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(readDouble(PROP_LAT, DEFAULT_LAT));
        location.setLongitude(readDouble(PROP_LNG, DEFAULT_LNG));
        String city = System.getProperty(PROP_CITY, DEFAULT_CITY);
        String province = System.getProperty(PROP_PROVINCE, DEFAULT_PROVINCE);
        location.setAddr(province, city, province + city);
        location.setRadius(30f);
        location.setCoorType(option.getCoorType());
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return location;
    }

    private static double readDouble(String key, double def) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
