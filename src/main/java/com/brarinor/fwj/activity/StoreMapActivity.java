/*
 * Shows every store as a marker on a Baidu map and lets the user pick one from the map or from a
 * search screen. initData builds the map and requests the store list; on success setMarker moves
 * the camera to the server-given centre and adds one marker per store, with the store object
 * stored in the marker's extra info under "item". mapList pairs each store id with its marker so
 * that a storeId returned by StoreSearchActivity (request code 1) can be matched back to a marker.
 * Tapping a marker or choosing a search result opens a bottom dialog and calls changeMark once on
 * open and again on dismiss. The isClose flag, set in onClose, stops late callbacks from doing map
 * work.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.retrofit.RetrofitUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.SSLFactory;
import com.brarinor.fwj.utils.ThreadManager;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.StoreAllListInfo;
import com.brarinor.fwj.utils.retrofit.bean.StoreAllListResult;
import com.brarinor.fwj.view.StoreMapBottomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 门店地图页面
 * */
public class StoreMapActivity extends MyBaseLoadingActivity implements BaiduMap.OnMarkerClickListener {
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    /**
     * Taken from mMapView in initBaiDuMap and set back to null in onDestroy.
     */
    private BaiduMap mBaiduMap;

    /**
     * Set to true only by onClose. It is checked by the location listener, resetMap, the
     * marker-building loop and the setMapStatus task.
     */
    private boolean isClose = false;

    //地图工具类
    private MapUtils mapUtils;

    private HttpUtils httpUtils;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Each entry holds "id" (the store id) and "marker" (the added Marker). It is rebuilt on every
     * setMarker call and stays null until the first list loads, which onActivityResult checks
     * before searching it.
     */
    private List<Map<String, Object>> mapList;

    /**
     * The whole server response: centre lat/lng and zoom level for resetMap, plus the store list.
     */
    private StoreAllListInfo storeAllListInfo;
    private List<StoreAllListResult> storeAllListResults;

    /**
     * Turns off the location layer, removes the overlays and destroys the map view. Any exception
     * is swallowed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mBaiduMap != null){
                mBaiduMap.setMyLocationEnabled(false);
                mBaiduMap.clear();
                mBaiduMap = null;
            }
            if(mMapView !=null){
                mMapView.onDestroy();
                mMapView = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The try keeps an exception from the map view from skipping super.onPause.
     */
    @Override
    public void onPause() {
        try {
            mMapView.onPause();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            mMapView.onResume();
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_map;
    }
    /**
     * initView runs first, so the map exists and the store request is already in flight before the
     * location permission prompt appears.
     */
    @Override
    public void initData() {
        setNormalStatusBarColor();
        tv_title.setText("门店地图");

        initView();

        // The granted callback is empty, so granting the permission here does not start locating.
        // Locating starts only from the linear_loc button.
        getPermission(new PermissionGrantedCallback() {
            @Override
            public void permissionGranted() {
            }
        }, PermissionFunction.StoreMapActivity_my_loc.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.LOCATION);
    }

    private void initView(){
        initBaiDuMap();
        getData();
    }

    //初始化百度地图
    private void initBaiDuMap(){
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setOnMarkerClickListener(this);
        // Only the zoom is set (13) and no target is given, so the first status change keeps the
        // map's default centre.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(13.0f);
        httpUtils = new HttpUtils();
        httpUtils.configSSLSocketFactory(SSLFactory.getSslSocketFactory(this));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        mapUtils = new MapUtils(this);
        // Each location fix turns the location layer on if it is off, pushes the fix as
        // MyLocationData and zooms to 18 centred on it.
        mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {
            @Override
            public void ReceiveLocation(BDLocation location) {
                // Drops fixes that arrive after the user has left the screen.
                if (isClose){
                    return;
                }
                if (location != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(0)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    if (!mBaiduMap.isMyLocationEnabled()) {
                        mBaiduMap.setMyLocationEnabled(true);
                    }
                    mBaiduMap.setMyLocationData(locData);
                    // A delay of 0 ms, so the camera moves as soon as the pool thread runs the
                    // task.
                    setMapStatus(0, new LatLng(location.getLatitude(), location.getLongitude()), 18.0f);
                }
            }
        });
    }

