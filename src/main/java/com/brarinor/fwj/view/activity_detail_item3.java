/*
 * A house-detail map panel that inflates its own layout, injects its child views and shows the
 * house on an embedded map. setActivity must run before setDate or a marker tap, because it
 * creates the MapUtils and PoiSearch that those paths use. setDate parses the house coordinates
 * and fills the address row. When coordinates exist, it also searches nearby for the closest
 * subway station and shows it with its distance. Both radio groups open BaiduNearbyInfoActivity
 * with the stored title, address, coordinates and radius. Tapping a navigation marker locates the
 * user and opens Baidu Map driving directions, and the host forwards its lifecycle calls.
 */
package com.brarinor.fwj.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.BaiduNearbyInfoActivity;
import com.brarinor.fwj.bean.HouseDetailInfo;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.map.base.MapPoiType;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

public class activity_detail_item3 extends RelativeLayout implements BaiduMapWithNaviView.OnNaviMarkerClick {


    @ViewInject(R.id.mymapView)
    private BaiduMapWithNaviView mymapView;

    @ViewInject(R.id.houstdetail_map_tab)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.map_iconlist)
    private LinearLayout map_iconlist;
    @ViewInject(R.id.detail_item3_tag)
    private TextView detail_item3_tag;
    @ViewInject(R.id.detail_item3_moreTag)
    private LinearLayout detail_item3_moreTag;
    @ViewInject(R.id.detail_item3_more)
    private LinearLayout detail_item3_more;
    private Activity mActivity;
    private Dialog loadingDialog;
    private Context mContext;
    private String title = "";
    private String address = "";
    MapUtils mapUtils;
    @ViewInject(R.id.rl_address)
    RelativeLayout rl_address;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.rela_subway)
    RelativeLayout rela_subway;
    @ViewInject(R.id.tv_map_top_distance)
    TextView tv_map_top_distance;
    @ViewInject(R.id.rg)
    RadioGroup rg;

    /**
     * Raw strings taken from the split in setDate; while either one is empty, the nearby screens
     * show a toast and the subway search is skipped.
     */
    private String targetLng = "";//目标房源的经度
    private String targetLat = "";//目标房源的纬度
    /**
     * Radius passed to the nearby subway search.
     */
    private int searchRadius = 1000;
    /**
     * Forwarded as setRadius. It stays 0 until a button in rg is chosen, and then holds minDis,
     * midDis or maxDis from BaiduNearbyInfoActivity.
     */
    private int searchRadius1 = 0;//周边列表的搜索距离

    private PoiSearch mPoiSearch = null;

    public activity_detail_item3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        InitUI();
    }

    /**
     * 获得Acitvity的引用
     */
    public void setActivity(Activity activity) {
        // Call this before setDate and before any marker tap; mapUtils and mPoiSearch stay null
        // until it runs.
        mActivity = activity;
        mapUtils = new MapUtils(mContext);

        mPoiSearch = PoiSearch.newInstance();
    }

    /**
     * 重置RadioGroup
     */
    private void restRadioGroup() {
        // clearCheck also fires the listener, with checkedId -1; findViewById(-1) finds no view,
        // so the null check in the listener ignores this call.
        mRadioGroup.clearCheck();
    }

    private void InitUI() {
        // 初始化view的各控件
        View view = View.inflate(getContext(), R.layout.item_of_house_detail_map,
                this);
        // 注入所有控件
        ViewUtils.inject(view, this);
        // Must follow inject, because it uses the injected mRadioGroup, rg and mymapView.
        setListner();

    }

    /**
     * 给房源详情地图tab下的radioButton设置监听
     */
    private void setListner() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (findViewById(checkedId));
                // Drops the call made by clearing the group and any id that is no longer checked.
                if (rb == null || rb.isChecked() == false) {
                    return;
                }
                MapPoiType mapPoiType = null;
                // An id outside the six known buttons leaves mapPoiType null, and it is sent as
                // null.
                switch (checkedId) {
                    case R.id.house_detail_rb1:
                        // 地铁
                        mapPoiType = MapPoiType.SUB;
                        break;
                    case R.id.house_detail_rb2:
                        // 公交
                        mapPoiType = MapPoiType.BUS;
                        break;
                    case R.id.house_detail_rb3:
                        // 餐饮
                        mapPoiType = MapPoiType.RESTAURANTE;
                        break;
                    case R.id.house_detail_rb4:
                        // 学校
                        mapPoiType = MapPoiType.SCHOOL;
                        break;
                    case R.id.house_detail_rb5:
                        // 医院
                        mapPoiType = MapPoiType.HOSPITAL;
                        break;
                    case R.id.house_detail_rb6:
                        // 商场
                        mapPoiType = MapPoiType.SHOP;
                        break;
                }
                Intent intent = new Intent(mContext, BaiduNearbyInfoActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("address", address);
                intent.putExtra("mapPoiType", mapPoiType);
                intent.putExtra("showBottomItem", true);
                intent.putExtra("setRadius", searchRadius1);
                // Coordinates go out only when setDate found both values; otherwise a toast
                // appears instead of opening the screen.
                if (!targetLat.isEmpty() && !targetLng.isEmpty()) {
                    intent.putExtra("lng", targetLng);
                    intent.putExtra("lat", targetLat);
                    mContext.startActivity(intent);
                } else {
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.WeiZhiXinXiYiChang));
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb3) {
                    // Picking a radius opens the nearby screen with no category. The radius also
                    // stays in searchRadius1 for later category taps.
                    searchRadius1 = BaiduNearbyInfoActivity.maxDis;
                } else if (checkedId == R.id.rb2) {
                    searchRadius1 = BaiduNearbyInfoActivity.midDis;
                } else if (checkedId == R.id.rb1) {
                    searchRadius1 = BaiduNearbyInfoActivity.minDis;
                }

                Intent intent = new Intent(mContext, BaiduNearbyInfoActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("address", address);
                // The cast selects the Serializable overload of putExtra, so passing null is not
                // ambiguous.
                intent.putExtra("mapPoiType", (Serializable) null);
                intent.putExtra("showBottomItem", true);
                intent.putExtra("setRadius", searchRadius1);
                if (!targetLat.isEmpty() && !targetLng.isEmpty()) {
                    intent.putExtra("lng", targetLng);
                    intent.putExtra("lat", targetLat);
                    mContext.startActivity(intent);
                } else {
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.WeiZhiXinXiYiChang));
                }


            }
        });
        mymapView.setOnNaviMarkerClick(this);
    }


    /**
     * 获取到信息之后数据的注入
     */
    public void setDate(HouseDetailInfo.Detailed detailed) {
        // ip holds "longitude,latitude": split[0] is the longitude and split[1] the latitude, so
        // mymapView.setDate receives latitude first. A value without a comma leaves the targets
        // unchanged, and a non-numeric part throws NumberFormatException.
        String[] split = detailed.ip.split(",");
        if (split.length > 1) {
            mymapView.setDate(Double.parseDouble(split[1]), Double.parseDouble(split[0]), detailed.houseName, detailed.address);
            targetLng = split[0];
            targetLat = split[1];
        }
        this.title = detailed.houseName;
        this.address = detailed.address;
        // The address row is shown even when no coordinates were parsed.
        rl_address.setVisibility(View.VISIBLE);
        tv_address.setText(address);
        if (!targetLat.isEmpty() && !targetLng.isEmpty()) {
            // Uses mPoiSearch, so setActivity must already have run.
            searchSubway();
        }
    }


    public void onResume() {
        // 重置RadioGroup
        mymapView.onResume();
        // Clearing lets the user tap the same category again after returning, since re-checking a
        // checked button reports no change.
        restRadioGroup();
    }

    public void onPause() {
        hideLoadingDialog();
        mymapView.onPause();
    }

    public void onDestroy() {
        hideLoadingDialog();
        mymapView.onDestroy();
    }


    @Override
    public void onMarkerClick(final LatLng target, String name) {

        showLoadingDialog(StringResourceUtils.getString(R.string.ChuShiHuaDaoHang));
        // Starts locating only when MyApplication.Location_Falg is false; the route is planned
        // from the location the listener below receives.
        if (!MyApplication.Location_Falg) {
            mapUtils.FristLocationStrat();
        }
        mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {

            @Override
            public void ReceiveLocation(BDLocation bdLocation) {
                // A null location shows a toast instead of a route, and the loading dialog is
                // hidden in both cases.
                if (bdLocation != null) {
                    LogUtils.i(bdLocation.toString());
                    startRoutePlanDriving(bdLocation.getLatitude(), bdLocation.getLongitude(),
                            target.latitude, target.longitude);
                } else {
                    Toast.makeText(mContext, StringResourceUtils.getString(R.string.ZanShiWuFaDaoHangQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                }
                hideLoadingDialog();
            }
        });
    }

    private void searchSubway() {
        // Searches near the house for the DiTie keyword, nearest first, within searchRadius, and
        // takes only the first page.
        PoiNearbySearchOption mPoiNearbySearchOption = new PoiNearbySearchOption()
                .keyword(StringResourceUtils.getString(R.string.DiTie).toString())
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(new LatLng(Double.parseDouble(targetLat), Double.parseDouble(targetLng)))
                .radius(searchRadius)
                .pageNum(0);
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // No result or RESULT_NOT_FOUND hides the subway row; any other result with no POI
                // list leaves the row as it was.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    rela_subway.setVisibility(GONE);
                } else if (poiResult.getAllPoi() != null) {
                    String nearSubweyStation = "";
                    // -1 means no station has been measured yet, so the first POI always becomes
                    // the current nearest.
                    int mindis = -1;
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        // Straight-line distance truncated to whole metres. Example: POIs at
                        // 350.8, 220.3 and 480.0 give 350 first, then 220 replaces it, and 480 is
                        // skipped, so mindis ends at 220.
                        int dis = (int) DistanceUtil.getDistance(new LatLng(Double.valueOf(targetLat), Double.valueOf(targetLng)), poiResult.getAllPoi().get(i).location);
                        if (mindis == -1) {
                            mindis = dis;
                            // The label is the POI name plus the Zhan string, followed by the
                            // address in brackets when the address is not empty.
                            nearSubweyStation = poiResult.getAllPoi().get(i).name + StringResourceUtils.getString(R.string.Zhan);
                            if (!StringUtils.isEmpty(poiResult.getAllPoi().get(i).address)) {
                                nearSubweyStation = nearSubweyStation + "(" + poiResult.getAllPoi().get(i).address + ")";
                            }
                        } else if (dis < mindis) {
                            nearSubweyStation = poiResult.getAllPoi().get(i).name + StringResourceUtils.getString(R.string.Zhan);
                            if (!StringUtils.isEmpty(poiResult.getAllPoi().get(i).address)) {
                                nearSubweyStation = nearSubweyStation + "(" + poiResult.getAllPoi().get(i).address + ")";
                            }
                            mindis = dis;
                        }
                    }
                    rela_subway.setVisibility(VISIBLE);
                    // The text joins JuLi, the station label, the distance and Mi with no
                    // separators.
                    tv_map_top_distance.setText(StringResourceUtils.getString(R.string.JuLi) + nearSubweyStation + mindis + StringResourceUtils.getString(R.string.Mi));
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // The result arrives in the listener set above, which updates views; the listener is set
        // again on every call.
        mPoiSearch.searchNearby(mPoiNearbySearchOption);
    }

    /**
     * 显示dialog
     */
    public void showLoadingDialog(String msg) {
        // Dismisses any dialog already showing, so only one loading dialog stays on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (mContext == null)
            return;

        loadingDialog = new ProgressDialog().reateLoadingDialogs(mContext, msg);
        loadingDialog.show();
    }

    /**
     * 隐藏dialog
     */
    public void hideLoadingDialog() {
        // The reference is kept after dismissing; the next showLoadingDialog overwrites it.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    /**
     * 发起路线规划
     *
     * @param startLat 开始位置纬度
     * @param startLng 开始位置经度
     * @param endLat   结束位置纬度
     * @param endLng   结束位置经度
     */
    public void startRoutePlanDriving(double startLat, double startLng, double endLat, double endLng) {
        LatLng startPoint = new LatLng(startLat, startLng);

        LatLng endPoint = new LatLng(endLat, endLng);
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPoint)
                .endPoint(endPoint)
                .endName(address);
        try {

            // Any exception from handing off to Baidu Map opens showDialog, whose message offers
            // to install or update the app.
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, mContext);

        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }


    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming sends the user to get the latest Baidu Map app.
                OpenClientUtil.getLatestBaiduMapApp(mContext);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
