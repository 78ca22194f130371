package com.brarinor.fwj.map.base;

import com.baidu.mapapi.model.LatLng;
import com.brarinor.fwj.bean.BaiduPoiResult;

/**
 * 周边配套地图页(BaiduNearbyInfoActivity)的 View 与 Presenter 约定
 */
public interface MapPoiContract {

    interface View {
        void setPresenter(Presenter presenter);

        /** 读取页面参数(中心点、地址、半径、类型) */
        void getIntentData();

        /** 地图控件设置 */
        void setUpMapParameter();

        /** 底部类型栏 */
        void initView();

        /** 地图、半径选择的监听 */
        void setUpListner();

        /** 地图移到中心点 */
        void initMapStatus();

        /** 检查定位权限 */
        void checkPermission();

        /** 得到中心点地址后调用 */
        void setAddress(String address);

        void setMapStatus(int time, LatLng latLng, float zoom);

        /** 按当前类型和半径搜索 */
        void startSearch();

        void showLoadingDialog(String content);

        void hideLoadingDialog();

        /** 只画中心点 */
        void resetCenterMarker();

        /** 画搜索结果 */
        void drawPoi(BaiduPoiResult result, boolean isDitu);

        /** 地图回到城市默认位置 */
        void restSetMap();

        void moveToCenter();

        void showToast(String msg);

        /** 显示与点击的配套的距离(米) */
        void showDistance(String distance);
    }

    interface Presenter {
        /** 页面初始化 */
        void onPresenterStart();

        /** 中心点逆地理编码, 得到地址后回调 setAddress(address 不为空时优先用 address) */
        void mapReverseGeoCode(LatLng latLng, String address);

        /** 以 latLng 为中心、radius 米为半径搜索 keyword */
        void mapSearchNearbyInfoByLatlng(LatLng latLng, String keyword, int radius, MapPoiType type);

        /** 从当前位置导航到目标点 */
        void mapNavigator(double lat, double lng, String address);

        /** 点击了第 index 个配套 */
        void onPoiClicked(LatLng center, BaiduPoiResult result, int index);
    }
}
