/*
 * Shows a paged list of house projects for one module type, with a filter bar whose options come
 * from the server. initData reads the module type from the intent and requests the filter options.
 * Only when that request succeeds does init build the filter bar and then the list, because
 * initCondition reads houseCondition and the list is placed inside a layout the filter bar
 * creates. The field paramMap is shared: the filter bar's search replaces it, the distance sort
 * adds the user's coordinates, and the page loader adds paging keys before each request.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmerio.autoList.AutoRefreshListTools;
import cn.velmerio.autoList.RefreshAction;
import cn.velmerio.autoList.ResultCallBack;
import cn.velmerio.autoList.UrlConfig;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.publictools.ToastTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.baidu.location.BDLocation;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HouseListAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseCallback;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.HouseConditionResult;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.utils.retrofit.bean.HouseListData;
import com.brarinor.fwj.view.customCondition.more.MoreConditionConfigInfo;
import com.brarinor.fwj.view.customCondition.more.MoreConditionParam;
import com.brarinor.fwj.view.customCondition.more.MoreConditionView;
import com.brarinor.fwj.view.customCondition.price.PriceConditionConfigInfo;
import com.brarinor.fwj.view.customCondition.price.PriceConditionParam;
import com.brarinor.fwj.view.customCondition.price.PriceConditionView;
import com.brarinor.fwj.view.searchcondition.condition.ConditionRowConfig;
import com.brarinor.fwj.view.searchcondition.condition.ConditionView;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownSelectConfigInfo;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownSelectData;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.SearchTextConfigInfo;
import com.brarinor.fwj.view.searchcondition.condition.itemView.CVDropdownSelectView;
import com.brarinor.fwj.view.searchcondition.condition.itemView.CVSearchTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘 新房列表页<br/>
 * 项目类型参考HouseSearchModuleType枚举类
 */
