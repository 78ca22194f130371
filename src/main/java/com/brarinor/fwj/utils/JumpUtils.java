package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarinor.fwj.activity.HouseProjectListActivity;
import com.brarinor.fwj.enums.HouseSearchModuleType;

/**
 * 页面跳转工具
 */
public class JumpUtils {

    /**
     * 生成跳转 Intent, 非 Activity 的 Context 加 NEW_TASK
     */
    public static Intent getNewIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 打开某类型的楼盘列表
     */
    public static void jumpToHouseProjectList(Context context, HouseSearchModuleType moduleType, String title) {
        jumpToHouseProjectList(context, moduleType, title, false, false);
    }

    /**
     * 打开某类型的楼盘列表
     *
     * @param fromSearch 是否从搜索进入
     * @param needRank   是否显示排名图标(热门等榜单)
     */
    public static void jumpToHouseProjectList(Context context, HouseSearchModuleType moduleType, String title,
                                              boolean fromSearch, boolean needRank) {
        if (context == null) {
            return;
        }
        Intent intent = getNewIntent(context, HouseProjectListActivity.class);
        intent.putExtra("searchModuleType", moduleType);
        intent.putExtra("title", title);
        intent.putExtra("fromSearch", fromSearch);
        intent.putExtra("needRank", needRank);
        context.startActivity(intent);
    }
}
