/*
 * Shows a map of housing projects for the current city, built on the Baidu map SDK. onCreate reads
 * optional filters from the intent, sets up the map and a location listener, then requests the
 * project list. A successful list response moves the camera to the center and zoom the server
 * sends and adds one labeled marker per project, each carrying its ids in a Bundle. Tapping a
 * marker, or opening with showBottom set, requests that project's detail, recenters and opens a
 * bottom popup. Every camera move goes through setMapStatus on a pooled thread; serverCenter,
 * map_level and clickMarker are shared between the network callbacks and the click handlers.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.AppActivity;
import com.brarinor.fwj.bean.HouseMapBean;
import com.brarinor.fwj.bean.MapHouseDetail;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SSLFactory;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ThreadManager;
import com.brarinor.fwj.utils.ToAssignedPageUtil;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.HouseMapBottomDialog;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lxj.xpopup.XPopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the map for marker clicks, map clicks and status changes, but only onMarkerClick
 * has a body; every other listener callback in this class is empty.
 */
public class HouseMapActivity extends AppActivity implements BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {
    private static final String TAG = "HouseMapActivity";
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LatLng centLatLng;
    private MapUtils mapUtils;

    /**
     * Receives every marker that addOverload creates, in the order of the server list.
     */
    private List<Marker> overlayList = new ArrayList<>();
    private List<HouseMapBean.Data> houseList = new ArrayList<>();

