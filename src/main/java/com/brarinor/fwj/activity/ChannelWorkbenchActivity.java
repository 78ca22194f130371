package com.brarinor.fwj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velmerio.retrofit.RetrofitUtil;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.WorkbenchResult;

/**
 * 渠道工作台：工作数据（负责门店、今日打卡、本月维护、本月报备）和常用功能入口
 * （门店地图，门店统计、交易绩效两个 H5 页面）
 */
public class ChannelWorkbenchActivity extends MyBaseLoadingActivity {

    private TextView tvStoreCount;
    private TextView tvClockCount;
    private TextView tvMaintainCount;
    private TextView tvReportCount;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_channel_workbench;
    }

    @Override
    public void initData() {
        setNormalStatusBarColor();
        tvStoreCount = findViewById(R.id.tv_workbench_store_count);
        tvClockCount = findViewById(R.id.tv_workbench_clock_count);
        tvMaintainCount = findViewById(R.id.tv_workbench_maintain_count);
        tvReportCount = findViewById(R.id.tv_workbench_report_count);
        setOnClickList(R.id.ll_workbench_store_map, R.id.ll_workbench_store_statistics, R.id.ll_workbench_performance);
        getData();
    }

    private void getData() {
        showLoading();
        RetrofitUtil.getInstance().getApi(Api.class)
                .getWorkbenchData().enqueue(new NormalCallback<WorkbenchResult>() {
            @Override
            protected void onSuccess(BaseResult<WorkbenchResult> result, WorkbenchResult data, String msg) {
                hideLoading();
                setView(data);
            }

            @Override
            protected void onFail(boolean isNetError, String code, String msg) {
                super.onFail(isNetError, code, msg);
                hideLoading();
                ToastUtils.showToastShort(msg == null || msg.isEmpty()
                        ? getString(R.string.s_workbench_load_fail) : msg);
            }
        });
    }

    private void setView(WorkbenchResult data) {
        if (data == null) {
            return;
        }
        tvStoreCount.setText(String.valueOf(data.getStoreCount()));
        tvClockCount.setText(String.valueOf(data.getTodayClockCount()));
        tvMaintainCount.setText(String.valueOf(data.getMonthMaintainCount()));
        tvReportCount.setText(String.valueOf(data.getMonthReportCount()));
    }

    @Override
    protected void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_workbench_store_map) {
            startActivity(new Intent(this, StoreMapActivity.class));
        } else if (id == R.id.ll_workbench_store_statistics) {
            openVuePage(IP.storeStatistics);
        } else if (id == R.id.ll_workbench_performance) {
            openVuePage(IP.transactionPerformance);
        }
    }

    private void openVuePage(String url) {
        Intent intent = new Intent(this, WebViewVueActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