    /**
     * Animates the camera to the server-given centre. The zoom is applied only when level > 0: for
     * example, level 12 zooms to 12, while level 0 keeps the current zoom. Exceptions, such as
     * storeAllListInfo still being null when reset is tapped before the list loads, are printed
     * and ignored.
     */
    private void resetMap(){
        if (isClose){
            return;
        }
        try {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (storeAllListInfo.getLevel() > 0) {
                builder.zoom(storeAllListInfo.getLevel());
            }
            builder.target(new LatLng(storeAllListInfo.getLat(),storeAllListInfo.getLng()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //地图上添加Marker点
    private void setMarker() {
        // Replaced with a new list on each call, so lookups in onActivityResult only see markers
        // from the latest load.
        mapList = new ArrayList<>();

        //将规模对焦到所有点
        resetMap();

        for (int index = 0; index < storeAllListResults.size(); index++) {

            // Checked on every iteration, so leaving the screen partway through stops further
            // markers from being added.
            if (isClose){
                return;
            }

            View view = View.inflate(this, R.layout.map_overlay_store, null);

            ImageView ivFollow = (ImageView) view.findViewById(R.id.iv_follow);
            ImageView ivUnfollow = (ImageView) view.findViewById(R.id.iv_unfollow);
            ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);

            // A selected store shows only iv_select. Otherwise followType "1" shows iv_follow and
            // any other value shows iv_unfollow.
            if (storeAllListResults.get(index).isSelect()){
                ivSelect.setVisibility(View.VISIBLE);
                ivFollow.setVisibility(View.GONE);
                ivUnfollow.setVisibility(View.GONE);
            }else {
                ivSelect.setVisibility(View.GONE);
                if (storeAllListResults.get(index).getFollowType().equals("1")) {
                    ivFollow.setVisibility(View.VISIBLE);
                    ivUnfollow.setVisibility(View.GONE);
                }else {
                    ivFollow.setVisibility(View.GONE);
                    ivUnfollow.setVisibility(View.VISIBLE);
                }
            }

            // Renders the inflated layout into the marker icon. If this returns null, the store
            // gets neither a marker nor a mapList entry, so a search result for it will match
            // nothing.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

            Bundle bundle = new Bundle();

            if (bitmap != null) {
                // onMarkerClick, changeMark and onActivityResult all read the store object back
                // from this key.
                bundle.putSerializable("item", storeAllListResults.get(index));

                LatLng ll = new LatLng(storeAllListResults.get(index).getLat(), storeAllListResults.get(index).getLng());

                MarkerOptions options = new MarkerOptions()
                        .position(ll)
                        .icon(bitmap)
                        .zIndex(9)
                        .extraInfo(bundle)
                        .visible(true)
                        .title("");

                Marker mMarker = (Marker) mBaiduMap.addOverlay(options);

                Map<String, Object> map = new HashMap<>();

                map.put("id", storeAllListResults.get(index).getStoreId());
                map.put("marker", mMarker);

                mapList.add(map);
            }
        }
    }

    //地图缩放
    public void setMapStatus(int quTime, LatLng latlng, float lvt) {
        // Runs on a ThreadManager pool thread. It sleeps quTime ms, then animates so that latlng
        // sits at the centre of the map view, at zoom lvt with overlook 0. Every caller in this
        // class passes 0 ms and zoom 18.
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                if (isClose || isFinishing()){
                    return;
                }
                try {
                    Thread.sleep(quTime);
                    // The centre is read from the view's size when the task runs, not when it is
                    // posted.
                    Point center = new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).targetScreen(center).zoom(lvt).overlook(0).build());
                    mBaiduMap.animateMapStatus(msu);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取所有门店
    private void getData() {
        // A single request for all stores. On success it stores the response and builds the
        // markers. On failure it only applies NormalCallback's default handling, so the map stays
        // without markers.
        RetrofitUtil.getInstance().getApi(Api.class).getStoreAllList().enqueue(new NormalCallback<StoreAllListInfo>() {
            @Override
            protected void onSuccess(BaseResult<StoreAllListInfo> result, StoreAllListInfo data, String msg) {
                storeAllListInfo = data;
                storeAllListResults = storeAllListInfo.getStoreMapStatisticsVoList();
                setMarker();
            }

            @Override
            protected void onFail(boolean isNetConnect, String errCode, String errMsg) {
                super.onFail(isNetConnect, errCode, errMsg);
            }
        });
    }

    @OnClick({R.id.iv_left_back, R.id.rl_search, R.id.linear_loc,R.id.linear_reset})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //返回
            case R.id.iv_left_back:
                onClose();
                break;

            //搜索框
            case R.id.rl_search:
                Intent intent = new Intent(this, StoreSearchActivity.class);
                // Request code 1 is the value that onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;

            //重置
            case R.id.linear_reset:
                resetMap();
                break;

            //定位
            case R.id.linear_loc:
                // Location starts only once the LOCATION permission is granted.
                getPermission(new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        startLoc();
                    }
                }, PermissionFunction.StoreMapActivity_my_loc.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.LOCATION);

                break;
        }
    }

    //手机Back键
    @Override
    public void onBackPressed() {
        onClose();
    }

    /**
     * Raises isClose before finish so that pending callbacks stop touching the map.
     */
    private void onClose(){
        isClose = true;
        finish();
    }

    //回调接收
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 1, and only after markers exist. storeId is the extra
        // that StoreSearchActivity puts on its result intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && mapList != null) {
                Bundle bundle = data.getExtras();
                String storeId = bundle.getString("storeId");

                // Scans every entry. Each entry whose id equals storeId opens its own dialog.
                for (int i = 0; i < mapList.size(); i++) {
                    String id = (String) mapList.get(i).get("id");
                    Marker mMarker = (Marker) mapList.get(i).get("marker");
                    if (id.equals(storeId) ) {
                        final Marker overlay = mMarker;

                        Bundle extraInfo = overlay.getExtraInfo();
                        StoreAllListResult storeResult = (StoreAllListResult) extraInfo.getSerializable("item");

                        StoreMapBottomDialog storeMapBottomDialog = new StoreMapBottomDialog(StoreMapActivity.this, storeResult);

                        XPopup.Builder builder = new XPopup.Builder(StoreMapActivity.this);
                        builder.hasShadowBg(false);
                        builder.asCustom(storeMapBottomDialog).show();
                        builder.moveUpToKeyboard(true);

                        storeMapBottomDialog.setOnDismiss(new StoreMapBottomDialog.OnDismiss() {
                            @Override
                            public void dismiss() {
                                changeMark(overlay);
                            }
                        });

                        // The first changeMark selects the marker and centres on it. The dismiss
                        // callback calls changeMark again to flip it back.
                        changeMark(overlay);
                    }
                }
            }
        }
    }

    /**
     * 开始定位
     */
    private void startLoc() {
        mapUtils.FristLocationStrat();
    }

    //点击marker事件触发
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        StoreAllListResult storeResult = (StoreAllListResult) extraInfo.getSerializable("item");

        StoreMapBottomDialog storeMapBottomDialog = new StoreMapBottomDialog(StoreMapActivity.this, storeResult);

        XPopup.Builder builder = new XPopup.Builder(StoreMapActivity.this);
        builder.hasShadowBg(false);
        builder.asCustom(storeMapBottomDialog).show();
        builder.moveUpToKeyboard(true);

        storeMapBottomDialog.setOnDismiss(new StoreMapBottomDialog.OnDismiss() {
            @Override
            public void dismiss() {
                changeMark(marker);
            }
        });

        changeMark(marker);
        // Returns false and does not consume the click.
        return false;
    }

    /**
     * Flips the select flag on the store object read from the marker's extra info, redraws the
     * icon to match and centres on the marker at zoom 18. For example, an unselected store with
     * followType "1" becomes selected and shows only iv_select; a second call restores iv_follow
     * and clears the flag.
     */
    private void changeMark(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        StoreAllListResult storeResult = (StoreAllListResult) extraInfo.getSerializable("item");

        View view = View.inflate(StoreMapActivity.this, R.layout.map_overlay_store, null);

        ImageView ivFollow = (ImageView) view.findViewById(R.id.iv_follow);
        ImageView ivUnfollow = (ImageView) view.findViewById(R.id.iv_unfollow);
        ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);

        if (storeResult.isSelect()){
            ivSelect.setVisibility(View.GONE);
            if (storeResult.getFollowType().equals("1")) {
                ivFollow.setVisibility(View.VISIBLE);
                ivUnfollow.setVisibility(View.GONE);
            }else {
                ivFollow.setVisibility(View.GONE);
                ivUnfollow.setVisibility(View.VISIBLE);
            }
            storeResult.setSelect(false);
        }else {
            ivSelect.setVisibility(View.VISIBLE);
            ivFollow.setVisibility(View.GONE);
            ivUnfollow.setVisibility(View.GONE);

            storeResult.setSelect(true);
        }

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        marker.setIcon(bitmap);

        setMapStatus(0, marker.getPosition(), 18.0f);
    }
}
