/*
 * Runs a store check-in screen: it shows the store and the user on a map, asks the server whether
 * the user is within check-in range, records a check-in, and lets the user take and upload up to
 * ten photos tied to it. Startup runs as a chain: the location permission prompt, then the server
 * time fetch (which starts the on-screen clock), then the store's check-in log and photo list, and
 * only then the map setup and a first location fix. The fields currentClockId,
 * currentPhotoUrlList, isInRange and getInitDataFinish carry state between the asynchronous
 * callbacks, and SetView redraws every indicator from them. A photo goes camera, file upload,
 * fresh location, range check when no check-in exists yet, then saveClockPhoto.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.publictools.ToastTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.ClockInHistoryAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.StoreDetailsInfo;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.BaiduMapLocationUtil;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.GlideEngine;
import com.brarinor.fwj.utils.NormalDialogOption;
import com.brarinor.fwj.utils.SignTimer;
import com.brarinor.fwj.utils.ThreadManager;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.ClockLogAndPhotoListResult;
import com.brarinor.fwj.utils.retrofit.bean.ClockPhotoResult;
import com.brarinor.fwj.utils.retrofit.bean.ClockResult;
import com.brarinor.fwj.utils.retrofit.bean.PhotoUrlBean;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 门店打卡
 */
public class StoreClockInActivity extends MyBaseLoadingActivity {
    /**
     * Views below are bound to the layout ids by the ViewInject annotation, so they are read from
     * the content layout given by getContentLayoutId.
     */
    @ViewInject(R.id.iv_left_back)
    private ImageView iv_left_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Hosts the store map; onDestroy forwards its lifecycle and then clears this reference.
     */
    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    /**
     * Main check-in button; its image shows three states (out of range, in range but not checked
     * in, checked in), and a click acts only when not yet checked in and in range.
     */
    @ViewInject(R.id.iv_clock_state)
    private ImageView iv_clock_state;
    /**
     * Shows the clock driven by signTimer, which counts from the server timestamp rather than the
     * device time.
     */
    @ViewInject(R.id.tv_clock_in_time)
    private TextView tv_clock_in_time;

    /**
     * Range indicator icon and its text label below, both switched by SetView from isInRange.
     */
    @ViewInject(R.id.iv_unclock)
    private ImageView iv_unclock;
    @ViewInject(R.id.tv_unclock)
    private TextView tv_unclock;

    /**
     * Photo strip, shown only after a check-in that has at least one saved photo.
     */
    @ViewInject(R.id.ll_take_photo_list)
    private LinearLayout ll_take_photo_list;
    /**
     * Shows the saved photo count out of ten, rendered from HTML so the count appears in red.
     */
    @ViewInject(R.id.tv_photo_num)
    private TextView tv_photo_num;
    @ViewInject(R.id.tv_look_photo)
    private TextView tv_look_photo;

    /**
     * This label, the history list and its container are shown or hidden together, depending on
     * whether the fetched log list is empty.
     */
    @ViewInject(R.id.tv_lab)
    private TextView tv_lab;
    @ViewInject(R.id.rv_clock_in_history)
    private RecyclerView rv_clock_in_history;
    @ViewInject(R.id.ll_clock_in_history)
    private LinearLayout ll_clock_in_history;
    @ViewInject(R.id.tv_clock_state)
    private TextView tv_clock_state;

    /**
     * Photo button; hidden when out of range unless already checked in, and greyed once maxPhoto
     * photos exist.
     */
    @ViewInject(R.id.tv_take_photo)
    private TextView tv_take_photo;

    /**
     * Calendar icon in the title bar that opens the store's follow-up history.
     */
    @ViewInject(R.id.iv_right_icon)
    private ImageView iv_right_icon;

    /**
     * Taken from mMapView in initBaiDuMap, so it is null until initUI runs; resetMapStatus and
     * updateMyLocation rely on that order, which is why the reset-location click waits for
     * getInitDataFinish.
     */
    private BaiduMap mBaiduMap;

    //定位工具
    private BaiduMapLocationUtil baiduMapLocationUtil = new BaiduMapLocationUtil();
    //服务器时间计时
    private SignTimer signTimer = new SignTimer();
    /**
     * format(Object) accepts the boxed long as a Number and treats it as epoch milliseconds,
     * printed in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Used only for the five-second auto-dismiss of the exit prompt in checkBack.
     */
    private Handler handler = new Handler();

