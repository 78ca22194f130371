package com.brarinor.fwj.listener;

import android.view.View;

import com.brarinor.fwj.activity.CustomerStatisticsActivity.StatisticsType;

/**
 * 客户统计搜索栏输入变化回调
 */
public interface CustomerStatisticsTextChangeListener {

    /**
     * @param v              输入框所在的行
     * @param s              当前输入
     * @param statisticsType 统计类型
     * @param type           1:项目 2:公司
     */
    void onTextChange(View v, String s, StatisticsType statisticsType, int type);
}
