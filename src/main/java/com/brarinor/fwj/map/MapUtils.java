package com.brarinor.fwj.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.utils.UIUtils;

/**
 * 百度定位: 开始定位后把结果交给当前设置的监听(监听可在开始前或开始后设置)
 */
public class MapUtils {

    /**
     * 定位结果监听
     */
    public interface SetonLocationListenner {
        void ReceiveLocation(BDLocation bdLocation);
    }

    private LocationClient mLocationClient;
    private SetonLocationListenner mListener;

    private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            SetonLocationListenner listener = mListener;
            if (listener != null) {
                listener.ReceiveLocation(location);
            }
            MyApplication.Location = false;//定位已送达，可再次开始
        }
    };

    public MapUtils(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : UIUtils.getContext();
        mLocationClient = new LocationClient(appContext != null ? appContext : context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位
        option.setCoorType("bd09ll");// 百度经纬度坐标
        option.setScanSpan(0);// 每次开始/请求只定位一次
        option.setIsNeedAddress(true);// 需要省、市等地址信息
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListener);
    }

    public void SetonLocationListenner(SetonLocationListenner listener) {
        this.mListener = listener;
    }

    /**
     * 开始定位(已开始时再请求一次定位)
     */
    public void FristLocationStrat() {
        if (mLocationClient == null) {
            return;
        }
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void StopLoc() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }
}
