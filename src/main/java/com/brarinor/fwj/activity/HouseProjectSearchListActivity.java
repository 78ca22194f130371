/*
 * Shows search results for a text query taken from the intent, as a paged list with no filter bar.
 * initData reads the module type (NOW_PUSH when absent), needRank, the title and the query, then
 * init builds the list. Each page request sends the query, the module type, a timestamp and the
 * paging values to the same list endpoint as the project list page.
 */
package com.brarinor.fwj.activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmerio.autoList.AutoRefreshListTools;
import cn.velmerio.autoList.RefreshAction;
import cn.velmerio.autoList.ResultCallBack;
import cn.velmerio.autoList.UrlConfig;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HouseListAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.utils.retrofit.bean.HouseListData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 楼盘 新房列表页<br/>
 * 项目类型参考HouseSearchModuleType枚举类
 */
public class HouseProjectSearchListActivity extends MyBaseLoadingActivity {
    @ViewInject(R.id.ll_list)
    private LinearLayout ll_list;
    private HouseSearchModuleType searchModuleType = null;
    /**
     * Always true here and passed to the adapter, so it can tell that its rows are search results.
     */
    private boolean fromSearch = true;
    private boolean needRank;
    private Map<String, Object> paramMap=new HashMap<>();
    private  AutoRefreshListTools<HouseItemData> autoRefreshListTools;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
private String searchContent;
    @Override
    public void initData() {
        setNormalStatusBarColor();
        if (getIntent().getSerializableExtra("searchModuleType") != null && getIntent().getSerializableExtra("searchModuleType") instanceof HouseSearchModuleType) {
            searchModuleType = (HouseSearchModuleType) getIntent().getSerializableExtra("searchModuleType");
        }
        if(searchModuleType==null){
            // Unlike the project list page, a missing module type does not close the screen;
            // NOW_PUSH is used in its place.
            searchModuleType= HouseSearchModuleType.NOW_PUSH;
        }
        needRank = getIntent().getBooleanExtra("needRank",false);
        String title=getIntent().getStringExtra("title");
        // Read once and sent unchanged with every page request, including refreshes.
        searchContent =StringTools.replaceNull(getIntent().getStringExtra("searchContent"));
        // The title is parsed as HTML, so any markup in it is displayed as formatting rather than
        // shown as plain text.
        tv_title.setText(Html.fromHtml(StringTools.replaceNull(title)));
        init();
    }
    private void init() {
        ll_list.setBackgroundColor(Color.parseColor("#F4F5F6"));
        autoRefreshListTools = new AutoRefreshListTools.Builder<HouseItemData>(this)
                .setUrlConfig(new UrlConfig<HouseItemData>() {
                    // Reset only on a full refresh, so load-more pages send the same timestamp as
                    // the page that started the load.
                    private long time= System.currentTimeMillis();
                    @Override
                    protected void getList(final int page, final int pageSize, final RefreshAction action, final ResultCallBack<HouseItemData> callback) {
                        if(action==RefreshAction.refresh){
                            time=System.currentTimeMillis();
                        }
                        paramMap.put("time",time);
                        paramMap.put("content", searchContent);
                        paramMap.put("moduleType",null==searchModuleType?"":searchModuleType.getValue());
                        paramMap.put("page",page);
                        paramMap.put("pageSize",pageSize);
                        RetrofitUtil.getInstance().getApi(Api.class).getHouseListV146(paramMap)
                                .enqueue(new NormalCallback<HouseListData>() {
                                    @Override
                                    protected void onSuccess(BaseResult<HouseListData> result, HouseListData data, String message) {
                                        callback.onResult(data.getHouseList(),data.getTotalCount(),action,page);
                                    }

                                    // No toast here, unlike the project list page: the base
                                    // handling and the list tool's failure callback are the only
                                    // reactions.
                                    @Override
                                    protected void onFail(boolean isNetworkError, String errorCode, String errorMsg) {
                                        super.onFail(isNetworkError, errorCode, errorMsg);
                                        callback.onFail(action,page,errorMsg);
                                    }
                                });
                    }
                }.setPageSize(10))
                .setViewsConfig(new HouseListAdapter(this, ll_list, searchModuleType, fromSearch,needRank))
                .create();
    }

    /**
     * iv_right_icon is registered but has no case, so clicking it does nothing on this screen.
     */
    @OnClick({R.id.iv_left_back, R.id.iv_right_icon})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_public_auto_refresh_list;
    }
}