    //数据
    private StoreDetailsInfo.Data detailsData;
    /**
     * Set true in initUI once the first log and photo list has arrived; SetView and most click
     * handlers return early until then, because the map and history data are not ready.
     */
    private boolean getInitDataFinish = false;
    /**
     * Last range answer from getClockDetails, overwritten by every range check (location refresh,
     * check-in attempt, first photo save); it starts false, so the check-in button does nothing
     * until the first answer says true.
     */
    private boolean isInRange;
    /**
     * Replaced on each successful fetch; its entries are also changed in place when the photo
     * preview screen returns edits for a past check-in.
     */
    private List<ClockLogAndPhotoListResult> clockLogAndPhotoListResult;
    /**
     * A blank value means not checked in (see isSigned); it is filled from the response of
     * updateOrSaveClockLog or saveClockPhoto.
     */
    private String currentClockId = null;//打卡表Id
    private String currentClockTime = null;//打卡时间
    /**
     * Photos saved on the server for the current check-in; appended after each photo save and
     * replaced outright when the preview screen returns edits for currentClockId.
     */
    private ArrayList<PhotoUrlBean> currentPhotoUrlList = new ArrayList<>();//当前门店照片列表
    /**
     * Uploaded photo URLs waiting to be sent by saveClockPhoto; cleared when that save finishes
     * and when a range check rejects or fails, so an old URL is not sent again with the next
     * photo.
     */
    private ArrayList<String> currentPhotoTempUrlList = new ArrayList<>();//临时照片列表
    /**
     * Gate for takePhoto and for greying the photo button in SetView; getPhotoNumStr shows the
     * same limit as the fixed text 10.
     */
    private final int maxPhoto = 10;//最大拍照数

    /**
     * Rebuilt on every SetView that has history; kept here so onActivityResult can refresh it
     * after a past check-in's photos change.
     */
    private ClockInHistoryAdapter clockInHistoryAdapter;

    /**
     * Request code for the photo preview screen; the camera uses 0, and onActivityResult tells the
     * two apart by these codes.
     */
    public static final int REQ_CODE_PREVIEW_PIC = 500;//图片预览

    public StoreClockInActivity() {
    }