public class HouseProjectListActivity extends MyBaseLoadingActivity {
    @ViewInject(R.id.ll_condition)
    private LinearLayout ll_condition;
    @ViewInject(R.id.iv_right_icon)
    private ImageView iv_right_icon;
    private MapUtils mapUtils;
    /**
     * Stays null until initData reads it from the intent; if it is still null there, the activity
     * finishes before anything else uses it.
     */
    private HouseSearchModuleType searchModuleType = null;
    private boolean fromSearch = false;
    private boolean needRank;
    /**
     * Query parameters for the list request. A filter search swaps in a new map, so it is not
     * always the same instance.
     */
    private Map<String, Object> paramMap=new HashMap<>();
    private  AutoRefreshListTools<HouseItemData> autoRefreshListTools;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private HouseConditionResult houseCondition;
    HouseListAdapter adapter;
    /**
     * Created with the activity, so it posts to the main thread; location results are handed back
     * through it.
     */
    private Handler handler=new Handler();
    /**
     * Login state at the last load, so that onRestart refreshes once after the user logs in
     * elsewhere.
     */
    private boolean isLogin=false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes only if the list already exists; isLogin is left false otherwise, so a later
        // restart checks again.
        if(!isLogin&&AppUtils.isLogin()){
            if(autoRefreshListTools!=null) {
                isLogin = true;
                autoRefreshListTools.refresh();
            }
        }
    }

    @Override
    public void initData() {
        setNormalStatusBarColor();
        // The instanceof test alone would also reject a missing extra, since instanceof is false
        // for null.
        if (getIntent().getSerializableExtra("searchModuleType") != null && getIntent().getSerializableExtra("searchModuleType") instanceof HouseSearchModuleType) {
            searchModuleType = (HouseSearchModuleType) getIntent().getSerializableExtra("searchModuleType");
        }
        // Without a module type, no request can be built, so the user sees a toast and the screen
        // closes; the return stops the condition request from being sent.
        if(searchModuleType==null){
            ToastTools.showShort("数据类型不存在");
            finish();
            return;
        }
        isLogin=AppUtils.isLogin();
        needRank = getIntent().getBooleanExtra("needRank",false);
        fromSearch = getIntent().getBooleanExtra("fromSearch", false);
        String title=getIntent().getStringExtra("title");
        // An explicit title from the intent wins; a blank or missing one falls back to the module
        // type's description.
        tv_title.setText(StringTools.isNotTrimEmpty(title)?title:searchModuleType.getDes());
        // The map entry is shown only when the current city supports map search; the city id is
        // turned into a string for that check.
        iv_right_icon.setVisibility(AppUtils.isShowMapFind(MyApplication.CurrentCityId + "") ? View.VISIBLE : View.GONE);
        iv_right_icon.setBackgroundResource(R.drawable.ic_title_bar_map);
        mapUtils=new MapUtils(this);
        getConditionInfo();
    }
    /**
     * Uses its own local map, separate from the list's paramMap field. For OVERSEAS, PREHEAT and
     * OVERDUE needOversea is sent as 1; every other type sends 0. On failure only the base
     * callback runs, so init is never called and neither the filter bar nor the list is built.
     */
    private void getConditionInfo() {
        Map<String, Object> paramMap = new HashMap<>();
        boolean needOversea;
        switch (searchModuleType){
            case OVERSEAS:
            case PREHEAT:
            case OVERDUE:
                needOversea =true;
                break;
            default:
                needOversea =false;
        }

        paramMap.put("saleStatus", searchModuleType.getSearchCondition());
        paramMap.put("countryType", searchModuleType.getCountyType());
        paramMap.put("needOversea", needOversea?1:0);

        RetrofitUtil.getInstance().getApi(Api.class).getHouseListCondition(paramMap).enqueue(new BaseCallback<Object, HouseConditionResult>() {
            @Override
            protected void onSuccess(HouseConditionResult result, Object extra, String message) {
                houseCondition=result;
                init();
            }

            @Override
            protected void onFail(boolean isNetworkError, String errorCode, String errorMsg) {
                super.onFail(isNetworkError, errorCode, errorMsg);

            }
        });
    }
    /**
     * The filter bar has to be built first, because its list layout becomes the container the
     * adapter fills.
     */
    private void init() {
        LinearLayout ll = initCondition();
        ll.setBackgroundColor(Color.parseColor("#F4F5F6"));
        autoRefreshListTools = new AutoRefreshListTools.Builder<HouseItemData>(this)
                .setUrlConfig(new UrlConfig<HouseItemData>() {
                    // Timestamp sent with every page; it is reset only on a full refresh. A
                    // refresh resets it, while later load-more pages keep sending that same value.
                    private long time= System.currentTimeMillis();
                    @Override
                    protected void getList(final int page, final int pageSize, final RefreshAction action, final ResultCallBack<HouseItemData> callback) {
                        if(action==RefreshAction.refresh){
                            time=System.currentTimeMillis();
                        }
                        // Written into whatever map is current, so the filter values from the last
                        // search travel with each page request.
                        paramMap.put("time",time);
                        paramMap.put("moduleType",searchModuleType.getValue());
                        paramMap.put("page",page);
                        paramMap.put("pageSize",pageSize);
                        RetrofitUtil.getInstance().getApi(Api.class).getHouseListV146(paramMap)
                                .enqueue(new NormalCallback<HouseListData>() {
                                    @Override
                                    protected void onSuccess(BaseResult<HouseListData> result, HouseListData data, String message) {
                                        // Hands the page's items, the server total and the
                                        // original action and page back, so the list tool can
                                        // decide whether to replace or append items.
                                        callback.onResult(data.getHouseList(),data.getTotalCount(),action,page);
                                    }

                                    @Override
                                    protected void onFail( boolean isNetworkError, String errorCode, String errorMsg) {
                                        super.onFail(isNetworkError, errorCode, errorMsg);
                                        callback.onFail(action,page,errorMsg);
                                        // Network failures get a fixed message; other failures
                                        // show the server's error text.
                                        if(isNetworkError){
                                            ToastTools.showShort("数据获取失败");
                                        }else{
                                            ToastTools.showShort(StringTools.replaceNull(errorMsg));
                                        }
                                    }
                                });
                    }
                }.setPageSize(10))
                .setViewsConfig(adapter=new HouseListAdapter(this, ll, searchModuleType,fromSearch,needRank))
                .create();
    }
    /**
     * Removes old views first so the bar is not duplicated. Builds two rows: a name search row and
     * a row with district, price, more and sort dropdowns. It returns the condition view's list
     * layout, which init uses as the list container.
     */
    private LinearLayout initCondition() {
        final LinearLayout result;
        ll_condition.removeAllViews();
        ConditionView conditionViewNameRow=new ConditionView(this) {
            @Override
            public void search(Map<String, Object> params) {
                // Swaps in the condition view's full parameter set and reloads from the first
                // page. autoRefreshListTools is only created after this method returns, but search
                // runs later, on user action.
                paramMap=params;
                autoRefreshListTools.refresh();
            }
        };
        List nameConditionList = new ArrayList<>();
        SearchTextConfigInfo nameConfig = new SearchTextConfigInfo("请输入楼盘名称/地址", "确定").setInitSearchContent("");
        CVSearchTextView nameSearchTextView = new CVSearchTextView(nameConfig);
        nameSearchTextView.setOnBtnClickListener(new CVSearchTextView.OnBtnClickListener() {
            @Override
            public void onBtnClick(boolean searchButtonState) {
                // The button does not filter this list; it opens HouseSearchActivity for the same
                // module type.
                HouseSearchActivity.newInstance(HouseProjectListActivity.this,"","",searchModuleType.getValue(),"",false);
            }
        });
        nameConditionList.add(nameSearchTextView);
        conditionViewNameRow.addConditionLine(new ConditionRowConfig<>(nameConditionList).setPaddingTop(DensityTools.dip2px(10)));
        List conditionList = new ArrayList<>();
        // Every option list below comes from houseCondition, which is set in the condition
        // request's onSuccess before init runs.
        CVDropdownSelectView district = new CVDropdownSelectView(new DropDownSelectConfigInfo<>("district", "区域").setOptions(houseCondition.getDistinctList()));
        conditionList.add(district);
        PriceConditionConfigInfo priceConfigInfo = new PriceConditionConfigInfo("价格");
        PriceConditionParam priceConfigParam = new PriceConditionParam();
        priceConfigParam.setPriceList(houseCondition.getUnitPriceList());
        priceConfigParam.setTotalPriceList(houseCondition.getTotalPriceList());
        priceConfigInfo.setInitDropDownData(priceConfigParam);
        conditionList.add(new PriceConditionView(priceConfigInfo));
        MoreConditionConfigInfo houseConditionConfigInfo = new MoreConditionConfigInfo("更多");
        MoreConditionParam houseConditionParam = new MoreConditionParam();
        houseConditionParam.setPropertyList(houseCondition.getTypeList());
        houseConditionParam.setAreaList(houseCondition.getHouseAreaList());
        houseConditionConfigInfo.setInitDropDownData(houseConditionParam);
        MoreConditionView more = new MoreConditionView(houseConditionConfigInfo);
        conditionList.add(more);
        // Kept in a field so the location callback inside can update and trigger this same
        // dropdown.
        sortView=new CVDropdownSelectView(new DropDownSelectConfigInfo<>("sortType", "排序").setOptions(houseCondition.getSortList())){
            @Override
            public void selectData(final DropDownSelectData dropDownSelectData) {
                // Sorting by distance needs the user's position, so it first asks for location
                // permission and waits for a location fix before the dropdown fetches.
                if("shortDistance".equals(dropDownSelectData.getParamValue())){//最近
                    getPermission(new PermissionGrantedCallback() {
                        @Override
                        public void permissionGranted() {
                            mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {
                                @Override
                                public void ReceiveLocation(final BDLocation location) {
                                    // Posts to the main thread before touching paramMap and the
                                    // dropdown.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If there is no location, the sort is still applied,
                                            // just without coordinates.
                                            if (location != null) {
                                                paramMap.put("usersLng", "" + location.getLongitude());
                                                paramMap.put("usersLat", "" + location.getLatitude());
                                            }
                                            // super.selectData is skipped on this path, so the
                                            // selection is stored by hand before the fetch is
                                            // requested.
                                            sortView.dropDownSelectData = dropDownSelectData;
                                            sortView.requestFetch();
                                        }
                                    });
                                }
                            });
                            // The listener is registered before locating starts so the first
                            // result reaches it.
                            mapUtils.FristLocationStrat();
                        }
                    }, PermissionFunction.HouseProjectListActivity_loc_sort.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.LOCATION);
                }else{//其它排序
                    // Any other sort key takes the dropdown's normal handling at once.
                    super.selectData(dropDownSelectData);
                }
            }
        };
        conditionList.add(sortView);
        conditionViewNameRow.addConditionLine(new ConditionRowConfig<>(conditionList).setPaddingVertical(DensityTools.dip2px(10)));
        View view = conditionViewNameRow.create();
        result = conditionViewNameRow.getListLinearLayout();
        ll_condition.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return result;
    }
    @OnClick({R.id.iv_left_back, R.id.iv_right_icon})
    public void chick(View view) {
        // Back closes the screen; the map icon opens the map search page.
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_right_icon:
                startActivity(new Intent(this,HouseMapActivity.class));
                break;
        }
    }
    /**
     * Assigned in initCondition; null until the condition request has succeeded.
     */
    CVDropdownSelectView sortView;

    @Override
    public int getContentLayoutId() {
        // The same layout is used by the search result list.
        return R.layout.activity_public_auto_refresh_list;
    }
}
