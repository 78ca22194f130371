/*
 * Lists follow-up records for one store within a date range. The store id comes from the "StoreId"
 * extra. The default range is computed with DateUtils and shown in tv_time as "start至end". getData
 * requests the first page for that range through Retrofit, and setView fills the adapter and
 * toggles the empty view. Choosing an end date in the range dialog refetches; choosing a start
 * date only changes the label.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.StoreFollowHistoryAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.FollowHistoryBean;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.FollowHistoryResult;
import com.brarinor.fwj.view.MyRecycleViewDivider;
import com.brarinor.fwj.view.SelectStartEndDateDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店详情 历史跟进
 */

public class StoreFollowHistoryActivity extends MyBaseLoadingActivity {

    /**
     * Read from the "StoreId" extra and sent back to the details screen under "storeId".
     */
    private String storeId;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_store_name)
    private TextView tv_store_name;
    @ViewInject(R.id.rel_empty_v3)
    private View rel_empty_v3;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    private StoreFollowHistoryAdapter storeFollowHistoryAdapter;

    /**
     * Both dates go to the server as startTime and endTime and are shown in tv_time joined by "至";
     * the dialog overwrites them with year-month-day joined by hyphens.
     */
    private String startDate;
    private String endDate;
    private FollowHistoryResult followHistoryResult;
    private List<FollowHistoryBean> followHistoryBeanList;

    @Override
    public void initData() {
        setNormalStatusBarColor();
        storeId = getIntent().getStringExtra("StoreId");
        initView();
        getData();
    }

    private void initView() {
        tv_title.setText("门店跟进历史");
        this.startDate = DateUtils.getYMDTime(DateUtils.getHalfAYear(DateUtils.getBegin()));
        this.endDate = DateUtils.getYMDTime(DateUtils.getBegin());
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        rv.addItemDecoration(new MyRecycleViewDivider(this, DensityTools.dip2px(8), Color.parseColor("#f4f5f6")));
        followHistoryBeanList = new ArrayList<>();
        // The cast is valid only because the list was created as an ArrayList on the line above.
        storeFollowHistoryAdapter = new StoreFollowHistoryAdapter(this, (ArrayList<FollowHistoryBean>) followHistoryBeanList);
        rv.setAdapter(storeFollowHistoryAdapter);
        tv_time.setText(this.startDate + "至" + this.endDate);
    }

    /**
     * Every call requests page 1 with pageSize 10 for the current storeId and date range, so a
     * refetch replaces rather than appends.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "10"); //每页 10 条
        params.put("storeId", storeId);
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        RetrofitUtil.getInstance().getApi(Api.class)
                .getFollowHistory(params).enqueue(new NormalCallback<FollowHistoryResult>() {
            @Override
            protected void onSuccess(BaseResult<FollowHistoryResult> result, FollowHistoryResult data, String msg) {
                followHistoryResult = data;
                setView();
            }

            @Override
            protected void onFail(boolean connectSuccess, String errorCode, String msg) {
                // Failure uses NormalCallback's default handling; the list and the empty view keep
                // their previous state.
                super.onFail(connectSuccess, errorCode, msg);
            }
        });
    }

    /**
     * The field list is replaced by the response rows. The empty view shows when rows are null or
     * have size 0, and is hidden otherwise.
     */
    private void setView() {
        tv_store_name.setText(followHistoryResult.getStoreName());
        followHistoryBeanList = followHistoryResult.getRows();
        storeFollowHistoryAdapter.setNewData(followHistoryBeanList);
        rel_empty_v3.setVisibility(followHistoryBeanList == null || followHistoryBeanList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_follow_history;
    }

    /**
     * The xUtils OnClick annotation routes the back button, the details icon and the date selector
     * to this method.
     */
    @OnClick({R.id.iv_left_back, R.id.iv_store_details, R.id.ll_select_date})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back://返回
                finish();
                break;
            case R.id.iv_store_details: //门店详情
                Intent intent = new Intent(StoreFollowHistoryActivity.this, StoreDetailActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;
            case R.id.ll_select_date://选择时间
                // The dialog opens with the current range as its initial selection.
                SelectStartEndDateDialog dialog = new SelectStartEndDateDialog(this, startDate, endDate);
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.asCustom(dialog).show();
                builder.moveUpToKeyboard(true);
                dialog.setOnSelectDate(new SelectStartEndDateDialog.OnSelectDate() {
                    @Override
                    public void startDate(String year, String month, String day) {
                        startDate = year + "-" + month + "-" + day;
                        tv_time.setText(startDate + "至" + endDate);
                    }

                    @Override
                    public void endDate(String year, String month, String day) {
                        endDate = year + "-" + month + "-" + day;
                        tv_time.setText(startDate + "至" + endDate);
                        getData();
                    }
                });
                break;
        }
    }
}
