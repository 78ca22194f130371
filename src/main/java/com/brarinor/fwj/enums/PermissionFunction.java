/*
 * Lists the app features that need a runtime permission, each with a description naming the screen
 * and the action. getServiceTag returns the constant's own name as its tag, so the tag always
 * matches the constant and changes if the constant is renamed.
 */
package com.brarinor.fwj.enums;

/**
 * 权限功能
 */
public enum PermissionFunction {

    /**
     * 我的页面-扫一扫
     */
    SettingFragment_scan("我的页面-扫一扫"),
    // 门店维护-拍照
    StoreMaintenanceActivity_take_photo("门店维护-拍照"),
    // 门店维护-相册
    StoreMaintenanceActivity_album("门店维护-相册"),
    // 项目列表-按距离排序
    HouseProjectListActivity_loc_sort("项目列表-按距离排序"),
    // 门店地图-显示自己当前定位
    StoreMapActivity_my_loc("门店地图-显示自己当前定位"),
    // 发布楼盘动态-上图
    AddHouseDynamicActivity_add_dynamic("发布楼盘动态-上图"),
    // 门店打卡-显示当前定位/获取打卡定位
    StoreClockInActivity_loc("门店打卡-显示当前定位/获取打卡定位"),
    // 门店打卡-拍照
    StoreClockInActivity_take_photo("门店打卡-拍照"),
    // 扫一扫页面-相册
    CaptureActivity_album("扫一扫页面-相册"),
    // 地图找房-显示自己当前定位
    HouseMapActivity_my_loc("地图找房-显示自己当前定位"),
    // 首页-切换城市
    HomeFragment_to_select_city("首页-切换城市"),
    // 个人资料-相册
    PersondataActivity_album("个人资料-相册"),
    // 结算申请-拍照
    SettlementApplyActivity_take_photo("结算申请-拍照"),
    // 结算申请-相册选图
    SettlementApplyActivity_album("结算申请-相册选图"),
    // 实名认证-拍照
    RealNameVerifyActivity_take_photo("实名认证-拍照"),
    // 实名认证-相册选图
    RealNameVerifyActivity_album("实名认证-相册选图"),

    // 代报备-通讯录
    AddAgentReportedActivity_contacts("代报备-通讯录"),

    // 我要推荐-通讯录
    MyRecommend_contacts("我要推荐-通讯录"),

    // 网页-通讯录
    WebViewActivity_contacts("网页-通讯录"),
    // vue网页-通讯录
    WebViewVueActivity_contacts("Vue网页-通讯录"),

    // 添加补录报备-通讯录
    AddReportedAbnormalityActivity_contacts("添加补录报备-通讯录"),

    // 网页-图片
    WebViewActivity_pic("网页-图片");

    /**
     * Human-readable "screen - action" text. It is only descriptive and plays no part in the tag.
     */
    private String des;

    private PermissionFunction(String des) {
        this.des = des;
    }


    public String getDes() {
        return des;
    }

    /**
     * service的tag，即枚举名
     */
    public String getServiceTag() {
        // Because the tag is name(), any stored or compared tag string must follow the exact
        // spelling and case of the constant, e.g. "SettingFragment_scan".
        return name();
    }
}
