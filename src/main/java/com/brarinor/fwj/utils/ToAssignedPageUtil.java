/*
 * Maps a type string from content data to a screen and opens it. AssignedPageType lists which
 * strings belong to each target Activity, and toAssignedPage resolves the string through
 * fromValue. It then opens a web view with the given link and title, opens the project list for
 * the matching HouseSearchModuleType, or starts the mapped Activity. Strings with no match do
 * nothing, and only the report page checks the stored login name before it opens.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.Intent;

import com.brarinor.fwj.activity.HotHousesActivity;
import com.brarinor.fwj.activity.HouseDynamicListActivity;
import com.brarinor.fwj.activity.HouseMapActivity;
import com.brarinor.fwj.activity.HouseProjectListActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.NewestInformationActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.enums.HouseSearchModuleType;

/**
 * ToAssignedPageUtil 单例
 **/
public class ToAssignedPageUtil {

    private static volatile ToAssignedPageUtil instance;

    private ToAssignedPageUtil() {

    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ToAssignedPageUtil getInstance() {
        if (instance == null) {
            instance = new ToAssignedPageUtil();
        }
        return instance;
    }

    /**
     * 页面跳转配置表
     */

    public enum AssignedPageType {
        /**
         * Each entry holds the type strings it accepts, the Activity to open, a description and a
         * flag marking whether it needs login.
         */
        TYPE_H5_LINK(new String[]{"H5_LINK"}, WebViewActivity.class, "H5页面", false),//H5页面
        TYPE_PREHEAT(new String[]{"PREHEAT"}, HotHousesActivity.class, "楼盘预热", false),//楼盘预热
        /**
         * This one entry accepts the values of several HouseSearchModuleType constants, and the
         * exact string is turned back into its module type when navigating.
         */
        TYPE_PROJECT_LIST(new String[]{
                HouseSearchModuleType.OVERSEAS.getValue(),
                HouseSearchModuleType.NOW_PUSH.getValue(),
                HouseSearchModuleType.OVERDUE.getValue(),
                HouseSearchModuleType.BRAND_HOT_SALE.getValue(),
                HouseSearchModuleType.HIGH_COMMISSION.getValue(),
                HouseSearchModuleType.INDEX_HOT_LIST.getValue(),
                HouseSearchModuleType.HOT_PUSH_PROJECT.getValue(),
        }, HouseProjectListActivity.class, "各类型的项目列表,value对应HouseSearchModuleType", false),//各类型的项目列表,value对应HouseSearchModuleType
        TYPE_INFO(new String[]{"INFO", "NEWS_VIDEO_INFO"}, NewestInformationActivity.class, "最新资讯;资讯视频", false),//最新资讯;资讯视频
        TYPE_HOUSE_DYNAMICS(new String[]{"HOUSE_DYNAMICS"}, HouseDynamicListActivity.class, "楼盘动态", true),//楼盘动态
        TYPE_REPORT_PAGE(new String[]{"REPORT_PAGE"}, MyRecommend.class, "报备", true),//报备
        TYPE_MAP_FIND(new String[]{"MAP_FIND"}, HouseMapActivity.class, "地图找房", false);//地图找房

        private String[] value;
        private Class<?> activityClass;
        private String des;

        private boolean needLogin;

        AssignedPageType(String[] value, Class activityClass, String des, boolean needLogin) {
            this.value = value;
            this.activityClass = activityClass;
            this.des = des;
            this.needLogin = needLogin;
        }

        public String[] getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        /**
         * Scans the entries in declaration order and then each entry's strings, and the first
         * exact, case-sensitive match wins. It returns null when nothing matches, and a null
         * argument also gives null because equals on a non-null string returns false.
         */
        public static AssignedPageType fromValue(String value) {
            AssignedPageType[] values = values();
            for (int i = 0; i < values.length; i++) {
                AssignedPageType typeVal = values[i];
                for (String typeStr : typeVal.getValue()) {
                    if (typeStr.equals(value)) {
                        return typeVal;
                    }
                }
            }
            return null;
        }
    }

    public void toAssignedPage(Context context, String type, String title) {
        // Delegates with a null link, which suits the types that open an Activity without a URL.
        toAssignedPage(context, type, null, title);
    }

    public void toAssignedPage(Context context, String type, String h5Link, String title) {
        // An unrecognized type leaves this method without navigating and without an error.
        AssignedPageType assignedType = AssignedPageType.fromValue(type);
        if (assignedType != null) {
            switch (assignedType) {
                case TYPE_H5_LINK://H5跳转
                    Intent webViewIntent = new Intent();
                    webViewIntent.putExtra("title", title);
                    AppUtils.openWebView(context, webViewIntent, h5Link);
                    break;
                case TYPE_PROJECT_LIST://楼盘类跳转
                    // The raw type string goes back through HouseSearchModuleType.fromValue,
                    // because this entry's strings came from that enum's values.
                    JumpUtils.jumpToHouseProjectList(context, HouseSearchModuleType.fromValue(type), title);
                    break;
                default:
                    // The report page is matched by its raw string. An empty loginName, including
                    // a key that was never stored since getString returns "", sends the user to
                    // login instead.
                    if (type.equals("REPORT_PAGE")) {//报备跳转
                        String loginName = SharedPreferencesUtil.getString(context, "loginName");
                        if (!loginName.isEmpty()) {
                            context.startActivity(JumpUtils.getNewIntent(context, assignedType.activityClass));
                        } else {
                            LoginActivity.toLoginActivity(context, LoginActivity.class, "");
                        }
                    } else {
                        context.startActivity(JumpUtils.getNewIntent(context, assignedType.activityClass));
                    }
                    break;
            }
        }
    }

}