    /**
     * houseName and houseId default to empty strings, so the list URL still carries both
     * parameters, just with empty values, when the intent omits them.
     */
    String houseName = "";
    String houseId = "";
    /**
     * Stays empty unless the intent carries the "showBottom" key, because it is read only inside
     * that check.
     */
    String linkProjectInfoId = "";
    boolean showBottom = false;
    /**
     * Starting zoom of 14. A positive level from the list response replaces it, and every later
     * camera move and the reset button use the current value.
     */
    private int map_level = 14;
    @ViewInject(R.id.et_search)
    private TextView etSearch;
    @ViewInject(R.id.iv_clear)
    private ImageView ivClear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_map);
        CustomerManageActivity.setStatusBarColor(this, 0);
        ViewUtils.inject(this);
        // Each extra is read only when present, so a missing key keeps the field's default instead
        // of overwriting it with null.
        if (getIntent().hasExtra("houseName")) {
            houseName = getIntent().getStringExtra("houseName");
        }
        if (getIntent().hasExtra("houseId")) {
            houseId = getIntent().getStringExtra("houseId");
        }
        if (getIntent().hasExtra("showBottom")) {
            // An intent that has linkProjectInfoId but no showBottom key leaves this field empty.
            linkProjectInfoId = getIntent().getStringExtra("linkProjectInfoId");
            showBottom = getIntent().getBooleanExtra("showBottom", false);
        }
        // Must run before fetchHouseList, whose success callback moves the camera and adds markers
        // through mBaiduMap, which initView assigns.
        initView();
        fetchHouseList();
    }


    @Override
    public void onDestroy() {
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Cleared once the map view is destroyed, so the activity keeps no reference to it.
        mMapView = null;
        super.onDestroy();
    }

    private void initView() {
        initBaiDuMap();
    }

    /**
     * 初始化百度地图
     */
    private void initBaiDuMap() {
        // 不显示缩放控件
        mMapView.showZoomControls(false);
        // 不显示比例尺
        mMapView.showScaleControl(false);

        // bitmapUtils and httpUtils are activity fields. The two network methods each build their
        // own HttpUtils and do not use this one.
        bitmapUtils = new BitmapUtils(this);


        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        // Applies the default zoom immediately, before any location fix or server center is known.
        MapStatus.Builder builder2 = new MapStatus.Builder();
        builder2.zoom(map_level);
        httpUtils = new HttpUtils();
        httpUtils.configSSLSocketFactory(SSLFactory.getSslSocketFactory(this));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder2.build()));

        mapUtils = new MapUtils(this);
        // Called when MapUtils reports a location after startLoc. A null location is ignored;
        // otherwise the my-location layer is switched on once if needed, fed the fix with its
        // accuracy radius, and the camera centers on it (postion 2 means mid-height).
        mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {
            @Override
            public void ReceiveLocation(BDLocation location) {
                if (location != null) {
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(0)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();

                    // 设置定位数据
                    if (!mBaiduMap.isMyLocationEnabled()) {
                        mBaiduMap.setMyLocationEnabled(true);
                    }
                    mBaiduMap.setMyLocationData(locData);
                    // 显示我的位置到地图中央
                    setMapStatus(0, new LatLng(location.getLatitude(),
                            location.getLongitude()), map_level, 2);
                }
            }
        });

    }

    // 延迟time毫秒后将地图移动到latLng，目标点位于视图高度的1/postion处
    public void setMapStatus(final int time,
                             final LatLng latLng, final float zoom, final int postion) {
        // Runs on the ThreadManager pool so the Thread.sleep delay does not block the UI thread.
        // postion must be nonzero because it divides the view height. Example: a 1080x1920 map
        // with postion 2 targets screen point (540, 960), the center; with postion 4 it targets
        // (540, 480), so the location sits in the upper quarter.
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Checks only whether the activity is finishing at the moment the task starts.
                if (!HouseMapActivity.this.isFinishing()) {

                    try {
                        Thread.sleep(time);

                        // Integer division, so odd sizes round down: a height of 1001 with postion
                        // 2 gives 500.
                        Point point = new Point(mMapView.getWidth() / 2,
                                mMapView.getHeight() / postion);
                        final MapStatusUpdate l = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder()
                                        .target(latLng).targetScreen(point)
                                        .zoom(zoom).overlook(0).build());
                        // overlook(0) keeps the map flat (no tilt) along with the new target and
                        // zoom.
                        mBaiduMap.animateMapStatus(l);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.linear_loc:
                // startLoc runs only after the location permission is granted, by way of the base
                // class's getPermission with this screen's service tag.
                getPermission(new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        startLoc();
                    }
                }, PermissionFunction.HouseMapActivity_my_loc.getServiceTag()
                        , PermissionMatchingDataUtils.getInstance()
                        , PermissionEnum.LOCATION);


                break;
            case R.id.linear_reset:
                // serverCenter stays null until a list response succeeds, so reset does nothing
                // before then.
                if (serverCenter == null) {
                    return;
                }
                // Animates back to the server center, then sets map_level as the zoom, so reset
                // restores the view the list response created, including any server-supplied
                // level.
                MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(serverCenter);
                mBaiduMap.animateMapStatus(u2);
                MapStatus.Builder builder2 = new MapStatus.Builder();
                builder2.zoom(map_level);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder2.build()));

                break;

            case R.id.iv_list:
                //房源
                ToAssignedPageUtil.getInstance().toAssignedPage(HouseMapActivity.this,
                        HouseSearchModuleType.NOW_PUSH.getValue(), "\u5168\u90e8\u9879\u76ee");

                break;
            // Both search views open HouseSearchActivity with four empty string arguments and
            // true.
            case R.id.tv_search:
            case R.id.ll_search:
                HouseSearchActivity.newInstance(HouseMapActivity.this
                        , "","","","",true);
                break;

        }
    }


    private HttpUtils httpUtils;
    private BitmapUtils bitmapUtils;
    /**
     * Set only by a successful list response and read by the reset button.
     */
    LatLng serverCenter = null;

    private void fetchHouseList() {
        if (InternetUtils.getInstance().getNetConnect()) {

            String inter = "";

            final com.brarinor.fwj.view.ProgressDialog p = new ProgressDialog();
            final Dialog loadingDialog = p.reateLoadingDialog(this);
            loadingDialog.show();
            // Separate client for this request with a 60000 ms timeout.
            HttpUtils httpUtils = new HttpUtils(60000);
            try {
                // Query string is built by concatenation; only houseName is URL-encoded, while
                // houseId and the other values go in as they are.
                inter = IP.getMapListByCity + MD5Utils.md5("API_SECRET_PLACEHOLDER")
                        + "&cityId=" + MyApplication.CurrentCityId
                        + "&houseName=" + URLEncoder.encode(houseName, "utf-8")
                       + "&houseId="+houseId
                        + "&userPushToken=" + AppUtils.getJpushID(HouseMapActivity.this)
                        + "&userEncrypt=" + SharedPreferencesUtil.getString(HouseMapActivity.this, "encrypt")
                        + "&level=&lang=";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An encoding failure returns before any request is sent.
                return;
            }
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    inter,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            Toast
                                    .makeText(HouseMapActivity.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT)
                                    .show();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            String str_res = responseInfo.result;


                            try {
                                Gson gson = new Gson();
                                HouseMapBean bean = gson.fromJson(str_res, HouseMapBean.class);
                                // A result code of "10000" marks success. Any other code shows a
                                // toast and logs the raw body. A body that Gson cannot parse, or
                                // that lacks result or data, throws and ends in the parse-failure
                                // toast below.
                                if (bean.getResult().equals("10000")) {
                                    // A level of zero or less keeps the current zoom: level 0
                                    // leaves 14 in place, while level 16 makes 16 the zoom for
                                    // this move and for every later one.
                                    if (bean.getData().getLevel() > 0) {
                                        map_level = bean.getData().getLevel();
                                    }

                                    // Stored before the camera move so the reset button can return
                                    // to it.
                                    serverCenter = new LatLng(bean.getData().getLat(), bean.getData().getLng());
                                    setMapStatus(
                                            0,
                                            serverCenter, map_level, 2);


                                    // Markers are added on this thread right away, while the
                                    // camera move runs on the pool.
                                    addOverload(bean.getData().getMapHouseList());


                                } else {
                                    Toast
                                            .makeText(HouseMapActivity.this, StringResourceUtils.getString(R.string.QingQiuShuJuShiBai), Toast.LENGTH_SHORT)
                                            .show();

                                    LogUtils.e(TAG, responseInfo.result);
                                }
                            } catch (Exception e) {
                                Toast.makeText(HouseMapActivity.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT)
                                        .show();

                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    private void getProjectById(String linkProjectInfoId) {
        if (InternetUtils.getInstance().getNetConnect()) {

            String inter = "";



            final com.brarinor.fwj.view.ProgressDialog p = new ProgressDialog();
            final Dialog loadingDialog = p.reateLoadingDialog(this);
            loadingDialog.show();
            HttpUtils httpUtils = new HttpUtils(60000);

            // linkProjectInfoId is appended without encoding, and the whole URL goes through
            // WebViewActivity.urlparam before it is sent.
            inter = IP.getProjectById + MD5Utils.md5("API_SECRET_PLACEHOLDER")

                    + "&userPushToken=" + AppUtils.getJpushID(HouseMapActivity.this)
                    + "&userEncrypt=" + SharedPreferencesUtil.getString(HouseMapActivity.this, "encrypt")
                    + "&linkProjectInfoId=" + linkProjectInfoId;

            httpUtils.send(HttpRequest.HttpMethod.GET,
                    WebViewActivity.urlparam(this, inter),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            Toast
                                    .makeText(HouseMapActivity.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT)
                                    .show();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            String str_res = responseInfo.result;
                            LogUtils.d(str_res);


                            try {
                                Gson gson = new Gson();
                                MapHouseDetail bean = gson.fromJson(str_res, MapHouseDetail.class);
                                if (bean.getResult().equals("10000")) {

                                    // With a marker known, the camera targets its position at a
                                    // quarter of the view height (postion 4), which puts it above
                                    // the bottom popup. Without one, the camera stays put.
                                    if (clickMarker != null) {
                                        setMapStatus(
                                                0,
                                                new LatLng(clickMarker.getPosition().latitude, clickMarker.getPosition().longitude), map_level, 4);


                                    }
                                    // The popup opens on every successful response, whether or not
                                    // a marker was recentered.
                                    showBottomView(bean.getData());

                                } else {
                                    Toast
                                            .makeText(HouseMapActivity.this, StringResourceUtils.getString(R.string.QingQiuShuJuShiBai), Toast.LENGTH_SHORT)
                                            .show();

                                    LogUtils.e(TAG, responseInfo.result);
                                }
                            } catch (Exception e) {
                                Toast.makeText(HouseMapActivity.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT)
                                        .show();

                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }

    }

    /**
     * For each project, inflates map_overlay, writes the name into it, and turns the view into a
     * marker icon. Numeric ids are stored in the Bundle as strings, and "count" holds the list
     * size, so every marker from one response carries the same count. Example: three projects give
     * three markers, each with count "3".
     */
    private void addOverload(List<HouseMapBean.Data.MapHouseList> houseInfoIds) {
        List<BitmapDescriptor> bds = new ArrayList<BitmapDescriptor>();//图标描述

        for (int i = 0; i < houseInfoIds.size(); i++) {
            HouseMapBean.Data.MapHouseList houseInfoId = houseInfoIds.get(i);
            View inflate = View.inflate(this, R.layout.map_overlay, null);
            TextView yuan_tv2 = inflate.findViewById(R.id.yuan_tv2);
            yuan_tv2.setText(houseInfoId.getHouseName());

            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(inflate);

            // An entry whose view cannot be turned into an icon gets no marker and is not added to
            // overlayList.
            if (mCurrentMarker != null) {
                Bundle bundle = new Bundle();
                bundle.putString("houseInfoId", String.valueOf(houseInfoId.getHouseInfoId()));
                bundle.putString("linkProjectInfoId", String.valueOf(houseInfoId.getLinkProjectInfoId()));
                bundle.putString("houseName", houseInfoId.getHouseName());
                bundle.putString("markerId", String.valueOf(houseInfoId.getHouseInfoId()));
                bundle.putString("count", houseInfoIds.size() + "");
                LatLng llA = new LatLng(houseInfoId.getLat(), houseInfoId.getLng());
                MarkerOptions ooA = new MarkerOptions().position(llA).icon(mCurrentMarker).zIndex(9)
                        .extraInfo(bundle)
                        .visible(true)

                        .title(houseInfoId.getHouseInfoId() + "");
                Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
                // With showBottom set, each new marker overwrites clickMarker, so after the loop
                // it is the last project in the list, whatever linkProjectInfoId names.
                if (showBottom) {
                    clickMarker = marker;

                }
                overlayList.add(marker);
                bds.add(mCurrentMarker);
            }
        }

        // The detail request for the intent's project runs only if the list had at least one entry
        // and showBottom was set, so an empty list means no popup.
        if (houseInfoIds.size() > 0 && showBottom) {
            getProjectById(linkProjectInfoId);
        }
    }

    private void showBottomView(MapHouseDetail.Data data) {

        // Builds a new popup around the detail data on each call and shows it through XPopup.
        HouseMapBottomDialog bottomPopup = new HouseMapBottomDialog(this, data);
        final XPopup.Builder builder = new XPopup.Builder(this);
        builder
                .asCustom(bottomPopup)
                .show();
        builder.moveUpToKeyboard(true);

    }


    private void startLoc() {
        // Starts a location request. The result comes back through the listener set in
        // initBaiDuMap.
        mapUtils.FristLocationStrat();
    }

    /**
     * Holds the marker last tapped, or the last marker added when showBottom is set. The detail
     * response reads it to recenter.
     */
    Marker clickMarker = null;

    @Override
    public boolean onMarkerClick(Marker clickMarker) {
        // Stored before the request so the detail response recenters on this marker.
        this.clickMarker = clickMarker;
        // Reads the project id that addOverload put into the marker's Bundle under
        // "linkProjectInfoId".
        getProjectById(clickMarker.getExtraInfo().getString("linkProjectInfoId"));
        // Returning false leaves the click unconsumed.
        return false;
    }


    /**
     * Geocoding results are ignored. Every remaining map callback below is also empty, so map
     * clicks, POI clicks and status changes do nothing here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }
}