    /**
     * The map view is destroyed and cleared before the location helper is shut down and the base
     * class runs its own teardown.
     */
    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        baiduMapLocationUtil.onDestory();
        super.onDestroy();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_clock_in;
    }

    /**
     * Sizes both title bar icons to 18dp and reads the store passed by the caller; without it the
     * screen closes at once, since every request and the map position read the store's id and
     * coordinates.
     */
    @Override
    public void initData() {
        setNormalStatusBarColor();
        tv_title.setText("门店打卡");
        iv_right_icon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_right_icon.getLayoutParams();
        layoutParams.width = (int) DensityTools.dip2px(18);
        layoutParams.height = (int) DensityTools.dip2px(18);
        iv_right_icon.setLayoutParams(layoutParams);
        iv_right_icon.setBackgroundResource(R.mipmap.ic_calendar);
        iv_left_back.setBackgroundResource(R.mipmap.ic_black);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_left_back.getLayoutParams();
        layoutParams1.width = (int) DensityTools.dip2px(18);
        layoutParams1.height = (int) DensityTools.dip2px(18);
        iv_left_back.setLayoutParams(layoutParams1);

        // Read as a Serializable extra under the key "detailsData"; a missing or wrongly typed
        // extra leaves it null.
        detailsData = (StoreDetailsInfo.Data) getIntent().getSerializableExtra("detailsData");
        if (detailsData == null) {
            ToastTools.showShort("门店数据不能为空");
            finish();
            return;
        }
        // Registered before signTimer.start in getServiceTimestamp, so the first tick already
        // reaches the label.
        signTimer.setOnUpdateTimeListener(new SignTimer.OnUpdateTimeListener() {
            @Override
            public void onUpdateTime(long mSeconds) {
                tv_clock_in_time.setText(sdf.format(mSeconds));
            }
        });
        // Both the granted and the rejected branch set up the location helper and fetch server
        // time, so the screen loads either way.
        getPermission(new PermissionGrantedCallback() {

            @Override
            public void permissionGranted() {
                baiduMapLocationUtil.init();
                getServiceTimestamp();
            }

            @Override
            public void permissionRejected(InspectionReport inspectionReport) {
                super.permissionRejected(inspectionReport);
                baiduMapLocationUtil.init();
                getServiceTimestamp();
            }
        }, PermissionFunction.StoreClockInActivity_loc.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.LOCATION);

    }

    /**
     * Starts signTimer from the server's timestamp, then fetches the log and photo list with init
     * true. If this call fails the chain stops there: getInitDataFinish stays false, the map is
     * never built and the buttons that check it do nothing.
     */
    private void getServiceTimestamp() {
        RetrofitUtil.getInstance().getApi(Api.class).getServiceTimestamp().enqueue(new NormalCallback<Long>() {
            @Override
            protected void onSuccess(BaseResult<Long> baseResult, Long result, String resultMsg) {
                signTimer.start(result);
                getClockLogAndPhotoList(true);
            }

            @Override
            protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                super.onFail(isMyServerError, errorCode, errorMsg);
                ToastTools.showShort("获取数据失败");
            }
        });

    }

    /**
     * 重置地图显示状态（显示门店所在位置处在地图中间）
     */
    private void resetMapStatus() {
        // Centers the store at zoom 18 with no tilt (overlook 0); needs mBaiduMap, so it may only
        // run after initBaiDuMap has set it.
        LatLng targetLat = new LatLng(detailsData.getLat(), detailsData.getLng());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(targetLat).zoom(18f).overlook(0).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);

    }

    /**
     * 初始化百度地图
     */
    private void initBaiDuMap() {
        // Hides the map's built-in controls, fetches the map object, places the logo bottom-left
        // and sets 15dp padding on each side before centering on the store.
        mMapView.showZoomControls(false);//隐藏缩放控件
        mMapView.showScaleControl(false);//隐藏比例尺
        mBaiduMap = mMapView.getMap();
        LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
        mMapView.setLogoPosition(logoPosition);//Logo显示在哪个角落
        int padding = DensityTools.dip2px(15);
        mBaiduMap.setViewPadding(padding, padding, padding, padding);//设置内容边距

        // Centering happens before the marker is added, so the store marker appears in the middle
        // of the first frame.
        resetMapStatus();

        //标记门店的位置（放置标记）
        View view = View.inflate(this, R.layout.map_overlay_store, null);
        // The overlay layout holds three state icons; only the selected one is shown for this
        // screen's marker.
        view.findViewById(R.id.iv_follow).setVisibility(View.GONE);
        view.findViewById(R.id.iv_unfollow).setVisibility(View.GONE);
        view.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);



        // The inflated view is rendered into a bitmap descriptor used as the marker icon at the
        // store's coordinates, drawn with zIndex 9.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        MarkerOptions option = new MarkerOptions()
                .position(new LatLng(detailsData.getLat(), detailsData.getLng()))
                .icon(bitmap)
                .zIndex(9)
                .visible(true)
                .title("");

        Marker marker = (Marker) (mBaiduMap.addOverlay(option));


        //重置自己的位置
        baiduMapLocationUtil.requestLocation(new BaiduMapLocationUtil.LocationListener() {
            @Override
            public void onSuccess(BDLocation bdLocation) {
                // The first fix both shows the user's position and asks the server for the range
                // answer that enables the check-in button.
                updateMyLocation(bdLocation);
            }

            // A failed first fix is ignored here; the user can retry with the reset-location
            // button.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 重置自己的位置
     */
    private void updateMyLocation(BDLocation bdLocation) {
        // Skips a null fix or one whose coordinates AppUtils.isEmptyLatLng rejects, leaving both
        // the map and isInRange as they were.
        if (bdLocation != null && !AppUtils.isEmptyLatLng(bdLocation.getLatitude(), bdLocation.getLongitude())) {
            // Accuracy circle radius comes from the fix; direction is fixed at 0, so no heading is
            // shown.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(0)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // The my-location layer is enabled once, on the first valid fix, before data is pushed
            // into it.
            if (!mBaiduMap.isMyLocationEnabled()) {
                mBaiduMap.setMyLocationEnabled(true);
            }
            mBaiduMap.setMyLocationData(locData);
            //请求后台获取打卡信息
            getClockDetails(bdLocation.getLongitude(), bdLocation.getLatitude(), new NormalCallback<Boolean>() {
                @Override
                protected void onSuccess(BaseResult<Boolean> baseResult, Boolean result, String resultMsg) {
                    isInRange = result;
                    SetView();
                }

                @Override
                protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                    super.onFail(isMyServerError, errorCode, errorMsg);

                }
            });
        }

    }

    /**
     * 测试用的方法 得到两地的距离和后台返回的结果
     */
    private void test(double currentLng, double currentLat, boolean result) {
        LatLng l2 = new LatLng(detailsData.getLat(), detailsData.getLng());
        LatLng l1 = new LatLng(currentLat, currentLng);
        double distance = DistanceUtil.getDistance(l2, l1);
        ToastTools.showShort("距离=" + distance + "  后台结果=" + result);
    }

    /**
     * 获取门店打卡明细
     */
    private void getClockDetails(double currentLng, double currentLat, NormalCallback<Boolean> normalCallback) {
        // Note the parameter order, longitude before latitude. Sends the store's and the user's
        // coordinate pairs, and the server's Boolean answer goes to the caller's callback, which
        // decides what to do with it.
        Map<String, Object> map = new HashMap<>();
        map.put("storeLng", detailsData.getLng());//门店的经度 bd09ll格式
        map.put("storeLat", detailsData.getLat());//门店的纬度 bd09ll格式
        map.put("currentLng", currentLng);
        map.put("currentLat", currentLat);
        RetrofitUtil.getInstance().getApi(Api.class).getClockDetails(map).enqueue(normalCallback);

    }

    /**
     * 获取门店的打卡明细和照片列表
     */
    private void getClockLogAndPhotoList(boolean init) {
        // With init true the first successful response builds the map through initUI; with false
        // it only redraws. In this file it is called only with true, from getServiceTimestamp.
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", detailsData.getStoreId());
        RetrofitUtil.getInstance().getApi(Api.class).getClockLogAndPhotoList(map).enqueue(new NormalCallback<List<ClockLogAndPhotoListResult>>() {
            @Override
            protected void onSuccess(BaseResult<List<ClockLogAndPhotoListResult>> baseResult, List<ClockLogAndPhotoListResult> result, String resultMsg) {
                // Stored before initUI or SetView runs, since SetView builds the history adapter
                // from this field.
                clockLogAndPhotoListResult = result;
                if (init) {
                    initUI();
                } else {
                    SetView();
                }

            }

            @Override
            protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                super.onFail(isMyServerError, errorCode, errorMsg);
                ToastTools.showShort("获取数据失败");
            }
        });
    }


    /**
     * Opens the gate checked by SetView and the click handlers, then builds the map, which in turn
     * requests the first location fix.
     */
    private void initUI() {
        getInitDataFinish = true;
        initBaiDuMap();

    }

    /**
     * 是否已打卡
     */
    private boolean isSigned() {
        // Uses a non-blank test, so null, an empty string and whitespace all count as not checked
        // in.
        return StringTools.isNotTrimEmpty(currentClockId);
    }

    private String getPhotoNumStr() {
        // With three saved photos this yields 已拍照（<font color=#F73333>3</font>/10）, which
        // Html.fromHtml in SetView renders with the 3 in red.
        String numStr = "<font color=#F73333>" + currentPhotoUrlList.size() + "</font>";
        String result = "已拍照（" + numStr + "/10）";
        return result;
    }


    /**
     * 设置页面元素的显示情况
     */
    private void SetView() {
        // Range answers can arrive before initUI has run; returning here avoids drawing history or
        // photo state before the first log list is in.
        if (!getInitDataFinish) {
            return;
        }
        //拍照按钮
        if (currentPhotoUrlList != null && currentPhotoUrlList.size() >= maxPhoto) {
            tv_take_photo.setBackgroundResource(R.drawable.bg_take_photo_gray);
            tv_take_photo.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            tv_take_photo.setBackgroundResource(R.drawable.bg_take_photo);
            tv_take_photo.setTextColor(Color.parseColor("#F73333"));
        }

        //获取数据关于是否在打卡范围
        if (isInRange) {
            //在打卡范围
            iv_unclock.setImageResource(R.mipmap.ic_clock);
            // In range, the main button shows either the checked-in image or the ready image; out
            // of range it always shows the unavailable image and hides the photo button.
            tv_unclock.setText("已进入门店打卡范围");
            if (isSigned()) {
                iv_clock_state.setImageResource(R.mipmap.ic_clock_in);
            } else {
                iv_clock_state.setImageResource(R.mipmap.ic_clock_in_range);
            }
            tv_take_photo.setVisibility(View.VISIBLE);
        } else {
            //不在打卡范围
            iv_unclock.setImageResource(R.mipmap.ic_unclock_in_clear);
            iv_clock_state.setImageResource(R.mipmap.ic_unclock_in);
            tv_unclock.setText("未到达门店打卡范围");
            tv_take_photo.setVisibility(View.GONE);
        }

        //是否打卡
        if (isSigned()) {
            // Shows the photo button again after a check-in even when out of range, so this block
            // must run after the range block to override its GONE.
            tv_take_photo.setVisibility(View.VISIBLE);
            tv_clock_state.setText("已打卡");
            String[] split = StringTools.replaceNull(currentClockTime).split(" ");
            // The photo strip appears only once at least one photo is saved; the count text is
            // refreshed either way.
            if (currentPhotoUrlList.size() > 0) {
                ll_take_photo_list.setVisibility(View.VISIBLE);
            } else {
                ll_take_photo_list.setVisibility(View.GONE);
            }
            tv_photo_num.setText(Html.fromHtml(getPhotoNumStr()));
        } else {
            tv_clock_state.setText("门店打卡");
            ll_take_photo_list.setVisibility(View.GONE);
        }

        // Null and empty history are handled the same: the label, the list and its container are
        // all hidden.
        if (clockLogAndPhotoListResult == null || clockLogAndPhotoListResult.size() <= 0) {
            tv_lab.setVisibility(View.GONE);
            rv_clock_in_history.setVisibility(View.GONE);
            ll_clock_in_history.setVisibility(View.GONE);
        } else {
            tv_lab.setVisibility(View.VISIBLE);
            rv_clock_in_history.setVisibility(View.VISIBLE);
            ll_clock_in_history.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are made on every call; tapping a past entry opens
            // the preview with that entry's photos and clockId, and the edited result comes back
            // to onActivityResult under REQ_CODE_PREVIEW_PIC.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_clock_in_history.setLayoutManager(layoutManager);
            clockInHistoryAdapter = new ClockInHistoryAdapter(R.layout.item_clock_in_history, clockLogAndPhotoListResult) {
                @Override
                public void toLookPhoto(ClockLogAndPhotoListResult clockLogAndPhotoListResult) {
                    Intent intent = new Intent(StoreClockInActivity.this, StoreClockInPhotosActivity.class);
                    ClockPhotoResult clockPhotoResult = new ClockPhotoResult();
                    clockPhotoResult.setPhotoUrlList(clockLogAndPhotoListResult.getPhotoUrlList());
                    intent.putExtra("clockPhotoResult", clockPhotoResult);
                    intent.putExtra("clockId", clockLogAndPhotoListResult.getClockId());
                    StoreClockInActivity.this.startActivityForResult(intent, REQ_CODE_PREVIEW_PIC);
                }
            };

            rv_clock_in_history.setAdapter(clockInHistoryAdapter);

        }

    }

    /**
     * Second step of the check-in click, which has already shown the loading spinner. Range is
     * checked again with this fresh fix rather than relying on the earlier isInRange, and the
     * check-in is saved only when the server says in range; each end of the chain hides the
     * spinner.
     */
    private void toSign(BDLocation bdLocation) {
        if (bdLocation != null && !AppUtils.isEmptyLatLng(bdLocation.getLatitude(), bdLocation.getLongitude())) {
            if (!isSigned()) {

                //1.请求后台获取数据关于是否在打卡范围
                getClockDetails(bdLocation.getLongitude(), bdLocation.getLatitude(), new NormalCallback<Boolean>() {
                    @Override
                    protected void onSuccess(BaseResult<Boolean> baseResult, Boolean result, String resultMsg) {
                        isInRange = result;
                        if (result) {
                            //在打卡范围
                            //2.请求后台保存打卡数据
                            Map<String, Object> map = new HashMap<>();
                            // The save request carries the store id and name plus both coordinate
                            // pairs, the same pairs the range check used.
                            map.put("storeId", detailsData.getStoreId());
                            map.put("storeName", detailsData.getStoreName());
                            map.put("storeLng", detailsData.getLng());//门店的经度 bd09ll格式
                            map.put("storeLat", detailsData.getLat());//门店的纬度 bd09ll格式
                            map.put("currentLng", bdLocation.getLongitude());
                            map.put("currentLat", bdLocation.getLatitude());

                            RetrofitUtil.getInstance().getApi(Api.class).updateOrSaveClockLog(map).enqueue(new NormalCallback<ClockResult>() {
                                @Override
                                protected void onSuccess(BaseResult<ClockResult> baseResult, ClockResult result, String resultMsg) {
                                    // Setting currentClockId makes isSigned true, so the SetView
                                    // call switches the button to the checked-in image and reveals
                                    // the photo controls.
                                    hideLoading();
                                    //打卡成功
                                    currentClockId = result.getClockId();
                                    currentClockTime = result.getClockTime();
                                    SetView();
                                }

                                @Override
                                protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                                    super.onFail(isMyServerError, errorCode, errorMsg);
                                    hideLoading();
                                }
                            });
                        } else {
                            //不在打卡范围
                            hideLoading();
                            // The out-of-range answer is already stored in isInRange, so redrawing
                            // switches the screen to its out-of-range state.
                            SetView();
                        }


                    }

                    @Override
                    protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                        super.onFail(isMyServerError, errorCode, errorMsg);
                        hideLoading();
                    }
                });


            }
        } else {
            // Reached with a null fix or one that AppUtils.isEmptyLatLng rejects; the spinner
            // opened by the click is closed here.
            ToastTools.showShort("获取定位失败，请稍后再试");
            hideLoading();
        }
    }

    /**
     * Runs on a ThreadManager pool thread so the sleep does not block the UI thread, then animates
     * the map to the given point and zoom with that point at the view's center; a 1080x600 map
     * view gives the screen point (540, 300). The isFinishing check happens before the sleep.
     */
    public void setMapStatus(int sleepMs, LatLng targetlat, float zoom) {
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        //延时
                        Thread.sleep(sleepMs);
                        int x = mMapView.getWidth() / 2;
                        int y = mMapView.getHeight() / 2;
                        Point targetScreen = new Point(x, y);
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder()
                                        .target(targetlat)
                                        .targetScreen(targetScreen)//目标点在屏幕上的位置（居中）
                                        .zoom(zoom)
                                        .overlook(0)
                                        .build());
                        mBaiduMap.animateMapStatus(mapStatusUpdate);//开始动画
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.iv_left_back, R.id.tv_reset_location, R.id.iv_clock_state, R.id.tv_look_photo, R.id.tv_take_photo, R.id.iv_right_icon})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left_back:
                checkBack();
                break;
            // A check-in is attempted only after startup finished, when not yet checked in and
            // when the last range answer was true; the spinner shown here is closed by toSign or
            // by the location failure path below.
            case R.id.iv_clock_state:
                if (!getInitDataFinish) {
                    return;
                }
                if (!isSigned() && isInRange) {

                    showLoading();
                    baiduMapLocationUtil.requestLocation(new BaiduMapLocationUtil.LocationListener() {
                        @Override
                        public void onSuccess(BDLocation bdLocation) {
                            toSign(bdLocation);
                        }

                        @Override
                        public void onFail() {
                            hideLoading();
                            ToastTools.showShort("获取定位失败，请稍后再试");
                        }
                    });


                }
                break;
            // Recenters on the store, then requests permission and a fresh fix; updateMyLocation
            // repeats the server range check and redraws. This permission call has no rejected
            // branch, unlike initData.
            case R.id.tv_reset_location:
                if (!getInitDataFinish) {
                    return;
                }
                resetMapStatus();
                getPermission(new PermissionGrantedCallback() {

                    @Override
                    public void permissionGranted() {
                        baiduMapLocationUtil.requestLocation(new BaiduMapLocationUtil.LocationListener() {
                            @Override
                            public void onSuccess(BDLocation bdLocation) {
                                updateMyLocation(bdLocation);
                            }

                            @Override
                            public void onFail() {
                                ToastTools.showShort("获取定位失败，请稍后再试");
                            }
                        });
                    }

                }, PermissionFunction.StoreClockInActivity_loc.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.LOCATION);
                break;
            case R.id.tv_look_photo:
                // Opens the preview with the current check-in's photos and id; edits return
                // through onActivityResult and replace currentPhotoUrlList when the id matches.
                Intent intent = new Intent(StoreClockInActivity.this, StoreClockInPhotosActivity.class);
                ClockPhotoResult clockPhotoResult = new ClockPhotoResult();
                clockPhotoResult.setPhotoUrlList(currentPhotoUrlList);
                intent.putExtra("clockPhotoResult", clockPhotoResult);
                intent.putExtra("clockId", currentClockId);
                startActivityForResult(intent, REQ_CODE_PREVIEW_PIC);
                break;
            case R.id.tv_take_photo:
                if (!getInitDataFinish) {
                    return;
                }
                takePhoto();
                break;
            // Opens the follow-up history for this store, passing its id under the key "StoreId".
            case R.id.iv_right_icon:
                Intent intent1 = new Intent(this, StoreFollowHistoryActivity.class);
                intent1.putExtra("StoreId", detailsData.getStoreId());
                startActivity(intent1);
                break;

        }
    }

    /**
     * Does nothing once maxPhoto photos are saved; otherwise, after camera and storage
     * permissions, it opens the camera with request code 0, whose result is handled in
     * onActivityResult.
     */
    private void takePhoto() {
        if (currentPhotoUrlList.size() < maxPhoto) {
            getPermission(new PermissionGrantedCallback() {

                @Override
                public void permissionGranted() {
                    PictureSelector.create(StoreClockInActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(0);
                }

            }, PermissionFunction.StoreClockInActivity_take_photo.getServiceTag(), PermissionMatchingDataUtils.getInstance(),
                    PermissionEnum.EXTERNAL_STORAGE, PermissionEnum.CAMERA);
        }
    }

    /**
     * Routes the system back key through the same prompt as the title bar back icon.
     */
    @Override
    public void onBackPressed() {
        checkBack();
    }

    /**
     * Prompts only when a check-in exists with no saved photos; in every other case the screen
     * closes at once.
     */
    private void checkBack() {
        //如果打卡后未拍照，给提示
        if (StringTools.isNotTrimEmpty(currentClockId) && currentPhotoUrlList.size() == 0) {
            // Pending auto-dismiss callbacks are cleared before a new one is posted and again on
            // dismiss, so an earlier timer cannot close a later prompt.
            handler.removeCallbacksAndMessages(null);
            NormalDialogOption normalDialogOption = DialogUtils.getInstance().getDefaultOption();
            normalDialogOption.cancelBtnText = "仍然退出";
            normalDialogOption.affirmBtnText = "去拍照";
            normalDialogOption.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handler.removeCallbacksAndMessages(null);
                }
            });

            // When the callback's confirm flag is true the screen closes; otherwise the camera
            // flow starts through takePhoto.
            Dialog dialog = DialogUtils.getInstance().showDialog(this, "", "未进行门店拍照，是否确认\n退出门店打卡？", "操作提示", normalDialogOption, new DialogUtils.NormalDialogCallBack() {
                @Override
                public void onResult(String talg, boolean confirm) {
                    if (confirm) {
                        finish();
                    } else {
                        takePhoto();
                    }
                }
            });

            // Auto-dismisses the prompt after 5000 ms; exceptions from dismiss are swallowed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }
            }, 5000);
        } else {
            finish();
        }


    }

    /**
     * Before any check-in exists, a photo save needs a valid fix and an in-range answer, and each
     * reject or failure path clears the pending URL and closes the spinner. Once checked in, the
     * range check is skipped and the photo is saved directly.
     */
    private void checkToSaveClockPhoto(BDLocation bdLocation) {
        if (StringTools.isTrimEmpty(currentClockId)) {
            if (bdLocation == null || AppUtils.isEmptyLatLng(bdLocation.getLatitude(), bdLocation.getLongitude())) {
                ToastTools.showShort("获取定位失败，请稍后再试");
                currentPhotoTempUrlList.clear();
                hideLoading();
                return;
            }
            //还没有生成打卡记录
            //1.请求后台获取数据关于是否在打卡范围
            getClockDetails(bdLocation.getLongitude(), bdLocation.getLatitude(), new NormalCallback<Boolean>() {
                @Override
                protected void onSuccess(BaseResult<Boolean> baseResult, Boolean result, String resultMsg) {
                    isInRange = result;
                    if (result) {
                        //在打卡范围
                        saveClockPhoto(bdLocation);
                    } else {
                        //不在打卡范围
                        currentPhotoTempUrlList.clear();
                        hideLoading();
                        SetView();
                    }


                }

                @Override
                protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                    super.onFail(isMyServerError, errorCode, errorMsg);
                    ToastTools.showShort(errorMsg);
                    currentPhotoTempUrlList.clear();
                    hideLoading();
                }
            });
        } else {
            //已经打卡了
            saveClockPhoto(bdLocation);
        }
    }

    /**
     * Serialises the pending URLs with Gson as {"values":[...]}, so one URL u becomes
     * {"values":["u"]}, and sends it with the store, both coordinate pairs and the current clock
     * id.
     */
    private void saveClockPhoto(BDLocation bdLocation) {
        //请求后台保存数据
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", detailsData.getStoreId());
        map.put("storeName", detailsData.getStoreName());
        map.put("storeLng", detailsData.getLng());//门店的经度 bd09ll格式
        map.put("storeLat", detailsData.getLat());//门店的纬度 bd09ll格式
        map.put("currentLng", bdLocation.getLongitude());
        map.put("currentLat", bdLocation.getLatitude());

        Map<String, Object> photoUrlMap = new HashMap<>();
        photoUrlMap.put("values", currentPhotoTempUrlList);
        String photoUrlJSON = new Gson().toJson(photoUrlMap);
        map.put("photoUrlJSON", photoUrlJSON);
        map.put("clockId", StringTools.replaceNull(currentClockId));

        RetrofitUtil.getInstance().getApi(Api.class).saveClockPhoto(map).enqueue(new NormalCallback<ClockPhotoResult>() {
            @Override
            protected void onSuccess(BaseResult<ClockPhotoResult> baseResult, ClockPhotoResult result, String resultMsg) {

                // Taking clockId and clockTime from the response means a photo saved before any
                // check-in leaves isSigned true afterwards.
                currentClockId = result.getClockId();
                currentClockTime = result.getClockTime();
                // Appends the response's photo list to the saved list and clears the pending list
                // before redrawing.
                currentPhotoUrlList.addAll(result.getPhotoUrlList());
                currentPhotoTempUrlList.clear();
                SetView();
                hideLoading();
            }

            @Override
            protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                super.onFail(isMyServerError, errorCode, errorMsg);
                currentPhotoTempUrlList.clear();
                ToastTools.showShort("打卡失败");
                hideLoading();
            }
        });

    }

    /**
     * The spinner shown here stays up through upload, location and save, and is closed by
     * whichever callback ends the chain.
     */
    private void uploadPhoto(LocalMedia localMedia) {
        showLoading();
        String path = localMedia.getRealPath();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("isDefineFileName", "0");
        paramMap.put("tempFile", "0");

        //创建 RequestBody，用于封装构建RequestBody
        File file = new File(path);

        // Sends the file from the media's real path as the multipart form field "file", under its
        // own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filedata = MultipartBody.Part.createFormData("file", file.getName(), requestBody);//multipart来封装数据

        RetrofitUtil.getInstance().getApi(Api.class).singleUploadFile(paramMap, filedata).enqueue(new NormalCallback<String>() {
            @Override
            protected void onSuccess(BaseResult<String> baseResult, String result, String resultMsg) {
                // The server's reply is the uploaded photo's URL; a blank reply is treated as a
                // failure and nothing is queued.
                if (StringTools.isNotTrimEmpty(result)) {
                    currentPhotoTempUrlList.add(result);
                    // A fresh fix is taken because the save request carries the user's current
                    // coordinates and may need a range check.
                    baiduMapLocationUtil.requestLocation(new BaiduMapLocationUtil.LocationListener() {
                        @Override
                        public void onSuccess(BDLocation bdLocation) {
                            checkToSaveClockPhoto(bdLocation);
                        }

                        @Override
                        public void onFail() {
                            ToastTools.showShort("获取定位失败，请稍后再试");
                            hideLoading();
                        }
                    });


                } else {
                    ToastTools.showShort("获取图片地址失败");
                    hideLoading();
                }

            }

            @Override
            protected void onFail(boolean isMyServerError, String errorCode, String errorMsg) {
                super.onFail(isMyServerError, errorCode, errorMsg);
                ToastTools.showShort("图片上传失败");
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview screen returns a clockId and a possibly edited photo list; a null clockId
        // changes nothing.
        if (requestCode == REQ_CODE_PREVIEW_PIC) {
            if (resultCode == RESULT_OK) {
                String clockId = data.getStringExtra("clockId");
                ClockPhotoResult clockPhotoResult = (ClockPhotoResult) data.getSerializableExtra("clockPhotoResult");
                if (clockId != null) {
                    // A match with the current check-in replaces the current list and falls
                    // through to SetView to refresh the count and strip.
                    if (clockId.equals(currentClockId)) {
                        //更改当前照片列表
                        currentPhotoUrlList = clockPhotoResult.getPhotoUrlList();
                    } else {
                        //更改历史照片列表
                        for (ClockLogAndPhotoListResult clockLogAndPhotoListResult1 : clockLogAndPhotoListResult) {
                            // A matching past entry is updated in place and only the adapter is
                            // refreshed; the return skips SetView. If no entry matches, control
                            // falls through to SetView.
                            if (clockLogAndPhotoListResult1.getClockId().equals(clockId)) {
                                clockLogAndPhotoListResult1.setPhotoUrlList(clockPhotoResult.getPhotoUrlList());
                                if (clockInHistoryAdapter != null) {
                                    clockInHistoryAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                    }
                    SetView();
                }
            }
        } else if (requestCode == 0) {
            // Camera results use request code 0; only the first returned media item is uploaded.
            if (resultCode == RESULT_OK) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    uploadPhoto(selectList.get(0));
                }
            }
        }
    }
}
