package com.brarinor.fwj.listener;

import android.view.View;

import com.brarinor.fwj.activity.CustomerStatisticsActivity.StatisticsType;

/**
 * 客户统计搜索栏的操作回调
 */
public interface CustomerStatisticsSearchListener {

    /** 显示项目下拉列表 */
    void showProjectList(View view, StatisticsType type);

    /** 显示公司下拉列表 */
    void showCompanyList(View view, StatisticsType type);

    /** 显示日期选择, year/month/day 为另一端已选的日期(未选为0) */
    void showDateList(View view, StatisticsType type, int year, int month, int day);

    /** 搜索 */
    void toSearch(StatisticsType type, boolean isFormDate);
}
