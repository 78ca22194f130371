/*
 * Wraps the Baidu location SDK to get a single position fix and hand it to a caller's listener.
 * init builds and configures the LocationClient and must run before requestLocation, which stores
 * the listener and starts the client. The shared SDK listener stops the client on the first result
 * and passes it to setLocationResult. That method reports onFail for a null location or one
 * AppUtils.isEmptyLatLng rejects, and onSuccess otherwise. After onDestory the client is null, so
 * init is needed again before the next request.
 */
package com.brarinor.fwj.utils;

import android.os.Handler;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brarinor.fwj.MyApplication;

/**
 * Description:百度地图定位
 */
public class BaiduMapLocationUtil {

    /**
     * new Handler() binds to the Looper of the constructing thread, so this object must be created
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();


    /**
     * 定位SDK的核心类
     */
    private LocationClient mLocationClient = null;


    /**
     * 定位SDK监听函数
     */
    private BDAbstractLocationListener mBDAbstractLocationListener = new BDAbstractLocationListener() {
        // Stops the client before reporting, so each requestLocation call starts it afresh; the
        // result goes to whichever listener was stored last.
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocationClient.stop();
            setLocationResult(location);
        }
    };


    public interface LocationListener {
        void onSuccess(BDLocation bdLocation);

        void onFail();
    }

    /**
     * Replaced on every requestLocation; while it is null, results are dropped.
     */
    private LocationListener locationListener;

    public BaiduMapLocationUtil() {
    }

    public void init() {
        initLocationClient();
    }

    /**
     * 定位初始化
     */
    private void initLocationClient() {
        // Detaches the shared listener from any earlier client so a repeated init leaves it
        // registered only on the new one.
        if (mLocationClient != null)
            mLocationClient.unRegisterLocationListener(mBDAbstractLocationListener);
        // SDK exceptions are printed and swallowed, which can leave mLocationClient unset or
        // unconfigured, so a later requestLocation may throw.
        try {
            mLocationClient = new LocationClient(MyApplication.getContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
            option.setScanSpan(0);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setOpenGps(true);// 可选，默认false，设置是否使用gps
            option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
            option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，
            option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
            option.setIsNeedLocationDescribe(false);// 可选，默认false，设置是否需要位置描述的结果，可以在BDLocation.getLocationDescribe（）中得到数据，ex:"在天安门附近"，用户最终的定位结果一般为靠近的知名POI
            option.setIsNeedLocationPoiList(false);// 可选，默认false，设置是否需要POI的结果，可以在BDLocation.getPoiList()中获得
            mLocationClient.setLocOption(option);// 可选，设置定位参数，这里重新设置定位参数，不设置为默认参数
            mLocationClient.registerLocationListener(mBDAbstractLocationListener);// 注册监听函数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求定位
     *
     * @param locationListener
     */

    public synchronized void requestLocation(LocationListener locationListener) {
        // 开启定位
        this.locationListener = locationListener;
        // Throws NullPointerException if init was never called or onDestory already ran.
        mLocationClient.start();
    }

    /**
     * 延迟请求定位
     */
    private void delayedReq() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedCount++;
                int resultCode = mLocationClient.requestLocation();
                showLog("操作处理__延迟处理中" + resultCode + "  尝试次数=" + delayedCount);

                if (!needCheckDelayed || resultCode == 0 || delayedCount >= maxDelayedCount) {
                    needCheckDelayed = false;
                    isDelayed = false;
                    if (resultCode != 0)
                        setLocationResult(null);
                    return;
                }
                delayedReq();
            }
        }, 100);
    }

    /**
     * 结果回调
     *
     * @param location
     */
    private void setLocationResult(BDLocation location) {
        if (locationListener != null) {
            if (location == null || AppUtils.isEmptyLatLng(location.getLatitude(), location.getLongitude())) {
                locationListener.onFail();
            } else {
                locationListener.onSuccess(location);
            }
        }
    }

    /**
     * Exceptions from stop are ignored; the listener field is kept, so only init is needed before
     * reuse.
     */
    public void onDestory() {
        try {
            if (mLocationClient != null) {
                mLocationClient.stop();
                mLocationClient = null;
            }
        } catch (Exception e) {

        }
    }


    private boolean isDelayed = false;
    private boolean needCheckDelayed = true;

    private int delayedCount = 0;
    private int maxDelayedCount = 20;

    private void showLog(String string) {
    }

}
